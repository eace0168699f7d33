/*
 * Carries a failure's category, an API error kind, a display message and a mutable numeric error
 * code. The static create factory maps a raw Throwable to a category plus a localized message from
 * Android resources. Callers read the message either through message(defaults...), which can
 * substitute a fallback, or through getMessage.
 */
package org.garrivel.android.tvlab.data.exception;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.garrivel.android.tvlab.R;

import retrofit2.HttpException;

public class DataException extends Throwable {
    private final DataExceptionCategory category;
    private final DataApiExceptionKind kind;
    private final String message;

    /**
     * Not set by either constructor or by create, so it stays 0 until setErrorCode is called.
     */
    private int errorCode;
    public int getErrorCode() {
        return errorCode;
    }
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public DataException(DataExceptionCategory category, DataApiExceptionKind kind, String message) {
        this.category = category;
        this.kind = kind;
        this.message = message;
    }

    public DataException(DataExceptionCategory category, String message) {
        this.category = category;
        // The two-argument form always uses UNKNOWN_ERROR as the kind.
        this.kind = DataApiExceptionKind.UNKNOWN_ERROR;
        this.message = message;
    }

    public DataExceptionCategory category(){
        return category;
    }

    public DataApiExceptionKind kind(){
        return kind;
    }

    public String message(String... defaultMessages){
        // Falls back to the first default only when the stored message is null or empty and a
        // default was given: stored "" with ("Failed") gives "Failed"; with no defaults the empty
        // or null message is returned as is.
        return TextUtils.isEmpty(message)&&defaultMessages.length>0?defaultMessages[0]:message;
    }

    @Override
    public String getMessage() {
        // The superclass was built with no detail message, so the fallback yields null when
        // message is null.
        return message!=null?message:super.getMessage();
    }

    public static DataException create(Context context, Throwable cause, String defaultMessage){
        // A null cause has no type to inspect, so it is treated as a processing failure with the
        // caller's default text.
        if(cause==null) {
            return new DataException(DataExceptionCategory.PROCESSING, defaultMessage);
        }
        if(cause instanceof HttpException){
            // The HTTP status code from the Retrofit exception is formatted into the message, e.g.
            // a 404 response fills the code placeholder with 404.
            return new DataException(DataExceptionCategory.SERVER, context.getString(R.string.error_http_exception_with_code, ((HttpException) cause).code()));
        }
        // SocketTimeoutException is a subclass of IOException, so it must be tested first;
        // otherwise a timeout would be reported as no internet connection.
        if(cause instanceof SocketTimeoutException){
            return new DataException(DataExceptionCategory.SERVER, context.getString(R.string.error_http_exception));
        }
        if(cause instanceof IOException){
            return new DataException(DataExceptionCategory.NETWORK, context.getString(R.string.error_no_internet_connection));
        }
        // Any other cause becomes a processing failure; the original Throwable is not attached.
        return new DataException(DataExceptionCategory.PROCESSING, defaultMessage);
    }
}

/*
 * Unchecked exception for unsupported features; each constructor puts its text on a new cause, so
 * getMessage on this exception itself returns null.
 */
package org.garrivel.android.tvlab.data.exception;

import android.content.Context;

public class FeatureNotAvailableException extends RuntimeException {
    public FeatureNotAvailableException(){
        initCause(new Throwable("The service does not support the feature requested!"));
    }
    public FeatureNotAvailableException(String message){
        initCause(new Throwable(message));
    }
    public FeatureNotAvailableException(Context context, int messageID){
        initCause(new Throwable(context.getString(messageID)));
    }
}

/*
 * Downloads a file from an endpoint through a Retrofit service and writes the response body to a
 * local path. The work runs on a new background thread, and the outcome is delivered on the
 * Android main thread. A failed write is turned into a DataException, so the caller's onError
 * receives both network and file errors. The returned Subscription lets the caller cancel the
 * download.
 */
package org.garrivel.android.tvlab.framework.retrofit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.garrivel.android.tvlab.data.exception.DataApiExceptionKind;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.exception.DataExceptionCategory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RetrofitFileDataSource {

    public final static String TAG = "RetrofitFileDataSource";

    /**
     * Built once in the constructor from the root path and reused for every download.
     */
    private final RetrofitFileService service;

    public RetrofitFileDataSource(String rootPath) {
        service = new RetrofitServiceBuilder<>(RetrofitFileService.class, rootPath).build();
    }

//////////////////////////////////////// Downloads /////////////////////////////////////////

    /**
     * Download the file from the endpoint and save it locally.
     * @return The allocated subscription.
     */
    public Subscription downloadAndSaveFile(String endpoint,  String targetFile, Action0 onSuccess, Action1<Throwable> onError) {
        // A successful save emits one null item, which triggers onSuccess. A failed save emits a
        // DataException of kind REQUEST_ERROR with an empty message, which reaches onError.
        // Because of subscribeOn, the request and the file writing run off the main thread;
        // observeOn delivers both callbacks on the main thread.
        return service.downloadFile(endpoint)
        .flatMap(responseBody ->
            saveDownloadedFile(responseBody, targetFile)
                    ? Observable.just(null)
                    : Observable.error(new DataException(DataExceptionCategory.API, DataApiExceptionKind.REQUEST_ERROR, ""))
        )
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            ignored -> { onSuccess.call(); },
            throwable -> { onError.call(throwable); }
        );
    }


    /**
     * Write the response body to the given path, replacing any existing file.
     * @return Whether the file was saved.
     */
    private boolean saveDownloadedFile(ResponseBody body, String filePath) {
        InputStream is = null;
        OutputStream os = null;
        try {
            // The copy runs in 4096-byte chunks. For example, a 10000-byte body could be read as
            // 4096, 4096 and 1808 bytes and then -1, although a read may return fewer bytes.
            byte[] fileData = new byte[4096];
            // Parent directories are not created. If the directory is missing, FileOutputStream
            // throws a FileNotFoundException, which is an IOException, so the method returns
            // false.
            File file = new File(filePath);
            if (file.exists()) file.delete();

            is = body.byteStream();
            os = new FileOutputStream(file);

            while (true) {
                int read = is.read(fileData);

                if (read == -1) {
                    break;
                }
                // Only the bytes actually read are written, since the last chunk usually does not
                // fill the buffer.
                os.write(fileData, 0, read);
            }

            os.flush();
            return true;

        } catch (IOException e) {
            // Any IOException during the copy makes the method report failure; bytes already
            // written stay in the file.
            return false;

        } finally {
            // Both streams are closed whatever the copy's outcome, and close errors are ignored
            // without changing the result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

}

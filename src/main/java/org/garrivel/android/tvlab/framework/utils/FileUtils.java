/*
 * Reads a text asset from the app's assets in a given charset and returns its lines joined with
 * "\n". Failures are logged and yield null.
 */
package org.garrivel.android.tvlab.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

public class FileUtils {

    public static String loadTextAsset(Context context, String inputFile, String charset) {
        InputStreamReader fileReader = null;
        try {
            fileReader = new InputStreamReader(context.getAssets().open(inputFile), charset);
            BufferedReader reader = new BufferedReader(fileReader);
            List<String> fileLines = new ArrayList<>();
            String line;
            // readLine strips each line terminator, so "\r\n" becomes "\n" after joining and a
            // trailing newline at the end of the file is lost.
            while ((line = reader.readLine()) != null)
                fileLines.add(line);
            return TextUtils.join("\n", fileLines);
        } catch (Exception ex) {
            Timber.e("%s Cannot load asset \"%s\"!", LogTopic.CURRENT, inputFile);
            return null;
        } finally {
            try {
                // Closing the InputStreamReader also closes the asset stream it wraps.
                if (fileReader != null)
                    fileReader.close();
            } catch (IOException ex) {
                Timber.e("%s Cannot close stream reader!", LogTopic.CURRENT);
            }
        }
    }

}

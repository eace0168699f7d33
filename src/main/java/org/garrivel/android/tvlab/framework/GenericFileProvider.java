/*
 * All file handling comes from FileProvider; this subclass only adds getAuthority, which joins the
 * application id with ".provider" and has to match the authority declared in the manifest.
 */
package org.garrivel.android.tvlab.framework;

import android.content.Context;

import androidx.core.content.FileProvider;

import org.garrivel.android.tvlab.BuildConfig;

/**
 * File provider sharing app files (e.g. the downloaded upgrade APK) with other apps. Declared in
 * the manifest under the authority returned by getAuthority.
 */
public class GenericFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        return BuildConfig.APPLICATION_ID + ".provider";
    }
}

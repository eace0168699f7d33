// Stand-in for the OnEarlyCompletionListener of the ExoMedia 4 fork this app uses.
package com.devbrackets.android.exomedia.listener;

/** Called when the media ends before the duration the view was told to report. */
public interface OnEarlyCompletionListener {
    void OnEarlyCompletion();
}

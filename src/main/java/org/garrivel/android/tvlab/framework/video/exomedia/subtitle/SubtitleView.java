/*
 * Receives cue lists through ExoMedia's CaptionListener; every call rebuilds the whole text, so
 * the view shows only the latest cues. Cues that carry no text, such as bitmap cues, are skipped.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.subtitle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.devbrackets.android.exomedia.core.listener.CaptionListener;
import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/**
 * Shows the current subtitle cues of the player as text, one cue per line; no cues clear it.
 */
public class SubtitleView extends AppCompatTextView implements CaptionListener {

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCues(List<Cue> cues) {
        StringBuilder text = new StringBuilder();
        // Example: cues "Hello", a text-less cue and "World" give "Hello\nWorld"; a newline goes
        // in only before a second non-empty cue, so no trailing newline appears.
        for (Cue cue : cues) {
            if (cue.text == null) continue;
            if (text.length() > 0) text.append('\n');
            // StringBuilder keeps only the characters, so any styling spans in cue.text are
            // dropped.
            text.append(cue.text);
        }
        setText(text);
    }
}

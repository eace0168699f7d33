// Part of the stand-in for androidx.leanback:leanback-preference (no version is served): the view
// both settings fragments stack their screens in.
package androidx.leanback.preference;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.function.BooleanSupplier;

import org.garrivel.android.tvlab.R;

/** Holds the shown preference screen; Back, while a screen lies under it, returns to that one. */
final class PreferenceScreensFrame extends FrameLayout {
    private final BooleanSupplier hasScreenBelow;
    private final Runnable returnToScreenBelow;

    PreferenceScreensFrame(Context context, BooleanSupplier hasScreenBelow, Runnable returnToScreenBelow) {
        super(context);
        this.hasScreenBelow = hasScreenBelow;
        this.returnToScreenBelow = returnToScreenBelow;
        setId(R.id.leanback_settings_preference_container);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && hasScreenBelow.getAsBoolean()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                returnToScreenBelow.run();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}

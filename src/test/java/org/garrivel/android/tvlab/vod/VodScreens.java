/*
 * Helpers that walk a view tree depth first to find shown TextViews by exact text, then tap, press
 * keys or wait as a user would. tapRow and awaitText poll through StandIns.waitFor and fail with
 * every shown text listed. press and tapRow end with settle, so the answers a step starts reach
 * the screen. forgetGuideCursor resets VodGuideContext's in-memory cursor between tests.
 */
package org.garrivel.android.tvlab.vod;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.garrivel.android.tvlab.StandIns;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;

import java.util.ArrayList;
import java.util.List;

/** Test support for the VOD job tests: finding what a screen shows and acting on it as a user does. */
public final class VodScreens {

    private VodScreens() {
    }

    /** The shown text view under the root whose text is exactly the given one, or null. */
    public static TextView text(View root, String text) {
        // Pre-order search: a match on the view itself wins over its children, and the first shown
        // match in child order is returned. contentEquals compares characters only, so styled text
        // matches its plain string.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The VOD guide cursor lives in memory beside its storage; a new test has fresh storage but
     * the last test's cursor, which the app would save back. This gives it the fresh process's
     * cursor: the stored one (none) of data context 0.
     */
    public static void forgetGuideCursor() {
        VodGuideContext.restoreVodGuideContext();
        VodGuideContext.switchDataContext(0);
    }

    /** All shown texts under the root, for failure messages. */
    public static List<String> shownTexts(View root) {
        List<String> found = new ArrayList<>();
        // Unlike text, this keeps going after a match and lists every shown text.
        if (root instanceof TextView && root.isShown()) found.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
        return found;
    }

    /** Waits for the text under the root and taps what shows it: a list row, a tab, a button. */
    public static void tapRow(View root, String text) {
        // waitFor returns false when the wait runs out; the message then lists what the screen
        // does show.
        if (!StandIns.waitFor(() -> text(root, text) != null)) throw new AssertionError("no \"" + text + "\" in " + shownTexts(root));
        // Looked up again because the wait's condition does not keep the view it found.
        View tapped = text(root, text);
        while (!tapped.isClickable()) tapped = (View) tapped.getParent();
        tapped.performClick();
        settle();
    }

    /** Presses and releases a key on the activity or dialog, as a remote control does. */
    public static void press(Window.Callback screen, int keyCode) {
        // Down then up, so handlers acting on either half of the press see it.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
    }

    /**
     * Lets the requests a step starts (a moved cursor asks the server for the item again) answer
     * and reach the screen, as a user waits for the screen to settle.
     */
    public static void settle() {
        // Five passes rather than one, so work posted while an earlier pass runs also gets its
        // turn.
        for (int i = 0; i < 5; i++) StandIns.idle();
    }

    /** Waits until the root shows the text; fails if it doesn't within the wait. */
    public static void awaitText(View root, String text) {
        if (!StandIns.waitFor(() -> text(root, text) != null)) throw new AssertionError("\"" + text + "\" not shown in " + shownTexts(root));
    }
}

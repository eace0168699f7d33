/*
 * The InputMethodManager is looked up once in the constructor and reused. show passes
 * SHOW_IMPLICIT, which marks the request as not made directly by the user, and ignores the boolean
 * the call returns.
 */
package org.garrivel.android.tvlab.framework.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for an input view.
 */
public class SoftKeyboard {

    private final InputMethodManager mInputMethodManager;

    public SoftKeyboard(Context context) {
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The view must hold focus for the keyboard to attach to it.
     */
    public void show(View view) {
        mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}

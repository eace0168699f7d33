/*
 * Empty implementation of all three TextWatcher callbacks, so a subclass passed to
 * addTextChangedListener overrides only the ones it uses.
 */
package org.garrivel.android.tvlab.framework.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher with empty callbacks; subclasses override only the ones they need.
 */
public class TextWatcherWrapper implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

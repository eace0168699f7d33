/*
 * Only passes its construction on to ParentCodePreference; all its behaviour is inherited.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import android.content.Context;
import android.util.AttributeSet;

import org.garrivel.android.tvlab.settings.ParentCodePreference;

/**
 * The parent code preference of the leanback settings. It changes the code the same way as the
 * phone preference: the old code and the new code twice, sent to the server, which checks the old
 * code. Its dialog is the inherited {@link ParentCodePreference.ParentCodeDialogFragment}.
 */
public class LeanbackParentalCodePreference extends ParentCodePreference {

    public LeanbackParentalCodePreference(Context context, AttributeSet attrs) {
        // This two-argument constructor is the one the preference framework calls when it inflates
        // the preference from XML.
        super(context, attrs);
    }
}

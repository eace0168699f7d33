/*
 * Shows the information screen by inflating one layout; the activity holds no state or behavior
 * beyond that.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import android.app.Activity;
import android.os.Bundle;

import org.garrivel.android.tvlab.R;

public class LeanbackInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_menu_leanback_info_fragment);
    }
}

/*
 * Hosts the leanback app menu: it applies the font-size theme, inflates the layout, binds the
 * progress overlay and exposes it to the menu fragment as its ViewProvider.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class AppMenuLeanbackActivity extends AppCompatActivity implements AppMenuLeanbackFragment.ViewProvider {
    @BindView(R.id.app_menu_leanback_progress)
    ProgressModalView progressIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that inflated views
        // pick it up.
        setTheme(Utils.getFontSizeTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_menu_leanback_activity);
        ButterKnife.bind(this);
    }

    @Override
    public ProgressModalView getProgressIndicator() {
        return progressIndicator;
    }
}

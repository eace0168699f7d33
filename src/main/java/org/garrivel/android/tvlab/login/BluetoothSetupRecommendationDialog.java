/*
 * Shows a dialog with two buttons: setup opens the system Bluetooth settings screen and skip
 * closes the dialog. ButterKnife.bind in onCreateView wires the button field and both click
 * handlers, and the dialog closes itself in onActivityResult once the settings launch reports
 * back.
 */
package org.garrivel.android.tvlab.login;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.garrivel.android.tvlab.R;

public class BluetoothSetupRecommendationDialog extends DialogFragment {

    @BindView(R.id.bluetooth_settings_button_setup)
    View buttonSetup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.bluetooth_setting_recommendation_dialog_fragment, container);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick(R.id.bluetooth_settings_button_setup)
    void setup() {
        // Open Settings
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 123 is not checked in onActivityResult, so any result returned to this
        // fragment dismisses it.
        startActivityForResult(intent, 123);
    }

    @OnClick(R.id.bluetooth_settings_button_skip)
    void skip() {
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismiss();
    }
}

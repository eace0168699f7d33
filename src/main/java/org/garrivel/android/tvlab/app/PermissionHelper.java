/*
 * Obtains READ_PHONE_STATE and stores the device serial, or the fallback "UNKNOWN", under a Hawk
 * key for later use. checkPermission() requests the permission through Dexter only when it is not
 * yet held and the SEND_DEVICE_SERIAL rule is on; the listener then writes either the serial or
 * "UNKNOWN". If the permission is already held or the rule is off, checkPermission() does nothing
 * and no value is written here.
 */
package org.garrivel.android.tvlab.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.orhanobut.hawk.Hawk;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.Const;

public class PermissionHelper {

  /**
   * An Activity rather than a plain Context, since both Dexter.withActivity and the AlertDialog
   * builder take it.
   */
  Activity context;

  public PermissionHelper(Activity context) {
    this.context = context;
  }

  public boolean isPermissionGranted() {
    return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Permission callback.
   */
  private PermissionListener mPermissionListener = new PermissionListener() {
    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
      handlePermissionGranted();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
      Hawk.put(Const.STORAGE_KEY_DEVICE_SERIAL, "UNKNOWN");
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
      token.continuePermissionRequest();
      new AlertDialog.Builder(context)
          .setTitle(R.string.app_name)
          .setMessage(R.string.message_explain_permission_to_get_serial)
          .setPositiveButton(R.string.button_label_ok, (di, i) -> handlePermissionGranted())
          .create().show();
    }

    // Rechecks the permission before reading the serial, because this also runs from the rationale
    // dialog's OK button, where the permission may still be missing. From Android O on, the serial
    // comes from Build.getSerial(), which can throw SecurityException. Earlier versions store
    // Build.USER instead.
    private void handlePermissionGranted() {
      if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
          == PackageManager.PERMISSION_GRANTED) {
        try {
          Hawk.put(Const.STORAGE_KEY_DEVICE_SERIAL,
              (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? Build.getSerial() : Build.USER);
        } catch (SecurityException e) {
          Hawk.put(Const.STORAGE_KEY_DEVICE_SERIAL, "UNKNOWN");
        }
      } else {
        Hawk.put(Const.STORAGE_KEY_DEVICE_SERIAL, "UNKNOWN");
      }

    }
  };

  public void checkPermission() {
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        != PackageManager.PERMISSION_GRANTED
        && BusinessRule.SEND_DEVICE_SERIAL.yes()) {
      Dexter.withActivity(context)
          .withPermission(Manifest.permission.READ_PHONE_STATE)
          .withListener(mPermissionListener)
          .check();
    }
  }
}

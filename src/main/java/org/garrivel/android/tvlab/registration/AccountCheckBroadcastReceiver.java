/*
 * Answers an ordered account-check broadcast by setting its result code. It sets -1 when the
 * stored contract is flagged inactive or the last recorded check is too old, and 12345 otherwise.
 */
package org.garrivel.android.tvlab.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.hawk.Hawk;

import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

public class AccountCheckBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("%s @AccountCheckBroadcastReceiver %d", LogTopic.CRITICAL, getResultCode());
        if (Hawk.get(RegistrationHelper.STORE_KEY_CONTRACT_INACTIVE, false)) {
            // Contract is marked inactive
            setResultCode(-1);
            return;
        }
        // A missing check time defaults to -1, which skips the age test below and yields 12345.
        long lastCheckTime = Hawk.get(RegistrationHelper.STORE_KEY_LAST_CHECK_TIME, -1L);
        long lastCheckAge = System.currentTimeMillis() - lastCheckTime;
        // The limit 2678400000 ms equals 31 × 86,400,000 ms per day.
        if (lastCheckTime > 0 && lastCheckAge > 2678400000L) {
            // Last contract check is older than 31 days
            setResultCode(-1);
        } else {
            setResultCode(12345);
        }
    }
}

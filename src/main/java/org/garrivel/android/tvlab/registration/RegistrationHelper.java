/*
 * Warns about a subscription that is close to or past its expiry and builds the expired-contract
 * message. checkWarnSubscriptionExpired checks a business rule and a Hawk timestamp, reads the
 * account's expiry time, and classifies it. The near and past cases show a dialog at the bottom
 * end through showExpirationToast, and the past case also stores an inactive flag in Hawk.
 * Messages include the first service contact's phone, email and URL when any contacts exist.
 */
package org.garrivel.android.tvlab.registration;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.TimeZone;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.domain.model.ServiceContact;
import org.garrivel.android.tvlab.framework.app.DU;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RegistrationHelper {
    private static final String TAG = "RegistrationHelper";

    // 3 часа
    private static final long DELAY_NEXT_TOAST_SHOW = 3*60*60*1000;
    /**
     * The dialog shows after a delay of one tick and stays up for at most one minute; see
     * showExpirationToast.
     */
    private static final long DURATION_EXPIRATION_TOAST = 60 * 1000;
    private static final long DELAY_EXPIRATION_TOAST = 1000;

    /**
     * Keys are prefixed with TAG, for example "RegistrationHelper$IS_ACCOUNT_EXPIRED".
     */
    public static final String STORE_KEY_LAST_CHECK_TIME = TAG + "$LAST_SUBSCRIPTION_EXPIRATION_CHECK_TIME";
    public static final String STORE_KEY_CONTRACT_INACTIVE = TAG + "$IS_ACCOUNT_EXPIRED";

    private static final DateTimeFormatter expirationDateFormatter = DateTimeFormat.forPattern("dd.MM.yy");

    /**
     * UNKNOWN covers three cases: the rule is off, the check is throttled, or the account has no
     * expiry time.
     */
    public enum SubscriptionStatus {
        UNKNOWN,
        ACTIVE,
        EXPIRE_SOON,
        EXPIRED
    }

    /**
     * Only the first forceCheck value counts. The timestamp is stored before the expiry is read,
     * so a three-hour quiet period starts even when the account has no expiry time.
     */
    public static SubscriptionStatus checkWarnSubscriptionExpired(Context context, TvDataContract dataSource, boolean...forceCheck) {
        if (BusinessRule.CHECK_IF_SUBSCRIPTION_EXPIRED.no()) {
            return SubscriptionStatus.UNKNOWN;
        }

        // && binds tighter than ||, so the check runs when it is forced or when three hours have
        // passed. The stored time defaults to 0, so the first check ever always runs.
        if (forceCheck.length != 0 && forceCheck[0] || System.currentTimeMillis() - Hawk.get(STORE_KEY_LAST_CHECK_TIME, 0L) >= DELAY_NEXT_TOAST_SHOW) {
            Hawk.put(STORE_KEY_LAST_CHECK_TIME, System.currentTimeMillis());
        } else {
            return SubscriptionStatus.UNKNOWN;
        }

        Long unixExpirationTime = dataSource.getAccount().getPacketExpirationUnixTimeSeconds();
        if (unixExpirationTime == null)
            return SubscriptionStatus.UNKNOWN;

        // Converts seconds to milliseconds, for example 1700000000 becomes 1700000000000.
        long expirationTime = unixExpirationTime*1000;

        long millisUntilExpired = expirationTime - System.currentTimeMillis();

        // подписка истекает в ближайшие 3 дня
        if (millisUntilExpired >= 0 && millisUntilExpired < (DateUtils.DAY_IN_MILLIS * 3)) {
            // The window is [0, 3 days): 2 days left gives EXPIRE_SOON, while exactly 3 days or
            // more gives ACTIVE.
            List<ServiceContact> serviceContacts = dataSource.getServiceContacts();
            // Joins a lower-cased relative time span with the expiry date in dd.MM.yy form.
            String timeLeftMessage = String.format("%s, %s",
                    DateUtils.getRelativeTimeSpanString(millisUntilExpired, TimeZone.getDefault().getRawOffset(), DateUtils.DAY_IN_MILLIS)
                            .toString().toLowerCase(),
                    expirationDateFormatter.print(expirationTime));

            String message;
            if (serviceContacts != null && !serviceContacts.isEmpty()) {
                message = context.getString(R.string.message_packed_expires_soon_with_contact, timeLeftMessage, serviceContacts.get(0).getPhone(), serviceContacts.get(0).getEmail(), serviceContacts.get(0).getUrl());
            } else {
                message = context.getString(R.string.message_packed_expires_soon, timeLeftMessage);
            }
            showExpirationToast(context, message);
            return SubscriptionStatus.EXPIRE_SOON;
        } else if (millisUntilExpired < 0) {
            // Set only on this branch; nothing in this class clears it.
            Hawk.put(STORE_KEY_CONTRACT_INACTIVE, true);

            List<ServiceContact> serviceContacts = dataSource.getServiceContacts();
            String message;
            if (serviceContacts != null && !serviceContacts.isEmpty()) {
                message = context.getString(R.string.message_package_expired_with_contact, serviceContacts.get(0).getPhone(), serviceContacts.get(0).getEmail(), serviceContacts.get(0).getUrl());
            } else {
                message = context.getString(R.string.message_package_expired);
            }
            showExpirationToast(context, message);

            return SubscriptionStatus.EXPIRED;
        }

        return SubscriptionStatus.ACTIVE;
    }

    /**
     * Builds the same expired message, reading contacts from DU's data source. Only the first
     * prefix is used, and when it is non-empty it goes on its own line above the message.
     */
    public static String messageOnContractInactive(Context context, String...messagePrefix) {
        List<ServiceContact> serviceContacts = DU.with(context).getTvDataSource().getServiceContacts();
        String msg;
        if (serviceContacts != null && !serviceContacts.isEmpty()) {
            msg = context.getString(R.string.message_package_expired_with_contact, serviceContacts.get(0).getPhone(), serviceContacts.get(0).getEmail(), serviceContacts.get(0).getUrl());
        } else {
            msg = context.getString(R.string.message_package_expired);
        }
        return messagePrefix.length > 0 && !TextUtils.isEmpty(messagePrefix[0]) ? messagePrefix[0] + "\n" + msg : msg;
    }

    /**
     * The timer runs 61 seconds and ticks every second. The first tick fires at about 61000 ms
     * left and is skipped; the next, at about 60000 ms, shows the dialog. alreadyDidShown stops
     * later ticks from showing it again, and onFinish closes it if it is still open. The title
     * feature is removed before the dialog is first shown, as window features must be requested
     * before content is created.
     */
    private static void showExpirationToast(Context context, String message) {
        final AlertDialog dialogToast = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.button_label_ok, null)
                .create();
        dialogToast.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialogToast.getWindow();
        if (window != null) {
            window.getAttributes().gravity = Gravity.BOTTOM | Gravity.END;
        }

        new CountDownTimer(
                DURATION_EXPIRATION_TOAST + DELAY_EXPIRATION_TOAST,
                DELAY_EXPIRATION_TOAST
        ) {
            boolean alreadyDidShown = false;
            @Override
            public void onTick(long millisUntilFinished) {
                // タイマー起動中の処理
                if( millisUntilFinished <= DURATION_EXPIRATION_TOAST && !alreadyDidShown )
                {
                    dialogToast.show();
                    alreadyDidShown = true;
                }
            }

            @Override
            public void onFinish() {
                // タイマー完了時の処理
                if (dialogToast.isShowing()) {
                    dialogToast.dismiss();
                }
            }
        }.start();
    }


}

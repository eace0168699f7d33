/*
 * Static helpers with no instance state: display size and density conversion, time and duration
 * formatting, network and internet checks, device type and MAC lookup, version strings, HTML
 * stripping, font theme and locale setup, and index clamping. The one chain of calls is the
 * playback error report. showPlaybackErrorReportDialog offers to send a report; on yes it passes
 * readLogCat output to sendEmail as the message text, while a delayed Handler closes the dialog if
 * it is left unanswered. hasInternetConnection is the only asynchronous helper, and it reports its
 * result on the main thread through a callback.
 */
package org.garrivel.android.tvlab.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.orhanobut.hawk.Hawk;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.garrivel.android.tvlab.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Utils {

    /**
     * Seconds before an unanswered playback error dialog closes itself; multiplied by 1000 for
     * Handler.postDelayed.
     */
    private final static int DELAY_PLAYBACK_ERROR_SHOW_SECONDS = 15;

    private Utils() {
    }

    /**
     * Returns null when no WindowManager is available; otherwise returns the default display size
     * in pixels.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return null;
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Width of the default display in pixels, or returnIfNotDetected when the WindowManager is
     * missing.
     */
    public static int getDisplayWidthPx(Context context, int returnIfNotDetected) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return returnIfNotDetected;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int dpToPx(final Context context, final int dp) {
        // Rounds to the nearest pixel; e.g. 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String formatMillis(int millis) {
        String s = "";
        // Splits millis into hours, minutes within the hour and seconds within the minute; e.g.
        // 3725000 gives 1, 2 and 5, and the result "1:02:05". The hour part is left out when zero,
        // so 65000 gives "01:05".
        int hrs = millis / (1000 * 60 * 60);
        int min = (millis % (1000 * 60 * 60)) / (1000 * 60);
        int sec = ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        s = (hrs > 0) ? hrs + ":" : s;
        s = (min >= 0) ?
                (min > 9 ? s + min + ":" : s + "0" + min + ":")
                : s;
        s = (sec > 9 ? s + sec : s + "0" + sec);
        return s;
    }

    /**
     * Creates for RxJava dummy subscription that does nothing and can not be unsubscribed.
     */
    public static Subscription createDummySubscription() {
        // isUnsubscribed reports false even after unsubscribe has been called, since unsubscribe
        // changes nothing.
        return new Subscription() {
            @Override
            public void unsubscribe() {

            }

            @Override
            public boolean isUnsubscribed() {
                return false;
            }
        };
    }

    public static long getDuration(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath, new HashMap<String, String>());
            // Reads the duration metadata in milliseconds; if the source has none, parseLong
            // receives null and throws NumberFormatException.
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            return Long.parseLong(time);
        } finally {
            // release runs on both success and failure, and its own exceptions are swallowed so
            // they do not replace the returned value or the original error.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reflects only the locally reported network state: true when an active network is connected
     * or connecting, and false when there is no ConnectivityManager or no active network. It does
     * not prove internet access.
     */
    public static Boolean hasNetworkConnection(Context context) {
        final ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static void hasInternetConnection(Action1<Boolean> connectionStatusAction) {
        // Opens a TCP connection to a fixed address and port with a 1500 ms timeout on the io
        // scheduler. Success reports true on the main thread, and any exception, such as a
        // timeout, reports false through the same action.
        Observable.fromCallable(() -> {
            Socket sock = new Socket();
            SocketAddress socketAddress = new InetSocketAddress("8.8.8.8", 53);

            sock.connect(socketAddress, 1500);
            sock.close();

            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        connectionStatusAction,
                        // consider no connection if error occurred
                        err -> connectionStatusAction.call(false));
    }

    public static String getAppVersionString(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Formats the login_screen_link string with the version name, or with an empty string
            // if the package lookup fails.
            return context.getString(R.string.login_screen_link, info.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            return context.getString(R.string.login_screen_link, "");
        }
    }

    /**
     * Tries eth0 first, then wlan0, and returns "UNKNOWN" when neither yields a non-empty address.
     */
    public static String getNonEmptyMacAddress() {
        String devID = getMacAddress("eth0");
        if (!TextUtils.isEmpty(devID)) return devID;
        devID = getMacAddress("wlan0");
        return !TextUtils.isEmpty(devID) ? devID : "UNKNOWN";
    }

    public static String getMacAddress(String deviceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Interface names match ignoring case, and the first match decides the result.
                // Null comes back if that interface has no hardware address, if no interface
                // matches, or if any exception occurs.
                if (networkInterface.getName().equalsIgnoreCase(deviceName)) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte mac : macBytes) {
                        // Each byte becomes lowercase hex without zero padding, and the bytes are
                        // joined by colons once the trailing colon is removed; e.g. bytes 0x1A and
                        // 0x05 give "1a:5".
                        buf.append(Integer.toHexString(mac & 0xFF)).append(':');
                    }

                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception ignored) {
        } // for now eat exceptions

        return null;
    }

    public static String getAppVersionWithoutBuildNumber(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Keeps everything up to and including the last dot; e.g. "2.4.17" gives "2.4.". A
            // name with no dot gives "", because lastIndexOf returns -1 and the end index becomes
            // 0.
            return info.versionName.substring(0, info.versionName.lastIndexOf('.') + 1);

        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String stripHtml(String html) {
        if (html == null) return null;
        String res = "";
        // The fromHtml overload with flags exists from API 24, and older versions use the
        // one-argument form. Null input returns null before either call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            res = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            res = Html.fromHtml(html).toString();
        }
        return res;
    }

    private static String readLogCat() {
        String log;
        try {
            // using -d for quick exit, not to wait for moving logcat data
            StringBuilder builder = new StringBuilder();
            Process process = Runtime.getRuntime().exec(
                    new String[]{"logcat", "-d"});

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 4096);
            String line;

            final String separator = System.getProperty("line.separator");
            while ((line = bufferedReader.readLine()) != null) {
                // to avoid too big log to be send
                if (builder.length() + line.length() < 900000) {
                    builder.append(line);
                    builder.append(separator);
                } else {
                    // show that there is something more in logcat but it can't be send
                    builder.append(" ...");
                    break;
                }
            }
            log = builder.toString();
        } catch (Exception e) {
            log = "";
        }
        return log;
    }

    private static void sendEmail(Context context, String chooserTitle, String emailSubject, String logContent) {
        // Opens a chooser listing apps that handle ACTION_SEND with plain text, with the log as
        // the message body; no recipient is set.
        Intent emailCreator = new Intent(Intent.ACTION_SEND).setType("text/plain");
        emailCreator.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        emailCreator.putExtra(Intent.EXTRA_TEXT, logContent);
        emailCreator.putExtra("exit_on_sent", true);
        context.startActivity(Intent.createChooser(emailCreator, chooserTitle));
    }

    public static void showPlaybackErrorReportDialog(final Context context) {
        // Yes reads logcat at the moment of the tap and hands it to sendEmail; No only dismisses
        // the dialog.
        final AlertDialog errorReportDialog =
                new AlertDialog.Builder(context)
                        .setTitle(R.string.error_media_player)
                        .setMessage(R.string.message_confirmation_report_playback_error)
                        .setPositiveButton(R.string.dialog_button_yes,
                                (dialog, which) -> sendEmail(
                                        context,
                                        context.getString(R.string.message_confirmation_chooser_title),
                                        context.getString(R.string.error_media_player),
                                        readLogCat()))
                        .setNegativeButton(R.string.dialog_button_no, (dialog, which) -> dialog.dismiss())
                        .show();

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread. After 15 s the dialog is closed if it is still
        // showing.
        new Handler().postDelayed(() -> {
            if (errorReportDialog.isShowing()) errorReportDialog.dismiss();
        }, DELAY_PLAYBACK_ERROR_SHOW_SECONDS * 1000);
    }

    public static boolean isTvDevice(Context context) {
        // A null context counts as a TV device; otherwise the isTvDevice resource boolean decides.
        // isTouchScreenDevice likewise returns true for null.
        return context == null || context.getResources().getBoolean(R.bool.isTvDevice);
    }

    public static boolean isTouchScreenDevice(Context context) {
        return context == null || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    /**
     * Unlike the two checks above, these read resources without a null check, so context must not
     * be null.
     */
    public static boolean isTabletDevice(Context context) {
        return context.getResources().getBoolean(R.bool.isTabletDevice);
    }

    public static boolean isPhoneDevice(Context context) {
        return context.getResources().getBoolean(R.bool.isPhoneDevice);
    }

    /**
     * Asks the system UI mode rather than resources, and returns null rather than false when
     * UiModeManager is unavailable.
     */
    public static Boolean isTvDeviceDetected(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null ? manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                : null;
    }

    public static int getFontSizeTheme(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String fontSizeKey = context.getString(R.string.pref_key_font_size);
        // The default is "tiny" on phones and "small" elsewhere; "medium" and any unrecognised
        // value map to Theme_Medium.
        String fontSizePref = sharedPref.getString(fontSizeKey, isPhoneDevice(context) ? "tiny" : "small");
        if (fontSizePref == null) return R.style.Theme_Medium;
        switch (fontSizePref) {
            case "tiny":
                return R.style.Theme_Tiny;
            case "small":
                return R.style.Theme_Small;
            case "large":
                return R.style.Theme_Large;
            // medium is the default
            default:
                return R.style.Theme_Medium;
        }
    }

    /**
     * MD5 implementation
     */
    public static String md5(final String s) {
        final String MD5 = "md5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            // Hashes the string's bytes in the platform default charset and renders the digest as
            // 32 lowercase hex characters. Returns "" if the algorithm is unavailable, and throws
            // if s is null.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                hexString.append(String.format("%02X", aMessageDigest));
            }
            return hexString.toString().toLowerCase();

        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static void hideSystemUI(Activity context) {
        // this hide the system bars
        View decorView = context.getWindow().getDecorView();
        // Hides both bars in immersive mode and lays content out behind them; LAYOUT_STABLE keeps
        // insets steady while the bars toggle.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static boolean isValidContextOf(Fragment fragment) {
        final Activity activity = fragment.getActivity();
        // A fragment counts as valid only while it has a context and its activity is neither
        // finishing nor destroyed.
        return fragment.getContext() != null && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isValidContext(Context context) {
        // Null is invalid and a non-Activity context is always valid; an Activity must be neither
        // destroyed nor finishing.
        return context != null && (!(context instanceof Activity) || !((Activity) context).isDestroyed() && !((Activity) context).isFinishing());
    }

    public static String formatDuration(Context context, Long l) {
        // Treats l as milliseconds and truncates to whole minutes; e.g. 150000 gives "2 " plus
        // label_minutes. Null or zero gives null.
        return l == null || l == 0 ? null :
                String.format(Locale.US, "%d %s", l / 1000 / 60, context.getString(R.string.label_minutes));
    }

    public static String capitalize(String s) {
        // Upper-cases the first character and lower-cases the rest, so "hELLO" gives "Hello". s
        // must be non-null and non-empty, or substring throws.
        return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase(Locale.ROOT);
    }

    public static void ensureCorrectInterfaceLanguage(Context context) {
        // Reads the language code from Hawk, falling back to "ru", then sets it as the JVM default
        // locale and on this context's resources. Only strings resolved after this call use the
        // new locale.
        String languagePreference = Hawk.get("language", "ru");
        Locale locale = new Locale(languagePreference);
        Locale.setDefault(locale);
        Resources systemResources = context.getResources();
        Configuration systemConfig = systemResources.getConfiguration();
        systemConfig.setLocale(locale);
        systemResources.updateConfiguration(systemConfig, systemResources.getDisplayMetrics());
    }

    public static int clampPosition(int value, int maxValueNotInclusive) {
        // Clamps into 0..maxValueNotInclusive-1; e.g. (7, 5) gives 4 and (-2, 5) gives 0. With a
        // max of 0, a value of 0 or more gives -1.
        if (value < 0) return 0;
        if (value > maxValueNotInclusive - 1) return maxValueNotInclusive - 1;
        return value;
    }

    public static int getNormalizedDirection(int delta) {
        // Zero counts as forward, so it returns 1.
        return delta >= 0 ? 1 : -1;
    }
}

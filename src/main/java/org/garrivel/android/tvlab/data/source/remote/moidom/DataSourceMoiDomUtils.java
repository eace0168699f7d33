/*
 * Helpers for the MoiDom data source. getNewSessionId logs in again with the session's stored
 * login and access code, and writes any returned sid back into the session. getDeviceModelName
 * picks the user-selected device model or this device's own model, and getBuildTypeAndVersionCode
 * returns the fixed tag "playmobile1".
 */
package org.garrivel.android.tvlab.data.source.remote.moidom;

import android.os.Build;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import org.garrivel.android.tvlab.data.Const;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDLoginResponse;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelSetting;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSession;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;

import retrofit2.Response;
import timber.log.Timber;

class DataSourceMoiDomUtils {

    // Get new sessionId from the Server. Update Session and return SessionId on success
    static String getNewSessionId(RestServiceMoiDom restService,
                                  TvGuideSession session,
                                  TvGuideSettingsSystem systemSettings) {

        String newSessionId = null;
        String login = session.getLoginName();
        String password = session.getAccessCode();
        try {
            // execute() runs the call synchronously, so this blocks the calling thread and cannot
            // run on Android's main thread. The device serial falls back to "UNKNOWN" when none is
            // stored.
            Response<?> loginResponse = restService.loginSynchronously(
                    login,
                    password,
                    "all",
                    "android",
                    1,
                    Build.VERSION.SDK_INT,
                    Hawk.get(Const.STORAGE_KEY_DEVICE_SERIAL, "UNKNOWN"),
                    Utils.getNonEmptyMacAddress(),
                    getDeviceModelName(systemSettings),
                    Build.MANUFACTURER)
                    .execute();
            MDLoginResponse loginData = (MDLoginResponse) loginResponse.body();
            if (loginData != null) newSessionId = loginData.getSid();
            // A null body, which Retrofit gives for a non-2xx reply, or a reply without a sid
            // leaves the session untouched and returns its current id.
            if (newSessionId == null) {
                return session.getSessionId();
            } else {
                session.setSessionId(newSessionId);
                return newSessionId;
            }
        } catch (IOException e) {
            // A network failure returns null, unlike the fallback above, so callers can tell a
            // failed request apart from a reply that had no sid.
            Timber.e(e, "%s @restoreExpiredSession", LogTopic.CRITICAL);
            return null;
        }
    }

    static String getDeviceModelName(TvGuideSettingsSystem systemSettings) {
        // Any missing link in this chain, including no selected model id, falls back to this
        // device's own model name.
        if (systemSettings == null ||
            systemSettings.getDeviceModelSetting() == null ||
            systemSettings.getDeviceModelSetting().getSelectedDeviceModelId() == null)
            return TvGuideDeviceModelSetting.getThisDeviceModelName();
        else
            return systemSettings.getDeviceModelSetting().getSelectedDeviceModelName();
    }

    static String getBuildTypeAndVersionCode() {
        return "play" + "mobile" + "1";
    }
}

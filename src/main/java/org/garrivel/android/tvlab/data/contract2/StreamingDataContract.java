/*
 * Groups a streaming backend into five facets reached through accessors: service settings, session
 * login, user settings and clock, app upgrade info, and a guide. The guide's type is fixed by each
 * implementer through GUIDE. Calls that fetch or change remote state return an RxJava Subscription
 * and report through onSuccess or onError callbacks, while flags and settings objects are returned
 * directly.
 */
package org.garrivel.android.tvlab.data.contract2;

import org.garrivel.android.tvlab.data.source.remote.model.login.Account;
import org.garrivel.android.tvlab.data.source.remote.model.upgrading.VersionResponse;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDeviceModelSetting;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsSystem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideSettingsUser;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideStreamServerItem;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Interface definition for session initialization and user account data source.
 */
public interface StreamingDataContract<GUIDE> {
    Service service();
    Session session();
    User user();
    App app();
    /**
     * Generic so each implementer can expose its own guide contract type and callers receive it
     * without a cast.
     */
    GUIDE guide();

    interface Service{
        String getBaseServiceUrl();
        boolean hasSeekWithRestartFeature();
        boolean hasPlaybackBitrateOptions();

        TvGuideSettingsSystem getSystemSettings();
        Subscription getStreamServerSetting(Action1<TvGuideStreamServerItem> onSuccess, Action1<Throwable> onError);
        /**
         * Setters take an Action0 because success carries no value; the matching getters hand the
         * fetched item to an Action1.
         */
        Subscription setStreamServerSetting(String url, Action0 onSuccess, Action1<Throwable> onError);
        Subscription getDeviceModelSetting(Action1<TvGuideDeviceModelSetting> onSuccess, Action1<Throwable> onError);
        Subscription setDeviceModelSetting(String url, Action0 onSuccess, Action1<Throwable> onError);
        Subscription setStreamBitrateSetting(Integer bitrate, Action0 onSuccess, Action1<Throwable> onError);
    }

    interface Session {
        boolean isSessionInitialized();
        /**
         * Session readiness is read synchronously through isSessionInitialized, while login
         * reports its outcome only through the callbacks.
         */
        Subscription login(String username, String password, Action0 onSuccess, Action1<Throwable> onError);
    }

    interface User {
        Subscription setTimeShiftSettingHours(Integer hours, Action0 onSuccess, Action1<Throwable> onError);
        TvGuideSettingsUser getUserSettings();
        Account getAccount();
        LocalDate getCurrentDate();
        LocalDateTime getCurrentTime();
    }

    interface App {
        Subscription getApplicationUpgradeInfo(Action1<VersionResponse> onSuccess, Action1<Throwable> onError);
    }
}

/*
 * Holds the user's subscription set and time-shift choice and persists them with Hawk: restore
 * decodes the subscriptions from a stored Integer via EnumSetCodec and loads the time-shift set
 * through TvTimeShiftSet.restore, and save writes both back. A null passed to either set overload
 * becomes an empty subscription set.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import com.orhanobut.hawk.Hawk;

import java.util.EnumSet;

import org.garrivel.android.tvlab.domain.model.UserService;
import org.garrivel.android.tvlab.framework.utils.EnumSetCodec;

public class TvGuideSettingsUser {

    private EnumSet<UserService.Subscription>   subscriptions;
    private TvTimeShiftSet                      timeShiftSet;



    /****************************************************************************************
     * Constructors
     ***************************************************************************************/

    public TvGuideSettingsUser() {}


    public TvGuideSettingsUser(EnumSet<UserService.Subscription> subscriptions,
                               TvTimeShiftSet timeShiftSet) {
        set(subscriptions, timeShiftSet);
    }


    /**
     * Replaces both fields; the one-argument overload below changes only the subscriptions and
     * keeps the current time-shift set.
     */
    public void set(EnumSet<UserService.Subscription> subscriptions, TvTimeShiftSet timeShiftSet) {
        this.subscriptions = subscriptions == null ?
                EnumSet.noneOf(UserService.Subscription.class) : subscriptions;
        this.timeShiftSet = timeShiftSet;
    }


    public void set(EnumSet<UserService.Subscription> subscriptions) {
        this.subscriptions = subscriptions == null ?
                EnumSet.noneOf(UserService.Subscription.class) : subscriptions;
    }



    /****************************************************************************************
     * Getters and setters
     ***************************************************************************************/

    public TvTimeShiftSet getTimeShiftSet() {
        return timeShiftSet;
    }


    public void setTimeShiftSet(TvTimeShiftSet timeShiftSet) {
        this.timeShiftSet = timeShiftSet;
    }


    /**
     * Needs a non-null timeShiftSet; save tolerates a null one, but this method and
     * getSelectedTimeShiftMillis do not.
     */
    public int getSelectedTimeShiftHours() {
        return timeShiftSet.getSelectedTimeShiftHours();
    }


    public long getSelectedTimeShiftMillis() {
        // The long factors make the product a long, so large hour counts cannot overflow int: 3
        // hours gives 3 * 3600 * 1000 = 10,800,000 ms.
        return timeShiftSet.getSelectedTimeShiftHours() * 3600L * 1000L;
    }



    /****************************************************************************************
     * Database operations
     ***************************************************************************************/

    private static final String STORAGE_KEY_PREFIX = TvGuideSettingsUser.class.getCanonicalName() + "$";
    private static final String STORAGE_KEY_SUBSCRIPTIONS_ENABLED = "STORAGE_KEY_SUBSCRIPTIONS_ENABLED";



    public static TvGuideSettingsUser restore() {

        // Null when nothing has been saved under this key, and the subscriptions then start empty.
        Integer subscriptionsCode = (Integer)Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_SUBSCRIPTIONS_ENABLED);
        EnumSet<UserService.Subscription> subscriptions = subscriptionsCode != null
                    ? EnumSetCodec.decode(subscriptionsCode, UserService.Subscription.class)
                    : EnumSet.noneOf(UserService.Subscription.class);

        // The time-shift set comes from its own restore, not from a key of this class.
        return new TvGuideSettingsUser(subscriptions, TvTimeShiftSet.restore());
    }


    public void save() {
        // Encoded as an Integer so that restore can decode it with EnumSetCodec.
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SUBSCRIPTIONS_ENABLED,
                EnumSetCodec.encode(subscriptions));
        if(timeShiftSet != null)
            timeShiftSet.save();
    }



    public EnumSet<UserService.Subscription> getSubscriptions() {
        return subscriptions;
    }
}

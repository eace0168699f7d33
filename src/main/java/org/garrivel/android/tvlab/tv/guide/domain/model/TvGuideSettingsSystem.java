/*
 * Groups the service-wide settings (feature set, language, stream and API servers, cache size,
 * device models, remote-control mapping, bitrate set and service contacts) and persists them with
 * Hawk. restore reads each part back, either through that part's own static restore or from Hawk
 * keys prefixed with this class's canonical name, and passes them through the constructor into
 * set; save writes them out the same way. The feature EnumSet is stored as an Integer produced by
 * EnumSetCodec. The bitrate set is kept outside set and the constructor, so restore assigns it
 * separately and later set calls leave it alone.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import com.orhanobut.hawk.Hawk;

import java.util.EnumSet;
import java.util.List;

import org.garrivel.android.tvlab.domain.model.ServiceContact;
import org.garrivel.android.tvlab.domain.model.StreamBitrateSet;
import org.garrivel.android.tvlab.domain.model.VideoStreamingService;
import org.garrivel.android.tvlab.framework.utils.EnumSetCodec;

public class TvGuideSettingsSystem {

    /**
     * Not null after set has run, because a null argument becomes an empty set; the no-argument
     * constructor leaves it null.
     */
    private EnumSet<VideoStreamingService.Feature>      supportedFeatures;
    private TvGuideLanguageSettingSet                   languageSettingsSet;
    private TvGuideDeviceModelSetting                   deviceModelsList;
    private TvGuideStreamServersSet                     streamServersSet;
    TvGuideApiServersSet                                 apiServersSet;
    private TvGuideRemoteControlSet                     remoteControlSet;
    private TvGuideStreamCacheSizeSet                   streamCacheSizeSet;
    /**
     * Not part of set or the constructors; only setStreamBitrateSet and restore assign it, so it
     * may be null and save checks for that.
     */
    private StreamBitrateSet                            streamBitrateSet;
    private List<ServiceContact>                        serviceContacts;



    /****************************************************************************************
     * Constructors
     ***************************************************************************************/

    public TvGuideSettingsSystem() {}


    public TvGuideSettingsSystem(EnumSet<VideoStreamingService.Feature> supportedFeatures,
                                 TvGuideLanguageSettingSet languageSettingsSet,
                                 TvGuideStreamServersSet streamServersSet,
                                 TvGuideApiServersSet apiServersSet,
                                 TvGuideStreamCacheSizeSet streamCacheSizeSet,
                                 TvGuideDeviceModelSetting deviceModelSetting,
                                 TvGuideRemoteControlSet remoteControlSet,
                                 List<ServiceContact> serviceContacts) {

        set(supportedFeatures, languageSettingsSet, streamServersSet, apiServersSet,
                streamCacheSizeSet, deviceModelSetting, remoteControlSet, serviceContacts);
    }


    /**
     * Replaces every field except streamBitrateSet; all arguments other than the feature set are
     * stored as given, null included.
     */
    public void set(EnumSet<VideoStreamingService.Feature> supportedFeatures,
                    TvGuideLanguageSettingSet languageSettingsSet,
                    TvGuideStreamServersSet streamServersSet,
                    TvGuideApiServersSet apiServersSet,
                    TvGuideStreamCacheSizeSet streamCacheSizeSet,
                    TvGuideDeviceModelSetting deviceModelSetting,
                    TvGuideRemoteControlSet remoteControlSet,
                    List<ServiceContact> serviceContacts) {

        // An empty set instead of null gives getSupportedFeatures callers and the encode call in
        // save a real set to work on.
        this.supportedFeatures = supportedFeatures == null ?
                EnumSet.noneOf(VideoStreamingService.Feature.class) : supportedFeatures;

        this.languageSettingsSet = languageSettingsSet;
        this.streamServersSet = streamServersSet;
        this.apiServersSet = apiServersSet;
        this.streamCacheSizeSet = streamCacheSizeSet;
        this.deviceModelsList = deviceModelSetting;
        this.remoteControlSet = remoteControlSet;
        this.serviceContacts = serviceContacts;
    }


    /****************************************************************************************
     * Getters and setters
     ***************************************************************************************/

    public EnumSet<VideoStreamingService.Feature> getSupportedFeatures() {
        return supportedFeatures;
    }


    public TvGuideLanguageSettingSet getLanguageSettingsSet() {
        return languageSettingsSet;
    }


    public TvGuideStreamServersSet getStreamServersSet() {
        return streamServersSet;
    }


    public TvGuideApiServersSet getApiServersSet() {
        return apiServersSet;
    }


    public TvGuideStreamCacheSizeSet getStreamCacheSizeSet() {
        return streamCacheSizeSet;
    }


    public StreamBitrateSet getStreamBitrateSet() {
        return streamBitrateSet;
    }


    public TvGuideDeviceModelSetting getDeviceModelSetting() {
        return deviceModelsList;
    }


    public TvGuideRemoteControlSet getRemoteControlSet() {
        return remoteControlSet;
    }


    public List<ServiceContact> getServiceContacts() {
        return serviceContacts;
    }


    public void setLanguageSettingsSet(TvGuideLanguageSettingSet languageSettingsSet) {
        this.languageSettingsSet = languageSettingsSet;
    }


    public void setStreamServersSet(TvGuideStreamServersSet streamServersSet) {
        this.streamServersSet = streamServersSet;
    }


    public void setApiServersSet(TvGuideApiServersSet apiServersSet) {
        this.apiServersSet = apiServersSet;
    }


    public void setStreamBitrateSet(StreamBitrateSet streamBitrateSet) {
        this.streamBitrateSet = streamBitrateSet;
    }


    public void setDeviceModelsList(TvGuideDeviceModelSetting deviceModelsList) {
        this.deviceModelsList = deviceModelsList;
    }


    public void setRemoteControlSet(TvGuideRemoteControlSet remoteControlSet) {
        this.remoteControlSet = remoteControlSet;
    }


    /****************************************************************************************
     * Database operations
     ***************************************************************************************/

    private static final String STORAGE_KEY_PREFIX = TvGuideSettingsSystem.class.getCanonicalName() + "$";
    /**
     * These names are appended to STORAGE_KEY_PREFIX to form the stored keys; renaming one makes
     * restore miss values saved under the old key.
     */
    private static final String STORAGE_KEY_FEATURES_SET = "STORAGE_KEY_FEATURES_SET";
    private static final String STORAGE_KEY_LANGUAGE_SETTINGS_SET = "LANGUAGE_SETIINGS_SET";
    private static final String STORAGE_KEY_REMOTE_CONTROL_SET = "REMOTE_CONTROL_SET";
    private static final String STORAGE_KEY_SERVICE_CONTACTS = "STORAGE_KEY_SERVICE_CONTACTS";


    public static TvGuideSettingsSystem restore() {

        // Hawk gives null when nothing has been saved under this key yet, and the feature set then
        // falls back to empty.
        Integer supportedFeaturesCode = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_FEATURES_SET);
        EnumSet<VideoStreamingService.Feature> supportedFeatures = supportedFeaturesCode != null
                ? EnumSetCodec.decode(supportedFeaturesCode,
                VideoStreamingService.Feature.class) : EnumSet.noneOf(VideoStreamingService.Feature.class);

        // Language set, remote-control set and contacts come straight from Hawk and may be null;
        // the other parts load through their own restore methods.
        TvGuideSettingsSystem settings = new TvGuideSettingsSystem(
                supportedFeatures,
                Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_LANGUAGE_SETTINGS_SET),
                TvGuideStreamServersSet.restore(),
                TvGuideApiServersSet.restore(),
                TvGuideStreamCacheSizeSet.restore(),
                TvGuideDeviceModelSetting.restore(),
                Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_REMOTE_CONTROL_SET),
                Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_SERVICE_CONTACTS));

        // Assigned directly after construction because set takes no bitrate argument.
        settings.streamBitrateSet = StreamBitrateSet.restore();

        return settings;
    }


    public void save() {
        // Stores the feature set as the Integer that restore reads back and decodes with
        // EnumSetCodec.
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_FEATURES_SET, EnumSetCodec.encode(supportedFeatures));
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_LANGUAGE_SETTINGS_SET, languageSettingsSet);
        // streamServersSet, apiServersSet, streamCacheSizeSet and deviceModelsList are called
        // without a null check, so they must be present before save; only streamBitrateSet may be
        // missing.
        streamServersSet.save();
        apiServersSet.save();
        streamCacheSizeSet.save();
        if(streamBitrateSet != null)
            streamBitrateSet.save();
        deviceModelsList.save();
        // The remote-control set is stored as a whole object, its code-to-function map included,
        // and restore reads it back under the same key.
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_REMOTE_CONTROL_SET, remoteControlSet);
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SERVICE_CONTACTS, serviceContacts);
    }
}

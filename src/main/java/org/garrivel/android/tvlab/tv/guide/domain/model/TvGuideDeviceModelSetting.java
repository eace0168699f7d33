/*
 * Holds the device model options and the selected model id, and persists both with Hawk under keys
 * prefixed by this class's canonical name. The constructor prefers a stored selection over the one
 * passed in and indexes the options by id. It appends an option named after this device's model
 * when the selected id matches none. Name lookups fall back to that device name, and the
 * preference title and id arrays are built lazily in list order.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import android.os.Build;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TvGuideDeviceModelSetting {
    private Long selectedDeviceModelId;
    private List<TvGuideDeviceModelItem> deviceModelOptions;
    private Map<Long, TvGuideDeviceModelItem> idMap = new TreeMap<>();

    private String[] preferenceTitlesArray;
    private String[] preferenceIdsArray;

    public static final String STORAGE_KEY_PREFIX = TvGuideDeviceModelSetting.class.getCanonicalName() + '$';
    private static final String STORAGE_KEY_DEVICE_MODEL_OPTIONS = "DEVICE_MODEL_OPTIONS";
    private static final String STORAGE_KEY_SELECTED_DEVICE_MODEL_ID = "SELECTED_DEVICE_MODEL_ID";


    public TvGuideDeviceModelSetting(List<TvGuideDeviceModelItem> deviceModelOptions, Long selectedDeviceModelId) {
        this.deviceModelOptions = deviceModelOptions;

        // Hawk.get with a default returns the stored id whenever one exists, so the argument
        // matters only when nothing is stored.
        this.selectedDeviceModelId = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_DEVICE_MODEL_ID, selectedDeviceModelId);

        if (deviceModelOptions != null && !deviceModelOptions.isEmpty()) {
            for (TvGuideDeviceModelItem item : deviceModelOptions) {
                idMap.put(item.getId(), item);
            }
        }

        // The checks below use the effective id kept in the field.
        selectedDeviceModelId = this.selectedDeviceModelId;
        if (selectedDeviceModelId == null) {
            return;
        }
        TvGuideDeviceModelItem selectedItem = idMap.get(selectedDeviceModelId);


        // The caller's list is changed so that the selection always has a matching option; here
        // the list must be non-null and modifiable.
        if (selectedItem == null) {
            TvGuideDeviceModelItem autoItem = new TvGuideDeviceModelItem(selectedDeviceModelId,
                    getThisDeviceModelName());
            deviceModelOptions.add(autoItem);
            idMap.put(selectedDeviceModelId, autoItem);
        }
    }

    public static String getThisDeviceModelName() {
        // Models whose name starts with "SN" report the fixed name instead of Build.MODEL.
        return Build.MODEL.startsWith("SN") ? "H905" : Build.MODEL; // custom device models
    }


    public boolean isEmpty() {
        // A null option list counts as not empty.
        return deviceModelOptions != null && deviceModelOptions.size() == 0;
    }

    public Long getSelectedDeviceModelId() {
        return selectedDeviceModelId;
    }

    public void setSelectedDeviceModelId(long selectedDeviceModelId) {
        this.selectedDeviceModelId = selectedDeviceModelId;
        // Written to storage at once, while the option list is persisted only by save.
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_DEVICE_MODEL_ID, selectedDeviceModelId);
    }

    public String getSelectedDeviceModelName() {
        TvGuideDeviceModelItem optionItem = selectedDeviceModelId == null ? null : idMap.get(selectedDeviceModelId);
        // No selection, unknown ids and auto items all resolve to this device's model name.
        if (optionItem == null || optionItem.isAuto()) {
            return getThisDeviceModelName();
        } else {
            return optionItem.getName();
        }
    }

    public String getModelNameById(long modelId){
        TvGuideDeviceModelItem modelItem = idMap.get(modelId);
        if(modelItem == null || modelItem.isAuto()){
            return getThisDeviceModelName();
        }
        return modelItem.getName();
    }


    public List<TvGuideDeviceModelItem> getDeviceModelOptions() {
        return deviceModelOptions;
    }


    public String[] getPreferenceTitlesArray() {
        // The arrays are cached after they are first built, so options added later do not appear
        // in them.
        if (preferenceTitlesArray == null && !isEmpty()) {
            createPreferenceEntriesArrays();
        }
        return preferenceTitlesArray;
    }

    public String[] getPreferenceIdsArray() {
        if (preferenceIdsArray == null && !isEmpty()) {
            createPreferenceEntriesArrays();
        }
        return preferenceIdsArray;
    }

    private void createPreferenceEntriesArrays() {
        preferenceTitlesArray = new String[deviceModelOptions.size()];
        preferenceIdsArray = new String[deviceModelOptions.size()];
        int i = 0;
        for (TvGuideDeviceModelItem node : deviceModelOptions) {
            preferenceTitlesArray[i] = node.getName();
            // Ids become decimal strings at the same index as their titles.
            preferenceIdsArray[i] = String.valueOf(node.getId());
            i++;
        }
    }


    public void save() {
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_DEVICE_MODEL_OPTIONS, deviceModelOptions);
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_DEVICE_MODEL_ID, selectedDeviceModelId);
    }

    public static TvGuideDeviceModelSetting restore() {
        List<TvGuideDeviceModelItem> loadedSrcSet = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_DEVICE_MODEL_OPTIONS);
        // Missing stored options become an empty list, which isEmpty then reports as empty.
        if (loadedSrcSet == null) {
            loadedSrcSet = new ArrayList<>();
        }
        Long loadedSrcNodeId = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_DEVICE_MODEL_ID);
        return new TvGuideDeviceModelSetting(loadedSrcSet, loadedSrcNodeId);
    }

}

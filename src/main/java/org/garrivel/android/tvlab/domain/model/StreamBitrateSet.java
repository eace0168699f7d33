/*
 * Holds the available bitrate options with a lookup by id, parallel title and id-string arrays for
 * a preference list, and the chosen bitrate id persisted through Hawk. The constructor prefers a
 * stored selection over the given default. save stores the options and the selection together, and
 * restore rebuilds a set from them, falling back to an empty option list.
 */
package org.garrivel.android.tvlab.domain.model;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StreamBitrateSet {

    public static final String STORAGE_KEY_PREFIX = StreamBitrateSet.class.getCanonicalName() + "$";
    private static final String STORAGE_KEY_SELECTED_BITRATE_ID = "SELECTED_BITRATE_ID";
    private static final String STORAGE_KEY_BITRATE_OPTIONS = "BITRATE_OPTIONS";

    private final List<StreamBitrate> bitrates;
    /**
     * Keyed by bitrate id; if two bitrates share an id, lookups return the later one in list
     * order, while both still appear in the arrays.
     */
    private final Map<Integer, StreamBitrate> idMap = new TreeMap<>();
    private Integer selectedBitrateId;

    private final String[] preferenceTitlesArray;
    private final String[] preferenceIdsArray;


    public StreamBitrateSet(List<StreamBitrate> bitrates, Integer defaultBitrateId) {
        this.bitrates = bitrates;

        // The given default applies only when no selection is stored; restore passes the stored
        // value itself, so both paths end up with the same id.
        selectedBitrateId = Hawk.get(
                STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_BITRATE_ID, defaultBitrateId
        );

        // The arrays are index-aligned with bitrates, so entry i of each describes the same
        // bitrate; for example, id 2 becomes "2".
        preferenceTitlesArray = new String[bitrates.size()];
        preferenceIdsArray = new String[bitrates.size()];

        for(int i = 0, size = bitrates.size(); i < size; i++) {
            StreamBitrate bitrate = bitrates.get(i);

            idMap.put(bitrate.getId(), bitrate);

            preferenceTitlesArray[i] = bitrate.getTitle();
            preferenceIdsArray[i] = String.valueOf(bitrate.getId());
        }
    }


    public List<StreamBitrate> getBitrates() {
        return bitrates;
    }

    public StreamBitrate findBitrateById(int bitrateId) {
        return idMap.get(bitrateId);
    }

    public String[] getPreferenceTitlesArray() {
        return preferenceTitlesArray;
    }

    public String[] getPreferenceIdsArray() {
        return preferenceIdsArray;
    }

    /**
     * A selected id that is not among the current options gives null.
     */
    public StreamBitrate getSelectedStreamBitrate() {
        return selectedBitrateId != null ? idMap.get(selectedBitrateId) : null;
    }

    public void setSelectedBitrateId(Integer selectedBitrateId) {
        this.selectedBitrateId = selectedBitrateId;

        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_BITRATE_ID, selectedBitrateId);
    }

    public void save() {
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_BITRATE_OPTIONS, bitrates);
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_BITRATE_ID, selectedBitrateId);
    }


    public static StreamBitrateSet restore() {
        List<StreamBitrate> bitrates = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_BITRATE_OPTIONS);
        if (bitrates == null) bitrates = new ArrayList<>();

        Integer selectedId = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_BITRATE_ID);

        return new StreamBitrateSet(bitrates, selectedId);
    }

}

/*
 * Keeps the selectable stream buffer sizes in milliseconds and the chosen one, stores them with
 * Hawk, and feeds the choice into ExoMedia's load control. The constructor and setSelected both
 * rebuild that load control, so restoring or changing the selection takes effect at once. save
 * writes the options and the selection, while setSelected writes only the selection.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import com.devbrackets.android.exomedia.ExoMedia;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class TvGuideStreamCacheSizeSet {

    /**
     * Used when no selection is given and the option list is empty, and by getSelected when the
     * field is null.
     */
    private static final long DEFAULT_CACHE_SIZE_MILLIS = 2500;
    private static final String STORAGE_KEY_PREFIX = TvTimeShiftSet.class.getCanonicalName() + "$";
    private static final String STORAGE_KEY_SELECTED_CACHE_SIZE = "SELECTED_CACHE_SIZE";
    private static final String STORAGE_KEY_CACHE_SIZE_OPTIONS = "CACHE_SIZE_OPTIONS";

    private List<Long> cacheSizes;
    private String[] preferenceTitlesArray;
    private String[] preferenceIdsArray;
    private Long selectedSize;

    /**
     * cacheSizes must not be null, because its size is read before any check. With a null
     * selection the first option is chosen: options [1000, 5000] give 1000, and no options give
     * 2500. The preference arrays stay null when the list is empty, and each entry holds the same
     * decimal string as both title and id.
     */
    public TvGuideStreamCacheSizeSet(List<Long> cacheSizes, Long selectedSize) {
        this.cacheSizes = cacheSizes;
        this.selectedSize = selectedSize == null ? (cacheSizes.size() > 0 ? cacheSizes.get(0) : DEFAULT_CACHE_SIZE_MILLIS) : selectedSize;

        adjustPlayerBuffering();

        if(cacheSizes.size() > 0 ) {
            preferenceTitlesArray = new String[cacheSizes.size()];
            preferenceIdsArray = new String[cacheSizes.size()];
            for (int i = 0, len = cacheSizes.size(); i < len; i++) {
                preferenceTitlesArray[i] = String.valueOf(cacheSizes.get(i));
                preferenceIdsArray[i] = String.valueOf(cacheSizes.get(i));
            }
        }

    }

    public boolean isEmpty() {
        return cacheSizes == null || cacheSizes.isEmpty();
    }

    public String[] getPreferenceTitlesArray() {
        return preferenceTitlesArray;
    }

    public String[] getPreferenceIdsArray() {
        return preferenceIdsArray;
    }

    public Long getSelected() {
        return this.selectedSize != null ? this.selectedSize : DEFAULT_CACHE_SIZE_MILLIS;
    }

    public void setSelected(Long cacheSizeMillis) {
        selectedSize = cacheSizeMillis;
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_CACHE_SIZE, cacheSizeMillis);
        adjustPlayerBuffering();
    }

    public void save() {
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_CACHE_SIZE_OPTIONS, cacheSizes);
        Hawk.put(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_CACHE_SIZE, selectedSize);
    }

    public static TvGuideStreamCacheSizeSet restore() {
        List<Long> cacheSizes = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_CACHE_SIZE_OPTIONS);
        if(cacheSizes == null) { cacheSizes = new ArrayList<>(); }

        Long selectedSize = Hawk.get(STORAGE_KEY_PREFIX + STORAGE_KEY_SELECTED_CACHE_SIZE, DEFAULT_CACHE_SIZE_MILLIS);
        return new TvGuideStreamCacheSizeSet(cacheSizes, selectedSize);
    }

    /**
     * Passes 50000 ms as the minimum and maximum buffer, the selection as the buffer needed before
     * playback, and 5000 ms as the buffer needed after a rebuffer. The long selection is cast to
     * int.
     */
    private void adjustPlayerBuffering() {

        // the selected cache size is the buffer required before playback starts
        ExoMedia.setLoadControl(new DefaultLoadControl.Builder()
                        .setBufferDurationsMs(50000, 50000,
                                              (int) selectedSize.longValue(), 5000)
                        .createDefaultLoadControl());
    }
}

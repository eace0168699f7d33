/*
 * Each Setting constant reads and writes Hawk entries under a key made from the class name, the
 * attached data context, the setting's name and the caller's item key. The same item key therefore
 * stays separate across settings and contexts. attach() changes a static field that every call
 * reads, so a value put before attach() and read after it lands on a different key.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import com.orhanobut.hawk.Hawk;

import java.util.Locale;

/**
 * Per-item settings of the VOD guide, kept in Hawk under the attached data context.
 */
public class VodGuideStorage {

    /**
     * Each setting stores one value per item key, e.g. a seek position per video id.
     */
    public enum Setting {

        AUDIO_TRACK,
        CAPTION_TRACK,
        SEEK_POSITION,
        SERIES_COMPLETED,
        SERIES_LAST_WATCHED;

        private static final String STORAGE_KEY_PREFIX = VodGuideStorage.class.getCanonicalName();

        /**
         * The data context the settings are stored under, "0" until another one is attached.
         */
        private static String dataContext = "0";

        /**
         * Takes effect for all settings on their next call; entries already stored stay under the
         * old context.
         */
        public static void attach(String dataContext) {
            Setting.dataContext = dataContext;
        }

        public void put(Object value, Object key) {
            Hawk.put(getStorageKey(key), value);
        }

        /**
         * Returns null when nothing is stored for the key.
         */
        public String getString(Object key) {
            return Hawk.get(getStorageKey(key), null);
        }

        /**
         * Returns 0 when nothing is stored for the key. Whole numbers of either width are read.
         */
        public long getLong(Object key) {
            // A value stored as an Integer, e.g. put(5, id), comes back as 5L through Number; a
            // stored String there fails the cast.
            return Hawk.<Number>get(getStorageKey(key), 0L).longValue();
        }

        public int getInt(Object key) {
            // Narrows with intValue(), so a stored long past the int range wraps, e.g. 4294967297
            // (2^32 + 1) reads as 1.
            return Hawk.<Number>get(getStorageKey(key), 0).intValue();
        }

        public boolean contains(Object key) {
            return Hawk.contains(getStorageKey(key));
        }

        /**
         * For example, data context "1", SEEK_POSITION and key 42 give the class's canonical name,
         * then ":1:SEEK_POSITION:42".
         */
        private String getStorageKey(Object key) {
            // The item key is formatted through %s, that is its toString(), so keys 42 and "42"
            // name the same entry.
            return String.format(Locale.US, "%s:%s:%s:%s", STORAGE_KEY_PREFIX, dataContext, name(), key);
        }
    }
}

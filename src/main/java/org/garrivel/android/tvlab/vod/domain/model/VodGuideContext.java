/*
 * Each constant describes one stored value by its type, its default and whether it is kept per
 * data context. It passes the reading, writing and storage of that value to its own
 * PersistentEnumDelegate, built around the constant. The static dataContextOrdinal decides which
 * keys the per-context constants use. So switchDataContext() must save before changing it and
 * restore after, and any save or restore in between uses whichever context is current at that
 * moment.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import org.garrivel.android.tvlab.framework.storage.PersistentEnum;
import org.garrivel.android.tvlab.framework.storage.PersistentEnumDelegate;
import org.garrivel.android.tvlab.framework.storage.PersistentEnumInternal;

import java.util.Locale;

/**
 * The VOD guide's cursor, kept in Hawk. Each data context (VOD provider ordinal) has its own
 * cursor; ENTRANCE and FOCUS_POS belong to the guide itself and are shared by all contexts.
 *
 * A value equal to its default counts as not set. set() and reset() change the value in memory
 * only; save() on the result of set(), or saveAll(), writes it to storage.
 */
public enum VodGuideContext implements PersistentEnumInternal, PersistentEnum {

    SECTION_ID(Integer.class, -1, true),
    UNIT_ID(Integer.class, -1, true),
    /**
     * LIST_ID and PLAY_LIST_ID hold Long values with default -1L, so they must be set with a long;
     * l() casts to Long, and an Integer stored here would fail that cast.
     */
    LIST_ID(Long.class, -1L, true),
    LIST_POS(Integer.class, -1, true),
    /**
     * FOCUS_POS defaults to 0, not -1, so focus on the first item reads as not set.
     */
    FOCUS_POS(Integer.class, 0, false),
    ENTRANCE(Integer.class, -1, false),
    SEARCH_TEXT(String.class, "", true),
    SEARCH_POSITION(Integer.class, -1, true),
    SEARCH_SECTION_ID(Integer.class, -1, true),
    SEARCH_UNIT_ID(Integer.class, -1, true),
    PLAY_UNIT_ID(Integer.class, -1, true),
    PLAY_LIST_ID(Long.class, -1L, true),
    PLAY_LIST_POS(Integer.class, -1, true),
    PLAY_VIDEO_ID(String.class, "", true),
    /**
     * Defaults to false, so only a true value counts as set.
     */
    PLAY_ERROR(Boolean.class, false, true);

    /**
     * Root of every key; renaming or moving the class changes all keys, and values saved under the
     * old name are then no longer found.
     */
    private static final String STORAGE_KEY_PREFIX = VodGuideContext.class.getCanonicalName();

    /**
     * Static and shared by all constants; it starts at 0 and is never stored, so each process
     * begins on data context 0.
     */
    private static int dataContextOrdinal = 0;

    // Values start as stored for data context 0, so the first switch saves them back unchanged.
    static {
        // Runs after STORAGE_KEY_PREFIX and dataContextOrdinal are assigned, because static
        // initializers run in text order; placed above them, restore would build keys from a null
        // prefix.
        restoreVodGuideContext();
    }

    private final Class<?> valueType;
    private final Object defaultValue;
    private final boolean perDataContext;
    private final PersistentEnumDelegate delegate;

    /**
     * Runs for each constant while the enum class loads, before the static fields and block, so
     * every delegate exists by the time restoreVodGuideContext() reads.
     */
    VodGuideContext(Class<?> valueType, Object defaultValue, boolean perDataContext) {
        this.valueType = valueType;
        this.defaultValue = defaultValue;
        this.perDataContext = perDataContext;
        this.delegate = new PersistentEnumDelegate(this);
    }

    /**
     * Casts the delegate's value to Integer and unboxes it; for a constant whose type is Long,
     * String or Boolean the cast fails.
     */
    public int i() {
        return delegate.<Integer>get();
    }

    /**
     * Only for the Long constants, LIST_ID and PLAY_LIST_ID.
     */
    public long l() {
        return delegate.<Long>get();
    }

    /**
     * For SEARCH_TEXT and PLAY_VIDEO_ID; the type is inferred from the String return.
     */
    public String s() {
        return delegate.get();
    }

    /**
     * Only PLAY_ERROR holds a Boolean.
     */
    public boolean b() {
        return delegate.<Boolean>get();
    }

    /**
     * Returns the delegate so a caller can chain a save of this one value, e.g.
     * LIST_POS.set(3).save(); the value must match the constant's type, or the typed reader fails
     * later.
     */
    public PersistentEnumDelegate set(Object val) {
        delegate.set(val);
        return delegate;
    }

    public boolean isSet() {
        return delegate.isSet();
    }

    public boolean isNotSet() {
        return delegate.isNotSet();
    }

    /**
     * Writes the default back instead of removing anything, which makes isNotSet() true under the
     * default-means-not-set rule.
     */
    public void reset() {
        delegate.set(defaultValue);
    }

    /**
     * Saves every value under the current data context.
     */
    public static void saveAll() {
        // Shared constants are saved too, under their context-free keys, so a save from any data
        // context updates them.
        for (VodGuideContext value : values()) value.delegate.save();
    }

    /**
     * Reads every value of the current data context; a value never saved falls back to its
     * default.
     */
    public static void restoreVodGuideContext() {
        for (VodGuideContext value : values()) value.delegate.restore();
    }

    /**
     * Resets the browsing cursor (section, unit and listing item) to not set.
     */
    public static void resetGuideCursor() {
        // Leaves FOCUS_POS, the search values and the playback values alone; nothing is written to
        // storage until saveAll() or a save() follows.
        SECTION_ID.reset();
        UNIT_ID.reset();
        LIST_ID.reset();
        LIST_POS.reset();
    }

    /**
     * Saves the cursor of the current data context, then restores the cursor of the given one.
     * The shared values are saved and read back, so they carry over unchanged.
     */
    public static void switchDataContext(int ordinal) {
        // Order matters: saving after the ordinal changed would write the old context's values
        // under the new context's keys.
        saveAll();
        dataContextOrdinal = ordinal;
        // Per-context values now come from the new context's keys; a context never saved gets
        // defaults for all of them.
        restoreVodGuideContext();
    }

    public static int getDataContextOrdinal() {
        return dataContextOrdinal;
    }

    @Override
    public PersistentEnumDelegate d() {
        return delegate;
    }

    @Override
    public <T> T getDefaultValue() {
        // Unchecked cast: the caller's T must match the constant's value type.
        return (T) defaultValue;
    }

    /**
     * For example, data context 1 gives the class's canonical name, then ":1:"; the delegate
     * appends the constant's name.
     */
    @Override
    public String getStorageKeyPrefix() {
        // Locale.US keeps the ordinal in ASCII digits under any device locale, so keys match after
        // a locale change. Shared constants leave the ordinal out, so FOCUS_POS, for example, has
        // the same key in every context.
        return perDataContext
                ? String.format(Locale.US, "%s:%d:", STORAGE_KEY_PREFIX, dataContextOrdinal)
                : STORAGE_KEY_PREFIX + ":";
    }

    @Override
    public Class<?> getValueType() {
        return valueType;
    }

}

/*
 * Holds one value in memory for a PersistentEnumInternal constant and moves it to and from Hawk.
 * The key is the storage prefix followed by the constant name; for example, prefix "pref_" with
 * VOLUME gives "pref_VOLUME". restore falls back to the default when nothing is stored.
 */
package org.garrivel.android.tvlab.framework.storage;

import com.orhanobut.hawk.Hawk;

/**
 * Provide typed functions manipulating persisted values for user-defined enums
 *
 */
public class PersistentEnumDelegate {

    private Object storageValue;
    private PersistentEnumInternal enumValue;

    public PersistentEnumDelegate(PersistentEnumInternal persistentEnum) {
        this.enumValue = persistentEnum;
    }

    public <T> T get() {
        return (T) enumValue.getValueType().cast(storageValue);
    }

    public void set(Object val) {
        // The exact class is required, so an instance of a subclass of the value type is rejected.
        if (enumValue.getValueType() != val.getClass())
            throw new RuntimeException(String.format("Class cast exception setting value %s to %s", val, enumValue.name()));
        storageValue = val;
    }

    public boolean isSet() {
        // storageValue is null until restore or set has run, so one of them must come before this
        // check.
        if (enumValue.getValueType().isPrimitive())
            return storageValue != enumValue.getDefaultValue();
        else
            return !storageValue.equals(enumValue.getDefaultValue());
    }

    public boolean isNotSet() {
        return !isSet();
    }

    public synchronized void save() {
        Hawk.put(enumValue.getStorageKeyPrefix() + enumValue.name(), storageValue);
    }

    public synchronized void restore() {
        storageValue = Hawk.get(enumValue.getStorageKeyPrefix() + enumValue.name(), enumValue.getDefaultValue());
    }
}

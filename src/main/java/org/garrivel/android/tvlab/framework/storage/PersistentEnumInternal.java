package org.garrivel.android.tvlab.framework.storage;

/**
 * Provide helper methods helping enums with persisted data delegates:
 *  - determine value type (for casting)
 *  - provide default value
 *  - provide storage key prefix
 *
 *  Since 'enum' can't extend other classes, it can't extend basic "persistent enum" delegate.
 *  With this interface, it can define general "persistent enum" model.
 */
public interface PersistentEnumInternal {

    /*
     * Default value for underlying storage.
     */
    <T> T getDefaultValue();
    /*
     * Prefix for storageValue key is needed to make sure that enums won't override non-enums.
     */
    String getStorageKeyPrefix();
    /*
     * This enum's value type (for casting).
     */
    Class<?> getValueType();

    // ------- built-in enum interface

    String name();
    /**
     * Declared so the delegate can call these built-in enum methods through this interface.
     */
    int ordinal();

}

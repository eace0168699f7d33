/*
 * Contract for types that supply a PersistentEnumDelegate for one persisted value.
 */
package org.garrivel.android.tvlab.framework.storage;

public interface PersistentEnum {
    PersistentEnumDelegate d();
}

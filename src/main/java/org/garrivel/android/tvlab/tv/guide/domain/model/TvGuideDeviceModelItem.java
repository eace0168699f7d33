/*
 * Holds a fixed id and name plus a mutable auto flag.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

/**
 * Device model option: an id and a display name. An "auto" item stands for this device's own
 * model, whatever name it carries.
 */
public class TvGuideDeviceModelItem {
    private final long id;
    private final String name;
    /**
     * The constructor leaves this false; only setAuto changes it.
     */
    private boolean auto;

    public TvGuideDeviceModelItem(final long id, final String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }
}

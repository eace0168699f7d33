/*
 * Each constant pairs a flag for printing its messages in the debug tree with a flag for copying
 * them to Crashlytics. Formatting a topic with %s yields its name plus "##", such as "RX_BUS##",
 * which DebugTreeWithTopicFilter matches by name prefix.
 */
package org.garrivel.android.tvlab.framework.timber;

public enum LogTopic {

    CRITICAL        (true, true),
    WARNING         (true, false),

    KEY_EVENT       (false, false),
    SCROLL          (false, false),

    PLAY            (true, true),
    LIVE            (true, false),
    TIMER           (false, false),
    SEEK            (true, false),

    SEARCH          (false, false),
    RX_BUS          (true, false),
    CURRENT         (true, false),
    AUTOSTART       (false, false),

    VOD_CURSOR      (false, false),
    BILLING         (true, true),
    ;

    boolean isActive;
    boolean doCrashlytics;

    LogTopic (boolean isActive, boolean doCrashlytics) {
        this.isActive = isActive;
        this.doCrashlytics = doCrashlytics;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean doCrashlytics() {
        return doCrashlytics;
    }

    @Override
    public String toString() {
        return String.format("%s##", this.name());
    }
}

package org.garrivel.android.tvlab.settings;

/**
 * Posted when the user's interface language has been changed, so open screens can recreate
 * themselves in the new locale. Carries no data.
 */
public class LocaleChangedEvent {
}

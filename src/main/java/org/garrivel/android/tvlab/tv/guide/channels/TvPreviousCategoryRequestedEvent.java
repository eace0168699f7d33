package org.garrivel.android.tvlab.tv.guide.channels;

/**
 * Posted when the channel cursor moves up past the first channel; the category list then steps to
 * the previous category. Carries no data.
 */
public class TvPreviousCategoryRequestedEvent {
}

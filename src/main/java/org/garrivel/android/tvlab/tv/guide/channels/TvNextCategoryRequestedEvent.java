package org.garrivel.android.tvlab.tv.guide.channels;

/**
 * Posted when the channel cursor moves down past the last channel; the category list then steps to
 * the next category. Carries no data.
 */
public class TvNextCategoryRequestedEvent {
}

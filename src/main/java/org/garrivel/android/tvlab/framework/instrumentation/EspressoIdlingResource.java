package org.garrivel.android.tvlab.framework.instrumentation;

import androidx.test.espresso.IdlingResource;

import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

public class EspressoIdlingResource implements IdlingResource, TvLabIdlingResource {
	private boolean idle = true;
	private IdlingResource.ResourceCallback resourceCallback;
	/**
	 * Number of outstanding use calls; the resource is idle only when it drops back to zero.
	 */
	private int useCount = 0;
	
	/**
	 * An Espresso idling resources implementation. In essence, when the resource is not idle an
	 * Espresso test will wait for it to become idle. Mostly indicates, that an asynchronous task,
	 * outside main thread, which updates the UI is going on.
	 */
	public EspressoIdlingResource() {}
	
	@Override
	public boolean isIdleNow() {
		return idle;
	}
	
	/**
	 * Sets Espresso idling resources to idle/not idle state.
	 *
	 * @param isIdleNow Flag determining the idling resources current state.
	 */
	public void setIsIdle(boolean isIdleNow) {
		// Overrides the counter-based state without changing useCount and without notifying the
		// callback.
		idle = isIdleNow;
	}
	
	@Override
	public void registerIdleTransitionCallback(IdlingResource.ResourceCallback resourceCallback) {
		this.resourceCallback = resourceCallback;
	}
	
	@Override
	public void use() {
		idle = false;
		useCount++;
		Timber.d("%s @use, use count: %d", LogTopic.CURRENT, useCount);
	}
	
	@Override
	public void free() {
		// Extra free calls are ignored at zero, so an unmatched free never makes the count
		// negative.
		if (useCount > 0) useCount--;
		Timber.d("%s @free, use count: %d", LogTopic.CURRENT, useCount);
		// Also reached by a free with no prior use, which re-reports idle and fires the callback
		// again.
		if (useCount == 0) {
			idle = true;
			if (resourceCallback != null)
				resourceCallback.onTransitionToIdle();
			Timber.d("%s @free, idling resource became available", LogTopic.CURRENT);
		}
	}
	
	@Override
	public String getName() {
		return "EspressoIdlingResource";
	}
}

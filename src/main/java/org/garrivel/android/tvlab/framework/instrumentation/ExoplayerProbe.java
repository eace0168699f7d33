/*
 * Forwards a subset of ExoPlayer analytics callbacks to an optional delegate listener and reports
 * playback duration and position from an optional proxy, both supplied through the overloaded set
 * methods. The forwarding callbacks do nothing while no delegate is set, and the two getters
 * return -1 while no proxy is set. The probe can therefore be registered with a player before a
 * test installs its listener or proxy, and either can be swapped later.
 */
package org.garrivel.android.tvlab.framework.instrumentation;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import java.io.IOException;

/*
 * Wrapper of Exoplayer analytics listener.
 */
public class ExoplayerProbe implements AnalyticsListener {
	/**
	 * Delegate for the forwarded callbacks; null until set(AnalyticsListener) is called, and every
	 * forwarding method checks it first.
	 */
	AnalyticsListener analyticsListener = null;
	/**
	 * Source of duration and position for the getters; stays null until
	 * set(TestingExoplayerProxy), so the getters fall back to -1.
	 */
	TestingExoplayerProxy exoplayerProxy = null;
	
	/**
	 * Replaces any earlier delegate; passing null silences later callbacks.
	 */
	public void set(AnalyticsListener listener) {
		analyticsListener = listener;
	}
	
	public void set(TestingExoplayerProxy proxy) {
		exoplayerProxy = proxy;
	}
	
	@Override
	public void onPlaybackStateChanged(EventTime eventTime, int state) {
		if (analyticsListener != null)
			analyticsListener.onPlaybackStateChanged(eventTime, state);
	}
	
	@Override
	public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
		if (analyticsListener != null)
			analyticsListener.onIsPlayingChanged(eventTime, isPlaying);
	}
	
	@Override
	public void onTimelineChanged(EventTime eventTime, int state) {
		if (analyticsListener != null)
			analyticsListener.onTimelineChanged(eventTime, state);
	}
	
	public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
	
	}
	
	@Override
	public void onLoadingChanged(EventTime eventTime, boolean isLoading) {
		if (analyticsListener != null)
			analyticsListener.onLoadingChanged(eventTime, isLoading);
	}
	
	@Override
	public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo,
							  MediaLoadData mediaLoadData) {
		if (analyticsListener != null)
			analyticsListener.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
	}
	
	@Override
	public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo,
								MediaLoadData mediaLoadData) {
		if (analyticsListener != null)
			analyticsListener.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
	}
	
	@Override
	public void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo,
							   MediaLoadData mediaLoadData) {
		if (analyticsListener != null)
			analyticsListener.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
	}
	
	@Override
	public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo,
							MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
		if (analyticsListener != null)
			analyticsListener.onLoadError(eventTime, loadEventInfo, mediaLoadData, error,
										  wasCanceled);
	}
	
	/**
	 * Returns the proxy's duration in milliseconds, or -1 when no proxy is set, e.g. before
	 * set(proxy) is called.
	 */
	public long getDuration() {
		if (exoplayerProxy != null)
			return exoplayerProxy.getDuration();
		return -1;
	}
	
	public long getCurrentPosition() {
		if (exoplayerProxy != null)
			return exoplayerProxy.getCurrentPosition();
		return -1;
	}
}

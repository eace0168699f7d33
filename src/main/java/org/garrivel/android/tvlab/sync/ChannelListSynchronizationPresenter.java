/*
 * Presenter contract for attaching and detaching a synchronization handler and receiving
 * list-visibility and lifecycle callbacks.
 */
package org.garrivel.android.tvlab.sync;

public interface ChannelListSynchronizationPresenter {
	void attachSynchronizationHandler(ChannelListSynchronizationHandler handler);
	void detachSynchronizationHandler();

	void onItemsVisibilityChanged();

	void onResume();
	void onStop();

}

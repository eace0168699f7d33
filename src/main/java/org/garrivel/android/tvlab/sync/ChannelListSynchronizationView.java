/*
 * View contract the handler relies on: the visible row range (-1 while the layout isn't ready), a
 * progress overlay around each refresh, and a data-changed notification.
 */
package org.garrivel.android.tvlab.sync;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;

public interface ChannelListSynchronizationView extends MvpView<MvpPresenter> {

	void onDataSetChanged();

	int getFirstVisibleItemIndex();
	int getLastVisibleItemIndex();

	void showProgressOverlay();
	void dismissProgressOverlay();
}

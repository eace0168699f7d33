/*
 * Registration follows the started state: onStart registers and onStop unregisters, each guarded
 * by isRegistered, so events stop reaching the fragment once it is stopped. Subclasses need at
 * least one @Subscribe method, because EventBus throws when registering a class that has none.
 */
package org.garrivel.android.tvlab.framework.fragment;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.greenrobot.eventbus.EventBus;

/**
 * MvpFragment that receives EventBus events while it is started.
 */
public abstract class MvpEventBusFragment<PRESENTER extends MvpPresenter> extends MvpFragment<PRESENTER> {

	@Override
	public void onStart() {
		// Registered before the presenter starts, so events posted while starting reach the
		// fragment. EventBus throws on a second registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onStop();
	}
}

/*
 * Base fragment whose presenter may be absent, started only after the fragment's own onStart has
 * run.
 */
package org.garrivel.android.tvlab.framework.fragment;

import androidx.fragment.app.Fragment;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;

public class OptionalPresenterMvpFragment<PRESENTER extends MvpPresenter> extends Fragment {
	
	/**
	 * Assigned by subclasses; when set, it is started on every onStart, not only the first.
	 */
	protected PRESENTER presenter;
	
	@Override
	public void onStart() {
		super.onStart();
		// Unlike MvpFragment, a fragment without a presenter is allowed and simply starts nothing.
		if (presenter != null)
			presenter.start();
	}
}

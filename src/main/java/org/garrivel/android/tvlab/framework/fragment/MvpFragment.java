/*
 * Base fragment that starts its presenter whenever the fragment starts, so subclasses must set
 * mPresenter beforehand.
 */
package org.garrivel.android.tvlab.framework.fragment;

import androidx.fragment.app.Fragment;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;

public class MvpFragment<PRESENTER extends MvpPresenter> extends Fragment {
	
	protected PRESENTER mPresenter;
	
	@Override
	public void onStart() {
		super.onStart();
		mPresenter.start();
	}
}

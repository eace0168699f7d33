/*
 * Defines the contract between the schedule program-data presenter and its view. View methods that
 * fill the details block return TvProgramDataViewHolder so they can be chained. The presenter
 * binds a channel by id or a program directly, and handles the details toggle.
 */
package org.garrivel.android.tvlab.mobile.tv.schedule;

import android.net.Uri;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramCredit;

public interface TvProgramDataContract {
	/**
	 * The view is typed against the raw MvpPresenter, not against the Presenter below.
	 */
	interface View extends MvpView<MvpPresenter> {

		/**
		 * Tells the presenter whether to open or close the details block on a toggle.
		 */
		boolean isDetailsBlockShown();

		void resetDetailsBlock();

		void showDetailsToggle(boolean show);

		void showHeader(Uri uri, String channelNumber, String channelName, String fullTitle, int progress);

		/**
		 * The return type is the concrete holder, not View, so fills can be chained after this
		 * call.
		 */
		TvProgramDataViewHolder showDetailsBlock(boolean show);

		TvProgramDataViewHolder showCompactDigestExtract(String text);

		TvProgramDataViewHolder showCompactCredits(String text);

		TvProgramDataViewHolder showDescription(String text);

		TvProgramDataViewHolder showPhotoGallery(List<TvProgramCredit> photos);

		TvProgramDataViewHolder showDetails(String text);
	}

	interface Presenter extends MvpPresenter {
		/**
		 * Loads the channel, then that channel's current program, asynchronously.
		 */
		void bindChannel(long id);

		void bindProgram(TvGuideProgram program);

		void onDetailsBlockToggle();
	}
}

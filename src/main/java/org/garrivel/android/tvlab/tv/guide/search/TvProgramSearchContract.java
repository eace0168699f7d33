package org.garrivel.android.tvlab.tv.guide.search;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

public interface TvProgramSearchContract {
	/** Program search presenter */
	interface Presenter extends MvpPresenter {
		/** Finds all possible broadcast issues of the current program. */
		void findAllProgramIssuesByIssueId();
		/** Searches any programs by pattern. */
		void searchByPattern(final String pattern);
		/** Queries current context */
		boolean isArchiveAvailable();
		/** Sends selected result to be watched */
		void sendResult(int position);
	}

	/**
	 * The type argument is MvpPresenter rather than this contract's Presenter, so a view bound
	 * through it sees only the base presenter API.
	 */
	interface View extends MvpView<MvpPresenter> {
		void setSearchInputContent(String content);
		void showSearchResults(List<TvGuideProgram> results);
		void showSearchParams(String params);
		/**
		 * Hides the keyboard, closes the dialog and then tells the dialog's listener a result was
		 * acted on.
		 */
		void dismiss();
	}
}

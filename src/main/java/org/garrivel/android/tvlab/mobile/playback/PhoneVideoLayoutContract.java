/*
 * MVP contract for a phone video layout. Window toggles immersive mode and the action bar. The
 * Presenter is handed a View, receives PhoneVideoEvent values and answers VOD subscription and
 * selection queries. The View knows four presentation modes (full screen, embedded, hidden,
 * floating) plus one method per allowed transition between them. Playback is told which mode it is
 * in and, apart from hidden, the width and height its video gets.
 */
package org.garrivel.android.tvlab.mobile.playback;

import android.graphics.Point;
import android.view.MenuItem;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;

public interface PhoneVideoLayoutContract {

	interface Window extends MvpView<Presenter> {
		void toggleImmersiveMode(boolean immersiveMode);
		void toggleActionBar(boolean show);
	}

	interface Presenter extends MvpPresenter {
		/**
		 * The presenter drives this View, not the Window above.
		 */
		void setView(View view);
		// common

		void checkToken();
		boolean onBackPressed();

		Point getVideoContainerSize();
		/**
		 * Receives the rotation, selection, dismiss and floating events listed in PhoneVideoEvent.
		 */
		void onPresentationChangeEvent(PhoneVideoEvent event);

		void setKeepImmersiveMode(boolean isKeepImmersiveMode);

		void close();
		void expandMore();
		void toggleGestureListener(boolean enabled);

		void toggleSingleTouchListener(boolean enabled);


		boolean isVodSubscribed();
		boolean isExtraVodSubscribed();

		void switchToVodMain();
		void switchToVodExtra();
		boolean isMainVodSelected();
		CalendarDatePickerDialogFragment createDatePicker(MenuItem item);
	}


	interface View extends MvpView<MvpPresenter> {
		// common
		void initFullScreen();
		void initEmbedded();
		void initHidden();
		void initFloating();

		/**
		 * Transitions are named source to target; floating has separate portrait and landscape
		 * forms.
		 */
		void fullScreenToEmbedded();
		void fullScreenToHidden();
		void fullScreenToFloatingLandscape();
		void floatingLandscapeToFullScreen();

		void embeddedToFullScreen();
		void embeddedToHidden();
		void embeddedToFloating();

		void hiddenToEmbedded();
		void hiddenToFullScreen();
		void hiddenToFloating();

		void floatingToHidden();
		void floatingPortraitToEmbedded();
		void floatingPortraitToLandscape();
		void floatingLandscapeToPortrait();

		// active views for the presenter
		void showVideoControls();
		android.view.View getTouchOverlay();
		android.view.View getDraggableView();
		/**
		 * The presenter's getVideoContainerSize returns a Point of the same type.
		 */
		Point getVideoContainerSize();
	}

	/**
	 * The player inside the layout: told of each presentation mode with the size its video gets,
	 * and asked to show its controls.
	 */
	interface Playback {
		void onEmbeddedPresentation(int width, int height);
		void onFloatingPresentation(int width, int height);
		void onFullScreenPresentation(int width, int height);
		/**
		 * The hidden mode gets no size, unlike the other three.
		 */
		void onHiddenPresentation();

		void showControls();
	}
}

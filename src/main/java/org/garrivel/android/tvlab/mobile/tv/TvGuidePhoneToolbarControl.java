/*
 * A chainable contract for the phone guide's toolbar: title, back button, search hint and actions,
 * the calendar picker, and search callbacks.
 */
package org.garrivel.android.tvlab.mobile.tv;

import rx.functions.Action0;
import rx.functions.Action1;

public interface TvGuidePhoneToolbarControl {

    TvGuidePhoneToolbarControl setToolbarTitle(String title);

    TvGuidePhoneToolbarControl toggleToolbarBackButton(boolean show);

    TvGuidePhoneToolbarControl changeSearchHint(CharSequence hint);

    TvGuidePhoneToolbarControl toggleSearchAction(boolean show);

    TvGuidePhoneToolbarControl toggleCalendarPickerAction(boolean show);

    /**
     * Gives each search string to the first action and runs the second when the search stream
     * completes.
     */
    TvGuidePhoneToolbarControl subscribeSearchActions(Action1<String> onSearchListener, Action0 onSearchViewDataStreamCompleted);

    void closeSearchView();
}

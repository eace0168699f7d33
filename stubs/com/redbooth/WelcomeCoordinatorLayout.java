// Stand-in for WelcomeCoordinatorLayout (com.redbooth:WelcomeCoordinator, which no registry
// serves). Own code: the login screen only finds it in its layout and calls nothing on it.
package com.redbooth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** The login screen's onboarding pager: a horizontal scroller over the pages its layout holds. */
public class WelcomeCoordinatorLayout extends HorizontalScrollView {

    public WelcomeCoordinatorLayout(Context context) {
        super(context);
    }

    public WelcomeCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

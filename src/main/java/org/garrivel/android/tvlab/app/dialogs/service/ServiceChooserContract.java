/*
 * Defines the two sides of the service chooser. The view receives the menu items and the index to
 * preselect and can close itself, and the presenter is told which item was picked and at what
 * position.
 */
package org.garrivel.android.tvlab.app.dialogs.service;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;

public interface ServiceChooserContract {

    interface Presenter extends MvpPresenter {

        void onServiceChooserItemAction(ServiceChooserDialogFragment.ServiceMenuItem menuItem, int menuItemIndex);
    }

    interface View extends MvpView<Presenter> {

        void setMenuItems(List<ServiceChooserDialogFragment.ServiceMenuItem> menuItems, int selectedIndex);

        void dismiss();
    }
}

/*
 * Shows a full-screen dialog that lists services and reports the user's pick. The hosting activity
 * must implement Listener. On each start the fragment hands that listener a fresh inner MvpView
 * and keeps the presenter it returns. Through that MvpView, setMenuItems fills the list and
 * preselects a row. A click then sends the item and its position to the presenter and closes the
 * dialog, and onDetach drops both the listener and the presenter.
 */
package org.garrivel.android.tvlab.app.dialogs.service;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;

public class ServiceChooserDialogFragment extends DialogFragment {

    public static ServiceChooserDialogFragment newInstance() {

        ServiceChooserDialogFragment fragment = new ServiceChooserDialogFragment();
        // Applies the full-screen dialog theme at creation, and onStart also stretches the window
        // to match its parent in both directions.
        fragment.setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
        return fragment;
    }

    public interface Listener {
        ServiceChooserContract.Presenter getServiceChooserPresenter(ServiceChooserContract.View dialogView);
    }

    private Listener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken only from a context implementing Listener; otherwise it stays
        // null, and onStart calls it without a check.
        if (context instanceof Listener) {
            this.listener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        // Clearing the presenter here lets the click handler ignore clicks that arrive after
        // detaching.
        presenter = null;
    }

    public static class ServiceMenuItem {
        private int logoImageRes;
        private int title;
        private boolean isEnabled;
        private int enableMessage;

        public ServiceMenuItem(int logoImageRes, int title, boolean isEnabled, int enableMessage) {
            this.logoImageRes = logoImageRes;
            this.title = title;
            this.isEnabled = isEnabled;
            this.enableMessage = enableMessage;
        }

        public int getLogoImageRes() {
            return logoImageRes;
        }

        public int getTitle() {
            return title;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public int getEnableMessage() {
            return enableMessage;
        }
    }

    @BindView(R.id.service_chooser_menu_title) TextView headerView;
    @BindView(R.id.service_chooser_menu_list) ListView listView;
    private ServiceChooserAdapter listAdapter;
    private ServiceChooserContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragment = inflater.inflate(R.layout.service_chooser_dialog_fragment, container);
        ButterKnife.bind(this, fragment);
        return fragment;
    }

    @Override
    public void onStart() {

        super.onStart();
        // A new view wrapper and presenter are obtained on every start, replacing any presenter
        // from an earlier start.
        presenter = listener.getServiceChooserPresenter(new MvpView());
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        // The dialog may be absent or have no window yet, and then the layout step is skipped.
        if (dialog != null && window != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);
        }
    }

    /**
     * Adapts the dialog to the contract's view side, so the presenter works through these methods
     * and never touches the fragment or its widgets directly.
     */
    class MvpView extends MvpBaseView implements ServiceChooserContract.View {

        public MvpView() {
            // requireActivity throws unless the fragment is attached, so this wrapper can only be
            // built while attached, as it is in onStart.
            super(requireActivity());
        }

        @Override
        public void setMenuItems(List<ServiceMenuItem> menuItems, int selectedIndex) {

            // Calls made while the fragment is not added or has no context are dropped, so a late
            // presenter call cannot reach views that are gone.
            if (isAdded() && getContext() != null) {
                // populate listview
                listAdapter = new ServiceChooserAdapter(
                        getContext(),
                        R.layout.service_chooser_menu_item,
                        menuItems);
                listView.setAdapter(listAdapter);
                // selectedIndex is handed straight to the list to preselect that row; the list
                // itself decides how an index outside the items is handled.
                listView.setSelection(selectedIndex);
                listView.setOnItemClickListener((parent, clickedView, position, id) -> {
                    if (presenter == null) return;
                    // The item is read back from the adapter by the clicked position, and that
                    // same position is passed on as the item's index.
                    presenter.onServiceChooserItemAction(listAdapter.getItem(position), position);
                    dismiss();
                });
            }
        }

        @Override
        public void dismiss() {
            ServiceChooserDialogFragment.this.dismiss();
        }
    }
}

/*
 * Shows the category chooser as a full-screen dialog whose list a presenter fills. When the view
 * is created, the listener hands out the presenter in exchange for an inner view object. The
 * listener is the host context or, failing that, the target fragment. The presenter sets the logo
 * at once and pushes menu items later through that view. An item click reports the item to the
 * presenter and dismisses the dialog. D-pad left and Back report cancellation, and detaching
 * clears both listener and presenter.
 */
package org.garrivel.android.tvlab.vod.guide.directory.category;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;

/**
 * CategoryChooserDialogFragment.java
 *
 * Dialog fragment implementation of VoD category selection modal menu.
 *
 */
public class CategoryChooserDialogFragment extends DialogFragment implements View.OnKeyListener {

    @BindView(R.id.category_chooser_menu_list)
    ListView listView;

    @BindView(R.id.category_chooser_menu_logo)
    ImageView logoView;

    private CategoryChooserAdapter listAdapter;
    private Listener listener;
    private CategoryChooserContract.Presenter presenter;

    /**
     * The full-screen style is applied only here, so a plain constructor call gets the default
     * dialog style.
     */
    public static CategoryChooserDialogFragment newInstance() {

        CategoryChooserDialogFragment fragment = new CategoryChooserDialogFragment();

        fragment.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragment);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context instanceof Listener) {
            this.listener = (Listener) context;
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();

        this.listener = null;
        this.presenter = null;
    }

    /**
     * A listener already taken from the host context is kept. Only when there is none does the
     * target fragment get used, and only if it implements Listener.
     */
    private void setListener() {

        if (listener != null) {
            return;
        }

        Fragment parent = getTargetFragment();

        if (parent instanceof Listener) {
            listener = (Listener) parent;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.category_chooser_dialog_fragment, container);

        ButterKnife.bind(this, view);

        setListener();

        // MvpView's constructor calls requireActivity, so this must run while the fragment is
        // attached.
        presenter = listener.getCategoryChooserPresenter(new MvpView());

        listView.setOnKeyListener(this);

        logoView.setImageResource(presenter.getLogoImageResource());

        return view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {

        // D-pad left consumes both key-down and key-up and cancels on release. Back reports
        // cancellation on release but returns false, leaving the event to default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    presenter.onCategoryChooserCancelled();
                    dismiss();
                }
                return true;
            }
            case KeyEvent.KEYCODE_BACK: {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    presenter.onCategoryChooserCancelled();
                }
                return false;
            }
        }

        return false;
    }

    public interface Listener {

        /**
         * Gets Category Chooser presenter.
         *
         * @param view category chooser view.
         * @return Category Chooser presenter.
         */
        CategoryChooserContract.Presenter getCategoryChooserPresenter(CategoryChooserContract.View view);
    }

    class MvpView extends MvpBaseView
            implements CategoryChooserContract.View {

        MvpView() {
            super(requireActivity());
        }

        @Override
        public void setMenuItems(List<CategoryMenuItem> items, int selected) {

            // Items pushed once the fragment is no longer added are dropped, since building the
            // adapter needs a context.
            if (isAdded() && CategoryChooserDialogFragment.this.getContext() != null) {

                // Each call builds a new adapter, replacing any earlier items and click handling.
                listAdapter = new CategoryChooserAdapter(
                        CategoryChooserDialogFragment.this.getContext(),
                        R.layout.category_chooser_menu_item,
                        items
                );

                listView.setAdapter(listAdapter);
                listView.setSelection(selected);

                listView.setOnItemClickListener((parent, view, position, id) -> {

                    // A click arriving after onDetach has cleared the presenter is ignored, and
                    // the dialog stays open.
                    if (presenter == null) {
                        return;
                    }

                    presenter.onCategoryChooserItemAction(
                            listAdapter.getItem(position),
                            position
                    );

                    dismiss();
                });
            }
        }
    }
}

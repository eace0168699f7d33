/*
 * Runs the directory pane of the accordion guide. onCreateView builds the list and adapter, then
 * builds the presenter, giving it this fragment's MainView and the adapter's ListView. It also
 * shows the provider logo. Animation callbacks fade row titles in or out depending on the current
 * course. Key presses are routed to the adapter or the host activity. The category chooser dialog
 * gets the same presenter back through the Listener callback.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.accordion.BaseAccordionPaneFragment;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.vod.guide.VodGuideActivity;
import org.garrivel.android.tvlab.vod.guide.directory.category.CategoryChooserContract;
import org.garrivel.android.tvlab.vod.guide.directory.category.CategoryChooserDialogFragment;

public class VodGuideDirectoryFragment extends BaseAccordionPaneFragment<VodGuideDirectoryContract.Presenter>
        implements CategoryChooserDialogFragment.Listener {

    /**
     * The MainView side handed to the presenter. It must be built while the fragment is attached,
     * because its constructor calls requireActivity.
     */
    private class MvpView extends MvpBaseView implements VodGuideDirectoryContract.MainView {

        MvpView() {
            super(VodGuideDirectoryFragment.this.requireActivity());
        }

        @Override
        public void openCategoriesMenu() {
            FragmentManager fragmentManager = VodGuideDirectoryFragment.this.getFragmentManager();
            // The manager is null while the fragment is detached; then no dialog is shown.
            if (fragmentManager == null) {
                return;
            }
            CategoryChooserDialogFragment dialog = CategoryChooserDialogFragment.newInstance();
            // Setting the target fragment lets the dialog reach this fragment, and through it
            // getCategoryChooserPresenter.
            dialog.setTargetFragment(VodGuideDirectoryFragment.this, 1);
            dialog.show(fragmentManager, "CategoryChooserDialogFragment");
        }

        @Override
        public void onProviderChange() {
            // After a provider change the logo is refreshed. The palette is rebuilt only while a
            // context is available, since setupColorPalette needs resources.
            setProviderLogoView();
            if (VodGuideDirectoryFragment.this.getContext() != null) {
                listAdapter.setupColorPalette(VodGuideDirectoryFragment.this.getContext());
            }
        }
    }

    @BindView(R.id.vod_directory_list)
    RecyclerView listView;
    @BindView(R.id.vod_directory_logo)
    ImageView providerLogoView;

    private VodGuideDirectoryAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.vod_directory_fragment, container, false);
        ButterKnife.bind(this, layout);
        // The adapter must exist before the presenter, which takes its ListView.
        listAdapter = new VodGuideDirectoryAdapter(requireActivity());
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(listAdapter);
        presenter = new VodGuideDirectoryPresenter(requireActivity(), new MvpView(),
                listAdapter.getMvpView(), accordionNavigationBus);
        // Runs after the presenter is built, because the logo id comes from the presenter.
        setProviderLogoView();
        return layout;
    }

    private void setProviderLogoView() {
        // Casts the presenter, so it must also implement the category chooser presenter. An id of
        // 0 or below hides the logo view.
        int logoResId = ((CategoryChooserContract.Presenter)presenter).getLogoImageResource();
        if (logoResId > 0) {
            providerLogoView.setImageResource(logoResId);
            providerLogoView.setVisibility(View.VISIBLE);
        } else {
            providerLogoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // The presenter is stopped before the base class pauses.
        presenter.stop();
        super.onPause();
    }

    @Override
    public void onAnimationStart(PaneAnimationCourse animationCourse) {
        this.animationCourse = animationCourse;
    }

    @Override
    public void onAnimationEnd() {
        // Clears the course so late updates do nothing, then redraws every row at its final state.
        this.animationCourse = PaneAnimationCourse.NONE;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAnimationUpdate(float stepRatio) {
        // A null course is ignored; NONE matches no case, so it also does nothing.
        if (animationCourse == null) {
            return;
        }
        switch (animationCourse) {
            case GROW:
                listAdapter.stepTitlesAppear(stepRatio);
                break;
            case SHRINK:
                listAdapter.stepTitlesDisappear(stepRatio);
                break;
        }
    }

    @Override
    public void onFocusReceived() {
        if (listAdapter != null) {
            listAdapter.onFocusReceived();
        }
    }

    @Override
    public void onFocusReleased() {
        if (listAdapter != null) {
            listAdapter.onFocusReleased();
        }
    }

    @Override
    public boolean handleKeyPress(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Acts only on key release. With no adapter the key falls through and is reported
                // as unhandled.
                if (listAdapter != null && event.getAction() == KeyEvent.ACTION_UP) {
                    listAdapter.handleActionDpadKey();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Movement happens on key press only, but up and down are always consumed,
                // including their releases.
                if (listAdapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listAdapter.handleDirectionDpadKey(keyCode);
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                ((VodGuideActivity) requireActivity()).openLeftMenu();
                return true;
        }
        return false;
    }

    @Override
    public boolean handleKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public CategoryChooserContract.Presenter getCategoryChooserPresenter(CategoryChooserContract.View categoryChooserView) {
        // The presenter is told about the chooser view first, then the same presenter is returned,
        // cast to the chooser contract.
        presenter.onCategoryChooserStart(categoryChooserView);
        return (CategoryChooserContract.Presenter) presenter;
    }
}

/*
 * Hosts the category list as an accordion pane. onCreateView binds the RecyclerView and creates
 * the presenter and layout manager. onStart registers for bus events and attaches a fresh adapter
 * from the presenter, and key presses, focus changes and category-request events are then
 * forwarded to that adapter. mGotFocus records focus that arrives before an adapter exists, so a
 * new adapter can align its cursor when it is created. The animation course is kept from
 * onAnimationStart to onAnimationEnd, so only a growing animation fades the titles in.
 */
package org.garrivel.android.tvlab.tv.guide.categories;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionPane;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.channels.InitiateTvChannelsSearchEvent;
import org.garrivel.android.tvlab.tv.guide.channels.TvNextCategoryRequestedEvent;
import org.garrivel.android.tvlab.tv.guide.channels.TvPreviousCategoryRequestedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvCategoriesFragment extends Fragment implements AccordionPane {

    private static final String TAG = TvCategoriesFragment.class.getSimpleName();

    @BindView(R.id.tv_categories_fragment_list)
    RecyclerView mListView;
    LinearLayoutManager mListLayoutManager;
    private TvCategoriesAdapter mListAdapter;
    private TvCategoriesPresenter mPresenter;
    /**
     * Set by the focus callbacks even when no adapter exists yet. onStart reads it so a newly
     * created adapter starts focused.
     */
    private boolean mGotFocus = false;
    /**
     * Holds the current animation direction. It is NONE outside an animation and is reset in
     * onAnimationEnd.
     */
    PaneAnimationCourse mAnimationCourse = PaneAnimationCourse.NONE;

    public TvCategoriesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tv_categories_fragment2, container, false);
        ButterKnife.bind(this, v);
        // The presenter is created once per view, while an adapter is rebuilt from it on every
        // onStart.
        mPresenter = new TvCategoriesPresenter(requireActivity());
        // Configure list layout (for linear categories panel)
        mListLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(mListLayoutManager);
        return v;
    }

    @Override
    public void setInitialTransitionState(PaneTransitionState transitionState) {
        // No  implementation needed
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Setting the adapter on the list attaches it, and on attach it picks its initial
        // selection from the shared context.
        mListAdapter = mPresenter.createAdapter(mGotFocus);
        mListView.setAdapter(mListAdapter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the register call in onStart, so bus events reach this fragment only between
        // start and stop.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void configureNavigation(RxEventBus bus) {
        // No navigation sources for this pane
    }

    @Override
    public void onAnimationStart(PaneAnimationCourse animationCourse) {
        mAnimationCourse = animationCourse;
    }

    @Override
    public void onAnimationEnd() {
        mAnimationCourse = PaneAnimationCourse.NONE;
        if (mListAdapter != null) {
            // Rebinds the items once the animation is over, so each holder shows its final state.
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAnimationUpdate(float animationFraction) {

        // Only GROW steps the titles' alpha. Any other course leaves the titles unchanged here.
        switch (mAnimationCourse) {
            case GROW:
                // Initiate list animation
                mListAdapter.stepTitlesAppear(animationFraction);
                break;
            default:
                // Do nothing
                break;
        }
    }

    @Override
    public boolean handleKeyPress(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The move happens on key down only, but both down and up are consumed, even when
                // there is no adapter.
                if (mListAdapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mListAdapter.handleDirectionDpadKey(keyCode);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The action fires on key release. Unlike the direction keys, the key is not
                // consumed on key down or when there is no adapter.
                if (mListAdapter != null && event.getAction() == KeyEvent.ACTION_UP) {
                    mListAdapter.handleActionDpadKey();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_INFO:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Posts a search request on release, and the key is consumed on both down and
                    // up.
                    EventBus.getDefault().post(new InitiateTvChannelsSearchEvent());
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean handleKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onFocusReceived() {
        // Remembered for the adapter that the next onStart creates.
        mGotFocus = true;
        if (mListAdapter != null) {
            mListAdapter.onFocusReceived();
        }
    }

    @Override
    public void onFocusReleased() {
        mGotFocus = false;
        if (mListAdapter != null) {
            mListAdapter.onFocusReleased();
        }
    }

    @Override
    public void onPlaybackForeground() {

    }

    @Override
    public void onPlaybackBackground() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvPreviousCategoryRequestedEvent event) {
        if (mListAdapter != null) {
            mListAdapter.selectPreviousCategory();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvNextCategoryRequestedEvent event) {
        if (mListAdapter != null) {
            mListAdapter.selectNextCategory();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvUpdateContextEvent event) {
        // Re-reads the current category from the shared context and moves the cursor to it.
        // Nothing moves if that category is not in the list.
        mListAdapter.updateSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TvCategorySelectionUpdateEvent event) {
        // Resyncs the cursor in the same way as for TvUpdateContextEvent.
        mListAdapter.updateSelection();
    }
}

/*
 * Lays out a row of pane fragments side by side in a LinearLayout and switches between scenes,
 * where a scene is one row of per-pane weights tied to the pane that has focus. Construction
 * creates or restores the pane and background fragments, builds the scene matrix and applies the
 * initial scene's weights. Key presses, bus requests and overlay gestures all lead to focus
 * changes that move each pane's layout weight from the source scene toward the destination scene,
 * either step by step while scrolling or through a ValueAnimator. mCurrentFocus is the shared
 * state: it selects the scene, the pane that receives keys, and the index reported to the
 * listener. The background fragment takes focus by hiding the overlay and gives it back by showing
 * the overlay again.
 */
package org.garrivel.android.tvlab.framework.view.accordion;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.anim.AnimatorListenerWrapper;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;

/**
 * Registers itself as the overlay's gesture listener, so scroll, fling and finalize callbacks
 * arrive here alongside key and bus events.
 */
public class AccordionWidget implements AccordionGestureOverlay.Listener {
    private final static String TAG = "AccordionWidget";
    /**
     * Width of the strip at the left edge where a touch opens the left menu; handleTouchEvent
     * converts it to pixels.
     */
    private static final int MENU_TOUCH_AREA_WIDTH_DP = 20;
    /**
     * Fallback passed to Utils.getDisplayWidthPx; scroll distances are divided by the resulting
     * width.
     */
    private static final int DEFAULT_DISPLAY_WIDTH = 1080;

    /**
     * An observer of focus changes and left menu requests.
     */
    public interface Listener {

        /**
         * Called after the focus moved to another pane.
         *
         * @param currentScene index of the newly focused pane
         */
        void saveCurrentFocus(int currentScene);

        /**
         * The user wants to open a side menu.
         */
        void openLeftMenu();
    }

    private final AccordionGestureOverlay mRootView;
    private final RxEventBus mPaneNavigationBus;
    private final int mWindowWidthPx;
    private AccordionPane mBackgroundFragment;
    /**
     * mPaneFragments and mPaneViews are parallel lists: index i in both refers to the same pane,
     * and its fragment is docked into that view.
     */
    private List<AccordionPane> mPaneFragments = new ArrayList<>();
    private List<ViewGroup> mPaneViews = new ArrayList<>();
    /**
     * Scene i is the layout used while pane i has focus, so mCurrentFocus doubles as the scene
     * index.
     */
    private final List<AccordionScene> mAccordionScenes = new ArrayList<>();
    /**
     * Indexes of panes whose fragments take care of the menu key themselves.
     */
    private Set<Integer> mPanesWithCustomMenus = new HashSet<>();
    private int mCurrentFocus = 0;
    /**
     * Once set, scrollSceneBy stops opening the menu when the user scrolls past the first scene.
     */
    private boolean mIsLeftMenuOpen = false;
    /**
     * True from a consumed OK/ENTER long-press DOWN until the next release of either key, so
     * repeated DOWNs and that release are swallowed.
     */
    private boolean mLongPressEventFired = false;

    private Listener mListener;

    /**
     * The listener and the bus are stored before configure runs, because configure hands the bus
     * to each pane and to the background.
     */
    public AccordionWidget(AccordionGestureOverlay rootView,
                           FragmentManager fragmentManager, AccordionConfiguration configuration,
                           RxEventBus paneNavigationBus, Listener listener) {
        mRootView = rootView;
        mPaneNavigationBus = paneNavigationBus;
        mListener = listener;
        mRootView.setListener(this);

        // If configure fails, the constructor throws, so a widget is never left half built.
        if (!configure(configuration, fragmentManager)) {
            throw new AssertionError();
        }
        // Requests posted by panes or the background come back through this subscription into
        // onAccordionRequest.
        mPaneNavigationBus.subscribe(AccordionRequest.class, this::onAccordionRequest);
        mWindowWidthPx = Utils.getDisplayWidthPx(mRootView.getContext(), DEFAULT_DISPLAY_WIDTH);
    }

    /**
     * Handler called from RxEventBus when some Pane or the Background responded to framework user's interaction.
     *
     * @param request Request information (from the Pane or Background) describing what should happen in AccordionWidget
     */
    private void onAccordionRequest(AccordionRequest request) {
        // Target panes are given as classes and matched against pane instances by their exact
        // runtime class.
        switch (request.getKind()) {
            case MOVE_FOCUS_TO_BACKGROUND:
                moveFocusToBackgroundFragment();
                break;
            case MOVE_FOCUS_TO_PANE:
                moveFocusToFragment(request.getTargetPane());
                break;
            case RETURN_FOCUS_FROM_BACKGROUND_TO_PANE:
                returnFocusFromBackgroundToFragment(request.getTargetPane());
                break;
            case RETURN_FOCUS_FROM_BACKGROUND:
                returnFocusFromBackgroundFragment();
                break;
        }
    }

    /**
     * Returns false when a fragment cannot be instantiated, when a transaction throws, or when a
     * pane is not found by tag while restoring.
     */
    private boolean configure(AccordionConfiguration configuration,
                              FragmentManager fragmentManager) {

        // Configure pane fragments
        int panes = configuration.paneFragmentClasses.length;
        // An empty fragment manager means a fresh start; otherwise the fragments are taken to be
        // recreated already and are looked up by the class simple-name tag used when they were
        // added.
        boolean notRestoring = fragmentManager.getFragments().isEmpty();

        for (int i = 0; i < panes; i++) {
            Fragment paneFragment;

            if (notRestoring) {
                try {
                    // newInstance needs an accessible no-argument constructor; any exception here,
                    // including a failed cast, makes configure return false.
                    paneFragment = (Fragment) configuration.paneFragmentClasses[i].newInstance();
                    // The transaction is committed asynchronously and tolerates state loss, so the
                    // pane's view is attached later than this call returns.
                    fragmentManager.beginTransaction()
                            .replace(configuration.paneFragmentDockViews[i].getId(),
                                    paneFragment, configuration.paneFragmentClasses[i].getSimpleName())
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    return false;
                }
            } else {
                paneFragment =
                        fragmentManager.findFragmentByTag(configuration.paneFragmentClasses[i].getSimpleName());
            }

            if (paneFragment == null) {
                return false;
            }
            ((AccordionPane)paneFragment).configureNavigation(mPaneNavigationBus);

            // Adding the fragment and its dock view together keeps the two lists aligned by index.
            mPaneFragments.add((AccordionPane)paneFragment);
            mPaneViews.add(configuration.paneFragmentDockViews[i]);
        }

        // Create Accordion scenes matrix
        for (int i = 0; i < panes; i++) {
            // Scene i is row i of scenePaneWeights, and each row needs at least one entry per
            // pane. With three panes, a row {1,2,1} makes pane 1 twice as wide as each of its
            // neighbours.
            List<Integer> sceneWeights = new ArrayList<>();
            for (int j = 0; j < panes; j++) {
                sceneWeights.add(configuration.scenePaneWeights[i][j]);
            }
            // The scene also records its focus index i, which the animation end handler reads to
            // find the pane it emphasizes.
            mAccordionScenes.add(new AccordionScene(i, sceneWeights));
        }

        // Configure background fragment
        if (notRestoring) {
            try {
                mBackgroundFragment = (AccordionPane) configuration.backgroundFragmentClass.newInstance();
                fragmentManager.beginTransaction()
                        .replace(configuration.backgroundFragmentDockView.getId(),
                                (Fragment)mBackgroundFragment, configuration.backgroundFragmentClass.getSimpleName())
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                return false;
            }
        } else {
            mBackgroundFragment =
                    (AccordionPane) fragmentManager.findFragmentByTag(configuration.backgroundFragmentClass
                            .getSimpleName());
        }

        // The background shares the same bus, so it can post requests just as the panes do.
        mBackgroundFragment.configureNavigation(mPaneNavigationBus);

        // Configure panes with custom menus
        if (configuration.panesWithCustomMenus != null) {
            for (int i = 0; i < configuration.panesWithCustomMenus.length; i++) {
                // Note that item numbers equals pane numbers in panes array
                mPanesWithCustomMenus.add(configuration.panesWithCustomMenus[i]);
            }
        }

        // Configure initial scene and focus on the according pane
        int initialScene;
        // An out-of-range initialFocus falls back to scene 0; for example, initialFocus 5 with
        // three panes starts on pane 0.
        if (configuration.initialFocus >= 0 && configuration.initialFocus < panes) {
            initialScene = configuration.initialFocus;
        } else {
            initialScene = 0;
        }
        mCurrentFocus = initialScene;
        List<Integer> sceneWeights = mAccordionScenes.get(initialScene).getWeights();
        for (int i = 0; i < panes; i++) {
            ViewGroup paneView = mPaneViews.get(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) paneView
                    .getLayoutParams();
            // Integer scene weights become float layout weights; later scrolling writes fractional
            // values between two scenes.
            layoutParams.weight = sceneWeights.get(i);
            paneView.setLayoutParams(layoutParams);
        }

        // Configure initial transition states of panes (they can be shrunk to some specific width, or vanish, or
        // (temporarily) expand to maximum)
        mPaneFragments.get(mCurrentFocus).onFocusReceived();

        // A pane with zero weight starts COLLAPSED. Otherwise its weight is compared with its
        // weight in every other scene in index order, and each scene whose weight differs
        // overwrites paneState, so the last such scene decides. For example, weight 2 here and 1
        // in a later scene gives FULL_SIZE.
        for (int i = 0; i < panes; i++) {
            AccordionPane pane = mPaneFragments.get(i);
            int paneWeight = sceneWeights.get(i);
            PaneTransitionState paneState = PaneTransitionState.COLLAPSED;
            if (paneWeight == 0) {
                // This pane is in collapsed state for sure
                paneState = PaneTransitionState.COLLAPSED;
                pane.setInitialTransitionState(paneState);
            } else {
                // This pane will be shrunk or expanded sometimes - need to figure out if it is always full-sized
                // in all scenes where it occurs
                for (int j = 0; j < panes; j++) {
                    if (j == initialScene) {
                        continue;
                    }

                    if (mAccordionScenes.get(j).getWeights().get(i) < paneWeight) {
                        paneState = PaneTransitionState.FULL_SIZE;
                    } else if (mAccordionScenes.get(j).getWeights().get(i) > paneWeight) {
                        paneState = PaneTransitionState.SHRUNK;
                    }
                }

                pane.setInitialTransitionState(paneState);
            }
        }

        return true;
    }

    public RxEventBus getNavigationBus() {
        return mPaneNavigationBus;
    }

    /**
     * Forwards key events to panes and does some own processing of DPAD keys it couldn't send to panes.
     *
     * @param keyCode KeyEvent key code
     * @param event   KeyEvent instance
     * @return true if the event was consumed by some Pane or by the own key processing.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Order of handling: long-press interception, then the background, then the focused pane,
        // and only then this class's own fallbacks. The background sees keys first even while a
        // pane has focus.
        int action = event.getAction();

        if (recognizeLongPress(keyCode, action, event)) {
            return true;
        }

        // First try to forward the event to background and to selected foreground pane
        if (mBackgroundFragment != null && mBackgroundFragment.handleKeyPress(keyCode, event)) {
            return true;
        }

        AccordionPane selectedPane = mPaneFragments.get(mCurrentFocus);
        if (selectedPane != null && selectedPane.handleKeyPress(keyCode, event)) {
            return true;
        }

        // BACK and MENU act on ACTION_UP, while the DPAD keys act on ACTION_DOWN; the other action
        // of the same key still falls through to return true, so it is consumed as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A BACK press not handled by any Pane moves the focus to background.
                if (action == KeyEvent.ACTION_UP) {
                    moveFocusToBackgroundFragment();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // if not handled by panes do at least horizontal navigation
                if (action == KeyEvent.ACTION_DOWN && !moveFocusLeft())
                    return false;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // if not handled by panes do at least horizontal navigation
                if (action == KeyEvent.ACTION_DOWN && !moveFocusRight())
                    return false;
                break;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_M:
                // Panes with custom menus manage the menu key themselves.
                if (mPanesWithCustomMenus.contains(mCurrentFocus)) {
                    // pass the call to current Pane that can handle menu opening itself
                    return true;
                }
                if (action == KeyEvent.ACTION_UP) {
                    mListener.openLeftMenu();
                }
                break;
            // Any other key is left unconsumed for the caller.
            default:
                return false;
        }
        return true;
    }

    /**
     * Only OK and ENTER are considered. On a DOWN event flagged by the platform as a long press,
     * the background is asked first and then the focused pane. Once either accepts, later
     * long-press DOWNs and the release are consumed, so the pane does not also see an ordinary
     * press after a long press.
     */
    private boolean recognizeLongPress(int keyCode, int action, KeyEvent event) {
        // Intercepting OK and ENTER keys for handling long press events

        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            return false; // not handled here
        }

        // A plain short press on these keys returns false and goes through the normal forwarding
        // in handleKeyEvent.
        if (action == KeyEvent.ACTION_DOWN) {
            if (!mLongPressEventFired) {
                if (event.isLongPress()) {
                    AccordionPane selectedPane = mPaneFragments.get(mCurrentFocus);
                    if (mBackgroundFragment.handleKeyLongPress(keyCode, event) ||
                            (selectedPane != null && selectedPane.handleKeyLongPress(keyCode,
                                    event))) {
                        mLongPressEventFired = true;    // set the flag
                        return true;                    // handled long press
                    }
                }
                return false;   // not handled here
            } else {
                if (event.isLongPress()) {
                    return true;    // handled long press
                }
                return false;   // not handled here
            }
        } else {
            // consume the release only if the earlier long-press ACTION_DOWN in the sequence was consumed
            if (mLongPressEventFired) {
                // Clearing the flag on release lets the next press sequence be recognized again.
                mLongPressEventFired = false;
                return true;
            }
            return false;   // not handled here
        }
    }

    /**
     * From pane 0 this opens the left menu instead. Otherwise the old pane is released before the
     * animation starts, while the new pane gets onFocusReceived only when the animation and its
     * emphasis effect finish.
     */
    public boolean moveFocusLeft() {
        if (mCurrentFocus == 0) {
            // First pane, move focus to the menu
            mListener.openLeftMenu();
            return true;
        }

        mPaneFragments.get(mCurrentFocus).onFocusReleased();
        Integer newCurrentFocus = mCurrentFocus - 1;
        animateStateTransition(
                mAccordionScenes.get(mCurrentFocus), mAccordionScenes.get(newCurrentFocus));

        // Focus is updated right after the animation starts, so keys that arrive during the
        // animation already go to the new pane.
        mCurrentFocus = newCurrentFocus;

        mListener.saveCurrentFocus(mCurrentFocus);
        return true;
    }

    public boolean moveFocusRight() {
        // On the last pane nothing moves, but true is still returned, so DPAD_RIGHT counts as
        // consumed.
        if (mCurrentFocus == mPaneFragments.size() - 1) {
            // Last pane here, nowhere to move right
            return true;
        }

        Integer newCurrentFocus = mCurrentFocus + 1;
        AccordionPane oldPane = mPaneFragments.get(mCurrentFocus);

        oldPane.onFocusReleased();

        animateStateTransition(
                mAccordionScenes.get(mCurrentFocus), mAccordionScenes.get(newCurrentFocus));

        mCurrentFocus = newCurrentFocus;

        mListener.saveCurrentFocus(mCurrentFocus);
        return true;
    }

    /**
     * Takes the first pane whose runtime class equals fragmentClass exactly, so a subclass does
     * not match. An unknown class, or the pane that already has focus, leads to no callbacks at
     * all.
     */
    private void moveFocusToFragment(Class<? extends AccordionPane> fragmentClass) {
        Integer newFocusedFragment = null;
        for (int i = 0, fragmentsSize = mPaneFragments.size(); i < fragmentsSize; i++) {
            AccordionPane fragment = mPaneFragments.get(i);
            if (fragment.getClass().equals(fragmentClass)) {
                newFocusedFragment = i;
                break;
            }
        }

        if (newFocusedFragment != null && !newFocusedFragment.equals(mCurrentFocus)) {
            mPaneFragments.get(mCurrentFocus).onFocusReleased();
            animateStateTransition(
                    mAccordionScenes.get(mCurrentFocus), mAccordionScenes.get(newFocusedFragment));

            mCurrentFocus = newFocusedFragment;

            mListener.saveCurrentFocus(mCurrentFocus);
        }
    }

    /**
     * The overlay is shown and the background released even when no pane matches; in that case no
     * pane is told it received focus. If the match is the current pane, the animation runs from a
     * scene to itself, so the weights stay as they are and only the end callbacks fire.
     */
    private void returnFocusFromBackgroundToFragment(Class<? extends AccordionPane> fragmentClass) {
        Integer newFocusedFragment = null;
        for (int i = 0, fragmentsSize = mPaneFragments.size(); i < fragmentsSize; i++) {
            AccordionPane fragment = mPaneFragments.get(i);
            if (fragment.getClass().equals(fragmentClass)) {
                newFocusedFragment = i;
                break;
            }
        }

        mRootView.setVisibility(View.VISIBLE);
        mBackgroundFragment.onFocusReleased();

        if (newFocusedFragment == null) {
            return;
        }

        mPaneFragments.get(mCurrentFocus).onFocusReleased();
        animateStateTransition(
                mAccordionScenes.get(mCurrentFocus), mAccordionScenes.get(newFocusedFragment));

        mCurrentFocus = newFocusedFragment;

        mListener.saveCurrentFocus(mCurrentFocus);
    }

    /**
     * INVISIBLE hides the panes but keeps their layout space. The focused pane is not sent
     * onFocusReleased here.
     */
    private void moveFocusToBackgroundFragment() {
        mRootView.setVisibility(View.INVISIBLE);

        mBackgroundFragment.onFocusReceived();
    }

    /**
     * The current pane regains focus directly, without any weight animation, and the layout is
     * measured again.
     */
    private void returnFocusFromBackgroundFragment() {
        mRootView.setVisibility(View.VISIBLE);
        mBackgroundFragment.onFocusReleased();

        mPaneFragments.get(mCurrentFocus).onFocusReceived();

        mRootView.requestLayout();
    }

    ///////////////////////////////////////////////////////////////////////////
    // AccordionGestureOverlay.Listener methods impls
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Scrolls the current Accordion scene by a specific number of units for smooth transitions between scene states.
     *
     * @param distance Distance in pixels.
     *                 Positive: scroll from the next scene to the previous,
     *                 Negative: scroll from the previous scene to the next.
     */
    @Override
    public void scrollSceneBy(float distance) {
        // A leftward scroll (negative distance) on the last pane hands focus to the background at
        // once, without any weight change.
        if (mCurrentFocus == mPaneFragments.size() - 1
                && distance < 0) {
            moveFocusToBackgroundFragment();
            return;
        }

        Pair<Integer, Integer> scenes = findScrollingSceneTransition(distance);
        int src = scenes.first;
        int dst = scenes.second;
        AccordionScene srcScene = mAccordionScenes.get(src);
        AccordionScene dstScene = mAccordionScenes.get(dst);

        // Proportionally change panes width depending on touch event width
        float sceneWidthChange = 3 * distance / mWindowWidthPx;

        // 0 means the weights still match the source scene, and 1 means they match the
        // destination.
        float currentSceneWeightPosition = findCurrentSceneWeightPosition(srcScene, dstScene);

        // On pane 0 a rightward scroll maps to scenes (1, 0), and a position near 1 means the
        // layout already equals scene 0, so scrolling further opens the menu once instead.
        if (currentSceneWeightPosition > 0.999f && mCurrentFocus == 0 && dst == 0 && !mIsLeftMenuOpen) {
            // scrolling past the first scene opens the left menu
            mIsLeftMenuOpen = true;
            mListener.openLeftMenu();
            return;
        }

        // For example, position 0.8 plus 0.333 gives 1.133, which is clamped to 1 and marks the
        // transition as completed.
        float newSceneWeightPosition = currentSceneWeightPosition + Math.abs(sceneWidthChange);
        boolean transitionToOtherStateCompleted = false;

        if (newSceneWeightPosition > 0.999f) {
            // the transition completes only when the position went beyond the destination scene
            transitionToOtherStateCompleted = newSceneWeightPosition > 1;
            newSceneWeightPosition = 1;
        }

        // Reached only when the position was 0 and the scaled change was also 0.
        if (newSceneWeightPosition == 0) {
            // nothing has moved
            return;
        }

        int panes = mPaneFragments.size();
        float newPaneWeight;

        // Only panes whose weight differs between the two scenes are resized, and each of them is
        // told its animation course on every scroll step.
        for (int i = 0; i < panes; i++) {
            AccordionPane paneFragment = mPaneFragments.get(i);

            float sourceWeight = 0;
            if (srcScene != null) {
                sourceWeight = srcScene.getWeights().get(i);
            }

            float destWeight = 0;
            if (dstScene != null) {
                destWeight = dstScene.getWeights().get(i);
            }

            if (sourceWeight == destWeight) {
                continue;   // the pane width is the same in src and dst scenes, no need to change it when animating
            }

            View accordionItemView = mPaneViews.get(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) accordionItemView.getLayoutParams();
            // Linear interpolation: source 1, destination 2 and position 0.5 give a weight of 1.5.
            newPaneWeight = sourceWeight + (destWeight - sourceWeight) * newSceneWeightPosition;
            layoutParams.weight = newPaneWeight;
            accordionItemView.setLayoutParams(layoutParams);
            accordionItemView.requestLayout();

            if (sourceWeight == 0 && destWeight > 0) {
                paneFragment.onAnimationStart(PaneAnimationCourse.APPEAR);
            } else if (sourceWeight > 0 && destWeight == 0) {
                paneFragment.onAnimationStart(PaneAnimationCourse.DISAPPEAR);
            } else if (sourceWeight < destWeight) {
                paneFragment.onAnimationStart(PaneAnimationCourse.GROW);
            } else if (sourceWeight > destWeight) {
                paneFragment.onAnimationStart(PaneAnimationCourse.SHRINK);
            }

            paneFragment.onAnimationUpdate(newSceneWeightPosition);
        }

        // After completion, focus moves to the destination pane; reaching the last pane gives
        // focus to the background instead of to that pane.
        if (transitionToOtherStateCompleted) {
            mCurrentFocus = dst;
            if (mCurrentFocus == mPaneFragments.size() - 1) {
                // Case for scrolling to Background
                moveFocusToBackgroundFragment();
            } else {
                AccordionPane focusedPane = mPaneFragments.get(dst);
                focusedPane.onAnimationEnd();
                focusedPane.onFocusReceived();
            }
        }
    }

    @Override
    public void stopSceneScrolling() {
    }

    /**
     * The value passed as the third argument is a starting fraction, not a time. It comes from the
     * first pane whose weight differs: a current weight of 1.5 between 1 and 2 gives 0.5, so the
     * animation starts at 50 of 100. If no pane differs, it starts at 0.
     */
    @Override
    public void flingScene(float pixels) {
        Pair<Integer, Integer> scenes = findScrollingSceneTransition(pixels);
        int src = scenes.first;
        int dst = scenes.second;
        AccordionScene srcScene = mAccordionScenes.get(src);
        AccordionScene dstScene = mAccordionScenes.get(dst);

        // Find the current position between the two scenes to start the animation from
        int panes = mPaneFragments.size();
        float duration = 0;

        for (int i = 0; i < panes; i++) {
            float sourceWeight = 0;
            if (srcScene != null) {
                sourceWeight = srcScene.getWeights().get(i);
            }

            float destWeight = 0;
            if (dstScene != null) {
                destWeight = dstScene.getWeights().get(i);
            }

            if (sourceWeight == destWeight) {
                continue;
            }

            View accordionItemView = mPaneViews.get(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) accordionItemView.getLayoutParams();
            duration = Math.abs((layoutParams.weight - sourceWeight) / (destWeight - sourceWeight));
            break;
        }

        animateStateTransition(srcScene, dstScene, duration);

        mCurrentFocus = dst;

        mListener.saveCurrentFocus(mCurrentFocus);
    }

    /**
     * The sign of the velocity picks the direction, and the animation finishes the rest of the way
     * from the current position. Focus and the saved index are updated immediately, before the
     * animation ends.
     */
    @Override
    public void finalizeSceneScrolling(float pixelsPerSecond) {
            Pair<Integer, Integer> scenes = findScrollingSceneTransition(pixelsPerSecond);
            int src = scenes.first;
            int dst = scenes.second;
            AccordionScene srcScene = mAccordionScenes.get(src);
            AccordionScene dstScene = mAccordionScenes.get(dst);
            float position = findCurrentSceneWeightPosition(srcScene, dstScene);

            animateStateTransition(srcScene, dstScene, position);

            mCurrentFocus = dst;
            mListener.saveCurrentFocus(mCurrentFocus);
    }

    /**
     * A touch whose x lies inside the left-edge strip opens the menu and is consumed; any other
     * touch is left to the caller.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        if (ev.getX() < Utils.dpToPx(mRootView.getContext(), MENU_TOUCH_AREA_WIDTH_DP)) {
            mIsLeftMenuOpen = true;
            mListener.openLeftMenu();
            return true;
        }
        return false;
    }

    /**
     * A negative change means moving to the next scene to the right. At either end, the pair is
     * reversed so that the destination is the current scene: with three panes and focus 2, a
     * negative change gives (1, 2), and with focus 0 a positive change gives (1, 0).
     */
    private Pair<Integer, Integer> findScrollingSceneTransition(float change) {
        int src;
        int dst;

        if (change < 0) {
            if (mCurrentFocus != mPaneFragments.size() - 1) {
                src = mCurrentFocus;
                dst = src + 1;   //moving focus to the right
            } else {
                // lock current black screen
                src = mCurrentFocus - 1;
                dst = mCurrentFocus;
            }
        } else {
            if (mCurrentFocus != 0) {
                src = mCurrentFocus;
                dst = src - 1;   // moving focus to the left
            } else {
                // lock current left menu screen
                src = mCurrentFocus + 1;
                dst = mCurrentFocus;
            }
        }

        return new Pair<>(src, dst);
    }

    // Calculates where the current scene position is located between two scenes
    private float findCurrentSceneWeightPosition(AccordionScene srcScene, AccordionScene dstScene) {
        int panes = mPaneFragments.size();
        for (int i = 0; i < panes; i++) {
            float sourceWeight = 0;
            if (srcScene != null) {
                sourceWeight = srcScene.getWeights().get(i);
            }

            float destWeight = 0;
            if (dstScene != null) {
                destWeight = dstScene.getWeights().get(i);
            }

            if (sourceWeight == destWeight) {
                continue;
            }

            View accordionItemView = mPaneViews.get(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) accordionItemView.getLayoutParams();
            // For example, a current weight of 1.25 between source 1 and destination 2 gives 0.25;
            // taking the absolute value makes shrinking panes give the same result.
            float currentPos = Math.abs((layoutParams.weight - sourceWeight) / (destWeight - sourceWeight));
            return currentPos;
        }

        return 0f;
    }

    /**
     * Animates a value on a 0 to 100 scale, starting at the optional fraction times 100. For
     * example, 0.4 starts at 40. The duration is always 500 ms, however far along the start
     * already is. Every pane's weight, changed or not, is rewritten on each frame.
     */
    private synchronized void animateStateTransition(final AccordionScene src,
                                                     final AccordionScene dst, float... duration) {

        final ValueAnimator anim = ValueAnimator.ofFloat(
                (duration.length > 0 ? duration[0] : 0) * 100, 100);

        anim.addUpdateListener(valueAnimator -> {
            int panes = mPaneFragments.size();
            for (int i = 0; i < panes; i++) {
                float sourceWeight = 0;
                if (src != null) {
                    sourceWeight = src.getWeights().get(i);
                }

                float destWeight = 0;
                if (dst != null) {
                    destWeight = dst.getWeights().get(i);
                }

                View accordionItemView = mPaneViews.get(i);
                // Converts the animated value back into a 0 to 1 fraction, which is the same
                // progress value panes receive while scrolling.
                float f = (Float) anim.getAnimatedValue() / 100;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) accordionItemView.getLayoutParams();

                float newWeightValue = (sourceWeight + (destWeight - sourceWeight) * f);

                layoutParams.weight = newWeightValue;
                accordionItemView.setLayoutParams(layoutParams);

                mPaneFragments.get(i).onAnimationUpdate(f);
            }

            mRootView.requestLayout();
        });

        anim.addListener(new AnimatorListenerWrapper() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Panes whose weight is zero in both scenes are skipped. Panes with equal nonzero
                // weights match no branch either, so only panes that actually change are given a
                // course.
                int panes = mPaneFragments.size();
                for (int i = 0; i < panes; i++) {
                    AccordionPane paneFragment = mPaneFragments.get(i);
                    int sourceWeight = src != null ? (int) src.getWeights().get(i) : 0;
                    int destWeight = dst != null ? (int) dst.getWeights().get(i) : 0;

                    if (sourceWeight == destWeight && sourceWeight == 0) {
                        continue;
                    }

                    if (sourceWeight == 0 && destWeight > 0) {
                        paneFragment.onAnimationStart(PaneAnimationCourse.APPEAR);
                    } else if (sourceWeight > 0 && destWeight == 0) {
                        paneFragment.onAnimationStart(PaneAnimationCourse.DISAPPEAR);
                    } else if (sourceWeight < destWeight) {
                        paneFragment.onAnimationStart(PaneAnimationCourse.GROW);
                    } else if (sourceWeight > destWeight) {
                        paneFragment.onAnimationStart(PaneAnimationCourse.SHRINK);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A null destination hands focus to the background instead of to a pane.
                if (dst == null) {
                    mBackgroundFragment.onFocusReceived();
                    return;
                }

                // adding responsive micro-animation to emphasize the new selection
                View selectedPane = mPaneViews.get(dst.getFocus());

                // Scales the destination pane's view down to 92 percent and back over 300 ms. The
                // focused pane gets onFocusReceived only when this effect ends, about 800 ms after
                // the transition began.
                AnimatorSet micropack = new AnimatorSet();
                micropack.playTogether(ObjectAnimator.ofFloat(selectedPane, "scaleX", 1.0f, 0.92f, 1.0f)
                                .setDuration(300),
                        ObjectAnimator.ofFloat(selectedPane, "scaleY", 1.0f, 0.92f, 1.0f)
                                .setDuration(300));
                micropack.setInterpolator(new AccelerateDecelerateInterpolator());
                micropack.addListener(new AnimatorListenerWrapper() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AccordionPane focusedPane = mPaneFragments.get(dst.getFocus());
                        if (focusedPane != null) {
                            focusedPane.onFocusReceived();
                        }
                    }
                });
                micropack.start();

                // Every pane gets onAnimationEnd right away, before the emphasis effect ends, so
                // transition states are settled before the new pane receives focus.
                int panes = mPaneFragments.size();
                for (int i = 0; i < panes; i++) {
                    AccordionPane paneFragment = mPaneFragments.get(i);
                    paneFragment.onAnimationEnd();
                }
            }
        });
        anim.setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }
}

/*
 * Feeds a D-pad driven grid of listing items and forwards selection, action, paging and edge
 * events to a presenter. The presenter reaches the adapter through the inner MvpListView, which
 * stores the presenter reference that every forwarding method reads, and pushes items in with
 * setListItems. Banner items span a whole row through a span lookup and get their own layout
 * through a view type offset. A single tracked banner holder has its slide show started or stopped
 * by selection, pane transition state and appear or disappear animations.
 */
package org.garrivel.android.tvlab.vod.guide.listing;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.framework.view.dpad.DpadRecyclerViewAdapter;

import timber.log.Timber;

/**
 * Grid adapter for listing items. Banner items fill a whole row, and the most recently created
 * banner view holder runs a slide show.
 */
class VodGuideListingGridAdapter
        extends DpadRecyclerViewAdapter<DpadCursorItemViewHolder<ListingItemWrapper>, ListingItemWrapper> {

    /**
     * The presenter must be set here before any selection, action, paging or edge event arrives,
     * because the forwarding methods call getPresenter() without a null check.
     */
    private class MvpListView extends MvpBaseView implements VodGuideListingContract.ListView {

        private VodGuideListingContract.Presenter presenter;

        MvpListView(Activity activity) {
            super(activity);
        }

        @Override
        public void setPresenter(VodGuideListingContract.Presenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public VodGuideListingContract.Presenter getPresenter() {
            return presenter;
        }

        @Override
        public void setListItems(List<ListingItemWrapper> listItems, int startPosition) {

            // The cast relies on the fragment having installed a GridLayoutManager.
            GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                // The lookup reads mItems each time it is asked, so it follows later item changes.
                // Installing it before setItems means the layout pass that follows already uses
                // it.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        if ((position >= 0) && (position < mItems.size())) {
                            ListingItemWrapper item = mItems.get(position);
                            // With a resource of 4 columns, a banner at position 0 fills the first
                            // row and items 1 to 4 share the next one.
                            return item.of(ListingItemKind.BANNER)
                                ? mContext.getResources().getInteger(R.integer.NUMBER_OF_GRID_COLUMNS)
                                : 1;
                        }

                        // Positions outside the list take one column.
                        return 1;
                    }
                });
            }

            setItems(listItems, startPosition);

            // Restarts the slide show of an existing banner holder once the new items are in.
            if (bannerViewHolder != null) {
                bannerViewHolder.startSlideShow();
            }
        }
    }

    /**
     * Lifts banner view types above the base ones. A base type 0 becomes 100 for a banner, and the
     * layout and holder choices split at this value.
     */
    private static final int BANNER_VIEW_TYPE_OFFSET = 100;

    /**
     * Only the most recently created banner holder; older ones are no longer tracked here.
     */
    private ListingBannerViewHolder bannerViewHolder;
    private VodGuideListingContract.ListView mvpView;
    private RoundedCorners posterRoundedCorners;

    /**
     * Last pane state given by the fragment; new banner holders and their switch listener read it.
     */
    private PaneTransitionState transitionState;

    VodGuideListingGridAdapter(Activity activity) {
        super(activity, R.layout.vod_list_item, null, null, 0, false);

        // Created here, so getMvpView never returns null once the adapter is constructed.
        mvpView = new MvpListView(activity);

        adjustToTheme(activity);
    }

    @SuppressWarnings("SameParameterValue")
    private void adjustToTheme(Context context) {
        Resources.Theme theme = context.getTheme();

        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.vod_poster_corner_radius, typedValue, true);
        // Converts the resolved dimension to pixels using the display metrics.
        float radius = typedValue.getDimension(context.getResources().getDisplayMetrics());

        // A zero or negative radius leaves posterRoundedCorners null, so its getter then returns
        // null; a radius of 7.6 px rounds to 8.
        if (radius > 0f) {
            posterRoundedCorners = new RoundedCorners(Math.round(radius));
        }
    }

    RoundedCorners getPosterRoundedCorners() {
        return posterRoundedCorners;
    }

    public VodGuideListingContract.ListView getMvpView() {
        return mvpView;
    }

    @Override
    public int getItemViewType(int position) {
        int viewTypeOffset = mItems.get(position).of(ListingItemKind.BANNER)
                ? BANNER_VIEW_TYPE_OFFSET : 0;
        return viewTypeOffset + super.getItemViewType(position);
    }

    @Override
    protected int getLayoutByViewType(int viewType) {
        // Types below the offset are poster items; the offset and above are banners.
        return (viewType < BANNER_VIEW_TYPE_OFFSET)
                ? R.layout.vod_list_item
                : R.layout.vod_list_banner_item;
    }

    @Override
    protected DpadCursorItemViewHolder<ListingItemWrapper> createViewHolderForViewType(
            int viewType, View view) {

        if (viewType < BANNER_VIEW_TYPE_OFFSET) {
            return new ListingItemViewHolder(view, this);
        }
        else {

            // Every banner view gets its own holder. The adapter drives the slide show of the
            // most recently created one only.
            if (bannerViewHolder != null) {
                // Stopped first so the replaced holder's slide show does not keep running
                // untracked.
                bannerViewHolder.stopSlideShow();
            }
            {
                ListingBannerViewHolder holder = new ListingBannerViewHolder(view, this);
                bannerViewHolder = holder;
                holder.setSwitchListener(newDisplayPosition -> {
                    Timber.d("%s @createViewHolderForViewType displayPosition %d",
                            LogTopic.CURRENT, newDisplayPosition);

                    // The holder's current adapter position follows it as it is rebound. It is
                    // NO_POSITION while the holder has none, and the switch is then ignored.
                    int itemPosition = holder.getAdapterPosition();
                    if (itemPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    ListingItemWrapper item = mItems.get(itemPosition);
                    // Records the slide now shown on the item itself.
                    item.setBannerDisplayPosition(newDisplayPosition);

                    // The presenter hears about slide switches only while the pane is SHRUNK.
                    if (transitionState == PaneTransitionState.SHRUNK) {
                        mvpView.getPresenter().notifyOnBannerSwitched(item, itemPosition);
                    }
                });

                // A new holder starts stopped while no state is known or the pane is collapsed;
                // otherwise its slide show is left as constructed.
                if (transitionState == null ||
                        transitionState == PaneTransitionState.COLLAPSED) {

                    holder.stopSlideShow();
                }
                return holder;
            }
        }
    }

    @Override
    protected boolean isFirstSection() {
        // Paging is delegated to the presenter: this and the next three hooks map sections onto
        // listing pages.
        return mvpView.getPresenter().isFirstListingPage();
    }

    @Override
    protected boolean isLastSection() {
        return mvpView.getPresenter().isLastListingPage();
    }

    @Override
    protected void getToPreviousSection() {
        mvpView.getPresenter().getPreviousListingPage();
    }

    @Override
    protected void getToNextSection() {
        mvpView.getPresenter().getNextListingPage();
    }

    @Override
    public void onLeftEdgeHit() {
        mvpView.getPresenter().onLeftEdgeHit();
    }

    @Override
    public void onRightEdgeHit() {
       mvpView. getPresenter().onRightEdgeHit();
    }

    @Override
    protected void notifyOnItemSelected(int selectPosition) {
        // Ignores a missing list and any position outside it, such as -1 or mItems.size().
        if (mItems == null || selectPosition < 0 || selectPosition > mItems.size()-1) {
            return;
        }

        Timber.d("%s @notifyOnItemSelected selectPosition %d",
                LogTopic.CURRENT, selectPosition);

        // Keeps the slide show running only while a banner row is selected.
        checkSlideShowRunning(selectPosition);

        // Just notify the presenter.
        mvpView.getPresenter().notifyOnItemSelected(mItems.get(selectPosition), selectPosition);
    }

    @Override
    protected void notifyOnItemAction(int fetchPosition) {
        // Uses the same range check as selection before forwarding the item and its position.
        if (mItems == null || fetchPosition < 0 || fetchPosition > mItems.size()-1) {
            return;
        }

        mvpView.getPresenter().notifyOnItemAction(mItems.get(fetchPosition), fetchPosition);
    }

    private void checkSlideShowRunning(int selectPosition) {
        if (bannerViewHolder == null) {
            return;
        }

        // selectPosition was range checked by notifyOnItemSelected, its only caller.
        ListingItemWrapper item = mItems.get(selectPosition);

        // Acts on the tracked holder, whichever banner is selected.
        if (item .of(ListingItemKind.BANNER)) {
            bannerViewHolder.startSlideShow();
        }
        else {
            bannerViewHolder.stopSlideShow();
        }
    }

    /**
     * Called by the fragment when an appear animation ends.
     */
    void onAppear() {
        if (bannerViewHolder != null) {
            bannerViewHolder.startSlideShow();
        }
    }

    /**
     * Called by the fragment when a disappear animation ends.
     */
    void onDisappear() {
        if (bannerViewHolder != null) {
            bannerViewHolder.stopSlideShow();
        }
    }

    public void setTransitionState(PaneTransitionState transitionState) {
        this.transitionState = transitionState;

        if (bannerViewHolder != null) {
            // SHRUNK starts and COLLAPSED stops the slide show. Any other state leaves it as it
            // is, but the state is still stored for later holders.
            switch (transitionState) {
                case SHRUNK:
                    bannerViewHolder.startSlideShow();
                    break;
                case COLLAPSED:
                    bannerViewHolder.stopSlideShow();
                    break;
            }
        }
    }
}

package org.garrivel.android.tvlab.vod.guide.listing;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.PosterSlideShowTask;
import org.garrivel.android.tvlab.framework.view.PosterSwitcherRequestListener;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;

import rx.functions.Action1;

/**
 * ListingBannerViewHolder.java
 *
 * Implementation of RecyclerView.ViewHolder rendering promotional posters view switcher.
 *
 */
public class ListingBannerViewHolder extends DpadCursorItemViewHolder<ListingItemWrapper> {

    /**
     * Promotional posters view switcher.
     */
    @BindView(R.id.vod_list_banner_view_switcher)
    ViewSwitcher viewSwitcher;

    /**
     * RecyclerView grid item active cursor.
     */
    @BindView(R.id.vod_list_banner_cursor_active)
    View cursorActive;

    /**
     * RecyclerView grid item inactive cursor.
     */
    @BindView(R.id.vod_list_banner_cursor_inactive)
    View cursorInactive;

    private PosterSlideShowTask viewSwitcherTask;
    private Action1<Integer> onItemSwitchListener;
    private boolean isSlideShowStopped = false;
    private List<VodGuideListingItem> promoItems;
    private VodGuideListingGridAdapter adapter;

    public ListingBannerViewHolder(View itemView, VodGuideListingGridAdapter adapter) {

        super(itemView, adapter);

        this.adapter = adapter;
    }

    @Override
    public void bind(ListingItemWrapper bannerItem) {

        // Rebinding the same banner list instance is a no-op, so the running slide show is not
        // restarted.
        if (this.promoItems == bannerItem.getBanner()) {
            return;
        }

        this.promoItems = bannerItem.getBanner();

        // A slide show stopped through reset stays stopped on later binds.
        if (!isSlideShowStopped) {
            startSlideShow();
        }

        if (adapter.getSelectedPosition() == getAdapterPosition()) {
            showCursor();
        } else {
            hideCursor();
        }
    }


    @Override
    public void showCursor() {

        if (cursorActive != null && cursorInactive != null) {

            // Both branches currently show the same active cursor whether or not the adapter has
            // focus.
            if (adapter.hasFocus()) {
                cursorActive.setVisibility(View.VISIBLE);
                cursorInactive.setVisibility(View.INVISIBLE);
            } else {
                cursorActive.setVisibility(View.VISIBLE);
                cursorInactive.setVisibility(View.INVISIBLE);
            }

            // Showing the cursor also moves focus to this item so D-pad keys go to it.
            if (!itemView.hasFocus()) {
                itemView.requestFocus();
            }
        }
    }

    @Override
    public void hideCursor() {

        // Cursor views may be null, so the visibility changes are guarded.
        if (cursorActive != null && cursorInactive != null) {

            cursorActive.setVisibility(View.INVISIBLE);
            cursorInactive.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts banner promo poster slide show.
     *
     * Invoked on RecyclerView item bind. Is stopped in resetting the banner view holder.
     */
    public void startSlideShow() {

        // Any previous task is cancelled first so two slide shows never drive the same switcher.
        if (viewSwitcherTask != null && viewSwitcherTask.isSubscribed()) {
            viewSwitcherTask.unsubscribe();
        }

        List<Uri> switcherPosters = new ArrayList<>(promoItems.size());

        for (VodGuideListingItem promoItem : promoItems) {
            switcherPosters.add(promoItem.getPoster());
        }

        RequestOptions requestOptions = new RequestOptions();

        requestOptions.placeholder(R.drawable.semi_transparent_100_60);
        requestOptions.transform(new MultiTransformation<>(
                new FitCenter(),
                adapter.getPosterRoundedCorners()
        ));

        PosterSwitcherRequestListener requestListener = new PosterSwitcherRequestListener(viewSwitcher);

        viewSwitcher.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) viewSwitcher.getNextView();

        imageView.setVisibility(View.VISIBLE);

        // a failure to load the first poster (e.g. no posters at all) must not break the slide show
        try {
            Glide.with(itemView.getContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load(switcherPosters.get(0))
                    .listener(requestListener)
                    .into(imageView);
        } catch (Exception e) {}

        // Cleared here so callbacks from the new task are forwarded to the switch listener.
        isSlideShowStopped = false;

        viewSwitcherTask = new PosterSlideShowTask(
                viewSwitcher,
                requestListener,
                switcherPosters,
                requestOptions,
                // called when poster slide show programmatically switches to the next item.
                (position) -> {
                    // Switches arriving after stopSlideShow are not forwarded.
                    if (!isSlideShowStopped && onItemSwitchListener != null) {
                        onItemSwitchListener.call(position);
                    }
                }
        );

        // set position of the first item in the view switcher.
        onItemSwitchListener.call(0);
    }

    public void reset() {

        stopSlideShow();
        viewSwitcher.reset();
    }

    /**
     * Stops banner promo poster slide show.
     *
     * Called on reset of the view holder.
     */
    void stopSlideShow() {

        // Set before unsubscribing so any switch callback still in flight is dropped.
        isSlideShowStopped = true;

        if (viewSwitcherTask != null && viewSwitcherTask.isSubscribed()) {
            viewSwitcherTask.unsubscribe();
        }
    }

    /**
     * Sets listener on banner slide show item switch.
     *
     * @param listener listener notified with the position of the switched poster.
     */
    void setSwitchListener(Action1<Integer> listener) {
        this.onItemSwitchListener = listener;
    }
}

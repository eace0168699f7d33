/*
 * Renders one VoD listing grid cell. A regular item has its poster loaded into the icon and its
 * title set, while any other kind shows the app logo with no title. After filling the cell, it
 * compares the adapter's selected position with this holder's position to show or hide the cursor.
 * Showing the cursor also pulls focus onto the cell. The adapter supplies the selection, focus
 * state and rounded-corner transform.
 */
package org.garrivel.android.tvlab.vod.guide.listing;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;

/**
 * ListingItemViewHolder.java
 *
 * RecyclerView grid cell view holder.
 *
 */
public class ListingItemViewHolder extends DpadCursorItemViewHolder<ListingItemWrapper> {

    /**
     * RecyclerView grid cell icon view.
     */
    @BindView(R.id.vod_list_item_icon)
    ImageView iconView;

    /**
     * RecyclerView grid cell title view.
     */
    @BindView(R.id.vod_list_item_title)
    TextView titleView;

    /**
     * RecyclerView grid item active cursor.
     */
    @BindView(R.id.vod_list_item_cursor_active)
    View cursorActive;

    /**
     * RecyclerView grid item inactive cursor.
     */
    @BindView(R.id.vod_list_item_cursor_inactive)
    View cursorInactive;

    private VodGuideListingGridAdapter adapter;

    public ListingItemViewHolder(View itemView, VodGuideListingGridAdapter adapter) {

        super(itemView, adapter);

        this.adapter = adapter;
    }

    @Override
    public void bind(ListingItemWrapper object) {

        if (object.getKind() == ListingItemKind.REGULAR) {

            VodGuideListingItem item = object.getRegular();

            // The poster is always center-cropped. When the adapter offers a rounded-corner
            // transform, it runs after the crop in one combined transformation.
            RequestBuilder<Drawable> requestBuilder = Glide.with(itemView.getContext())
                    .load(item.getPoster());

            if (adapter.getPosterRoundedCorners() != null) {
                requestBuilder.transform(new MultiTransformation<>(
                        new CenterCrop(),
                        adapter.getPosterRoundedCorners()
                ));
            } else {
                requestBuilder.centerCrop();
            }

            requestBuilder.into(iconView);

            titleView.setText(item.getTitle());

        } else {

            // A recycled cell may still hold an earlier item's poster and title, so they are
            // replaced here.
            this.reset();
        }

        if (adapter.getSelectedPosition() == getAdapterPosition()) {
            showCursor();
        } else {
            hideCursor();
        }
    }

    private void reset() {

        iconView.setImageResource(R.drawable.app_logo);
        titleView.setText(null);
    }

    @Override
    public void showCursor() {

        if (adapter.hasFocus()) {
            cursorActive.setVisibility(View.VISIBLE);
            cursorInactive.setVisibility(View.INVISIBLE);
        } else {
            cursorActive.setVisibility(View.VISIBLE);
            cursorInactive.setVisibility(View.INVISIBLE);
        }

        // Focus follows the cursor, so the selected cell takes focus if it lacks it.
        if (!itemView.hasFocus()) {
            itemView.requestFocus();
        }
    }

    @Override
    public void hideCursor() {

        // INVISIBLE rather than GONE keeps both cursor views' space in the layout.
        cursorActive.setVisibility(View.INVISIBLE);
        cursorInactive.setVisibility(View.INVISIBLE);
    }
}

/*
 * Lists series episodes in a RecyclerView, showing the title, description and poster for each row,
 * and reports row taps to the presenter. One shared click listener gets the tapped row's holder
 * from the view tag and passes the item and its current adapter position to
 * presenter.onItemAction. setSeriesCompleted flags one item and redraws only its row. The list
 * reference is stored as given, so any outside change to it needs a matching notify call.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;

class VodCardPhoneSeriesAdapter extends RecyclerView.Adapter<VodCardPhoneSeriesAdapter.SeriesItemViewHolder> {

    private final List<VodItemContentListItem> items;
    /**
     * Row scrolled to each time the adapter is attached to a RecyclerView.
     */
    private final int initialPosition;
    private final LayoutInflater inflater;

    private VodCardDataPhoneContract.Presenter presenter;

    public VodCardPhoneSeriesAdapter(Context context,
                                     List<VodItemContentListItem> items,
                                     int initialPosition,
                                     VodCardDataPhoneContract.Presenter presenter) {
        this.items = items;
        this.initialPosition = initialPosition;
        this.presenter = presenter;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Runs on every attach, so re-attaching the adapter returns to the initial row rather than
        // to the last scroll position.
        recyclerView.scrollToPosition(initialPosition);
    }

    @Override
    public SeriesItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesItemViewHolder(inflater.inflate(R.layout.vod_card_phone_series_list_item, null));
    }

    @Override
    public void onBindViewHolder(SeriesItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, but setSeriesCompleted and clicks still use items and
        // would fail on null.
        return items != null ? items.size() : 0;
    }

    /**
     * Marks the item viewed and redraws its row when this page lists it.
     */
    public void setSeriesCompleted(VodItemContentListItem item) {
        item.setViewed(true);
        // indexOf compares with equals; a result of -1 means the list lacks the item, so only the
        // item's flag changes and no row is redrawn.
        int position = items.indexOf(item);
        if (position >= 0) notifyItemChanged(position);
    }

    class SeriesItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vod_card_phone_series_list_item_poster)
        ImageView posterImageView;
        @BindView(R.id.vod_card_phone_series_list_item_title)
        TextView titleView;
        @BindView(R.id.vod_card_phone_series_list_item_description)
        TextView descriptionView;

        SeriesItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The tag lets the shared click listener get from the clicked view back to this
            // holder.
            itemView.setTag(this);
            itemView.setOnClickListener(onItemClickListener);
        }

        void bind(VodItemContentListItem item) {
            titleView.setText(item.getTitle());
            // The color is set on every bind, choosing viewed for completed items and normal
            // otherwise, because a recycled row would otherwise keep the previous item's color.
            titleView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    item.isCompleted() ? R.color.vod_guide_series_list_text_color_viewed
                            : R.color.vod_guide_series_list_text_color_normal));
            descriptionView.setText(item.getDescription());
            // Glide replaces any earlier request on this ImageView, so a recycled row does not end
            // up showing the old poster.
            Glide.with(posterImageView.getContext())
                    .load(item.getPosterUri())
                    .centerInside()
                    .into(posterImageView);
        }
    }

    // ---- click event processing

    private OnItemClickListener onItemClickListener = new OnItemClickListener();

    private class OnItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            SeriesItemViewHolder itemHolder = (SeriesItemViewHolder) view.getTag();
            // getAdapterPosition returns NO_POSITION (-1) while an update is pending; such clicks
            // are ignored.
            int position = itemHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // The position is read at click time rather than bind time, so a row that moved since
            // binding still reports the item it currently shows.
            VodItemContentListItem item = items.get(position);
            presenter.onItemAction(item, position);
        }
    }
}

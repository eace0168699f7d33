/*
 * Supplies the rows of a D-pad driven playback history list: the base adapter inflates the row
 * layout for each item and creates a PlaybackHistoryItemViewHolder, whose bind picks the status
 * and provider icons from the item's concrete type. Key handling lives in the base adapter, which
 * the dialog feeds through handleDirectionDpadKey and handleActionDpadKey. When an action fires,
 * notifyOnItemAction passes the row position to the Listener given at construction. The items are
 * taken at construction from DU.with(context).getPlaybackHistory().getItems().
 */
package org.garrivel.android.tvlab.playback.history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.domain.model.PlaybackHistoryItem;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.framework.view.dpad.DpadRecyclerViewAdapter;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvPlaybackHistoryItem;
import org.garrivel.android.tvlab.vod.domain.model.VodPlaybackHistoryItem;

@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class PlaybackHistoryAdapter
        extends DpadRecyclerViewAdapter<PlaybackHistoryAdapter.PlaybackHistoryItemViewHolder, PlaybackHistoryItem> {
    // Must be non-null, because notifyOnItemAction calls it directly.
    private final Listener onItemActionListener;

    public PlaybackHistoryAdapter(@NonNull Context context,
                                  Listener onItemActionListener) {
        // Passes the row layout and holder class so the base adapter can create holders, along
        // with the history items it will show.
        super(context,
                R.layout.playback_history_item,
                PlaybackHistoryItemViewHolder.class,
                DU.with(context).getPlaybackHistory().getItems(),
                0,
                false
        );
        this.onItemActionListener = onItemActionListener;
    }

    @Override
    protected void notifyOnItemSelected(int position) {
    }

    @Override
    protected void notifyOnItemAction(int position) {
        // Forwards the row position unchanged; PlaybackHistoryDialog sends it back as its
        // INTENT_EXTRA_ITEM_POSITION result.
        onItemActionListener.onItemAction(position);
    }

    // == View holder ====

    protected static class PlaybackHistoryItemViewHolder
            extends DpadCursorItemViewHolder<PlaybackHistoryItem> {

        @BindView(R.id.playback_history_text)
        TextView timeTitleView;
        @BindView(R.id.playback_history_status_record)
        ImageView recordImageView;
        @BindView(R.id.playback_history_status_live)
        ImageView liveImageView;
        @BindView(R.id.playback_history_main_provider)
        ImageView mainProviderImageView;
        @BindView(R.id.playback_history_extra_provider)
        ImageView extraProviderImageView;

        /**
         * Kept so bind can compare this row's position with the adapter's current selection.
         */
        private final PlaybackHistoryAdapter adapter;

        public PlaybackHistoryItemViewHolder(@NonNull View view,
                                             @NonNull PlaybackHistoryAdapter adapter) {
            super(view, adapter);
            this.adapter = adapter;
        }

        @Override
        public void bind(@Nullable PlaybackHistoryItem item) {
            // A null item shows "--" and hides both status icons.
            if (item == null) {
                recordImageView.setVisibility(View.GONE);
                liveImageView.setVisibility(View.GONE);
                timeTitleView.setText("--");
            } else if (item instanceof TvPlaybackHistoryItem) {
                // TV items never show provider icons, and exactly one of the live and record icons
                // is visible: live when the channel is live, record otherwise.
                mainProviderImageView.setVisibility(View.GONE);
                extraProviderImageView.setVisibility(View.GONE);
                boolean isLive = ((TvPlaybackHistoryItem) item).isChannelLive();
                if (isLive) {
                    liveImageView.setVisibility(View.VISIBLE);
                    recordImageView.setVisibility(View.GONE);
                } else {
                    recordImageView.setVisibility(View.VISIBLE);
                    liveImageView.setVisibility(View.GONE);
                }
                timeTitleView.setText(item.getTitle());
            } else if (item instanceof VodPlaybackHistoryItem) {
                recordImageView.setVisibility(View.GONE);
                liveImageView.setVisibility(View.GONE);
                // Provider ordinal 0 shows the main provider icon; any other value, for example 2,
                // shows the extra provider icon.
                if (0 == ((VodPlaybackHistoryItem) item).getProviderOrdinal()) {
                    mainProviderImageView.setVisibility(View.VISIBLE);
                    extraProviderImageView.setVisibility(View.GONE);
                } else {
                    mainProviderImageView.setVisibility(View.GONE);
                    extraProviderImageView.setVisibility(View.VISIBLE);
                }
                timeTitleView.setText(item.getTitle());
            } else {
                // Items of any other type show only their title, with both status icons hidden.
                recordImageView.setVisibility(View.GONE);
                liveImageView.setVisibility(View.GONE);
                timeTitleView.setText(item.getTitle());
            }

            // Applied again on every bind because holders are recycled: a holder that showed the
            // cursor for one row must drop it when it is rebound to another position.
            if (adapter.getSelectedPosition() == getBindingAdapterPosition()) {
                showCursor();
            } else {
                hideCursor();
            }
        }

        @Override
        public void showCursor() {
            // The cursor is shown only through the row's selected state, so its look depends on
            // how the row layout styles that state.
            itemView.setSelected(true);
        }

        @Override
        public void hideCursor() {
            itemView.setSelected(false);
        }
    }

    // == Listeners ====

    interface Listener {

        void onItemAction(int selectedPosition);
    }
}

/*
 * Backs a RecyclerView list of track titles driven by the D-Pad through a
 * DpadCursorLinearScroller. The scroller is created when the adapter is attached, starts at
 * initialSelection, and from then on holds the cursor position; binding marks the row under the
 * cursor as selected. A click on a row away from the cursor moves the cursor there, and a click on
 * the cursor row passes its position to onItemAction. Key handling and getSelectedPosition rely on
 * the scroller, so the adapter must be attached before they are called.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorLinearScroller;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorScroller;

import rx.functions.Action1;

public class TrackMenuAdapter
        extends RecyclerView.Adapter<TrackMenuAdapter.TitleViewHolder>
        implements DpadCursorScroller.Listener {

    static public final String TAG = "TrackMenuAdapter";

    private final List<String> items;
    private final int initialSelection;
    private final LayoutInflater inflater;
    private final Action1<Integer> onItemAction;
    /**
     * Null until onAttachedToRecyclerView runs.
     */
    private DpadCursorLinearScroller scroller;
    private OnItemViewClickListener onItemViewClickListener = new OnItemViewClickListener();

    public TrackMenuAdapter(Context context, List<String> items, int initialSelection,
                            Action1<Integer> onItemAction) {
        this.items = items;
        this.initialSelection = initialSelection;
        this.onItemAction = onItemAction;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The dimension is read in pixels and truncated to int, giving the scroller the height of
        // one row.
        final int singleSelectionHeight =
                (int) recyclerView.getContext().getResources().getDimension(R.dimen.height_list_item_normal);
        scroller = new DpadCursorLinearScroller(TAG, recyclerView, initialSelection,
                singleSelectionHeight, this);
        // Grab focus so that D-Pad events reach the list
        recyclerView.requestFocus();
        // Moves the cursor to the starting row once the list has focus.
        scroller.selectPosition(initialSelection);
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the holder's constructor attaches the shared click listener.
        return this.new TitleViewHolder(inflater.inflate(R.layout.video_adapter_track_menu_item, null));
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Passes a D-Pad direction key on to the scroller
    public void handleDirectionDpadKey(int keyCode) {
        scroller.handleDirectionDpadKey(keyCode);
    }

    /**
     * Get the adapter-position of the currently selected item
     */
    public int getSelectedPosition() {
        return scroller.getSelectedPosition();
    }

    /**
     * These listener callbacks are empty: the adapter reacts to neither cursor moves nor edge
     * hits.
     */
    @Override
    public void onItemSelected(int selectedPosition, int previousPosition) {
    }

    @Override
    public void onLeftEdgeHit() {
    }

    @Override
    public void onRightEdgeHit() {
    }

    @Override
    public void onTopEdgeHit() {
    }

    @Override
    public void onBottomEdgeHit() {
    }

    class TitleViewHolder extends DpadCursorItemViewHolder<String> {

        TitleViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);  // Back-link so we can obtain the adapter position when clicked
            itemView.setOnClickListener(onItemViewClickListener);
        }

        public void bind(String title) {
            // Each row's adapter position is compared with the scroller's cursor, so rebinding a
            // row refreshes its selected state.
            final int position = this.getAdapterPosition();
            ((TextView) itemView).setText(title);
            if (scroller.getSelectedPosition() == position) {
                showCursor();
            } else {
                hideCursor();
            }
        }

        public void showCursor() {
            itemView.setSelected(true);
        }

        public void hideCursor() {
            itemView.setSelected(false);
        }
    }

    class OnItemViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Example: with the cursor on row 2, a click on row 4 only moves the cursor; a second
            // click on row 4 calls onItemAction with 4.
            int position = ((TitleViewHolder) v.getTag()).getAdapterPosition();
            if (position != scroller.getSelectedPosition()) {
                scroller.selectPosition(position, true, false);
            } else {
                onItemAction.call(position);
            }
        }
    }
}

/*
 * Renders one URL row in the D-pad list. bind writes "quality - studio" into the title and shows
 * the cursor only on the adapter's selected position. showCursor picks between two cursor views
 * depending on whether the adapter has focus, and hideCursor hides both.
 */
package org.garrivel.android.tvlab.vod.guide.series.episode_url;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;

public class EpisodeUrlViewHolder extends DpadCursorItemViewHolder<UrlItem> {
    // Field names are swapped relative to the view ids; showCursor() relies on this mapping
    @BindView(R.id.url_row_inactive) View cursorActive;
    @BindView(R.id.url_row_active) View cursorInactive;
    @BindView(R.id.url_title_tv) TextView titleView;
    private EpisodeUrlAdapter adapter;

    public EpisodeUrlViewHolder(View itemView, EpisodeUrlAdapter adapter) {
        super(itemView, adapter);
        this.adapter = adapter;
    }

    @Override
    public void bind(UrlItem friend) {
        // For example, quality 720 and studio "A" render as "720 - A".
        String txt =  friend.getQuality() + " - " +friend.getStudio();
        titleView.setText(txt);


        if (adapter.getSelectedPosition() == this.getAdapterPosition()) {
            showCursor();
        } else {
            hideCursor();
        }
    }

    @Override
    public void showCursor() {
        // With focus, the url_row_active view (field cursorInactive) is visible; without focus,
        // url_row_inactive is visible instead.
        if(adapter.hasFocus()){
            cursorActive.setVisibility(View.INVISIBLE);
            cursorInactive.setVisibility(View.VISIBLE);
        } else {
            cursorActive.setVisibility(View.VISIBLE);
            cursorInactive.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideCursor() {
        cursorActive.setVisibility(View.INVISIBLE);
        cursorInactive.setVisibility(View.INVISIBLE);
    }
}

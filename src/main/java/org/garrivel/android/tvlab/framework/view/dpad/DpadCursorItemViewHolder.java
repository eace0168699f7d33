/*
 * Base holder for list items that can show a D-pad cursor, with subclasses binding a model and
 * drawing or clearing the cursor. The adapter-taking constructor binds views with ButterKnife,
 * stores the holder as the item view's tag and installs the adapter's click listener on the item
 * view.
 */
package org.garrivel.android.tvlab.framework.view.dpad;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class DpadCursorItemViewHolder<MODEL> extends RecyclerView.ViewHolder {

    public DpadCursorItemViewHolder(View itemView) {
        super(itemView);
    }

    public <HOLDER extends DpadCursorItemViewHolder<MODEL>, MODEL> DpadCursorItemViewHolder(View itemView, DpadRecyclerViewAdapter<HOLDER, MODEL> adapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setTag(this);
        itemView.setOnClickListener(adapter.getOnItemViewClickListener());
    }

    public abstract void bind(MODEL item);

    public abstract void showCursor();

    public abstract void hideCursor();

}

/*
 * Adapts a list of category menu items to ListView rows that show each item's title. Rows are
 * inflated from the layout resource given to the constructor. A ViewHolder attached to each row as
 * its tag lets recycled rows be rebound without looking up their views again.
 */
package org.garrivel.android.tvlab.vod.guide.directory.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.garrivel.android.tvlab.R;

/**
 * CategoryChooserAdapter.java
 *
 * ListView adapter for the category chooser menu.
 *
 */
public class CategoryChooserAdapter extends ArrayAdapter<CategoryMenuItem> {

    private final int itemViewRes;

    public CategoryChooserAdapter(Context context, int layoutResourceId, List<CategoryMenuItem> items) {

        super(context, layoutResourceId, items);

        this.itemViewRes = layoutResourceId;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        ViewHolder holder;

        if (rowView == null) {
            rowView = View.inflate(getContext(), itemViewRes, null);
            holder = new ViewHolder(rowView);
        } else {
            // A recycled row already carries its holder as the tag, set in the ViewHolder
            // constructor.
            holder = (ViewHolder) rowView.getTag();
        }

        CategoryMenuItem item = getItem(position);

        // A null item is replaced by a placeholder built from 0 and " -- ", so bind never receives
        // null.
        if (item == null) {
            item = new CategoryMenuItem(0, " -- ");
        }

        holder.bind(item);
        return rowView;
    }

    public class ViewHolder {
        @BindView(R.id.category_chooser_menu_item_title)
        public TextView titleView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void bind(CategoryMenuItem item) {
            titleView.setText(item.getTitle());
        }
    }
}

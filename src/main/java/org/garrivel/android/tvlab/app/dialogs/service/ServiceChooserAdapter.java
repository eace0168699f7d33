/*
 * Renders the service chooser's menu items as list rows, each with a logo, a title and a
 * sub-title. getView inflates a row only when there is no recycled view to reuse. The ViewHolder
 * binds the row's views and stores itself as the row's tag, so a recycled row gives back its
 * holder without new lookups. bind then fills the three views from one menu item, choosing the
 * sub-title from the item's enabled flag.
 */
package org.garrivel.android.tvlab.app.dialogs.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.garrivel.android.tvlab.R;

public class ServiceChooserAdapter extends ArrayAdapter<ServiceChooserDialogFragment.ServiceMenuItem> {
    /**
     * Row layout passed at construction, kept so getView can inflate new rows with it.
     */
    private final int itemViewRes;

    public ServiceChooserAdapter(Context context,
                                 int rowViewRes,
                                 List<ServiceChooserDialogFragment.ServiceMenuItem> menuItemsList) {
        super(context, rowViewRes, menuItemsList);
        itemViewRes = rowViewRes;
    }

    public class ViewHolder {
        @BindView(R.id.service_chooser_menu_item_logo) public ImageView logoView;
        @BindView(R.id.service_chooser_menu_item_title) public TextView titleView;
        @BindView(R.id.service_chooser_menu_item_sub_title) public TextView subTitleView;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
            // Storing the holder as the tag is what lets getView recover it from a recycled
            // convertView; rows not built through this constructor would have no holder tag.
            v.setTag(this);
        }

        public void bind(ServiceChooserDialogFragment.ServiceMenuItem serviceMenuItem) {
            logoView.setImageResource(serviceMenuItem.getLogoImageRes());
            titleView.setText(serviceMenuItem.getTitle());
            // A disabled item shows its enable message as sub-title, and an enabled one gets null.
            // The explicit clear matters because a recycled row may still show a previous disabled
            // item's message.
            if (!serviceMenuItem.isEnabled()) {
                subTitleView.setText(serviceMenuItem.getEnableMessage());
            } else {
                subTitleView.setText(null);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means no row can be reused, so a row is inflated from itemViewRes
        // without a parent and given a new holder.
        if (convertView == null) {
            convertView = View.inflate(getContext(), itemViewRes, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ServiceChooserDialogFragment.ServiceMenuItem serviceMenuItem = getItem(position);
        // If getItem returns null, the row keeps whatever its views last showed.
        if (serviceMenuItem != null)
            viewHolder.bind(serviceMenuItem);

        return convertView;

    }
}

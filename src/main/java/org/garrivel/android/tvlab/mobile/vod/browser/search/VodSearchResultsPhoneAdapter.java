/*
 * Shows search results as a RecyclerView list, one inflated row per result with a title and an
 * optional poster, and forwards taps to the presenter. Rows come from the layout resource given at
 * construction, which must contain the title and icon ids that ButterKnife binds. A single shared
 * click listener finds the row's holder through the view tag and maps its current adapter position
 * back to the result list.
 */
package org.garrivel.android.tvlab.mobile.vod.browser.search;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.search.SearchResult;

class VodSearchResultsPhoneAdapter extends RecyclerView.Adapter<VodSearchResultsPhoneAdapter.VodItemViewHolder> {

    private VodSearchResultsPhoneContract.Presenter mPresenter;
    private List<SearchResult> mItems;
    private final int mItemLayoutRes;
    private final LayoutInflater mInflater;

    public VodSearchResultsPhoneAdapter(Context context, VodSearchResultsPhoneContract.Presenter presenter,
                               int itemLayoutRes, List<SearchResult> items) {
        super();
        this.mPresenter = presenter;
        mItemLayoutRes = itemLayoutRes;
        mItems = items;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public VodItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VodItemViewHolder(mInflater.inflate(mItemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VodItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached without items.
        return mItems != null ? mItems.size() : 0;
    }

    protected class VodItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvlab_search_result_title) TextView titleView;
        @BindView(R.id.tvlab_search_result_icon) ImageView iconView;

        public VodItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The tag lets the shared listener recover this holder from the clicked view.
            view.setTag(this);
            view.setOnClickListener(mOnItemViewClickListener);
        }

        public void bind(int position) {
            SearchResult result = mItems.get(position);
            titleView.setText(result.getText());
            Uri posterUri = result.getPoster();
            // Rows without a poster hide the icon with GONE so the title can use the space.
            // Because holders are recycled, both branches must set visibility, or a reused row
            // could keep the previous row's state.
            if (posterUri != null) {
                iconView.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext()).load(posterUri).into(iconView);
            }
            else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The field initializer runs when the adapter is constructed, so the listener exists before
     * any holder is created and attaches it.
     */
    private OnItemViewClickListener mOnItemViewClickListener = new OnItemViewClickListener();

    private class OnItemViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            VodItemViewHolder viewHolder = (VodItemViewHolder) v.getTag();
            int position = viewHolder.getAdapterPosition();
            // NO_POSITION occurs when the row was removed or the data changed before layout, so
            // the tap is ignored instead of indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SearchResult item = mItems.get(position);
            mPresenter.onSearchResultAction(item.getId());
        }
    }
}

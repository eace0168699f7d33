/*
 * Shows VoD listing items in a grid and reports list events to the presenter. The fragment creates
 * the adapter and passes getMvpView() to the presenter, whose constructor calls setPresenter. From
 * then on the presenter pushes whole item lists through onDataReady. The scroll listener calls
 * onTopHit or onBottomHit on scroll state changes, and a row tap sends onListingItemSelected
 * followed by onListingItemAction. mItems, mPresenter and mRecyclerView are shared with the inner
 * classes, and each stays null until onDataReady, setPresenter or onAttachedToRecyclerView has
 * run.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;

@SuppressWarnings("ConstantConditions")
class VodListingPhoneAdapter extends RecyclerView.Adapter<VodListingPhoneAdapter.VodItemViewHolder> {

    private final Activity activityContext;
    private final LayoutInflater mInflater;
    private final VodListingPhoneContract.ListView mMvpView;

    /**
     * A single listener instance serves every row; it gets back to the row's holder through the
     * view tag set in the holder constructor.
     */
    private OnItemViewClickListener mOnItemViewClickListener = new OnItemViewClickListener();
    private VodListingPhoneContract.Presenter mPresenter;

    /**
     * Replaced wholesale by onDataReady and indexed directly by adapter positions, so its order is
     * the grid order.
     */
    private List<VodGuideListingItem> mItems;

    /**
     * Set on attach and used by MvpView to scroll and to read visible positions; null before the
     * adapter is attached.
     */
    private RecyclerView mRecyclerView;

    VodListingPhoneAdapter(Activity context) {
        this.activityContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mMvpView = new MvpView(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Add scroll listener
        recyclerView.addOnScrollListener(new OnScrollListener());
    }

    public VodListingPhoneContract.ListView getMvpView() {
        return mMvpView;
    }

    @Override
    public VodItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.vod_list_item, parent, false);
        return new VodItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VodItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // With no data yet the adapter reports zero rows, so bind never runs before the first
        // onDataReady.
        return (mItems != null) ? mItems.size() : 0;
    }

    protected class VodItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vod_list_item_icon) ImageView iconView;
        @BindView(R.id.vod_list_item_title) TextView titleView;

        VodItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The shared click listener casts this tag back to VodItemViewHolder, so every row
            // view must carry it.
            itemView.setTag(this);
            itemView.setOnClickListener(mOnItemViewClickListener);
        }

        public void bind(int position) {
            // The RecyclerView only binds positions below getItemCount(), so the position indexes
            // mItems directly.
            VodGuideListingItem item = mItems.get(position);
            // Icon
            Glide.with(itemView.getContext())
                    .load(item.getPoster())
                    .into(iconView);
            // Title
            titleView.setText(item.getTitle());
        }
    }

    private class OnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The cast relies on the fragment having set a GridLayoutManager; the visible-position
            // queries below come from LinearLayoutManager, which it extends.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) { return; }
            // Load more pages before/after hitting top/bottom
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                mPresenter.onTopHit();
            } else if (layoutManager.findLastCompletelyVisibleItemPosition() == getItemCount() - 1) {
                mPresenter.onBottomHit();
            }
        }
    }

    private class OnItemViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Notify mainView
            VodItemViewHolder vh = (VodItemViewHolder) view.getTag();
            // The position is NO_POSITION while the row is being removed or the data change is not
            // yet laid out; such taps are dropped.
            int pos = vh.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) { return; }
            mPresenter.onListingItemSelected(pos);
            mPresenter.onListingItemAction(mItems.get(pos));
        }
    }

    private class MvpView extends MvpBaseView implements VodListingPhoneContract.ListView {

        public MvpView(Context context) {
            super(activityContext);
        }

        @Override
        public void setPresenter(@NonNull VodListingPhoneContract.Presenter presenter) {
            mPresenter = presenter;
        }

        @Override
        public void onDataReady(List<VodGuideListingItem> items, int position) {
            mItems = items;
            notifyDataSetChanged();
            // A position of zero or below leaves the current scroll position unchanged.
            if (position > 0) {
                mRecyclerView.scrollToPosition(position);
            }
        }

        @Override
        public @Nullable Integer getFirstVisiblePosition() {
            // Returns null rather than NO_POSITION when there is no attached list, no layout
            // manager or no visible row, so the presenter can fall back to a computed position.
            GridLayoutManager layoutManager = (mRecyclerView != null)
                    ? (GridLayoutManager) mRecyclerView.getLayoutManager()
                    : null;
            if (layoutManager == null) {
                return null;
            } else {
                int position = layoutManager.findFirstVisibleItemPosition();
                return (position != RecyclerView.NO_POSITION) ? position : null;
            }
        }

        @Override
        public @Nullable Integer getLastVisiblePosition() {
            GridLayoutManager layoutManager = (mRecyclerView != null)
                    ? (GridLayoutManager) mRecyclerView.getLayoutManager()
                    : null;

            if (layoutManager == null) {
                return null;
            } else {
                int position = layoutManager.findLastVisibleItemPosition();
                return (position != RecyclerView.NO_POSITION) ? position : null;
            }
        }
    }

}

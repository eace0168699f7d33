/*
 * Shows a list of found TV programs as tappable rows. Each row holds a formatted start time, the
 * title, and a live or record icon. Row views are inflated once per holder, and bind fills them
 * from mItems by position. A tap goes back to the presenter as the holder's adapter position. The
 * presenter resolves that position against the list it last received, so it must be the same list
 * this adapter was built with.
 */
package org.garrivel.android.tvlab.mobile.tv.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

public class TvProgramSearchResultsPhoneAdapter
    extends RecyclerView.Adapter<TvProgramSearchResultsPhoneAdapter.SearchResultViewHolder> {

  private final List<TvGuideProgram> mItems;
  private final LayoutInflater mInflater;
  /**
   * One formatter is shared by every adapter instance. The pattern gives day, short US-English
   * month and 24-hour time, for example "5 Mar   21:30", in the device's default time zone.
   */
  @SuppressLint("SimpleDateFormat")
  private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMM   HH:mm", Locale.US);
  /**
   * Used both to forward row taps and to ask whether the current channel has an archive, which
   * decides the row icon.
   */
  TvProgramSearchResultsPhoneContract.Presenter mPresenter;

  public TvProgramSearchResultsPhoneAdapter(final Context context,
                                           final List<TvGuideProgram> items, TvProgramSearchResultsPhoneContract.Presenter presenter) {
    mItems = items;
    mPresenter = presenter;
    mInflater = LayoutInflater.from(context);
  }

  @NonNull
  @Override
  public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new SearchResultViewHolder(
        mInflater.inflate(R.layout.tv_program_search_result_item_phone, parent, false));
  }

  @Override
  public void onBindViewHolder(SearchResultViewHolder holder, int position) {
    holder.bind(position);
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  protected class SearchResultViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_program_search_result_text)
    TextView mTimeTitleView;

    @BindView(R.id.tv_program_search_result_status_record)
    ImageView mRecordImageView;

    @BindView(R.id.tv_program_search_result_status_live)
    ImageView mLiveImageView;

    public SearchResultViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The holder is stored as the view's tag, so code that only has the row view can get back to
      // its holder.
      itemView.setTag(this);
      // getAdapterPosition can return -1 while the list is changing. sendResult ignores positions
      // outside its last results.
      itemView.setOnClickListener(v -> mPresenter.sendResult(getAdapterPosition()));
    }

    public void bind(int position) {
      TvGuideProgram item = mItems.get(position);
      long time = item.getTime().getStartUnixTimeMillis();
      // A start time of 0 means "no time", and the row then shows only the title after a leading
      // space. Otherwise four spaces plus the format's separator give "5 Mar   21:30     Title".
      String timeText = time != 0 ? dateFormatter.format(time) + "    " : "";
      mTimeTitleView.setText(String.format("%s %s", timeText, item.getTitle()));
      // Both icons are set on every branch because recycled holders keep the visibility from their
      // previous item.
      switch (item.getDisposition(mPresenter.isArchiveAvailable())) {
        case LIVE:
          mLiveImageView.setVisibility(View.VISIBLE);
          mRecordImageView.setVisibility(View.GONE);
          break;
        case RECORD:
          mRecordImageView.setVisibility(View.VISIBLE);
          mLiveImageView.setVisibility(View.GONE);
          break;
        default:
          mRecordImageView.setVisibility(View.GONE);
          mLiveImageView.setVisibility(View.GONE);
          break;
      }
    }
  }
}

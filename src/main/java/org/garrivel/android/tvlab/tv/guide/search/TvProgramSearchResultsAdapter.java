/*
 * Renders search results as list rows of text plus a live or record status icon. getView()
 * recycles rows through a holder stored in each row's tag. The holder formats each row from the
 * program and the two flags given to the adapter: in all-issues mode the date, start time and
 * issue title, otherwise only the program title.
 */
package org.garrivel.android.tvlab.tv.guide.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DateFormat;
import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;

/**
 * Shows custom list view row for program search result.
 */
public class TvProgramSearchResultsAdapter extends ArrayAdapter<TvGuideProgram> {

    private final LayoutInflater mInflater;
    /**
     * True for the all-issues search; selects which row text format bind() builds.
     */
    private final boolean findAllIssues;
    /**
     * Passed to evaluateDisposition when a program arrives without a disposition.
     */
    private final boolean mChannelHasArchive;
    DateFormat shortDateFormatter;

    /** Constructor. The caller provides the results and the search mode. */
    public TvProgramSearchResultsAdapter(final Activity context,
                                         final boolean findAllIssues,
                                         final List<TvGuideProgram> data,
                                         final boolean chHasArchive) {
        super(context, R.layout.tv_program_search_result_item, data);
        this.findAllIssues = findAllIssues;
        this.mChannelHasArchive = chHasArchive;
        this.mInflater = LayoutInflater.from(context);
        // Formats each row's start date in the device locale's short style.
        shortDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
    }

    @NonNull
    @Override
    public View getView(
            final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        ItemViewHolder holder;
        // A new row is inflated and given a holder; a recycled row already carries its holder in
        // its tag, set by the ItemViewHolder constructor.
        if (convertView == null) {
            // Acquire view and store holder as its tag to spare findViewById() calls
            convertView = mInflater
                    .inflate(R.layout.tv_program_search_result_item2, parent, false);
            holder = new ItemViewHolder(convertView);

        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position));
        return convertView;
    }

    protected class ItemViewHolder {
        @BindView(R.id.tv_program_search_result_text)
        TextView mTimeTitleView;
        @BindView(R.id.tv_program_search_result_status_live)
        ImageView mLiveImageView;
        @BindView(R.id.tv_program_search_result_status_record)
        ImageView mRecordImageView;

        private final View itemView;

        /**
         * Binds the row views and stores itself as the row view's tag.
         */
        public ItemViewHolder(final View containerView) {
            this.itemView = containerView;

            ButterKnife.bind(this, itemView);
            // getView() reads this tag back for recycled rows, so it must be set whenever a row is
            // inflated.
            itemView.setTag(this);
        }

        /**
         * Fills the row with the program's date, time, title and status.
         */
        public void bind(final TvGuideProgram item) {
            // The millis are autoboxed to a Long, which DateFormat.format accepts as a Number, so
            // no Date object is built.
            final long time = item.getTime().getStartUnixTimeMillis();

            String timeTitle =
                    shortDateFormatter.format(time) +
                            " " +
                            item.getTime().getShortTimeString();

            if (findAllIssues) {
                // Without an issue title the row shows the no-subtitle string built around "date
                // time"; with one, the row is the date, the time and the issue title separated by
                // spaces.
                timeTitle = (TextUtils.isEmpty(item.getIssueTitle())) ?
                        getContext().getString(R.string.title_search_result_no_subtitle, timeTitle) :
                        timeTitle + " " + item.getIssueTitle();
            } else {
                // In pattern search the computed date and time are discarded and only the program
                // title is shown.
                timeTitle = item.getTitle();
            }
            mTimeTitleView.setText(timeTitle);

            // The switch below calls getDisposition() again after this evaluation, using the
            // channel's archive flag and 0.
            if (item.getDisposition() == null) {
                // Evaluate the disposition locally when it is not set
                item.evaluateDisposition(mChannelHasArchive, 0);
            }
            // Both icons are set on every bind, because a recycled row keeps the visibility left
            // by its previous item.
            switch (item.getDisposition()) {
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

/*
 * Implements the sheet view over a container ViewGroup supplied by the caller. The constructor
 * inflates the content into that container and caches the five child views, which the show methods
 * then write into. Both visibility and the auto-hide timer live on the container, and the single
 * mHideAction runnable ties them together.
 */
package org.garrivel.android.tvlab.tv.guide.playback.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.garrivel.android.tvlab.R;

/**
 * Fills the playback fragment's bottom-sheet container with the channel and program views and
 * shows or hides it. A shown sheet hides itself after HIDE_DELAY_MILLIS; showing it again restarts
 * the delay.
 */
public class TvPlaybackBottomSheetHolder implements TvPlaybackBottomSheetContract.View {

    private static final long HIDE_DELAY_MILLIS = 5000L;

    private final Activity mContext;
    private final ViewGroup mSheet;
    private final ImageView mChannelLogoView;
    private final TextView mChannelTitleView;
    private final TextView mProgramTitleView;
    private final TextView mProgramTimeView;
    private final ProgressBar mProgramProgressView;

    /**
     * A single shared Runnable instance, so removeCallbacks cancels exactly the hide that show
     * posted.
     */
    private final Runnable mHideAction = this::hide;

    public TvPlaybackBottomSheetHolder(Activity context, ViewGroup sheet) {
        mContext = context;
        mSheet = sheet;
        // attachToRoot is true, so the content becomes a child of sheet and the lookups below
        // search inside it.
        LayoutInflater.from(context).inflate(R.layout.tv_playback_bottom_sheet_content, sheet, true);
        mChannelLogoView = sheet.findViewById(R.id.tv_playback_bottom_sheet_channel_logo);
        mChannelTitleView = sheet.findViewById(R.id.tv_playback_bottom_sheet_channel_title);
        mProgramTitleView = sheet.findViewById(R.id.tv_playback_bottom_sheet_program_title);
        mProgramTimeView = sheet.findViewById(R.id.tv_playback_bottom_sheet_program_time);
        mProgramProgressView = sheet.findViewById(R.id.tv_playback_bottom_sheet_program_progress);
        mSheet.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // Dropping the pending hide first stops repeated show calls from stacking timers. For
        // example, showing at 0 s and again at 3 s hides the sheet at 8 s, not at 5 s.
        mSheet.removeCallbacks(mHideAction);
        mSheet.setVisibility(View.VISIBLE);
        mSheet.postDelayed(mHideAction, HIDE_DELAY_MILLIS);
    }

    @Override
    public void hide() {
        mSheet.removeCallbacks(mHideAction);
        mSheet.setVisibility(View.GONE);
    }

    @Override
    public void showChannel(Uri logoUri, String title) {
        // Glide loads the logo asynchronously into the view, scoped to the Activity's lifecycle.
        Glide.with(mContext).load(logoUri).into(mChannelLogoView);
        mChannelTitleView.setText(title);
    }

    @Override
    public void showProgram(String title, String time, int progressPercent) {
        mProgramTitleView.setText(title);
        mProgramTimeView.setText(time);
        mProgramProgressView.setProgress(progressPercent);
    }
}

/*
 * Puts program data into an inflated schedule row and implements the program-data View contract.
 * The constructor binds the widgets through ButterKnife, stores itself as the view's tag and shows
 * the details button on phones. A details-button click notifies the optional listener and the
 * presenter, then sets the arrow icon from the details block's visibility. The show methods return
 * this so calls can be chained. A null text hides its view with GONE, while a null photo list
 * makes the gallery INVISIBLE. The progress and logout methods do nothing.
 */
package org.garrivel.android.tvlab.mobile.tv.schedule;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.GridLayoutManagerNoScroll;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramCredit;
import org.garrivel.android.tvlab.tv.guide.program.TvProgramPhotoGalleryAdapter;

public class TvProgramDataViewHolder extends MvpBaseView implements TvProgramDataContract.View {

    @BindView(R.id.tv_program_data_logo)
    ImageView mChannelLogoView;
    @BindView(R.id.tv_program_data_channel_title)
    TextView mChannelTitleView;
    @BindView(R.id.tv_program_data_program_item_description)
    TextView mProgramItemDescriptionView;

    @BindView(R.id.tv_program_data_details_button)
    ImageButton mDetailsButton;
    @BindView(R.id.tv_program_data_details_block)
    ViewGroup mDetailsBlock;

    @BindView(R.id.tv_program_digest_line_short_data)
    TextView mCompactDigest;
    @BindView(R.id.tv_program_description)
    TextView mDescriptionView;
    @BindView(R.id.tv_program_digest_gallery)
    RecyclerView mPhotoGallery;
    @BindView(R.id.tv_program_roles_short)
    TextView mRolesShort;
    @BindView(R.id.tv_program_details)
    TextView mDetailsView;

    /**
     * Optional callback, notified before the presenter on each click; it may be null.
     */
    private final Listener listener;
    /**
     * Set after construction through setPresenter; clicks skip it while it is null.
     */
    private TvProgramDataContract.Presenter presenter;

    public interface Listener {
        void onDetailsBlockToggle();
    }

    /**
     * The icon is chosen after both toggles have run, so it shows the block's new state. Example:
     * the block is hidden and the presenter opens it, so the icon becomes the up arrow.
     */
    @OnClick(R.id.tv_program_data_details_button)
    void onDetailsButtonClick() {
        if (listener != null)
            listener.onDetailsBlockToggle();
        if (presenter != null)
            presenter.onDetailsBlockToggle();
        mDetailsButton.setBackgroundResource(isDetailsBlockShown() ?
                R.drawable.comfort_ic_up_4x :
                R.drawable.comfort_ic_down_4x);
        mDetailsButton.invalidate();
    }

    TvProgramDataViewHolder(Activity context, View wrappedView, Listener listener) {
        super(context);
        this.listener = listener;
        // Must run before any @BindView field is used below.
        ButterKnife.bind(this, wrappedView);
        // Lets code that holds only the row view find this holder again.
        wrappedView.setTag(this);
        // On non-phones the button keeps its layout visibility; showDetailsToggle can change it
        // later.
        if (Utils.isPhoneDevice(wrappedView.getContext()))
            mDetailsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHeader(Uri uri, String channelNumber, String channelName, String fullTitle, int progress) {
        // Any exception from the Glide load is swallowed, leaving the logo view as it was.
        try {
            Glide.with(mContext).load(uri).into(mChannelLogoView);
        } catch (Exception ignored) {
        }
        mChannelTitleView.setText(channelName);
        mProgramItemDescriptionView.setText(fullTitle);
    }

    @Override
    public void showDetailsToggle(boolean show) {
        mDetailsButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isDetailsBlockShown() {
        // The block's visibility is the only record of the open or closed state.
        return mDetailsBlock.getVisibility() == View.VISIBLE;
    }

    @Override
    public void resetDetailsBlock() {
        // Resets only the arrow icon; the block's visibility is set through showDetailsBlock.
        mDetailsButton.setBackgroundResource(R.drawable.comfort_ic_down_4x);
    }

    @Override
    public TvProgramDataViewHolder showDetailsBlock(boolean show) {
        mDetailsBlock.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public TvProgramDataViewHolder showCompactDigestExtract(String text) {
        mCompactDigest.setText(text);
        return this;
    }

    @Override
    public TvProgramDataViewHolder showCompactCredits(String text) {
        if (text != null) {
            mRolesShort.setText(text);
            mRolesShort.setVisibility(View.VISIBLE);
        } else
            mRolesShort.setVisibility(View.GONE);
        return this;
    }

    @Override
    public TvProgramDataViewHolder showDescription(String text) {
        if (text != null) {
            mDescriptionView.setVisibility(View.VISIBLE);
            mDescriptionView.setText(text);
        } else
            mDescriptionView.setVisibility(View.GONE);
        return this;
    }

    @Override
    public TvProgramDataViewHolder showPhotoGallery(List<TvProgramCredit> photos) {
        // INVISIBLE keeps the gallery's layout space, unlike the GONE used by the text views.
        if (photos == null) {
            mPhotoGallery.setVisibility(View.INVISIBLE);
            return this;
        }
        // Each call makes a new two-column layout manager and a new adapter for the list.
        mPhotoGallery.setLayoutManager(new GridLayoutManagerNoScroll(mContext, 2));
        mPhotoGallery.setAdapter(new TvProgramPhotoGalleryAdapter(mContext, photos));
        mPhotoGallery.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public TvProgramDataViewHolder showDetails(String text) {
        if (text != null) {
            mDetailsView.setVisibility(View.VISIBLE);
            mDetailsView.setText(text);
        } else
            mDetailsView.setVisibility(View.GONE);
        return this;
    }

    public void setPresenter(TvProgramDataContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The progress and logout hooks are empty for this view.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(int progressStatus) {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void logout() {
    }
}

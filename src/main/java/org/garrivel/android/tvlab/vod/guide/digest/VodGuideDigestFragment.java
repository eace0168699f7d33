/*
 * Shows the details of one VOD listing item (poster, title, metadata table or compact data lines,
 * credits gallery and description) inside an accordion pane, and forwards remote-control keys to a
 * presenter. onCreateView must run first: it binds the views, creates the inner MvpView, reads
 * whether the screen is in serial mode and builds the presenter around that view. The presenter
 * then pushes data through MvpView.bind, bindSeasons and showUrlDialog, while the accordion
 * animation callbacks show or hide the poster and gallery and reflow the description as the pane
 * grows or shrinks. boundItem, transitionState and isVodSerial are shared by the fragment
 * callbacks and the inner view. A chosen stream URL returns either directly or through a dialog
 * result, and ends at presenter.onUrlSelect.
 */
package org.garrivel.android.tvlab.vod.guide.digest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.appmenu.AppMenuIntent;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.SerialUrlItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.SerialUrlStudioItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.TextFlowAroundWithLeadingMarginSpan;
import org.garrivel.android.tvlab.framework.view.accordion.BaseAccordionPaneFragment;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.framework.view.accordion.PaneTransitionState;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentGenericItem;
import org.garrivel.android.tvlab.vod.domain.model.VodItemContentListItem;
import org.garrivel.android.tvlab.vod.domain.model.VodPhotoGalleryItem;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.EpisodeUrlDialog;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.UrlItem;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormat;
import org.joda.time.format.PeriodFormatter;

public class VodGuideDigestFragment extends BaseAccordionPaneFragment<VodGuideDigestContract.Presenter> {
    public static final String TAG = "VodGuideDigestFragment";

    /**
     * Root of all digest content; showNoDataBanner makes it invisible and each bind of a listing
     * item makes it visible again.
     */
    @BindView(R.id.vod_guide_digest_block)
    View digestBlockView;

    @BindView(R.id.vod_guide_digest_action_hint)
    TextView vodGuideDigestActionHint;

    @BindView(R.id.vod_guide_digest_scroll)
    View digestScrollView;

    /* Digest table and lines */

    @BindView(R.id.vod_guide_digest_lines)
    Group dataLinesView;

    @BindView(R.id.vod_guide_digest_line_short_data)
    TextView dataLineShortDetailsView;

    @BindView(R.id.vod_guide_digest_line_1st)
    View dataLines1stBlockView;

    @BindView(R.id.vod_guide_digest_line_quality)
    TextView dataLineQualityView;

    @BindView(R.id.vod_guide_digest_line_age)
    TextView dataLineAgeView;

    @BindView(R.id.vod_guide_digest_line_duration)
    TextView dataLineDurationView;

    @BindView(R.id.vod_guide_digest_line_audio_tracks)
    TextView dataLineAudioTracksView;

    @BindView(R.id.vod_guide_digest_line_caption_tracks)
    TextView dataLineCaptionTracksView;

    @BindView(R.id.vod_guide_digest_line_2nd)
    View dataLines2ndBlockView;

    @BindView(R.id.vod_guide_digest_line_imdb_rate)
    TextView dataLineImdbRateView;

    @BindView(R.id.vod_guide_digest_line_imdb_logo)
    View dataLineImdbLogoView;

    @BindView(R.id.vod_guide_digest_line_kinopoisk_rate)
    TextView dataLineKinopoiskRateView;

    @BindView(R.id.vod_guide_digest_line_kinopoisk_logo)
    View dataLineKinopoiskLogoView;

    /**
     * Group for the labelled metadata table, shown only when OPTION_MOVIE_DATA_TABLE is on.
     */
    @BindView(R.id.vod_guide_digest_table)
    Group dataTableView;

    @BindView(R.id.vod_guide_digest_poster_frame)
    View posterContainerView;

    @BindView(R.id.vod_guide_digest_poster_image)
    ImageView posterView;

    @BindView(R.id.vod_guide_digest_title)
    TextView titleView;

    @BindView(R.id.vod_guide_digest_genres)
    TextView genresView;

    @BindView(R.id.vod_guide_digest_country)
    TextView countryView;

    @BindView(R.id.vod_guide_digest_duration)
    TextView durationView;

    @BindView(R.id.vod_guide_digest_year)
    TextView yearView;

    @BindView(R.id.vod_guide_digest_audio_tracks)
    TextView audioTracksView;

    @BindView(R.id.vod_guide_digest_caption_tracks)
    TextView captionTracksView;

    @BindView(R.id.vod_guide_digest_description)
    TextView descriptionView;

    @BindView(R.id.vod_guide_digest_credits_photo_gallery)
    RecyclerView creditsPhotoGallery;

    @BindView(R.id.vod_guide_digest_credits)
    TextView creditsListView;

    /**
     * Listing item last passed to bind; null until then, so every reader checks it first. Its
     * description can later be swapped for an episode description by the list-item bind.
     */
    private VodGuideListingItem boundItem;

    private MvpView mvpView;

    /**
     * True when the launching intent marks the source as a VOD serial; changes the OK key, the
     * hint text and duration handling.
     */
    private boolean isVodSerial;

    /**
     * Stays null when the theme radius is zero or negative, and the poster is then only
     * centre-cropped.
     */
    @Nullable
    private RoundedCorners posterRoundedCorners;

    public VodGuideDigestFragment() {
    }

    /* Fragment lifecycle */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, and ButterKnife must bind before MvpView or
        // the presenter touch any field.
        View rootView = inflater.inflate(R.layout.vod_guide_digest_fragment, container, false);
        ButterKnife.bind(this, rootView);
        mvpView = new MvpView();
        // A missing extra falls back to the single-title source, so only an explicit serial value
        // turns serial mode on.
        int showTitle = getActivity().getIntent().getIntExtra("INTENT_EXTRA_SHOW_TITLE", AppMenuIntent.INTENT_EXTRA_SOURCE_VOD);
        isVodSerial = (showTitle == AppMenuIntent.INTENT_EXTRA_SOURCE_VOD_SERIAL);
        if (isVodSerial)
            vodGuideDigestActionHint.setText(getString(R.string.message_press_ok_to_select));
        // The presenter receives the new view and the serial flag, so both must exist before this
        // line.
        presenter = new VodGuideDigestPresenter(requireActivity(), mvpView, accordionNavigationBus, isVodSerial);
        adjustToTheme(rootView.getContext());
        return rootView;
    }

    /**
     * Reads the themed poster corner radius and converts it to pixels with the display metrics.
     * For example, a radius of 6dp at density 2.0 gives 12px, which is rounded to an int for
     * Glide's RoundedCorners.
     */
    private void adjustToTheme(@NonNull Context context) {
        Resources.Theme theme = context.getTheme();
        TypedValue themeRadius = new TypedValue();
        theme.resolveAttribute(R.attr.vod_poster_corner_radius, themeRadius, true);
        float radius = themeRadius.getDimension(context.getResources().getDisplayMetrics());
        if (radius > 0)
            posterRoundedCorners = new RoundedCorners(Math.round(radius));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // The presenter is stopped before the superclass pause, while the views are still
        // attached.
        presenter.stop();
        super.onPause();
    }

    /* Dialogs */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 12 matches the target code set on the URL dialog in showUrlDialog;
        // cancelled results are ignored.
        if ((requestCode == 12) && (resultCode == Activity.RESULT_OK)) {
            // From API 33 the typed getSerializableExtra overload is used; older platforms use the
            // untyped call with a cast.
            UrlItem urlItem = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ?
                    data.getSerializableExtra("url", UrlItem.class) : (UrlItem) data.getSerializableExtra("url");
            presenter.onUrlSelect(urlItem);
        }
    }

    /* Accordion callback */

    private boolean hasFocus;

    @Override
    @CallSuper
    public void onAnimationStart(PaneAnimationCourse course) {
        // The course is stored so onAnimationEnd knows which direction finished.
        animationCourse = course;
        switch (animationCourse) {
            // When shrinking, the poster and gallery are removed at the start, so they do not
            // squeeze during the animation.
            case SHRINK:
                mvpView.showItemPoster(false);
                mvpView.showParticipantGallery(false);
        }
    }

    @Override
    @CallSuper
    public void onAnimationEnd() {
        super.onAnimationEnd();
        // Growing restores the poster before reflowing the description, because the flow-around
        // span is sized to the poster.
        if (animationCourse == PaneAnimationCourse.GROW) {
            mvpView.showItemPoster(true);
            mvpView.makeDescriptionFlowAroundPoster();
            mvpView.showParticipantGallery(true);
        } else if (animationCourse == PaneAnimationCourse.SHRINK) {
            // After shrinking, the description is reset to plain text, dropping the leading-margin
            // span that left room for the hidden poster.
            if (boundItem != null)
                descriptionView.setText(boundItem.getDescription());
        }
        // Reset to NONE so later callbacks do not replay this course.
        animationCourse = PaneAnimationCourse.NONE;
    }

    @Override
    @CallSuper
    public void onAnimationUpdate(float value) {
        // Guard needed because a switch on a null enum throws a NullPointerException.
        if (animationCourse == null) {
            return;
        }
        switch (animationCourse) {
            case GROW:
                break;
            case SHRINK:
                break;
            case FLIP_TO_SETTINGS:
                break;
            case FLIP_TO_DIGEST:
                break;
        }
    }

    @Override
    @CallSuper
    public void onFocusReceived() {
        hasFocus = true;
    }

    @Override
    @CallSuper
    public void onFocusReleased() {
        hasFocus = false;
    }

    @Override
    @CallSuper
    public boolean handleKeyPress(int keyCode, KeyEvent event) {
        // Back is consumed on every event; on the up event the presenter's return value decides
        // the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((presenter != null) && (event.getAction() == KeyEvent.ACTION_UP))
                return presenter.handleExitDpadKey();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
            // In serial mode OK moves to the content list on the up event only. In single-title
            // mode the presenter is called on the up event only.
            if (isVodSerial) {
                if (event.getAction() == KeyEvent.ACTION_UP)
                    presenter.moveToVodItemContentFragment();
            } else {
                if ((presenter != null) && (event.getAction() == KeyEvent.ACTION_UP))
                    presenter.handleActionDpadKey();
            }
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Each down event, key repeats included, scrolls the digest by 64 pixels: negative
                // for up, positive for down.
                digestScrollView.scrollBy(0, (keyCode == KeyEvent.KEYCODE_DPAD_UP) ? -64 : +64);
            }
            return true;
        }
        // Any other key returns false so the accordion host can handle it.
        return false;
    }

    @Override
    @CallSuper
    public boolean handleKeyLongPress(int keyCode, KeyEvent event) {
        // NOP
        return false;
    }

    /* MVP View */

    private class MvpView extends MvpBaseView implements VodGuideDigestContract.View {
        /**
         * Word-based period formatter built once, in the default locale at construction time.
         */
        private PeriodFormatter formatter;
        private String mainDescription;

        /**
         * Must be built after the fragment is attached, since super requires the activity.
         */
        MvpView() {
            super(requireActivity());
            formatter = PeriodFormat.wordBased(Locale.getDefault());
        }

        @Override
        public void showNoDataBanner(Throwable e) {
            // INVISIBLE rather than GONE keeps the block's space in the layout.
            digestBlockView.setVisibility(View.INVISIBLE);
        }

        /**
         * Loads the poster through Glide tied to the fragment's lifecycle. When rounding is set,
         * the image is centre-cropped first and then rounded, so the corners fall on the cropped
         * bounds. A false argument, a null item or a missing poster collapses the frame with GONE.
         */
        private void showItemPoster(boolean showFullSize) {
            if (showFullSize && (boundItem != null) && (boundItem.getPoster() != null)) {
                RequestBuilder<Drawable> builder = Glide.with(VodGuideDigestFragment.this)
                        .load(boundItem.getPoster());
                if (posterRoundedCorners != null)
                    builder.transform(new MultiTransformation(new CenterCrop(), posterRoundedCorners));
                else
                    builder.centerCrop();
                builder.into(posterView);
                posterContainerView.setVisibility(View.VISIBLE);
            } else {
                posterContainerView.setVisibility(View.GONE);
            }
        }

        /**
         * Builds a fresh grid and adapter on each call from the presenter's credit photos. The
         * column count is one less than NUMBER_OF_GRID_COLUMNS: a value of 6 gives 5 columns. A
         * null or empty list hides the gallery.
         */
        private void showParticipantGallery(boolean showFullSize) {
            List<VodPhotoGalleryItem> photoGalleryList = ((VodGuideDigestContract.Presenter) presenter).getCreditGalleryItems();

            if (showFullSize && (photoGalleryList != null) && !photoGalleryList.isEmpty()) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.NUMBER_OF_GRID_COLUMNS) - 1);
                creditsPhotoGallery.setLayoutManager(gridLayoutManager);
                VodDigestPhotoGalleryAdapter galleryAdapter = new VodDigestPhotoGalleryAdapter(getContext(), photoGalleryList);
                creditsPhotoGallery.setAdapter(galleryAdapter);
                creditsPhotoGallery.setVisibility(View.VISIBLE);
            } else {
                creditsPhotoGallery.setVisibility(View.GONE);
            }
        }

        /**
         * Needs laid-out line metrics, so it is called only from the pre-draw listener or after a
         * grow animation. The poster height is taken as 4/3 of its width. Example: width 120px
         * gives height 160; margin dimension 16 gives descriptionMargin 24; a view 200px tall with
         * 10 lines gives lineHeight 20; with top 40, (160+24-40)/20 = 7.2 rounds to 7, and the
         * multi-line case wraps 8 lines with a leading margin of 144.
         */
        private void makeDescriptionFlowAroundPoster() {
            if (boundItem == null)
                return;

            int descriptionMargin = (int) getResources().getDimension(R.dimen.vod_guide_digest_poster_margin) + 8;
            int posterWidth = (int) getResources().getDimension(R.dimen.vod_guide_digest_poster_width);
            int posterHeight = (int) (4 * getResources().getDimension(R.dimen.vod_guide_digest_poster_width) / 3);
            int lineHeight = Math.round((float) descriptionView.getHeight() / descriptionView.getLineCount());
            int descriptionSpaceLineNumbers = Math.round(((float) posterHeight + descriptionMargin - descriptionView.getTop()) / lineHeight);
            int descriptionFlowLines;

            // A single-line description gets one extra wrapped line compared with a multi-line
            // one.
            if (descriptionView.getLineCount() == 1)
                descriptionFlowLines = descriptionSpaceLineNumbers + 2;
            else
                descriptionFlowLines = descriptionSpaceLineNumbers + 1;

            if (descriptionFlowLines == 0)
                descriptionView.setText(boundItem.getDescription());               // no room for flow around
            else if (boundItem.getDescription() != null) {
                SpannableString descriptionSpan = new SpannableString(boundItem.getDescription());
                descriptionSpan.setSpan(new TextFlowAroundWithLeadingMarginSpan(
                        descriptionFlowLines,
                        posterWidth + descriptionMargin,
                        descriptionMargin), 0, descriptionSpan.length(), 0
                );
                descriptionView.setText(descriptionSpan);
            } else
                descriptionView.setText(null);
        }

        /**
         * The season count shares the duration view in the data lines; for serials bind never
         * writes that view, so this value survives later binds.
         */
        @Override
        public void bindSeasons(long seasons) {
            // A serial shows its number of seasons in the data lines; none hides the line.
            setOptionalTextField(dataLineDurationView, seasons > 0 ? getString(R.string.label_seasons_count, seasons) : null);
        }

        @Override
        public void showUrlDialog(VodUrlsResponse urlsResponse) {
            // No studios shows an error. Exactly one studio with exactly one URL skips the dialog
            // and selects it directly. Any other shape opens the chooser, whose result comes back
            // through onActivityResult.
            if (urlsResponse.getStudios().isEmpty())
                showError(R.string.empty_studios_message, true);
            else if ((urlsResponse.getStudios().size() == 1) && (urlsResponse.getStudios().get(0).getUrls().size() == 1)) {
                List<UrlItem> studioItems = new ArrayList<>();
                for (SerialUrlStudioItem studioItem : urlsResponse.getStudios()) {
                    for (SerialUrlItem urlItem : studioItem.getUrls()) {
                        studioItems.add(new UrlItem(studioItem.getStudio(), urlItem.getQuality(), urlItem.getUrl()));
                    }
                }
                // The list holds exactly the one URL here, so its first entry is that URL.
                UrlItem urlItem = studioItems.get(0);
                if (urlItem != null)
                    presenter.onUrlSelect(urlItem);
            } else {
                EpisodeUrlDialog urlDialog = EpisodeUrlDialog.newInstance(urlsResponse, 0);
                // The target fragment and request code route the dialog's result back to this
                // fragment.
                urlDialog.setTargetFragment(VodGuideDigestFragment.this, 12);
                urlDialog.show(getParentFragmentManager(), "EpisodeUrlDialog");
            }
        }

        @Override
        public void bind(VodGuideListingItem item) {
            // Stored first, because the poster, reflow and animation callbacks all read boundItem.
            boundItem = item;
            /* Bind */
            showItemPoster(transitionState == PaneTransitionState.FULL_SIZE);
            titleView.setText(item.getTitle());
            if (BusinessRule.OPTION_MOVIE_DATA_TABLE.yes()) {
                setOptionalTextField(genresView, R.string.label_genres, ((VodGuideDigestContract.Presenter) presenter).getGenresListString());
                setOptionalTextField(countryView, R.string.label_country, item.getCountry());
                Long duration = item.getDurationMillis();
                // Zero, missing or serial durations hide the field. The data-lines block below
                // fills its own duration view.
                if ((duration != null) && (duration > 0) && !isVodSerial) {
                    // The millisecond duration becomes a Period of hours, minutes and seconds; for
                    // example 5,400,000 ms is 1 hour 30 minutes, printed in words in the default
                    // locale.
                    String movieDurationAsPeriod = formatter.print(new Period(duration.longValue()));
                    // Every occurrence of the literal "и " is removed from the formatted text
                    // before it is put into the label.
                    movieDurationAsPeriod = movieDurationAsPeriod.replace("и ", "");
                    durationView.setText(getString(R.string.label_duration, movieDurationAsPeriod));
                    durationView.setVisibility(View.VISIBLE);
                } else {
                    durationView.setVisibility(View.GONE);
                }
                setOptionalTextField(yearView, R.string.label_year, item.getYear());
                if ((item.getAudioTrackTitles() != null) && !item.getAudioTrackTitles().isEmpty()) {
                    audioTracksView.setText(getString(R.string.label_audio_tracks, TextUtils.join(", ", item.getAudioTrackTitles())));
                    audioTracksView.setVisibility(View.VISIBLE);
                } else {
                    audioTracksView.setVisibility(View.GONE);
                }
                if ((item.getCaptionTrackTitles() != null) && !item.getCaptionTrackTitles().isEmpty()) {
                    captionTracksView.setText(getString(R.string.label_caption_tracks, TextUtils.join(", ", item.getCaptionTrackTitles())));
                    captionTracksView.setVisibility(View.VISIBLE);
                } else {
                    captionTracksView.setVisibility(View.GONE);
                }
                setOptionalTextField(creditsListView, R.string.label_credits, ((VodGuideDigestContract.Presenter) presenter).getCreditListString());
                dataTableView.setVisibility(View.VISIBLE);
                // The gallery, like the poster, appears only at full size.
                showParticipantGallery(transitionState == PaneTransitionState.FULL_SIZE);
            } else {
                dataTableView.setVisibility(View.GONE);
            }
            /* Bind (Data Lines) */
            if (BusinessRule.OPTION_MOVIE_DATA_LINES.yes()) {
                // Year, genres and country are joined in that order, skipping empty ones; for
                // example "2010", "Drama", "France" gives "2010, Drama, France".
                List<String> shortDataStringList = new ArrayList<>();
                if (!TextUtils.isEmpty(item.getYear()))
                    shortDataStringList.add(item.getYear());
                String genres = ((VodGuideDigestContract.Presenter) presenter).getGenresListString();
                if (!TextUtils.isEmpty(genres))
                    shortDataStringList.add(genres);
                if (!TextUtils.isEmpty(item.getCountry()))
                    shortDataStringList.add(item.getCountry());
                if (shortDataStringList.size() > 0) {
                    dataLineShortDetailsView.setText(TextUtils.join(", ", shortDataStringList));
                    dataLineShortDetailsView.setVisibility(View.VISIBLE);
                } else {
                    dataLineShortDetailsView.setVisibility(View.GONE);
                }
                // The first block shows when quality or age limit is shown; the two-argument
                // setter also hides a value of "0".
                boolean dataLines1stBlockFlag = false;
                dataLines1stBlockFlag |= setOptionalTextField(dataLineQualityView, item.getQuality());
                dataLines1stBlockFlag |= setOptionalTextField(dataLineAgeView, item.getAgeLimit());
                dataLines1stBlockView.setVisibility(dataLines1stBlockFlag ? View.VISIBLE : View.GONE);
                boolean dataLines2ndBlockFlagKino = setOptionalTextField(dataLineKinopoiskRateView, item.getKinopoiskRate());
                boolean dataLines2ndBlockFlagImdb = setOptionalTextField(dataLineImdbRateView, item.getImdbRate());
                // The ratings block shows if either rating is present, and each logo follows its
                // own rating.
                if (dataLines2ndBlockFlagKino || dataLines2ndBlockFlagImdb) {
                    dataLines2ndBlockView.setVisibility(View.VISIBLE);
                    dataLineKinopoiskLogoView.setVisibility(dataLines2ndBlockFlagKino ? View.VISIBLE : View.GONE);
                    dataLineImdbLogoView.setVisibility(dataLines2ndBlockFlagImdb ? View.VISIBLE : View.GONE);
                } else {
                    dataLines2ndBlockView.setVisibility(View.GONE);
                }
                Long duration = item.getDurationMillis();
                // In serial mode neither branch touches the duration line, so the seasons text
                // from bindSeasons is kept.
                if ((duration != null) && (duration > 0) && !isVodSerial) {
                    String movieDurationAsPeriod = formatter.print(new Period(duration.longValue()));
                    movieDurationAsPeriod = movieDurationAsPeriod.replace("и ", "");
                    dataLineDurationView.setText(getString(R.string.label_duration, movieDurationAsPeriod));
                    dataLineDurationView.setVisibility(View.VISIBLE);
                } else if (!isVodSerial) {
                    dataLineDurationView.setVisibility(View.GONE);
                }
                dataLinesView.setVisibility(View.VISIBLE);
            } else {
                dataLinesView.setVisibility(View.GONE);
            }
            // The track lines in the data-lines block are set whether or not
            // OPTION_MOVIE_DATA_LINES is on.
            if ((item.getAudioTrackTitles() != null) && !item.getAudioTrackTitles().isEmpty()) {
                dataLineAudioTracksView.setText(getString(R.string.label_audio_tracks, TextUtils.join(", ", item.getAudioTrackTitles())));
                dataLineAudioTracksView.setVisibility(View.VISIBLE);
            } else {
                dataLineAudioTracksView.setVisibility(View.GONE);
            }
            if ((item.getCaptionTrackTitles() != null) && !item.getCaptionTrackTitles().isEmpty()) {
                dataLineCaptionTracksView.setText(getString(R.string.label_caption_tracks, TextUtils.join(", ", item.getCaptionTrackTitles())));
                dataLineCaptionTracksView.setVisibility(View.VISIBLE);
            } else {
                dataLineCaptionTracksView.setVisibility(View.GONE);
            }
            /* Description at the end, flowing around the poster once laid out */
            if (transitionState == PaneTransitionState.FULL_SIZE) {
                DescriptionPreDrawListener descriptionPreDrawListener = new DescriptionPreDrawListener();
                descriptionView.getViewTreeObserver().addOnPreDrawListener(descriptionPreDrawListener);
            } else
                descriptionView.setText(item.getDescription());
            // Reverses any earlier showNoDataBanner.
            digestBlockView.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(VodItemContentGenericItem item) {
            // Only list items change the digest; any other content item is ignored.
            if (item instanceof VodItemContentListItem) {
                VodItemContentListItem listItem = (VodItemContentListItem) item;
                titleView.setText(((VodGuideDigestContract.Presenter) presenter).getDigestTitle(boundItem, listItem));
                // The listing's own description is kept in mainDescription, then the episode
                // description is written into boundItem, so later reflows and the shrink reset
                // show the episode text.
                mainDescription = boundItem.getDescription();
                boundItem.setDescription(listItem.getDescription());  // exchange descriptions
                if (transitionState == PaneTransitionState.FULL_SIZE) {
                    DescriptionPreDrawListener descriptionPreDrawListener = new DescriptionPreDrawListener();
                    descriptionView.getViewTreeObserver().addOnPreDrawListener(descriptionPreDrawListener);
                } else {
                    descriptionView.setText(listItem.getDescription());
                }
            }
        }

        /**
         * Returns whether the view was shown, so callers can OR results to decide a parent block's
         * visibility. Null, empty or whitespace-only values hide the view; otherwise the value is
         * formatted into the string resource.
         */
        private boolean setOptionalTextField(TextView view, @StringRes int resourceId, @Nullable String value) {
            if ((value == null) || TextUtils.isEmpty(value.trim())) {
                view.setVisibility(View.GONE);
                return false;
            } else {
                view.setText(getString(resourceId, value));
                view.setVisibility(View.VISIBLE);
                return true;
            }
        }

        /**
         * Like the labelled setter but shows the raw value, and also hides "0" after trimming, so
         * a rating of " 0 " is treated as missing.
         */
        private boolean setOptionalTextField(TextView view, @Nullable String value) {
            if ((value == null) || TextUtils.isEmpty(value.trim()) || (value.trim().equals("0"))) {
                view.setVisibility(View.GONE);
                return false;
            } else {
                view.setText(value);
                view.setVisibility(View.VISIBLE);
                return true;
            }
        }

        // Lays out the description once its line metrics are known
        private class DescriptionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

            /**
             * Runs only once: the listener removes itself, so the span is not rebuilt on every
             * frame. Returning true lets the current frame draw.
             */
            @Override
            public boolean onPreDraw() {
                MvpView.this.makeDescriptionFlowAroundPoster();
                descriptionView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        }
    }
}

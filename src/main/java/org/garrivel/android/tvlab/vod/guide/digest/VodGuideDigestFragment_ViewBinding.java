/*
 * Looks up the digest screen's views by id in the inflated layout and stores them in the
 * fragment's fields, then clears all 29 again on unbind. Lookups run in a fixed order and stop at
 * the first missing or mistyped view with an exception, so the layout must contain every listed id
 * with the stated type. Between construction and unbind the fragment can use these fields; after
 * unbind they are null.
 */
package org.garrivel.android.tvlab.vod.guide.digest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class VodGuideDigestFragment_ViewBinding implements Unbinder {
  private VodGuideDigestFragment target;

  /**
   * Expects the fragment's root view after inflation; source is only read here and is not stored.
   */
  public VodGuideDigestFragment_ViewBinding(VodGuideDigestFragment target, View source) {
    this.target = target;

    // Scroll, block, poster frame, line blocks and logo views are fetched as plain View, so their
    // widget class is not checked; only the typed lookups cast.
    target.digestScrollView = Utils.findRequiredView(source, R.id.vod_guide_digest_scroll, "field 'digestScrollView'");
    target.digestBlockView = Utils.findRequiredView(source, R.id.vod_guide_digest_block, "field 'digestBlockView'");
    target.posterView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_poster_image, "field 'posterView'", ImageView.class);
    target.posterContainerView = Utils.findRequiredView(source, R.id.vod_guide_digest_poster_frame, "field 'posterContainerView'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_title, "field 'titleView'", TextView.class);
    // A ConstraintLayout Group: changing its visibility changes every view it references, so the
    // details table shows or hides as one unit.
    target.dataTableView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_table, "field 'dataTableView'", Group.class);
    target.genresView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_genres, "field 'genresView'", TextView.class);
    target.countryView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_country, "field 'countryView'", TextView.class);
    target.durationView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_duration, "field 'durationView'", TextView.class);
    target.yearView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_year, "field 'yearView'", TextView.class);
    target.creditsListView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_credits, "field 'creditsListView'", TextView.class);
    // The credits gallery is a RecyclerView; neither its adapter nor its layout manager is set
    // here.
    target.creditsPhotoGallery = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_credits_photo_gallery, "field 'creditsPhotoGallery'", RecyclerView.class);
    target.audioTracksView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_audio_tracks, "field 'audioTracksView'", TextView.class);
    target.captionTracksView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_caption_tracks, "field 'captionTracksView'", TextView.class);
    // Duration, audio tracks and caption tracks each have a table field and a line field, bound to
    // different ids.
    target.dataLines1stBlockView = Utils.findRequiredView(source, R.id.vod_guide_digest_line_1st, "field 'dataLines1stBlockView'");
    target.dataLines2ndBlockView = Utils.findRequiredView(source, R.id.vod_guide_digest_line_2nd, "field 'dataLines2ndBlockView'");
    // Second Group, for the line views; like the table group, it switches visibility for all its
    // referenced views together.
    target.dataLinesView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_lines, "field 'dataLinesView'", Group.class);
    target.dataLineShortDetailsView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_line_short_data, "field 'dataLineShortDetailsView'", TextView.class);
    target.dataLineQualityView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_line_quality, "field 'dataLineQualityView'", TextView.class);
    target.dataLineAgeView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_line_age, "field 'dataLineAgeView'", TextView.class);
    // Each rating comes as a logo view plus a text view holding the rate, bound separately so
    // either can be changed on its own.
    target.dataLineKinopoiskLogoView = Utils.findRequiredView(source, R.id.vod_guide_digest_line_kinopoisk_logo, "field 'dataLineKinopoiskLogoView'");
    target.dataLineKinopoiskRateView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_line_kinopoisk_rate, "field 'dataLineKinopoiskRateView'", TextView.class);
    target.dataLineImdbLogoView = Utils.findRequiredView(source, R.id.vod_guide_digest_line_imdb_logo, "field 'dataLineImdbLogoView'");
    target.dataLineImdbRateView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_line_imdb_rate, "field 'dataLineImdbRateView'", TextView.class);
    target.dataLineDurationView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_line_duration, "field 'dataLineDurationView'", TextView.class);
    target.dataLineAudioTracksView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_line_audio_tracks, "field 'dataLineAudioTracksView'", TextView.class);
    target.dataLineCaptionTracksView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_line_caption_tracks, "field 'dataLineCaptionTracksView'", TextView.class);
    // Last two lookups, the action hint and the description; if one of these ids is missing, every
    // earlier field has already been assigned before the exception.
    target.vodGuideDigestActionHint = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_action_hint, "field 'vodGuideDigestActionHint'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.vod_guide_digest_description, "field 'descriptionView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the field before nulling views, so a repeated unbind
    // throws instead of running twice.
    VodGuideDigestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each reference drops the fragment's hold on the view tree, so the views can be
    // collected while the fragment object lives on. Any later access through these fields throws
    // NullPointerException.
    target.digestScrollView = null;
    target.digestBlockView = null;
    target.posterView = null;
    target.posterContainerView = null;
    target.titleView = null;
    target.dataTableView = null;
    target.genresView = null;
    target.countryView = null;
    target.durationView = null;
    target.yearView = null;
    target.creditsListView = null;
    target.creditsPhotoGallery = null;
    target.audioTracksView = null;
    target.captionTracksView = null;
    target.dataLines1stBlockView = null;
    target.dataLines2ndBlockView = null;
    target.dataLinesView = null;
    target.dataLineShortDetailsView = null;
    target.dataLineQualityView = null;
    target.dataLineAgeView = null;
    target.dataLineKinopoiskLogoView = null;
    target.dataLineKinopoiskRateView = null;
    target.dataLineImdbLogoView = null;
    target.dataLineImdbRateView = null;
    target.dataLineDurationView = null;
    target.dataLineAudioTracksView = null;
    target.dataLineCaptionTracksView = null;
    target.vodGuideDigestActionHint = null;
    target.descriptionView = null;
  }
}

/*
 * Binds the TvProgramDataViewHolder widget fields to views in the source layout through
 * ButterKnife, and wires the details button's click to onDetailsButtonClick. The constructor looks
 * up each required view by id and casts it, and keeps the button so unbind can remove its
 * listener. unbind nulls every bound field and the listener. A second unbind call throws, because
 * target is cleared on the first.
 */
package org.garrivel.android.tvlab.mobile.tv.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class TvProgramDataViewHolder_ViewBinding implements Unbinder {
  private TvProgramDataViewHolder target;

  private View detailsButtonView;

  public TvProgramDataViewHolder_ViewBinding(final TvProgramDataViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of a different type.
    target.mChannelLogoView = Utils.findRequiredViewAsType(source, R.id.tv_program_data_logo, "field 'mChannelLogoView'", ImageView.class);
    target.mChannelTitleView = Utils.findRequiredViewAsType(source, R.id.tv_program_data_channel_title, "field 'mChannelTitleView'", TextView.class);
    target.mProgramItemDescriptionView = Utils.findRequiredViewAsType(source, R.id.tv_program_data_program_item_description, "field 'mProgramItemDescriptionView'", TextView.class);
    // The button is looked up once and serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_program_data_details_button, "field 'mDetailsButton' and method 'onDetailsButtonClick'");
    target.mDetailsButton = Utils.castView(view, R.id.tv_program_data_details_button, "field 'mDetailsButton'", ImageButton.class);
    // Kept only so unbind can detach the listener.
    detailsButtonView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailsButtonClick();
      }
    });
    target.mDetailsBlock = Utils.findRequiredViewAsType(source, R.id.tv_program_data_details_block, "field 'mDetailsBlock'", ViewGroup.class);
    target.mCompactDigest = Utils.findRequiredViewAsType(source, R.id.tv_program_digest_line_short_data, "field 'mCompactDigest'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.tv_program_description, "field 'mDescriptionView'", TextView.class);
    target.mPhotoGallery = Utils.findRequiredViewAsType(source, R.id.tv_program_digest_gallery, "field 'mPhotoGallery'", RecyclerView.class);
    target.mRolesShort = Utils.findRequiredViewAsType(source, R.id.tv_program_roles_short, "field 'mRolesShort'", TextView.class);
    target.mDetailsView = Utils.findRequiredViewAsType(source, R.id.tv_program_details, "field 'mDetailsView'", TextView.class);
  }

  @Override
  public void unbind() {
    TvProgramDataViewHolder target = this.target;
    // target is cleared on the first unbind, so calling unbind again always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChannelLogoView = null;
    target.mChannelTitleView = null;
    target.mProgramItemDescriptionView = null;
    target.mDetailsButton = null;
    target.mDetailsBlock = null;
    target.mCompactDigest = null;
    target.mDescriptionView = null;
    target.mPhotoGallery = null;
    target.mRolesShort = null;
    target.mDetailsView = null;

    // Detaching the listener stops the button from keeping the holder reachable through the click
    // callback.
    detailsButtonView.setOnClickListener(null);
    detailsButtonView = null;
  }
}

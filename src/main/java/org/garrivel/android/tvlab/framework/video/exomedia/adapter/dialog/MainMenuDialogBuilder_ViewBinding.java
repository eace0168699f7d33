/*
 * Wires a MainMenuDialogBuilder to its inflated layout: fills all four TextView fields and sends
 * clicks on the two title views to onAudioTitleClick and onCaptionTitleClick. unbind clears those
 * fields and removes the click listeners, and may run only once.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class MainMenuDialogBuilder_ViewBinding implements Unbinder {
  private MainMenuDialogBuilder target;

  /**
   * Kept as a plain View so unbind can remove the click listener; the same view also fills the
   * builder's audioTitleView field.
   */
  private View audioTitleView;

  private View captionTitleView;

  public MainMenuDialogBuilder_ViewBinding(final MainMenuDialogBuilder target, View source) {
    this.target = target;

    View view;
    // Each title view is looked up once and serves as both a field and a click target; the lookup
    // fails if the id is missing or the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.video_adapter_menu_audio_tracks_title, "field 'audioTitleView' and method 'onAudioTitleClick'");
    target.audioTitleView = Utils.castView(view, R.id.video_adapter_menu_audio_tracks_title, "field 'audioTitleView'", TextView.class);
    audioTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudioTitleClick();
      }
    });
    // Selection views are display-only, so they get no listener and need no separate reference
    // here.
    target.audioSelectionView = Utils.findRequiredViewAsType(source, R.id.video_adapter_menu_audio_tracks_selection, "field 'audioSelectionView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_adapter_menu_caption_tracks_title, "field 'captionTitleView' and method 'onCaptionTitleClick'");
    target.captionTitleView = Utils.castView(view, R.id.video_adapter_menu_caption_tracks_title, "field 'captionTitleView'", TextView.class);
    captionTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptionTitleClick();
      }
    });
    target.captionSelectionView = Utils.findRequiredViewAsType(source, R.id.video_adapter_menu_caption_tracks_selection, "field 'captionSelectionView'", TextView.class);
  }

  @Override
  public void unbind() {
    MainMenuDialogBuilder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioTitleView = null;
    target.audioSelectionView = null;
    target.captionTitleView = null;
    target.captionSelectionView = null;

    audioTitleView.setOnClickListener(null);
    audioTitleView = null;
    captionTitleView.setOnClickListener(null);
    captionTitleView = null;
  }
}

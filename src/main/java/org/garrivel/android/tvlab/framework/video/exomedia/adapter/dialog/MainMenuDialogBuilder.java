/*
 * Builds and shows the top-level player menu with an audio row and a caption row, each showing a
 * fixed title and the selection text supplied by the caller. Clicking a row's title runs the
 * action passed in for that row. The dialog is only returned, not stored, so dismissing it after
 * an action is left to the caller or the back key. buildAndShow must bind the views through
 * ButterKnife before it sets their text, and does so in that order.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.Utils;

import rx.functions.Action0;

public class MainMenuDialogBuilder {

    private String audioSelection;
    private String captionSelection;

    /**
     * Either action may be null; its row then does nothing when clicked.
     */
    private Action0 audioAction;
    private Action0 captionAction;

    //
    // View references:
    //
    @BindView(R.id.video_adapter_menu_audio_tracks_title)
    TextView audioTitleView;

    @BindView(R.id.video_adapter_menu_audio_tracks_selection)
    TextView audioSelectionView;

    @BindView(R.id.video_adapter_menu_caption_tracks_title)
    TextView captionTitleView;

    @BindView(R.id.video_adapter_menu_caption_tracks_selection)
    TextView captionSelectionView;

    public MainMenuDialogBuilder(String audioSelection, Action0 audioAction,
                                 String captionSelection, Action0 captionAction) {
        this.audioSelection = audioSelection;
        this.audioAction = audioAction;
        this.captionSelection = captionSelection;
        this.captionAction = captionAction;
    }

    public AlertDialog buildAndShow(Context context) {

        final View popupContent = LayoutInflater.from(context)
                .inflate(R.layout.video_adapter_main_popup_menu, null);

        ButterKnife.bind(this, popupContent);  // Populates the view references

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setView(popupContent)
                .setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                    // Dismiss on release of the back key
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                        dialogInterface.dismiss();
                        return true;
                    } else {
                        // Other keys, and the back key going down, stay with the dialog's default
                        // handling.
                        return false;
                    }
                });

        audioTitleView.setText(R.string.title_audio_tracks_menu_item);
        audioSelectionView.setText(audioSelection);

        captionTitleView.setText(R.string.title_caption_tracks_menu_item);
        captionSelectionView.setText(captionSelection);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // Window size is 320 by 300 passed through Utils.dpToPx, applied after show() and only
        // when getWindow() is not null.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.dpToPx(context, 320),
                    Utils.dpToPx(context, 300));
        }
        return dialog;
    }

    @OnClick(R.id.video_adapter_menu_audio_tracks_title)
    void onAudioTitleClick() {
        if (null != audioAction) {
            audioAction.call();
        }
    }

    @OnClick(R.id.video_adapter_menu_caption_tracks_title)
    void onCaptionTitleClick() {
        if (null != captionAction) {
            captionAction.call();
        }
    }
}

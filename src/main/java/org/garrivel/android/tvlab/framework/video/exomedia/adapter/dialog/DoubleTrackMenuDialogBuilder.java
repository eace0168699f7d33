/*
 * Builds and shows a dialog with two radio-button track lists, each driven by its own
 * TracksPresenter, plus a close button. buildAndShow inflates the layout, binds the view fields
 * and close handler through ButterKnife, creates the dialog, fills both lists, shows it and fixes
 * its size from dimension resources. The dialog is kept in a field so the close handler can
 * dismiss it; onCloseAction therefore depends on buildAndShow having run.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TracksPresenter;

public class DoubleTrackMenuDialogBuilder {

    private final TracksPresenter leftTracksPresenter;
    private final TracksPresenter rightTracksPresenter;
    private AlertDialog dialog;

    //
    // View references:
    //
    @BindView(R.id.video_adapter_track_menu_list_left_root)
    ViewGroup leftListView;

    @BindView(R.id.video_adapter_track_menu_list_right_root)
    ViewGroup rightListView;

    public DoubleTrackMenuDialogBuilder(TracksPresenter leftTracksPresenter,
                                        TracksPresenter rightTracksPresenter) {
        this.leftTracksPresenter = leftTracksPresenter;
        this.rightTracksPresenter = rightTracksPresenter;
    }

    public AlertDialog buildAndShow(Context context) {

        final View popupContent = LayoutInflater.from(context)
                .inflate(R.layout.video_adapter_track_popup_menu_double_simple, null);

        ButterKnife.bind(this, popupContent);  // Populates the view references

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(popupContent)
                .setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                    // Dismiss on release of the back key
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                        dialogInterface.dismiss();
                        return true;
                    } else {
                        // Other keys, and the back key going down, fall through to the dialog's
                        // normal key handling.
                        return false;
                    }
                });

        dialog = dialogBuilder.create();

        // Set up each list view
        RadioTrackMenuAdapter leftListAdapter = new RadioTrackMenuAdapter(leftListView, leftTracksPresenter);
        // Each constructor call adds one radio button per track title to its list straight away;
        // the adapter objects are not needed afterwards.
        RadioTrackMenuAdapter rightListAdapter = new RadioTrackMenuAdapter(rightListView, rightTracksPresenter);

        // Present the menu
        dialog.show();

        // getWindow() may return null, so the fixed width and height from resources are applied
        // only when a window exists.
        if (dialog.getWindow() != null) {
            Resources resources = dialog.getContext().getResources();
            dialog.getWindow().setLayout(
                    resources.getDimensionPixelSize(R.dimen.video_adapter_track_double_popup_width),
                    resources.getDimensionPixelSize(R.dimen.video_adapter_track_double_popup_height));
        }
        return dialog;
    }

    @OnClick(R.id.video_adapter_track_menu_close_button)
    public void onCloseAction() {
        dialog.dismiss();
    }
}

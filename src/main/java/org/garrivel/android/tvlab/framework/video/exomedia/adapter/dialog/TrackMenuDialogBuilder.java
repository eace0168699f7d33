/*
 * Builds and shows a single-list track dialog: a title, one radio-button list driven by a
 * TracksPresenter, and a close button. buildAndShow inflates the layout, binds the views and close
 * handler with ButterKnife, creates the dialog, fills the title and list, shows it and sizes it
 * from dimension resources. The created dialog is stored so onCloseAction can dismiss it, which
 * means buildAndShow must run first.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TracksPresenter;

public class TrackMenuDialogBuilder {

    private String title;
    private final TracksPresenter tracksPresenter;
    private AlertDialog dialog;

    //
    // View references:
    //
    @BindView(R.id.video_adapter_track_menu_title)
    TextView titleView;

    @BindView(R.id.video_adapter_track_menu_list_root)
    ViewGroup listView;

    public TrackMenuDialogBuilder(String menuTitle, TracksPresenter presenter) {
        title = menuTitle;
        tracksPresenter = presenter;
    }

    public AlertDialog buildAndShow(Context context) {

        final View popupContent = LayoutInflater.from(context)
                .inflate(R.layout.video_adapter_track_popup_menu, null);

        ButterKnife.bind(this, popupContent);  // Populates the view references

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setView(popupContent)
                .setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                    // Dismiss on release of the back key
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                        dialogInterface.dismiss();
                        return true;
                    } else {
                        // Every key event except the back key's release, including its press, goes
                        // to the dialog's default key handling.
                        return false;
                    }
                });

        dialog = dialogBuilder.create();

        // Set up the dialog's content using the Builder's properties
        titleView.setText(title);
        // The adapter's constructor adds the radio buttons at once; nothing further is done with
        // it.
        RadioTrackMenuAdapter listAdapter = new RadioTrackMenuAdapter(listView, tracksPresenter);

        // Present the menu
        dialog.show();

        // Size comes from two dimension resources and is applied only if the dialog has a window.
        if (dialog.getWindow() != null) {
            Resources resources = dialog.getContext().getResources();
            dialog.getWindow().setLayout(
                    resources.getDimensionPixelSize(R.dimen.video_adapter_track_popup_width),
                    resources.getDimensionPixelSize(R.dimen.video_adapter_track_popup_height));
        }
        return dialog;
    }

    @OnClick(R.id.video_adapter_track_menu_close_button)
    public void onCloseAction() {
        dialog.dismiss();
    }
}

/*
 * Fills a given ViewGroup with one radio button per track title from a TracksPresenter, checks the
 * one at the presenter's selected menu index, and forwards clicks as selectTrack(index). All work
 * happens in the constructor, so the presenter's titles must be ready by then.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.TracksPresenter;

public class RadioTrackMenuAdapter {

    static public final String TAG = "RadioTrackMenuAdapter";

    private final ViewGroup root;
    private final LayoutInflater inflater;
    private final TracksPresenter presenter;
    private OnItemViewClickListener onItemViewClickListener = new OnItemViewClickListener();

    RadioTrackMenuAdapter(ViewGroup root, TracksPresenter presenter) {
        this.root = root;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(root.getContext());
        initialize();
    }

    private void initialize() {
        List<String> trackTitles = presenter.getTrackTitles();
        int selectedIndex = presenter.getSelectedTrackMenuIndex();
        RadioButton radioButton;
        for (int i = 0; i < trackTitles.size(); i++) {
            radioButton = (RadioButton) inflater.inflate(R.layout.video_adapter_track_menu_item_radio, null);
            root.addView(radioButton);
            radioButton.setText(presenter.getTrackTitles().get(i));
            // The tag holds the menu index, which the click listener reads back; e.g. the third
            // title gets tag 2, and clicking it calls selectTrack(2).
            radioButton.setTag(i);
            radioButton.setOnClickListener(onItemViewClickListener);
            // Only the button whose index equals the selected index starts checked; a selected
            // index outside the list leaves all unchecked.
            radioButton.setChecked(i == selectedIndex);
        }
    }

    class OnItemViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            presenter.selectTrack((int) v.getTag());
        }
    }
}

/*
 * Shows a dialog listing playback URLs for one episode, or for a movie when the episode number is
 * 0. newInstance packs a VodUrlsResponse and the episode number into the arguments. onCreateView
 * flattens every studio's URLs into UrlItem rows for EpisodeUrlAdapter and picks a title. onKey
 * moves D-pad focus between the list and the back button. onClick reports the choice to the target
 * fragment and dismisses. listAdapter and episode are set in onCreateView, which must run before
 * onKey, onClick or onResume can use them.
 */
package org.garrivel.android.tvlab.vod.guide.series.episode_url;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Objects;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.SerialUrlItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.SerialUrlStudioItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;

public class EpisodeUrlDialog extends DialogFragment implements DialogInterface.OnKeyListener, UrlItemListener {
    private static final String ARG_EPISODE_URL = "episode_url";
    private final static String ARG_EPISODE = "episode_number_url";
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.back_btn)
    Button backBtn;
    @BindView(R.id.url_recycler_view)
    RecyclerView urlRecyclerView;
    EpisodeUrlAdapter listAdapter;

    private int episode;

    /**
     * Data travels in the arguments Bundle rather than in fields, so it is still there when the
     * fragment is recreated. putSerializable needs VodUrlsResponse to be Serializable.
     */
    public static EpisodeUrlDialog newInstance(VodUrlsResponse episodeUrl, int episode) {
        EpisodeUrlDialog mDialog = new EpisodeUrlDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_EPISODE_URL, episodeUrl);
        args.putInt(ARG_EPISODE, episode);
        mDialog.setArguments(args);
        return mDialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_episode_url, container, false);
        ButterKnife.bind(this, view);
        listAdapter = new EpisodeUrlAdapter(requireActivity(), this);
        urlRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        urlRecyclerView.setAdapter(listAdapter);
        Bundle mArgs = getArguments();

        if (mArgs != null) {
            // Rows follow studio order, then each studio's URL order. For example, studios with 2
            // and 1 URLs give 3 rows. If getStudios() is null, the list stays empty.
            VodUrlsResponse episodeUrl = (VodUrlsResponse) mArgs.getSerializable(ARG_EPISODE_URL);
            ArrayList<UrlItem> episodeUrlList = new ArrayList<>();
            if (episodeUrl.getStudios() != null) {
                for (SerialUrlStudioItem serialUrlStudioItem : episodeUrl.getStudios()) {
                    for (SerialUrlItem serialUrlItem : serialUrlStudioItem.getUrls()) {
                        episodeUrlList.add(new UrlItem(serialUrlStudioItem.getStudio(), serialUrlItem.getQuality(), serialUrlItem.getUrl()));
                    }
                }
            }
            listAdapter.setItems(episodeUrlList, 0);
            episode = mArgs.getInt(ARG_EPISODE, 0);
            // An episode of 0, including a missing argument, selects the movie title; any other
            // value is formatted into the episode title.
            if (episode == 0) {
                titleTv.setText(getString(R.string.movie_url_pop_up_title));
            } else {
                titleTv.setText(getString(R.string.episode_url_pop_up_title, episode));
            }
        }

        backBtn.setOnClickListener(view1 -> dismiss());
        // Registering on the dialog routes its key events, including BACK, through onKey.
        getDialog().setOnKeyListener(this);

        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:

                // Down on the last row moves focus from the list to the back button. For example,
                // with 3 items and selected position 2 == 3 - 1, the back button takes focus. The
                // key is consumed on both press and release, so the dialog does no default
                // navigation.
                if (listAdapter != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (listAdapter.getSelectedPosition() == listAdapter.getItemCount() - 1) {
                        listAdapter.onFocusReleased();
                        backBtn.requestFocus();
                    } else {
                        listAdapter.handleDirectionDpadKey(keyCode);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:

                // Up from the back button hands focus back to the list without moving the
                // selection.
                if (backBtn.hasFocus()) {
                    backBtn.clearFocus();
                    listAdapter.onFocusReceived();
                } else {
                    if (listAdapter != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        listAdapter.handleDirectionDpadKey(keyCode);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:

                // The list item is acted on only on key release and only when the back button
                // lacks focus. Otherwise false is returned, leaving default handling such as
                // clicking the focused button.
                if (!backBtn.hasFocus()) {

                    if (listAdapter != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        listAdapter.handleActionDpadKey();
                        return true;
                    }
                }
                return false;
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                return true;
        }
        return false;
    }

    @Override
    public void onClick(UrlItem url) {
        // Request code 12 marks a movie and 11 an episode. The UrlItem travels as a Serializable
        // extra. requireNonNull throws if no target fragment was set.
        if (episode == 0) {
            Objects.requireNonNull(getTargetFragment()).onActivityResult(12,
                    Activity.RESULT_OK, new Intent()
                            .putExtra("url", url)
                            .putExtra("episode", episode));
        } else {
            Objects.requireNonNull(getTargetFragment()).onActivityResult(11,
                    Activity.RESULT_OK, new Intent()
                            .putExtra("url", url)
                            .putExtra("episode", episode));
        }
        dismiss();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus follows the lifecycle, so the list shows its focused cursor only while the dialog
        // is resumed.
        listAdapter.onFocusReceived();
    }

    @Override
    public void onPause() {
        super.onPause();
        listAdapter.onFocusReleased();
    }
}

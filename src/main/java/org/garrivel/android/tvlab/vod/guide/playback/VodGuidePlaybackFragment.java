/*
 * Hosts VOD guide playback as an accordion pane and routes remote-control input to the video
 * adapter and presenter. onCreateView builds the adapter, the inner MvpView and the presenter
 * together, so the other methods rely on it having run. Lifecycle pauses and stops go to the
 * presenter, and focus changes set hasFocus, which gates all key handling. Keys outside the fixed
 * switch are mapped through the presenter's remote-control mapper. Results from the playback
 * history screen and the episode URL dialog are fed back to the presenter.
 */
package org.garrivel.android.tvlab.vod.guide.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.appmenuleanback.LeanbackSettingsActivity;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.view.accordion.BaseAccordionPaneFragment;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.EpisodeUrlDialog;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.UrlItem;

public class VodGuidePlaybackFragment extends
        BaseAccordionPaneFragment<VodGuidePlaybackContract.Presenter> {

    /**
     * Request code checked for a result from the playback history selection; the URL dialog uses
     * 11 instead.
     */
    private final static int REQUEST_CODE_PLAYBACK_HISTORY_SELECT = 100;

    private boolean hasFocus = false;
    private VodGuidePlaybackContract.VideoAdapterView adapter;
    private boolean isTvDevice;
    /**
     * Instance of the inner MvpView class, not the contract interface; it is created in
     * onCreateView because its constructor needs the attached activity.
     */
    private MvpView mvpView;

    public VodGuidePlaybackFragment() {
    }

    /**
     * Inflate (and create adapter and presenter for) the UI of this fragment.
     */
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        android.view.View root = inflater.inflate(R.layout.vod_guide_playback_fragment, container, false);

        mvpView = new MvpView();
        // requireActivity throws if the fragment is not attached.
        adapter = new VodGuidePlaybackAdapter(requireActivity(), root);

        presenter = new VodGuidePlaybackPresenter(
                getActivity(), mvpView, adapter, accordionNavigationBus
        );
        isTvDevice = Utils.isTvDevice(root.getContext());
        return root;
    }

    @Override
    public void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenter.stop();
        super.onStop();
    }

    @Override
    public void onFocusReceived() {
        hasFocus = true;
        // The null check covers focus changes that arrive before onCreateView has built the
        // adapter.
        if (adapter != null) adapter.onFocusReceived();
    }

    @Override
    public void onFocusReleased() {
        hasFocus = false;
        if (adapter != null) adapter.onFocusReleased();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PLAYBACK_HISTORY_SELECT) {
            // A missing extra yields -1, which the check below treats as no selection.
            int itemPosition = data.getIntExtra("INTENT_EXTRA_ITEM_POSITION", -1);
            if (itemPosition >= 0) presenter.onReturnToPreviousPlaybackAt(itemPosition);
        }

        // 11: episode URL selection dialog
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // On API 33 and above the typed getSerializableExtra overload is used; older releases
            // need the untyped call and a cast.
            UrlItem item = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    ? data.getSerializableExtra("url", UrlItem.class)
                    : (UrlItem) data.getSerializableExtra("url");
            // A missing episode extra arrives as -1 and is passed on unchanged.
            int episode = data.getIntExtra("episode", -1);
            presenter.onUrlSelect(item, episode);
        }
    }

    @Override
    public boolean handleKeyPress(int keyCode, KeyEvent event) {
        // Without focus the method returns false at once, leaving the key unhandled by this pane.
        if (hasFocus) {} else return false;

        final int EVENT_ACTION = event.getAction();

        // Open player controls get the first chance at every key; when they consume it, nothing
        // below runs.
        if (adapter.handleVideoControlsEvent(keyCode, event)) {
            System.out.println("return true");
            return true;
        }

        PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(requireContext().getString(R.string.pref_key_remote_control_no_pause_button), false);

        // Most actions fire on ACTION_UP, so they run once per press; navigation and media
        // next/previous act on ACTION_DOWN, so key repeats pass through. Every matched case except
        // the volume keys returns true, consuming both the down and up halves of a press.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (EVENT_ACTION == KeyEvent.ACTION_UP) {
                    presenter.requestBackground();
                }
                break;
            }
            case KeyEvent.KEYCODE_0: {
                if (EVENT_ACTION == KeyEvent.ACTION_UP) {
                    adapter.tryNextAspectRatio();
                }
                break;
            }
            case KeyEvent.KEYCODE_F7: {
                if (EVENT_ACTION == KeyEvent.ACTION_UP) {
                    adapter.openTrackSelectionMenu();
                }
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_ENTER: {
                if (EVENT_ACTION == KeyEvent.ACTION_UP) {
                    adapter.onAction();
                }
                break;
            }
            case KeyEvent.KEYCODE_DEL: {
                if (EVENT_ACTION == KeyEvent.ACTION_UP) {
                    adapter.toggleHealthMonitor();
                }
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                // Volume keys return false so the system still changes or mutes the volume.
                return false;
            }
            case KeyEvent.KEYCODE_INFO: {
                if (EVENT_ACTION == KeyEvent.ACTION_UP) {
                    adapter.showPlayerControls();
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                if (EVENT_ACTION == KeyEvent.ACTION_DOWN) {
                    adapter.onActivation(keyCode);
                }
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_STOP: {
                if (EVENT_ACTION == KeyEvent.ACTION_UP) {
                    presenter.onStopPlayback();
                }
                break;
            }
            default: {
                // Any other code, including one the mapper does not know, is decided by
                // handleExtraRemoteControlKey.
                return handleExtraRemoteControlKey(keyCode, EVENT_ACTION);
            }
        }
        return true;
    }

    /**
     * Looks up the function that the presenter's mapper binds to keyCode and performs it. Returns
     * false when nothing is mapped or the function is not handled here, and true otherwise.
     * Example: a code mapped to ASPECT_RATIO cycles the aspect ratio on key up and returns true
     * for both the down and the up event.
     */
    private boolean handleExtraRemoteControlKey(int keyCode, int eventAction) {
        RemoteControlFunction function = presenter.provideRemoteControlMapper().mapCodeToKey(keyCode);
        if (function == null) return false;
        switch (function) {
            // Settings opens once per press, on key up.
            case SETTINGS: {
                FragmentActivity activity = getActivity();
                if (activity != null && eventAction == KeyEvent.ACTION_UP) {
                    Intent intent = new Intent(activity, LeanbackSettingsActivity.class);
                    Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle();
                    startActivity(intent, options);
                }
                break;
            }
            case ASPECT_RATIO: {
                if (eventAction == KeyEvent.ACTION_UP) {
                    adapter.tryNextAspectRatio();
                }
                break;
            }
            case TRACK_SELECT: {
                if (eventAction == KeyEvent.ACTION_UP) {
                    adapter.openTrackSelectionMenu();
                }
                break;
            }
            case REWIND_LEFT_FASTER:
            case REWIND_LEFT:
            case REWIND_RIGHT_FASTER:
            case REWIND_RIGHT:{
                if (eventAction == KeyEvent.ACTION_DOWN) {
                    // The raw keyCode, not the mapped function, is passed on, so the adapter sees
                    // the original key.
                    adapter.onActivation(keyCode);
                }
                break;
            }
            case TV_MODE: {
                if (eventAction == KeyEvent.ACTION_DOWN) {
                    presenter.prepareToSwitchToTv();
                }
                // TV_MODE starts the switch on key down yet returns false, so the event is left
                // unconsumed.
                return false;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean handleKeyLongPress(int keyCode, KeyEvent event) {
        if (hasFocus) {} else return false;
        // While focused, a long press of any key opens the track menu, and the adapter's return
        // value decides whether the press counts as handled.
        return adapter.openTrackSelectionMenu();
    }

    /**
     * Screen-side implementation of the contract's View; it uses the enclosing fragment for the
     * activity and the fragment manager.
     */
    private class MvpView extends MvpBaseView implements VodGuidePlaybackContract.View {

        MvpView() {
            super(VodGuidePlaybackFragment.this.requireActivity());
        }

        @Override
        public void showUrlDialog(VodUrlsResponse urlsResponse, int seriesIndex) {
            EpisodeUrlDialog dialog = EpisodeUrlDialog.newInstance(urlsResponse, seriesIndex);
            // Request code 11 routes the dialog's result back to onActivityResult, which reads its
            // url and episode extras.
            dialog.setTargetFragment(VodGuidePlaybackFragment.this, 11);
            dialog.show(getParentFragmentManager(), "EpisodeUrlDialog");
        }
    }
}

/*
 * Plays live and archived TV programs on a phone: it gets a stream URI for the program held in the
 * shared TvGuideContext, loads it into an ExoMedia VideoView and builds the on-screen controls.
 * Control moves in a loop: fetchAndPlayVideo gets a URI, onStreamUriReceived loads it, and
 * onPrepared starts playback, sets the position and starts the timers. Failures, from the data
 * source or the player, ask TvPlaybackMessageHandler for a restart or refetch, and its Listener
 * callbacks here start the loop again. The seek position, current program, channel and category
 * all live in TvGuideContext, so timers, user seeks and channel or program switches read and write
 * the same values. Layout presentation changes adjust the controls and aspect ratio, and the
 * aspect ratio and audio track choices are kept per channel.
 */
package org.garrivel.android.tvlab.mobile.tv.playback;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.devbrackets.android.exomedia.ExoMedia.RendererType;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;
import com.devbrackets.android.exomedia.listener.OnVideoSizeChangedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataApiExceptionKind;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.domain.model.AspectRatio;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.video.VideoAspectRatioHelper;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoEvent;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutContract;
import org.garrivel.android.tvlab.mobile.playback.PhoneVideoState;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDaySchedule;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramDisposition;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackFromPlaybackEvent;
import org.garrivel.android.tvlab.tv.guide.playback.TvPlaybackMessageHandler;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import static com.devbrackets.android.exomedia.ExoMedia.RendererType.AUDIO;
import static org.garrivel.android.tvlab.framework.timber.LogTopic.PLAY;
import static org.garrivel.android.tvlab.framework.timber.LogTopic.SEEK;

/**
 * Provides playback presenter for mobile TV program playback and recorded program playback
 */

public class TvPlaybackPhonePresenter extends MvpBasePresenter<TvPlaybackPhoneContract.View> implements
        TvPlaybackPhoneContract.Presenter, PhoneVideoLayoutContract.Playback, TvPlaybackMessageHandler.Listener,
        OnPreparedListener, OnErrorListener, OnCompletionListener, VideoControlsSeekListener,
        OnSeekCompletionListener, OnVideoSizeChangedListener {

    public static final String TAG = "TvPlaybackPhonePresenter";

    /**
     * Seconds between saves of the player position into the shared context. The same tick also
     * moves to the next program, with the 30 second re-seek, when playback is within 3 of the end.
     */
    private static final long TASK_SAVE_SEEK_POSITION_INTERVAL_SECONDS = 10;
    /**
     * Seconds between refreshes of the timeline percentage in the program data view; this only
     * runs for archived programs with valid times.
     */
    private static final long TASK_PROGRESS_UPDATE_INTERVAL_SECONDS = 10;
    /**
     * Seconds between checks for the end of the played program. This faster poll moves to the next
     * program without the 30 second re-seek, so that program starts at 0.
     */
    private static final long TASK_PLAYBACK_COMPLETION_POLLING_INTERVAL_SECONDS = 1L;

    /**
     * Per-channel SharedPreferences key that holds an AspectRatio enum name; channel id 42 gives
     * the key CHANNEL_ASPECT_RATIO:42.
     */
    private static final String PREFERENCE_KEY_CHANNEL_ASPECT_RATIO = "CHANNEL_ASPECT_RATIO:%s";

    /**
     * Start offset used when a switch moves forward to the following program: playback begins 30
     * seconds into it.
     */
    private static final int NEXT_PROGRAM_START_SEEK_POSITION_MILLIS = 30 * 1000;
    /**
     * Negative start offset used when moving back to the previous program. getInitialSeekPosition
     * adds the program duration, so a one-hour program of 3,600,000 ms resumes at 3,570,000 ms, 30
     * seconds before its end.
     */
    private static final int PREVIOUS_PROGRAM_START_SEEK_POSITION_MILLIS = -30 * 1000;

    /**
     * Tolerance in milliseconds passed to isLiveRecordSeekForwardOverrun when a user seek ends.
     */
    private static final long INTERVAL_LIVE_RECORD_COMPLETE_MILLIS = 1000;

    private static final boolean USE_TEST_VIDEO = false;

    /**
     * Marked busy when a stream URI starts loading, and freed once the video is prepared or the
     * URI request fails; every call to it checks for null first.
     */
    @Inject
    EspressoIdlingResource idlingResource;

    /**
     * Source of stream URIs, channels, categories and schedules. Some calls return a value at
     * once; others answer through success and error callbacks.
     */
    @Inject
    TvDataContract mDS;

    /**
     * Shared playback state: current channel, category, schedule, playback program, seek position
     * and presentation. Most methods read it here instead of keeping their own copies.
     */
    @Inject
    TvGuideContext mTvContext;

    private VideoView mVideoView;
    /**
     * Created on the first URI that arrives or fails, and set back to null by resetPlayerControls,
     * so most uses outside the init methods check for null.
     */
    private TvPlaybackControlsPhone mPlayerControls;
    /**
     * May be null; each timeline call checks it first.
     */
    private final TvProgramDataPhoneContract.View mProgramDataView;
    /**
     * Set through linkPresenter. onExpandMoreClicked and dismiss call it without a null check, so
     * the link has to be made before those can run.
     */
    private PhoneVideoLayoutContract.Presenter mVideoLayoutPresenter;
    /**
     * Separate close view, shown while the player controls are absent or hidden, and hidden once a
     * video is prepared.
     */
    private final View mCloseButton;

    /**
     * Interval subscriptions created in startPlaybackTimerTasks and ended by
     * stopPlaybackTimerTasks. Each start first stops the previous set, so ticks from an old
     * program do not run beside the new ones.
     */
    private Subscription mSaveSeekPositionTimerSubscription;
    private Subscription mPollCompletionTimerSubscription;
    private Subscription mUpdatePositionProgressSubscription;

    /**
     * One-shot start position set by channel switching. getInitialSeekPosition reads it and then
     * clears it; a negative value counts back from the program end.
     */
    private Long mRequestedInitialSeekPosition;
    /**
     * True while a switch to the adjacent program is under way. onSeekEnded ignores seeks while it
     * is set, and onSeekComplete clears it.
     */
    private boolean mIsInTransition = false;

    private int mVideoRestartAttemptCount = 0;

    //
    // Program stream and metadata
    //

    private String protectedChannelsAccessCode;

    /**
     * Program whose stream is actually loaded, copied from the context in onStreamUriReceived. The
     * context's current playback program may already point at a newer request.
     */
    private TvGuideProgram mPlayedProgram;

    /**
     * Set when floating mode toggled the track controls, so the next embedded or full-screen
     * switch toggles them back exactly once.
     */
    private boolean wasLastPresentationFloating = false;
    /**
     * Starts true and only onResume clears it. A video prepared before the host resumes counts as
     * gone to background, and the player is reset.
     */
    private boolean mIsPaused = true;

    //
    // Audio tracks
    //

    private TextView mAudioTrackToggle;
    /**
     * Audio track groups of the prepared stream; null when the stream has none or track selection
     * is not available.
     */
    private TrackGroupArray mAudioTracks;
    /**
     * Maps a track format id to its group index in mAudioTracks, in insertion order. Groups whose
     * first format has no language are left out.
     */
    private Map<String, Integer> mAudioTracksIndexById;

    /**
     * Created in onVideoSizeChanged from the video size. Until then it is null, and the
     * aspect-ratio button and container adjustments do nothing.
     */
    private VideoAspectRatioHelper mAspectRatioHelper;
    /**
     * Takes scheduling requests such as preparation timeouts, restarts and refetches. It was built
     * with this presenter as listener, so its callbacks come back to the recovery methods below.
     */
    private final TvPlaybackMessageHandler mMessageHandler;

    /**
     * Cache from category id to its index in the data source's category order, filled on first
     * lookup.
     */
    private Map<Long, Integer> mCategoryPositionById = new HashMap<>();

    //==============================================================================================
    // Lifecycle methods
    //==============================================================================================

    public TvPlaybackPhonePresenter(
            Activity context,
            TvPlaybackPhoneContract.View view,
            VideoView videoView,
            final TvProgramDataPhoneContract.View programDataView,
            View closeView) {

        super(context, view);
        DU.with(context).inject(this);

        mProgramDataView = programDataView;
        mCloseButton = closeView;

        // Registers this presenter for prepare, seek-complete, completion, error and size events
        // before any URI is set.
        initVideoView(videoView);

        // Starts with no controls. Real controls are attached only once a stream URI arrives or
        // fails.
        mVideoView.setControls(null, true);

        mMessageHandler = new TvPlaybackMessageHandler(mContext, this);
    }

    /**
     * Wires every player callback to this presenter and turns off the player's own scaling and
     * release-on-detach.
     */
    private void initVideoView(VideoView videoView) {

        mVideoView = videoView;

        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnSeekCompletionListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnVideoSizedChangedListener(this);

        // With scale type NONE and no aspect-based measuring, sizing is left to the aspect-ratio
        // calls made through mView.
        mVideoView.setScaleType(ScaleType.NONE);
        mVideoView.setMeasureBasedOnAspectRatioEnabled(false);

        // With release on detach turned off, detaching the view does not release the player; this
        // class stops it through its own reset calls.
        mVideoView.setReleaseOnDetachFromWindow(false);
    }

    /**
     * Gets the controls ready for a freshly received URI. Existing controls are reused; otherwise
     * new ones are built, attached and wired to this presenter.
     */
    private void initPlayerControls() {

        // Reused controls only need error mode cleared, live mode refreshed and titles updated,
        // because their listeners were attached when they were built.
        if (mPlayerControls != null) {
            mPlayerControls.resetErrorMode();
            // onStreamUriReceived assigns mPlayedProgram just before calling this method.
            mPlayerControls.setLiveBroadcastMode(mPlayedProgram.isLiveStreaming());
            setVideoControlsTitles();
            return;
        }

        // The third argument is true when no program is known yet or the program is a live stream.
        mPlayerControls = new TvPlaybackControlsPhone(mContext,
                mTvContext.getCurrentPhoneVideoPresentation(),
                mPlayedProgram == null || mPlayedProgram.isLiveStreaming());

        // The controls are added to the host view and also handed to the VideoView, so
        // mVideoView.showControls and getVideoControls reach them.
        mView.addVideoControls(mPlayerControls);
        mVideoView.setControls(mPlayerControls, true);

        // Seek events from the controls come back to onSeekStarted and onSeekEnded.
        mPlayerControls.setSeekListener(this);

        mPlayerControls.setLiveBroadcastMode(mPlayedProgram.isLiveStreaming());
        mPlayerControls.setRewindButtonEnabled(true);
        mPlayerControls.setRewindButtonRemoved(false);
        mPlayerControls.setFastForwardButtonEnabled(true);
        mPlayerControls.setFastForwardButtonRemoved(false);

        setVideoControlsTitles();

        // Update listener
        mPlayerControls.setButtonListener(new VideoControlsListener());

        // Audio track toggle, hidden until tracks are known
        mAudioTrackToggle = mPlayerControls.findAudioTrackToggle();
        // The toggle starts hidden. updateAudioTrackToggle shows it after onPrepared finds at
        // least two language-tagged tracks.
        mAudioTrackToggle.setOnClickListener(view -> {
            openTrackSelectionMenu();
        });
        mAudioTrackToggle.setVisibility(View.GONE);

        View expandMoreButton = mPlayerControls.findExpandMoreButton();
        expandMoreButton.setOnClickListener(view -> {
            onExpandMoreClicked();
        });

        View closeButton = mPlayerControls.findCloseButton();
        closeButton.setOnClickListener(view -> {
            dismiss();
        });

        View aspectRatioButton = mPlayerControls.findAspectRatioButton();
        aspectRatioButton.setOnClickListener(view -> {
            onAspectRatioClicked();
        });
    }

    /**
     * Puts the controls into error mode with a retry action after a URI request fails, building
     * the controls first if none exist.
     */
    private void initErrorModeControls() {

        // Existing controls only switch to error mode. Their retry marks the context as playing
        // and fetches the URI again.
        if (mPlayerControls != null) {
            mPlayerControls.finishLoading();
            mPlayerControls.setErrorMode(() -> {
                mTvContext.setIsPlayingTvProgram(true);
                fetchAndPlayVideo(this::onStreamUriReceived);
            });
            mCloseButton.setVisibility(View.VISIBLE);
            return;
        }

        // Otherwise new controls are built as in initPlayerControls, without live mode or titles,
        // and go straight into error mode.
        mPlayerControls = new TvPlaybackControlsPhone(mContext,
                mTvContext.getCurrentPhoneVideoPresentation(),
                mPlayedProgram == null || mPlayedProgram.isLiveStreaming());

        mView.addVideoControls(mPlayerControls);
        mVideoView.setControls(mPlayerControls, true);

        mPlayerControls.setSeekListener(this);

        mPlayerControls.setRewindButtonEnabled(true);
        mPlayerControls.setRewindButtonRemoved(false);
        mPlayerControls.setFastForwardButtonEnabled(true);
        mPlayerControls.setFastForwardButtonRemoved(false);

        // This retry only fetches the URI again; onStreamUriReceived sets the playing flag if it
        // succeeds.
        mPlayerControls.setErrorMode(() -> fetchAndPlayVideo(this::onStreamUriReceived));

        // Audio track toggle, hidden until tracks are known
        mAudioTrackToggle = mPlayerControls.findAudioTrackToggle();
        mAudioTrackToggle.setOnClickListener(view -> {
            openTrackSelectionMenu();
        });
        mAudioTrackToggle.setVisibility(View.GONE);

        // Update listener
        mPlayerControls.setButtonListener(new VideoControlsListener());

        View expandMoreButton = mPlayerControls.findExpandMoreButton();
        expandMoreButton.setOnClickListener(view -> {
            onExpandMoreClicked();
        });

        View closeButton = mPlayerControls.findCloseButton();
        closeButton.setOnClickListener(view -> {
            dismiss();
        });

        View aspectRatioButton = mPlayerControls.findAspectRatioButton();
        aspectRatioButton.setOnClickListener(view -> {
            onAspectRatioClicked();
        });

        // The close view stays visible so the user can leave the failed player.
        mCloseButton.setVisibility(View.VISIBLE);
    }

    /**
     * The title is the program's date-time string, a period, two spaces and the program title; a
     * null title leaves only the date-time and the separator. With no program the title is emptied
     * and the description cleared.
     */
    private void setVideoControlsTitles() {

        if (mPlayedProgram != null) {
            mPlayerControls.setTitle(String.format("%s.  %s",
                    mPlayedProgram.getTime().getDateTimeString(mContext),
                    mPlayedProgram.getTitle() != null ? mPlayedProgram.getTitle() : ""));
        } else {
            mPlayerControls.setTitle("");
            mPlayerControls.setDescription(null);
        }
    }

    /**
     * Clears both title and description, for when the player is dismissed while its controls
     * remain.
     */
    private void resetPlayerTitles() {

        mPlayerControls.setTitle(null);
        mPlayerControls.setDescription(null);
    }

    /**
     * While a program is playing, the expand button asks the layout for floating mode; otherwise
     * it dismisses the player.
     */
    private void onExpandMoreClicked() {

        if (mTvContext.isPlayingTvProgram())
            mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.FLOATING_REQUESTED);
        else
            mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.DISMISSED);
    }

    /**
     * Moves to the helper's next ratio and, only if the view accepts it, stores its enum name
     * under the channel key, so onVideoSizeChanged and adjustToAspectRatio can restore it later.
     * Nothing is stored before a video size is known or when the channel has no id.
     */
    private void onAspectRatioClicked() {

        if (mAspectRatioHelper == null)
            return;

        AspectRatio ratio = mAspectRatioHelper.getNextAspectRatio();

        if (!mView.setAspectRatio(ratio, true))
            return;

        Long channelId = mTvContext.getCurrentChannel().getId();

        if (channelId == null)
            return;

        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putString(String.format(PREFERENCE_KEY_CHANNEL_ASPECT_RATIO, String.valueOf(channelId)),
                        ratio.name())
                .apply();
    }

    /**
     * Detaches the seek and button listeners, removes the controls from both the host view and the
     * VideoView, and drops the reference so the next URI builds new ones.
     */
    private void resetPlayerControls() {
        if (mPlayerControls == null)
            return;

        mPlayerControls.setSeekListener(null);

        mPlayerControls.setButtonListener(new VideoControlsListener());

        mView.removeVideoControls(mPlayerControls);
        mVideoView.setControls(null, true);

        mPlayerControls = null;
    }

    //==============================================================================================
    // Stream fetching and basic playback control
    //==============================================================================================

    private void resetPlaybackContext() {

        // Only the timer subscriptions are stopped here; the player itself is left as it is.
        stopPlaybackTimerTasks();
    }

    /**
     * Gets a stream URI for the context's current playback program and passes it to success. This
     * happens at once when the data source already returns one, and later through its callback
     * otherwise; request failures go to onGettingUriError.
     */
    private void fetchAndPlayVideo(Action1<Uri> success) {

        // Progress is shown first. onStreamUriReceived, onGettingUriError and onPrepared dismiss
        // it.
        mView.showProgress(R.string.message_requesting_video_stream);

        TvGuideProgram program = mTvContext.getCurrentPlaybackProgram();

        if (program == null)
            return;

        // A protected channel with no stored password stops here. onChannelPasswordProvided stores
        // the password and calls this method again.
        if (!checkIfChannelProtected())
            return;

        // Preparing message handler
        mMessageHandler.onRefetch();

        // Audio track selection is not available until stream url receives
        // pre-emptively hiding track control
        if (mPlayerControls != null)
            mPlayerControls.hideTrackControls();

        // Using an already known stream uri if there is one, otherwise requesting it from the server
        Uri directUri;

        // Archived programs are looked up by channel and start time in seconds, live ones by
        // channel only. A non-null result skips the server request.
        if (!program.isLiveStreaming())
            directUri = mDS.getArchivedProgramVideoStreamUri(program.getChannelId(), program.getTime().getStartUnixTimeSeconds());
        else
            directUri = mDS.getLiveProgramVideoStreamUri(program.getChannelId());

        if (directUri != null) {
            // The callback runs at once, before this method returns.
            success.call(directUri);
            return;
        }

        // Otherwise the URI is requested with the access code, and the answer goes to success or
        // onGettingUriError.
        if (!program.isLiveStreaming())
            mDS.getArchivedProgramVideoStreamUri(program.getChannelId(), program.getId(), program.getTime().getStartUnixTimeSeconds(), 3, protectedChannelsAccessCode, success, this::onGettingUriError);
        else
            mDS.getLiveProgramVideoStreamUri(program.getChannelId(), protectedChannelsAccessCode, success, this::onGettingUriError);
    }

    /**
     * Returns false and asks for a password when the current channel is protected and no access
     * code has been entered.
     */
    private boolean checkIfChannelProtected() {

        if (mTvContext.getCurrentChannel().isPasswordProtected() && protectedChannelsAccessCode == null) {
            mView.askProtectedChannelPassword();
            return false;
        }

        return true;
    }

    /**
     * Loads a received URI: it marks the idling resource busy until onPrepared or a failure,
     * records the played program, builds or refreshes the controls, and starts preparation.
     */
    private void onStreamUriReceived(Uri uri) {

        if (idlingResource != null)
            idlingResource.use();

        mView.dismissProgress();

        // Assigned before initPlayerControls and getTvProgramDuration, because both read it.
        mPlayedProgram = mTvContext.getCurrentPlaybackProgram();

        mTvContext.setIsPlayingTvProgram(true);

        // Timers from the previous program stop here; onPrepared starts new ones.
        resetPlaybackContext();
        initPlayerControls();

        mVideoView.showControls();
        // The close view is hidden while the controls are visible, because the controls have their
        // own close button.
        mCloseButton.setVisibility(mPlayerControls != null && mPlayerControls.isVisible() ? View.GONE : View.VISIBLE);

        // The VideoView is given the scheduled program duration instead of the stream's own; the
        // timers and seek checks then read that value through getDuration.
        mVideoView.overrideDuration(getTvProgramDuration());

        // A playing player is reset so that the new URI replaces its stream.
        if (mVideoView.isPlaying())
            mVideoView.reset();

        mVideoView.setVideoURI(uri);
        // Sets a preparation timeout for this URI; restartOnVideoPreparationTimeout answers it.
        mMessageHandler.setRestartOnVideoPreparationTimeout(uri);
    }

    /**
     * Dismisses progress, frees the idling resource on both paths, and falls back to error-mode
     * controls with a retry when handleSpecificError does not handle the failure.
     */
    private void onGettingUriError(DataException error) {
        mView.dismissProgress();

        if (handleSpecificError(error)) {
            if (idlingResource != null)
                idlingResource.free();

            return;
        }

        if (idlingResource != null)
            idlingResource.free();

        // In all other cases go error mode

        initErrorModeControls();
        mView.showError(R.string.error_getting_video_stream_url, true);
    }

    /**
     * Returns true when the error has been handled here and needs no error-mode controls.
     */
    private boolean handleSpecificError(DataException error) {

        switch (error.category()) {
            case API:

                // A protected channel asks for the password; the answer comes back through
                // onChannelPasswordProvided.
                if (error.kind() == DataApiExceptionKind.CHANNEL_PROTECTED) {
                    mView.askProtectedChannelPassword();
                    return true;
                }

                if (error.kind() == DataApiExceptionKind.USER_SESSION_INVALID) {
                    // The dialog button stops playback, logs out and, through finishAffinity,
                    // finishes this activity and those below it in the task.
                    mView.showError(R.string.error_message_ssid_invalid, true,
                            (dialog, which) -> {
                                mVideoView.stopPlayback();
                                mView.logout();
                                mContext.finishAffinity();
                    });

                    return true;
                }
                break;
            case SERVER:

                // Server failures switch the data source to its next fallback server and ask the
                // handler to fetch the URI again with a zero argument; the toast shows the attempt
                // counter plus one.
                mDS.switchToNextFallbackApiServer();
                mMessageHandler.setRefetchVideoUrlOnError(0L);

                mView.showAnimatedToast(mContext.getString(R.string.message_playback_connection_error_recovery,
                        mVideoRestartAttemptCount + 1));

                return true;
        }

        // Other API kinds and other categories fall through to the general error path.
        return false;
    }


    //==============================================================================================
    // Playback control callbacks
    //==============================================================================================

    @Override
    public void onPrepared() {

        // Runs when the loaded URI is ready. Aspect ratio and audio tracks are set up first; then
        // the player is either dropped because the host is gone, or started, positioned and given
        // its timers.
        Timber.d("%s @onPrepared: ", PLAY);

        mView.dismissProgress();
        mCloseButton.setVisibility(View.GONE);

        mView.setAspectRatio(false);

        // Track setup runs before the background check, so the toggle matches the stream even when
        // the player is reset below.
        prepareAudioTracksSelection();

        if (hasPlayerGoneToBackground()) {
            Timber.d("%s @onPrepared: player gone, resetting playback", PLAY);
            mVideoView.reset();
            return;
        }

        // Start comes before the seek in setInitialPosition, and the timers begin only after
        // positioning.
        mVideoView.start();

        setInitialPosition();
        startPlaybackTimerTasks();

        if (idlingResource != null)
            idlingResource.free();
    }

    //==============================================================================================
    // Player positioning methods
    //==============================================================================================

    private long getTvProgramDuration() {

        // Scheduled program duration; callers rely on mPlayedProgram already being set.
        return mPlayedProgram.getDuration();
    }

    /**
     * Chooses the start position and writes it back to the context: 0 for live streams, else the
     * one-shot requested position, else the stored resume position, else 0. A stored negative
     * value, such as the -30 second offset from playNextProgramByDirection, gets the program
     * duration added before it is returned.
     */
    private long getInitialSeekPosition() {

        if (mPlayedProgram.isLiveStreaming()) {
            mTvContext.setCurrentPlaybackSeekPosition(0L);
            return 0;
        }

        Long position = null;

        // Checking if external provided seek position
        if (mRequestedInitialSeekPosition != null) {
            // Example: a request of -30000 on a 3,600,000 ms program stores 3,570,000, and a
            // positive request is stored as it is. The value is then read back from the context
            // below.
            position = mRequestedInitialSeekPosition < 0 ? mRequestedInitialSeekPosition + getTvProgramDuration() : mRequestedInitialSeekPosition;
            mTvContext.setCurrentPlaybackSeekPosition(position);
            mRequestedInitialSeekPosition = null;
        }

        // Resume playback with stored seek position is checked next
        position = mTvContext.getCurrentPlaybackSeekPosition();

        // With no stored position the program starts from the beginning, and 0 is stored so later
        // reads find a value.
        if (position == null) {
            position = 0L;
            mTvContext.setCurrentPlaybackSeekPosition(0L);
            return position;
        }

        // Handling negative offset from the end of the program
        if (position < 0)
            position += getTvProgramDuration();

        Timber.d("%s @getInitialSeekPosition: %s", PLAY, Utils.formatMillis(position.intValue()));

        return position;
    }

    // Restoring playback position both after stream fetching
    // and requested playback re-start
    private void setInitialPosition() {

        // The position is worked out, and stored in the context, even when the channel lookup
        // below ends the method early.
        long seekPosition = getInitialSeekPosition();

        if (mDS.getChannelById(mPlayedProgram.getChannelId()) == null) {
            // The channel is missing from the data storage, nothing to position
            return;
        }

        // Seekable channels get a real seek. A zero position also finishes loading at once, and a
        // timeout is set that ends in hideControlsOnInitialSeekCompletedTimeout.
        if (mDS.getChannelById(mPlayedProgram.getChannelId()).isSeekable()) {
            mVideoView.seekTo(seekPosition);

            // This will hide the loading progress for the truly initial seek position
            if (seekPosition == 0 && mPlayerControls != null) {
                mPlayerControls.finishLoading();
            }

            mMessageHandler.setHideControlsOnInitialSeekCompletedTimeout();
            return;
        }

        // Not seekable channel: only the internal position offset is set
        mVideoView.setPositionOffset(seekPosition);
    }

    /**
     * Creates a new aspect-ratio helper for the new video size and applies the ratio saved for the
     * current channel, except ASPECT_FILL_SCREEN and names that are no longer valid. With no saved
     * value the view keeps its current ratio.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

        // A null URI means the video has been released, so no helper is created for it.
        if (mVideoView.getVideoUri() == null) {
            // The video is released
            return;
        }

        mAspectRatioHelper = mView.createAspectRatioHelper(width, height);

        Long channelId = null;

        if (mTvContext.getCurrentChannel() != null)
            channelId = mTvContext.getCurrentChannel().getId();

        if (channelId == null) {
            return;
        }

        String pref = PreferenceManager.getDefaultSharedPreferences(mContext).getString(
                String.format(PREFERENCE_KEY_CHANNEL_ASPECT_RATIO, String.valueOf(channelId)), null);

        if (pref == null) {
            // The user hasn't yet set the value for this channel
        } else {
            try {
                AspectRatio ratio = AspectRatio.valueOf(pref);

                if (ratio != AspectRatio.ASPECT_FILL_SCREEN)
                    mView.setAspectRatio(ratio, false);

            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Gives the helper the new container size and applies the saved ratio, using ASPECT_16_9 when
     * the channel has none. onVideoSizeChanged, by contrast, leaves a channel with no saved value
     * alone.
     */
    private void adjustToAspectRatio(int containerWidth, int containerHeight) {
        if (mVideoView.getVideoUri() == null) {
            // The video is released
            return;
        }

        if (mAspectRatioHelper == null) {
            // The video size is not known yet
            return;
        }

        mAspectRatioHelper.setContainerWidth(containerWidth);
        mAspectRatioHelper.setContainerHeight(containerHeight);

        Long channelId = null;

        if (mTvContext.getCurrentChannel() != null)
            channelId = mTvContext.getCurrentChannel().getId();

        if (channelId == null) {
            return;
        }

        String pref = PreferenceManager.getDefaultSharedPreferences(mContext).getString(
                String.format(PREFERENCE_KEY_CHANNEL_ASPECT_RATIO, String.valueOf(channelId)), null);

        if (pref == null) {
            // The user hasn't yet set the value for this channel
            pref = AspectRatio.ASPECT_16_9.name();
        }

        // A name unknown to AspectRatio makes valueOf throw IllegalArgumentException, which is
        // caught here so that an old preference does not break playback.
        try {
            AspectRatio ratio = AspectRatio.valueOf(pref);

            if (ratio != AspectRatio.ASPECT_FILL_SCREEN)
                mView.setAspectRatio(ratio, false);

        } catch (IllegalArgumentException ignored) {
        }
    }
    //==============================================================================================
    // Playback recovery methods
    //==============================================================================================

    @Override
    public void onFetchAndPlaybackStartDelayOver() {
        // Handler callback once its start delay is over: fetches and plays the current program.
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    /**
     * Handler callback when preparation takes too long. A deactivated view only resets the player.
     * If the video is already playing, the business rule decides: when it says no, loading is
     * finished and nothing restarts; otherwise playback is stopped first. The same URI is then
     * loaded again and the timeout set again, so the check repeats for each reload.
     */
    @Override
    public void restartOnVideoPreparationTimeout(Uri uri) {

        if (mView.isDeactivated()) {
            Timber.d("%s @restartOnVideoPreparationTimeout: app gone, resetting playback", PLAY);
            mVideoView.reset();
            return;
        }

        if (mVideoView.isPlaying()) {

            if (BusinessRule.PLAYBACK_RESTART_ON_PREPARATION_TIMEOUT_ALWAYS.no()) {
                if (mPlayerControls != null)
                    mPlayerControls.finishLoading();

                return;
            }

            stopPlayback();
        }

        Timber.d("%s @restartOnVideoPreparationTimeout", PLAY);

        mVideoView.setVideoURI(uri);
        mMessageHandler.setRestartOnVideoPreparationTimeout(uri);
    }

    /**
     * Loads the same URI again after a player error and sets the preparation timeout again.
     */
    @Override
    public void restartVideoOnError(Uri uri) {
        mVideoView.setVideoURI(uri);
        mMessageHandler.setRestartOnVideoPreparationTimeout(uri);
    }

    /**
     * Handler callback after a connection-type error: gets a new URI for the current program.
     */
    @Override
    public void refetchVideoUrlOnError() {
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    /**
     * Handler callback once recovery ends: finishes loading, removes the controls, shows an error
     * whose button only closes the dialog, and dismisses the player.
     */
    @Override
    public void stopErrorRecoveryAttempts() {

        if (mPlayerControls != null) {
            mPlayerControls.finishLoading();
        }

        // Recovery is not possible at this point
        resetPlayerControls();
        mView.showError(R.string.error_media_player_service_provided, true, (dialog, which) -> dialog.dismiss());

        dismiss();
    }

    /**
     * Fetches and plays the context's current program again after a channel switch.
     */
    @Override
    public void restartLiveAfterChannelSwitch() {
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    /**
     * Stores the given position in the context before fetching, so getInitialSeekPosition resumes
     * there after preparation.
     */
    @Override
    public void seekToTimeOnRestart(long millis) {

        mTvContext.setCurrentPlaybackSeekPosition(millis);
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    /**
     * Sets itself again until the video is playing; then it finishes loading, but only when the
     * controls are not showing.
     */
    @Override
    public void hideControlsOnInitialSeekCompletedTimeout() {

        if (mPlayerControls == null)
            return;

        if (mVideoView.isPlaying()) {
            Timber.d("%s @hideControlsOnInitialSeekCompletedTimeout: finish loading?", PLAY);

            if (!mPlayerControls.isVisible()) {
                Timber.d("%s @hideControlsOnInitialSeekCompletedTimeout: finish loading requested", PLAY);
                mPlayerControls.finishLoading();
            }
        } else {
            // Not ready yet, set timeout again
            Timber.d("%s @hideControlsOnInitialSeekCompletedTimeout: set timeout again", PLAY);

            mMessageHandler.setHideControlsOnInitialSeekCompletedTimeout();
        }
    }

    //==============================================================================================
    // Seek events
    //==============================================================================================

    @Override
    public void onSeekComplete() {
        /* Hides 'loading' indefinite progress */
        mIsInTransition = false;
        // Clearing mIsInTransition here lets onSeekEnded handle seeks again once a program
        // switch's seek has completed.
        mView.dismissProgress();
    }

    /**
     * Returning false leaves the start of the seek to the controls' default handling.
     */
    @Override
    public boolean onSeekStarted() {
        return false;
    }

    /**
     * Works out what a user seek means. When isLiveRecordSeekForwardOverrun is true for the
     * target, a stopped player reloads the program URI. A position near the end moves to the next
     * program and one near the start to the previous one; any other position is stored. Returning
     * true tells ExoMedia's controls the seek is handled, and false lets them carry it out.
     */
    @Override
    public boolean onSeekEnded(long seekTime) {

        if (mIsInTransition) {
            /* Switching to next program. Ignoring such events */
            return false;
        }

        // The player's current position, not seekTime, drives the end and start checks below.
        long currentOffset = mVideoView.getCurrentPosition();

        if (mPlayedProgram.isLiveRecordSeekForwardOverrun(seekTime, INTERVAL_LIVE_RECORD_COMPLETE_MILLIS)) {
            Timber.d("%s @onSeekEnded: LiveRecordSeekForwardOverrun", SEEK);

            /* Quick hack - replay again */
            if (!mVideoView.isPlaying()) {

                if (idlingResource != null)
                    idlingResource.use();

                mVideoView.setVideoURI(mPlayedProgram.getVideoUri());
            }

            return true;
        }

        // Within 2 of the duration counts as the end: the player is reset and the next program
        // starts. Example: duration 3,600,000 and position 3,599,999 differ by 1, so playback
        // switches.
        if (mVideoView.getDuration() - currentOffset < 2) {
            Timber.d("%s @onSeekEnded: end reached", SEEK);
            mVideoView.reset();

            mIsInTransition = true;
            playNextProgramByDirection(1);

            return true;
        }

        // A position below 2 counts as the start and moves to the previous program, which then
        // resumes 30 seconds before its end.
        if (currentOffset < 2) {
            Timber.d("%s @onSeekEnded: start reached", SEEK);
            mVideoView.reset();

            mIsInTransition = true;
            playNextProgramByDirection(-1);

            return true;
        }

        // An ordinary seek stores the position so that a later restart resumes there.
        mTvContext.setCurrentPlaybackSeekPosition(currentOffset);
        Timber.d("%s @onSeekEnded: @%d", SEEK, currentOffset);

        return false;
    }

    @Override
    public void onCompletion() {
        Timber.d("%s @onCompletion", SEEK);
    }

    /**
     * Picks a recovery by cause. HTTP data source errors ask the handler to fetch the URI again. A
     * stuck HLS playlist also fetches it again and moves the stored position back five minutes.
     * Anything else restarts the same URI. Each path shows a toast numbered with the handler's
     * attempt counter plus one, and the error is recorded on the played program.
     */
    @Override
    public boolean onError(Exception e) {

        Timber.e(e, "%s @onError: ", PLAY);

        if (mView.isDeactivated())
            return false;

        if (e != null && (e.getCause() instanceof HttpDataSource.HttpDataSourceException
                || e.getCause() instanceof HttpDataSource.InvalidResponseCodeException)) {

            mMessageHandler.setRefetchVideoUrlOnError();

            mView.showAnimatedToast(mContext.getString(R.string.message_playback_connection_error_recovery,
                    mMessageHandler.getUrlRefetchAttemptCount() + 1));
        }
        /* PlaylistStuckException: refetching and resuming 5 minutes back */
        else if (e != null && (e.getCause() instanceof HlsPlaylistTracker.PlaylistStuckException)) {

            mMessageHandler.setRefetchVideoUrlOnError();

            // Example: a stored 420,000 ms becomes 120,000, while 200,000 would go negative and is
            // set to 0.
            long seekPosition = mTvContext.getCurrentPlaybackSeekPosition() - (1000 * 60 * 5); /* -5 minutes */
            mTvContext.setCurrentPlaybackSeekPosition(seekPosition > 0 ? seekPosition : 0);

            mView.showAnimatedToast(mContext.getString(R.string.message_playback_connection_error_recovery,
                    mMessageHandler.getUrlRefetchAttemptCount() + 1));
        } else {
            mMessageHandler.setRestartVideoOnError(mVideoView.getVideoUri());

            mView.showAnimatedToast(mContext.getString(R.string.message_playback_error_recovery,
                    mMessageHandler.getRestartAttemptCount() + 1));
        }

        mPlayedProgram.setError(e);

        return false;
    }

    //==============================================================================================
    // Player control methods
    //==============================================================================================

    @Override
    public void start() {
        // After the base start, playback resumes only when the keyguard is not restricting input,
        // the presentation is neither INITIAL nor HIDDEN, and the context says a program was
        // playing and still has a playback program set.
        super.start();

        Timber.d("%s @start ", PLAY);

        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);

        if (km != null && km.inKeyguardRestrictedInputMode()) {
            return;
        }

        PhoneVideoState presentation = mTvContext.getCurrentPhoneVideoPresentation();

        if (presentation == PhoneVideoState.INITIAL || presentation == PhoneVideoState.HIDDEN) {
            return;
        }

        if (mTvContext.isPlayingTvProgram()) {
            if (mTvContext.getCurrentPlaybackProgram() != null) {
                fetchAndPlayVideo(this::onStreamUriReceived);
            }
        }
    }

    /**
     * Stopping the presenter stops the timers and removes the controls but, unlike stopPlayback,
     * neither saves the position nor resets the player.
     */
    @Override
    public void stop() {
        resetPlayback();
    }

    @Override
    public void linkPresenter(PhoneVideoLayoutContract.Presenter presenter) {
        mVideoLayoutPresenter = presenter;
    }

    /**
     * Stops playback, saving the position if the video is playing, clears the titles, shows the
     * close view and tells the layout presenter the player was dismissed.
     */
    @Override
    public void dismiss() {

        Timber.d("%s @dismiss ", PLAY);

        stopPlayback();

        if (mPlayerControls != null)
            resetPlayerTitles();

        mCloseButton.setVisibility(View.VISIBLE);

        mVideoLayoutPresenter.onPresentationChangeEvent(PhoneVideoEvent.DISMISSED);
    }

    /**
     * Only the flag changes; hasPlayerGoneToBackground reads it when the next video is prepared.
     */
    @Override
    public void onPause() {
        Timber.d("%s @onPause ", PLAY);
        mIsPaused = true;
    }

    @Override
    public void onResume() {
        Timber.d("%s @onResume ", PLAY);
        mIsPaused = false;
    }

    /**
     * Host stop halts playback and saves the position through stopPlayback.
     */
    @Override
    public void onStop() {
        Timber.d("%s @onStop ", PLAY);
        stopPlayback();
    }


    //==============================================================================================
    // VideoView Playback control
    //==============================================================================================

    private void stopPlayback() {

        // Order matters: the position is saved while the player still reports playing, the timers
        // stop so no tick writes a later value, and only then is the player reset.
        Timber.d("%s @stopPlayback ", PLAY);

        mMessageHandler.reset();

        if (mVideoView != null) {

            if (mVideoView.isPlaying()) {
                saveSeekPosition();
            }

            resetPlaybackContext();

            if (mVideoView.isPlaying()) {
                mVideoView.reset();
            }
        }
    }

    /**
     * True when the host is paused, finishing or destroyed, or the layout is HIDDEN; onPrepared
     * then resets the player instead of starting it.
     */
    private boolean hasPlayerGoneToBackground() {

        boolean gone = mIsPaused || mContext.isFinishing() || mContext.isDestroyed();
        gone |= mTvContext.getCurrentPhoneVideoPresentation() == PhoneVideoState.HIDDEN;

        Timber.d("%s @hasPlayerGoneToBackground: %s", PLAY, gone ? "Yes" : "No");

        return gone;
    }

    /**
     * Clears progress, timers and controls, leaving the player and the stored position as they
     * are.
     */
    @Override
    public void resetPlayback() {
        mView.dismissProgress();
        resetPlaybackContext();
        resetPlayerControls();
    }

    private void saveSeekPosition() {
        saveSeekPosition(mVideoView.getCurrentPosition());
    }

    /**
     * Ignores the call when the player is not playing or the offset is 0 or less, so a reset
     * player's zero does not overwrite a stored resume point.
     */
    private void saveSeekPosition(long offset) {

        if (!mVideoView.isPlaying() || offset <= 0)
            return;

        mTvContext.setCurrentPlaybackSeekPosition(offset);
    }

    //==============================================================================================
    // TvPlaybackPhoneContract.Presenter implementation
    //==============================================================================================

    @Override
    public void onChannelPlaybackRequested() {

        // Plays the current channel's current program, marked LIVE.
        TvGuideProgram program = mTvContext.getCurrentChannel().getCurrentProgram();

        program.setDisposition(TvProgramDisposition.LIVE);

        mTvContext.setCurrentPlaybackProgram(program);

        mView.onStartPlayback();

        onPlaybackRequested();
    }

    /**
     * Works out the program's disposition for this channel. Without an archive only LIVE programs
     * play, and FUTURE programs stop playback and show their posters. With an archive the program
     * is played as RECORD, even one that is on air now.
     */
    @Override
    public void onProgramPlaybackRequested(TvGuideProgram program) {

        boolean hasArchive = mTvContext.getCurrentChannel().hasArchive();

        program.evaluateDisposition( hasArchive, 0);

        // Channels with no archive have programs only available for live streaming.

        if (!hasArchive && program.getDisposition() != TvProgramDisposition.LIVE) {
            return;
        }

        // A FUTURE program tears down playback: the player, the handler, the controls, the playing
        // flag and the timers are all reset before the poster slide show starts.
        if ( program.getDisposition() == TvProgramDisposition.FUTURE) {

            if (mVideoView.isPlaying())
                mVideoView.reset();

            mMessageHandler.reset();

            if (mPlayerControls != null)
                mPlayerControls.resetErrorMode();

            resetPlayerControls();
            mCloseButton.setVisibility(View.VISIBLE);

            mTvContext.setIsPlayingTvProgram(false);

            resetPlaybackContext();

            mView.startPosterSlideShow(program.getAllPosterUris());
            return;
        }

        mView.onStartPlayback();

        if (hasArchive) {
            program.setDisposition(TvProgramDisposition.RECORD);
        }

        mTvContext.setCurrentPlaybackProgram(program);

        onPlaybackRequested();
    }

    /**
     * Skips the fetch only when the requested program matches the loaded one and the player is
     * playing.
     */
    @Override
    public void onPlaybackRequested() {

        TvGuideProgram requestedProgram = mTvContext.getCurrentPlaybackProgram();

        if (matchesPlayedProgram(requestedProgram) && mVideoView.isPlaying()) {
            return;
        }

        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    /**
     * The channel ids have to be equal. After that, two null program ids match and a single null
     * does not. Equal ids also need equal dispositions, so the same program asked for as LIVE
     * after it played as RECORD is fetched again.
     */
    private boolean matchesPlayedProgram(TvGuideProgram program) {

        if (mPlayedProgram == null || mPlayedProgram.getChannelId() == null || program.getChannelId() == null) {
            // Channel hasn't been selected yet
            return false;
        }

        if (!mPlayedProgram.getChannelId().equals(program.getChannelId())) {
            // No program could be chosen with a different channel
            return false;
        }

        Long programId = mPlayedProgram.getId();
        Long archiveProgramId = program.getId();

        if (programId == null && archiveProgramId == null) {
            return true;
        }

        if (programId == null || archiveProgramId == null) {
            // Only one of them is null
            return false;
        }

        if (!programId.equals(archiveProgramId)) {
            return false;
        }

        // It is the same program matching by id
        return mPlayedProgram.getDisposition().equals(program.getDisposition());
    }

    //
    // Password for protected channels
    //

    @Override
    public void onChannelPasswordProvided(String password) {

        // Kept for all later requests; passing null here makes the next fetch ask for the password
        // again.
        protectedChannelsAccessCode = password;

        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    //
    // Video resize ability
    //

    @Override
    public void onHiddenPresentation() {
        // A hidden layout stops playback and saves the position if the video is playing.
        Timber.d("%s @onHiddenPresentation", PLAY);
        stopPlayback();
    }

    /**
     * Switches the controls to embedded mode, toggles the track controls back if floating mode had
     * toggled them, and fits the ratio to the new container.
     */
    @Override
    public void onEmbeddedPresentation(int containerWidth, int containerHeight) {

        TvPlaybackControlsPhone controlsPhone = (TvPlaybackControlsPhone) mVideoView.getVideoControls();

        if (controlsPhone != null) {
            controlsPhone.setEmbeddedMode();

            if (wasLastPresentationFloating) {
                controlsPhone.toggleTrackControlsVisibility();
                wasLastPresentationFloating = false;
            }
        }

        adjustToAspectRatio(containerWidth, containerHeight);
    }

    /**
     * Floating mode hides the controls, toggles the track controls and records that it did so, so
     * that the next embedded or full-screen switch toggles them back.
     */
    @Override
    public void onFloatingPresentation(int containerWidth, int containerHeight) {

        TvPlaybackControlsPhone controlsPhone = (TvPlaybackControlsPhone) mVideoView.getVideoControls();

        if (controlsPhone != null) {
            controlsPhone.setFloatingMode();
            controlsPhone.hide();
            controlsPhone.toggleTrackControlsVisibility();

            wasLastPresentationFloating = true;
        }

        adjustToAspectRatio(containerWidth, containerHeight);
    }

    /**
     * Same steps as the embedded case, using full-screen mode.
     */
    @Override
    public void onFullScreenPresentation(int containerWidth, int containerHeight) {

        TvPlaybackControlsPhone controlsPhone = (TvPlaybackControlsPhone) mVideoView.getVideoControls();

        if (controlsPhone != null) {
            controlsPhone.setFullScreenMode();

            if (wasLastPresentationFloating) {
                controlsPhone.toggleTrackControlsVisibility();
                wasLastPresentationFloating = false;
            }
        }

        adjustToAspectRatio(containerWidth, containerHeight);
    }

    @Override
    public void showControls() {
        mVideoView.showControls();
    }

    //==============================================================================================
    // Channel and program switching
    //==============================================================================================

    private Integer getCategoryPositionById(long categoryId) {

        // Builds the id-to-index map from getCategoriesOrder on first use and answers from the map
        // after that; an unknown id gives null. Example: order [5, 9, 12] maps 9 to 1. An empty
        // order leaves the map empty, so it is built again on every call.
        if (mCategoryPositionById.isEmpty()) {

            long[] order = mDS.getCategoriesOrder();

            for (int i = 0; i < order.length; i++) {

                mCategoryPositionById.put(order[i], i);
            }
        }

        return mCategoryPositionById.get(categoryId);
    }

    /**
     * Steps one place in the category order. A target below index 1 or past the end gives null.
     * With order [5, 9, 12], going +1 from 9 gives 12, and going -1 reaches index 0 and gives
     * null.
     */
    private TvGuideCategory getNextCategoryByDirectionFrom(long categoryId, int direction) {

        Integer currentCategoryPosition = getCategoryPositionById(categoryId);

        if (currentCategoryPosition == null)
            return null;

        int nextPosition = currentCategoryPosition + direction;
        long[] order = mDS.getCategoriesOrder();

        if (nextPosition < 1 || nextPosition >= order.length)
            return null;

        return mDS.getCategoryById(order[nextPosition]);
    }

    /**
     * Moves to the next channel while playing live or before any program has played. It clamps the
     * position within the current category; at an edge it moves to the adjacent category. It then
     * updates the context, fetches the new stream from 0, and loads today's schedule to post
     * EventBus events.
     */
    public void playNextChannelByDirection(int direction) {

        if (mPlayedProgram != null && !mPlayedProgram.isLiveStreaming())
            return;

        // Example: a direction of 5 becomes 1, and -3 becomes -1.
        direction = getNormalizedDirection(direction);

        // Example: position 0 with direction -1 clamps back to 0, and position 9 of 10 with +1
        // clamps to 9. In both cases the position does not change, which leads to the category
        // step below.
        int requestPosition = clampPosition(mTvContext.getCurrentChannelPosition() + direction, mTvContext.getCurrentCategoryTotal());

        TvGuideCategory nextCategory = null;

        if (mTvContext.getCurrentChannelPosition().intValue() == requestPosition) {

            // At an edge of the category whose id equals 0 or 1000, the one chosen by the
            // EXCLUDE_CATEGORY_ALL rule, switching stops.
            if (mTvContext.getCurrentCategory().getId() == (BusinessRule.EXCLUDE_CATEGORY_ALL.no() ? 0L : 1000L)) {
                return;
            }

            nextCategory = getNextCategoryByDirectionFrom(mTvContext.getCurrentChannel().getCategoryId(), direction);

            if (nextCategory == null) {
                // All data is exhausted
                return;
            }
        }

        List<TvGuideChannel> channels = mDS.getCategoryChannels(nextCategory == null ?
                mTvContext.getCurrentCategory().getId() : nextCategory.getId());

        if (nextCategory != null) {

            // Entering a new category lands on its last channel when going back and on its first
            // when going forward.
            requestPosition = direction < 0 ? channels.size() - 1 : 0;
        }

        TvGuideChannel channel = channels.get(requestPosition);

        mView.showAnimatedToast(String.valueOf(channel.getNumber()));

        if (nextCategory != null) {

            mTvContext.setCurrentCategory(nextCategory);
        }

        mTvContext.setCurrentChannel(channel, requestPosition, mTvContext.getCurrentCategoryTotal());
        // A schedule for today built with 0 and null is set until getTodaySchedule replaces it.
        mTvContext.setCurrentSchedule(new TvGuideDaySchedule(channel.getId(), LocalDate.now(), 0, null));
        mTvContext.setCurrentPlaybackProgram(channel.getCurrentProgram());

        // Channel switches start the new stream from 0 through the one-shot request.
        mRequestedInitialSeekPosition = 0L;

        fetchAndPlayVideo(this::onStreamUriReceived);

        mView.showProgress();

        mDS.getTodaySchedule(channel.getId(),
                schedule -> {
                    mView.dismissProgress();
                    mTvContext.setCurrentSchedule(schedule);
                    TvGuideProgram currentProgram = channel.getCurrentProgram();

                    // Posts the current program with its position in the schedule, or -1 and a
                    // size of 0 when the schedule is empty.
                    EventBus.getDefault().post(new TvPlaybackFromPlaybackEvent(
                            mTvContext, currentProgram,
                            schedule.isEmpty() ? -1 : schedule.getProgramPosition(currentProgram),
                            schedule.isEmpty() ? 0 : schedule.getItems().size()));

                    EventBus.getDefault().post(new TvUpdateContextEvent());
                },
                error -> {
                    handleError(error, mView::showAnimatedToast, R.string.error_cannot_get_schedule_when_switched_channel);
                });
    }

    /**
     * Moves to the adjacent program in the current day schedule. With no flag, or true, the new
     * program starts 30 s in when going forward or 30 s before its end when going back; false
     * starts it at 0. FUTURE programs and the schedule edges stop with a toast, and the
     * last-program edge also resets the player.
     */
    private void playNextProgramByDirection(final int direction, boolean... reseekSeconds) {

        mIsInTransition = true;

        int normalizedDirection = getNormalizedDirection(direction);

        TvGuideDaySchedule schedule = mTvContext.getCurrentSchedule();

        // With no schedule, or a played program not found in it, the method returns with
        // mIsInTransition still set.
        Integer currentProgramPosition = schedule != null ? schedule.getProgramPosition(mPlayedProgram) : null;

        if (currentProgramPosition == null)
            return;

        currentProgramPosition += getNormalizedDirection(direction);

        if (currentProgramPosition >= 0 && currentProgramPosition < mTvContext.getCurrentSchedule().getItems().size()) {
            final int nextPosition = currentProgramPosition;
            TvGuideProgram nextProgram = schedule.getProgramAtPosition(nextPosition);

            if (nextProgram == null) {
                mView.showError(R.string.error_cannot_get_next_program, true);
                return;
            }

            // The next program's disposition is worked out again against the channel's archive
            // flag before it is played.
            nextProgram.evaluateDisposition(mTvContext.getCurrentChannel().hasArchive(), 0);

            if (nextProgram.getDisposition() == TvProgramDisposition.FUTURE) {
                mView.showAnimatedToast(mContext.getString(R.string.hint_stop_at_last_recorded_program));
                mVideoView.reset();
                return;
            }

            /* The live program is played from its record */
            if (nextProgram.getDisposition() == TvProgramDisposition.LIVE) {
                nextProgram.setDisposition(TvProgramDisposition.RECORD);
            }

            mView.showAnimatedToast(mContext.getString(normalizedDirection == -1 ? R.string.hint_go_previous_program : R.string.hint_go_next_program));

            Timber.d("%s @playNextProgramByDirection: %s", PLAY, nextProgram.getTitle());

            long startPosition = 0;

            // Re-seeking is the default when no flag is given
            if (reseekSeconds.length == 0 || reseekSeconds[0])
                startPosition = normalizedDirection == -1 ? PREVIOUS_PROGRAM_START_SEEK_POSITION_MILLIS : NEXT_PROGRAM_START_SEEK_POSITION_MILLIS;

            // Listeners receive the new program, its schedule index, the start offset and the
            // schedule size before the context is updated.
            EventBus.getDefault().post(new TvPlaybackFromPlaybackEvent(mTvContext, nextProgram, nextPosition,
                    startPosition, schedule.getItems().size()));

            mTvContext.setCurrentPlaybackProgram(nextProgram);
            // The offset may be negative; getInitialSeekPosition turns -30,000 into the duration
            // minus 30 s.
            mTvContext.setCurrentPlaybackSeekPosition(startPosition);

            mVideoView.reset();
            fetchAndPlayVideo(this::onStreamUriReceived);
        } else {
            if (currentProgramPosition < 0) {
                mView.showAnimatedToast(mContext.getString(R.string.hint_stop_at_first_program));
            } else {
                mView.showAnimatedToast(mContext.getString(R.string.hint_stop_at_last_program));
                // No second transitions for this program
                mVideoView.reset();
            }
        }
    }

    //==============================================================================================
    // Playback timer task execution
    //==============================================================================================

    private void startPlaybackTimerTasks() {

        // Starts up to three interval timers for the played program: a timeline refresh for
        // archived programs with valid times, a one-second end poll and a ten-second position
        // save. Any old timers are stopped first.
        stopPlaybackTimerTasks();
        mUpdatePositionProgressSubscription = null;

        if (!mPlayedProgram.isLiveStreaming() && !mPlayedProgram.isTimeAndTitleAreIncorrect() && mPlayedProgram.getTime() != null) {

            Long startUnixTimeMillis = mPlayedProgram.getTime().getStartUnixTimeMillis();
            Long endUnixTimeMillis = mPlayedProgram.getTime().getEndUnixTimeMillis();

            if (startUnixTimeMillis < endUnixTimeMillis) {

                endUnixTimeMillis -= startUnixTimeMillis;
                startUnixTimeMillis -= startUnixTimeMillis;

                if (mProgramDataView != null) {
                    mProgramDataView.showTimeLine(true);
                }

                mUpdatePositionProgressSubscription = Observable.interval(TASK_PROGRESS_UPDATE_INTERVAL_SECONDS, TASK_PROGRESS_UPDATE_INTERVAL_SECONDS, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                                    long programDuration = mVideoView.getDuration();
                                    long programPosition = mVideoView.getCurrentPosition();

                                    if (mProgramDataView != null) {
                                        // Example: position 900,000 of 3,600,000 gives 25, and
                                        // position 1,000 gives 0.03, rounded up to 1.
                                        mProgramDataView.setTimeLinePercent((int) Math.ceil(programPosition / (double) programDuration * 100));
                                    }
                                },
                                (error) -> {
                                    Timber.e(error, "%s @startPlaybackTimerTasks: state saveAll timer error ", PLAY);
                                },
                                () -> {
                                });

            }
        }

        // The timeline is hidden when no refresh timer was started.
        if (mUpdatePositionProgressSubscription == null && mProgramDataView != null) {
            mProgramDataView.showTimeLine(false);
        }

        // Live streams are polled only on channels with archive and schedule
        if (mPlayedProgram.isLiveStreaming()) {

            // A live stream on a channel missing from the data source, or one without archive or
            // schedule, gets neither the end poll nor position saving.
            TvGuideChannel channel = mDS.getChannelById(mPlayedProgram.getChannelId());

            if (channel == null)
                return;

            if (!channel.hasArchive() || !channel.hasSchedule())
                return;
        }

        // Ticks are observed on the main thread because they read the VideoView and may switch
        // programs.
        mPollCompletionTimerSubscription = Observable.interval(TASK_PLAYBACK_COMPLETION_POLLING_INTERVAL_SECONDS, TASK_PLAYBACK_COMPLETION_POLLING_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {

                    long programDuration = mVideoView.getDuration();
                    long programPosition = mVideoView.getCurrentPosition();

                    // Not setting current playback location here

                    if (programDuration > 0 && programPosition > 0 && programDuration - programPosition <= 3) {
                        Timber.d("%s @SeekPositionSaveTimer: next program transition (1)", PLAY);
                        // The poll unsubscribes itself before switching, so it cannot start a
                        // second transition. The switch passes false, so the next program starts
                        // at 0.
                        mPollCompletionTimerSubscription.unsubscribe();
                        mPollCompletionTimerSubscription = null;
                        playNextProgramByDirection(1, false);
                    }

                },
                (error) -> {
                    Timber.e(error, "%s @startPlaybackTimerTasks: state saveAll timer error ", PLAY);
                },
                () -> {
                });


        mSaveSeekPositionTimerSubscription = Observable.interval(TASK_SAVE_SEEK_POSITION_INTERVAL_SECONDS, TASK_SAVE_SEEK_POSITION_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {

                    long programDuration = mVideoView.getDuration();
                    long programPosition = mVideoView.getCurrentPosition();

                    // Every tick overwrites the stored position, including values that
                    // saveSeekPosition would skip.
                    mTvContext.setCurrentPlaybackSeekPosition(programPosition);

                    if (programDuration > 0 && programPosition > 0 && programDuration - programPosition < 3) {
                        Timber.d("%s @SeekPositionSaveTimer: next program transition (2)", PLAY);
                        // This transition re-seeks, so the next program starts 30 s in.
                        playNextProgramByDirection(1);
                    }

                },
                (error) -> {
                    Timber.e(error, "%s @startPlaybackTimerTasks: state saveAll timer error ", PLAY);
                },
                () -> {
                });
    }

    /**
     * Unsubscribes each timer that exists. The fields keep their old references, and in RxJava
     * unsubscribing a subscription that has already stopped has no further effect.
     */
    private void stopPlaybackTimerTasks() {

        if (mSaveSeekPositionTimerSubscription != null) {
            mSaveSeekPositionTimerSubscription.unsubscribe();
        }

        if (mPollCompletionTimerSubscription != null) {
            mPollCompletionTimerSubscription.unsubscribe();
        }

        if (mUpdatePositionProgressSubscription != null) {
            mUpdatePositionProgressSubscription.unsubscribe();
        }
    }

    //==============================================================================================
    // Audio Tracks Selection
    //==============================================================================================

    private void prepareAudioTracksSelection() {

        // Rebuilds the audio state for the newly prepared stream: it clears the old tracks,
        // indexes the language-tagged groups by format id, selects the group remembered for this
        // channel and refreshes the toggle. Example: groups tagged eng and rus, with the second
        // one's id remembered, give index 1.
        mAudioTracks = null;
        mAudioTracksIndexById = null;

        if (mVideoView.trackSelectionAvailable()) {
            Map<RendererType, TrackGroupArray> tracks = mVideoView.getAvailableTracks();

            if (tracks != null) {
                TrackGroupArray audioTracks = tracks.get(AUDIO);

                if (audioTracks != null && audioTracks.length > 0) {
                    mAudioTracks = audioTracks;

                    mAudioTracksIndexById = new LinkedHashMap<>();

                    for (int i = 0; i < mAudioTracks.length; i++) {
                        // Each group is identified by its first format.
                        String id = mAudioTracks.get(i).getFormat(0).id;

                        if (mAudioTracks.get(i).getFormat(0).language != null) {
                            mAudioTracksIndexById.put(id, i);
                        }
                    }

                    mVideoView.setTrack(AUDIO, getSelectedAudioTrackIndex());
                }
            }
        }

        updateAudioTrackToggle();
    }

    /**
     * Fewer than two language codes hide the track controls; otherwise the toggle shows the
     * selected code, upper-cased and cut to three letters, such as RUS.
     */
    private void updateAudioTrackToggle() {

        if (mPlayerControls == null)
            return;

        List<String> names = getAudioTrackLanguageCodes();

        if (names == null || names.size() < 2) {
            mPlayerControls.hideTrackControls();
            return;
        }

        mAudioTrackToggle.setText(getLanguageToggleLabel(names.get(getSelectedAudioTrackIndex()).toUpperCase()));

        mPlayerControls.showTrackControls();
    }

    /**
     * Menu titles for the language-tagged groups, built only while playing: display language,
     * format id, bitrate with bps when positive, and codecs. Example: English | 1 128000 bps
     * mp4a.40.2.
     */
    private List<String> getAudioTrackTitles() {

        if (mAudioTracks == null || mAudioTracks.length == 0 || !mVideoView.isPlaying())
            return null;

        List<String> result = new ArrayList<>();

        for (int i = 0, total = mAudioTracks.length; i < total; i++) {

            Format format = mAudioTracks.get(i).getFormat(0);

            if (format.language != null) {

                result.add(String.format("%s | %s %s %s",
                        getTrackLanguageTitle(format.language),
                        format.id,
                        format.bitrate > 0 ? format.bitrate + " bps" : "",
                        format.codecs != null ? format.codecs : ""));
            }
        }

        return result;
    }

    private List<String> getAudioTrackLanguageCodes() {

        // Language codes of the groups, leaving out groups whose first format has no language;
        // null when no tracks are known.
        if (mAudioTracks == null || mAudioTracks.length == 0)
            return null;

        List<String> result = new ArrayList<>();

        for (int i = 0, total = mAudioTracks.length; i < total; i++) {

            Format format = mAudioTracks.get(i).getFormat(0);

            if (format.language != null) {
                result.add(format.language);
            }
        }

        return result;
    }

    /**
     * Group index of the track id remembered for the played channel; 0 when nothing is remembered
     * or the id is not in this stream. It reads mAudioTracksIndexById, so each caller runs only
     * after that map has been built.
     */
    private int getSelectedAudioTrackIndex() {

        String id = mTvContext.getChannelAudioTrackId(mPlayedProgram.getChannelId());

        if (id == null)
            return 0;

        Integer index = mAudioTracksIndexById.get(id);

        return index != null ? index : 0;
    }

    private String getTrackLanguageTitle(String languageCode) {

        // Returns the code's language name in the device language, such as English for en on an
        // English-language device.
        return languageCode != null ? new Locale(languageCode).getDisplayLanguage() : null;
    }

    private String getLanguageToggleLabel(String languageTitle) {

        // Upper-cases the first three characters: eng gives ENG, and de gives DE.
        return languageTitle.substring(0, Math.min(languageTitle.length(), 3)).toUpperCase();
    }

    /**
     * Opens the menu when there are titles. While playing with no titles it shows an error
     * instead; the return value says whether the menu opened.
     */
    private boolean openTrackSelectionMenu() {

        List<String> titles = getAudioTrackTitles();

        if (titles != null && titles.size() > 0) {
            showTracksSelectionMenu(titles, getSelectedAudioTrackIndex());
            return true;
        }

        if (mVideoView.isPlaying())
            mView.showError(R.string.error_message_no_language_options, true);

        return false;
    }

    /**
     * which is the menu item id, set from the title's position in showTracksSelectionMenu, and it
     * is used directly as the group index. The chosen format id is remembered for the channel.
     */
    private void onTrackSelectMenuItemClicked(int which) {

        mTvContext.setChannelAudioTrackId(mPlayedProgram.getChannelId(), mAudioTracks.get(which).getFormat(0).id);

        mVideoView.setTrack(AUDIO, which);

        updateAudioTrackToggle();
    }

    private void showTracksSelectionMenu(List<String> titles, int current) {

        // Initializing the popup menu and giving the reference as current context
        Context wrapper = new ContextThemeWrapper(mContext, R.style.TvSchedulePopupMenuStyle);
        // The popup is anchored to a view supplied by mView and themed through a
        // ContextThemeWrapper.
        PopupMenu popup = new PopupMenu(wrapper, mView.getPopupMenuAnchorView(), Gravity.CENTER);
        popup.setGravity(Gravity.CENTER);

        Menu menu = popup.getMenu();

        for (int i = 0; i < titles.size(); i++) {
            // Each item's id is its position in titles, and the click listener passes that id on.
            menu.add(0, i, 0, titles.get(i));
            menu.getItem(i).setCheckable(true);
        }

        // The check mark is placed only when the selected index falls within the titles.
        if (current < titles.size())
            menu.getItem(current).setChecked(true);

        popup.setOnMenuItemClickListener(item -> {
            onTrackSelectMenuItemClicked(item.getItemId());
            return true;
        });

        popup.show();
    }

    /**
     * Button callbacks from the controls. Every method returns false so the controls keep their
     * default handling; rewind and fast forward first start a stopped player.
     */
    private class VideoControlsListener implements VideoControlsButtonListener {

        @Override
        public boolean onPlayPauseClicked() {
            return false;
        }

        @Override
        public boolean onRewindClicked() {

            /* Resumes playback if stopped */
            if (!mVideoView.isPlaying())
                mVideoView.start();

            return false;
        }

        @Override
        public boolean onFastForwardClicked() {

            /* Resumes playback if stopped */
            if (!mVideoView.isPlaying())
                mVideoView.start();

            return false;
        }

        @Override
        public boolean onPreviousClicked() {

            return false;
        }

        @Override
        public boolean onNextClicked() {

            return false;
        }
    }

    //==============================================================================================
    // Channel/Category selection
    //==============================================================================================

    private int clampPosition(int requestPosition, int maxPosition) {
        // Keeps a position within 0 to maxPosition minus 1: -1 gives 0, and 10 with a maximum of
        // 10 gives 9. With a maxPosition of 0, negatives give 0 and anything else gives -1.
        if (requestPosition < 0)
            return 0;

        if (requestPosition > maxPosition - 1)
            return maxPosition - 1;

        return requestPosition;
    }

    private int getNormalizedDirection(int direction) {

        // Zero counts as forward.
        return direction >= 0 ? 1 : -1;
    }
}

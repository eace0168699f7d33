package org.garrivel.android.tvlab.tv.guide.playback;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Size;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnEarlyCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;
import com.devbrackets.android.exomedia.listener.OnVideoSizeChangedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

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
import org.garrivel.android.tvlab.app.exomedia.ExomediaVideoControlsExtension;
import org.garrivel.android.tvlab.app.exomedia.VideoSeekHandler;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.exception.DataApiExceptionKind;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDErrorDescriptor;
import org.garrivel.android.tvlab.domain.model.AspectRatio;
import org.garrivel.android.tvlab.domain.model.PlaybackHistory;
import org.garrivel.android.tvlab.domain.model.PlaybackHistoryItem;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.instrumentation.EspressoIdlingResource;
import org.garrivel.android.tvlab.framework.instrumentation.ExoplayerProbe;
import org.garrivel.android.tvlab.framework.instrumentation.TestingExoplayerProxy;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.tv.RemoteControlFunction;
import org.garrivel.android.tvlab.framework.video.VideoAspectRatioHelper;
import org.garrivel.android.tvlab.framework.video.exomedia.PlaybackHealthMonitor;
import org.garrivel.android.tvlab.framework.video.exomedia.VideoViewExtended;
import org.garrivel.android.tvlab.registration.RegistrationHelper;
import org.garrivel.android.tvlab.tv.guide.TvUpdateContextEvent;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideDaySchedule;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideProgram;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideWeekDay;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvPlaybackHistoryItem;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvProgramDisposition;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvVideoStream;
import org.garrivel.android.tvlab.tv.guide.schedule.TvNextDayRequestedEvent;
import org.garrivel.android.tvlab.tv.guide.schedule.TvPreviousDayRequestedEvent;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideStorage;
import org.garrivel.android.tvlab.vod.guide.VodGuideActivity;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * A single instance acts as every video view listener (registered in initVideoView), as the seek
 * listener of the controls, as the seek-with-restart handler and as the message handler's
 * listener. All their callbacks therefore read and change the same fields.
 */
public class TvPlaybackPresenter extends MvpBasePresenter<TvPlaybackContract.View> implements TvPlaybackContract.Presenter,
        TvPlaybackMessageHandler.Listener,
        OnPreparedListener, OnErrorListener, OnCompletionListener, OnEarlyCompletionListener, VideoControlsSeekListener,
        OnSeekCompletionListener, VideoSeekHandler, OnVideoSizeChangedListener, TestingExoplayerProxy {

    /**
     * Period of the timer that stores the current position in the context every 10 s. The same
     * timer also checks for the end of the program.
     */
    private static final long TASK_SAVE_SEEK_POSITION_INTERVAL_SECONDS = 10;
    /**
     * Period of the end-of-program polling timer; a shorter period lets the next program start
     * soon after the current one runs out.
     */
    private static final long TASK_PLAYBACK_COMPLETION_POLLING_INTERVAL_SECONDS = 1;
    /**
     * Margin passed to isLiveRecordSeekForwardOverrun. A forward seek that lands this close to the
     * part recorded so far switches to live playback instead.
     */
    private static final long INTERVAL_LIVE_RECORD_COMPLETE_MILLIS = 3 * 1000;
    private static final long DEFAULT_REWIND_AMOUNT_MILLIS = 10_000;
    /**
     * A negative seek position counts back from the program end: getInitialSeekPosition adds the
     * program duration, so for a 3 600 000 ms program this becomes 3 570 000 ms, 30 s before the
     * end.
     */
    private static final long PREVIOUS_PROGRAM_START_SEEK_POSITION_MILLIS = (long) -30 * 1000; // same, (-) minus
    /**
     * Positive, so it is taken as 30 s after the program start when stepping forward to the next
     * program.
     */
    private static final long NEXT_PROGRAM_START_SEEK_POSITION_MILLIS = (long) +30 * 1000;

    public static final String TAG = TvPlaybackPresenter.class.getSimpleName();
    /**
     * Formatted with the channel id, e.g. channel 42 gives "CHANNEL_ASPECT_RATIO:42". The value
     * stored under it is an AspectRatio enum name, read in onVideoSizeChanged and written in
     * tryNextAspectRatio.
     */
    private static final String PREFERENCE_KEY_CHANNEL_ASPECT_RATIO = "CHANNEL_ASPECT_RATIO:%s";

    /**
     * When true, onStreamUriReceived hands this fixed test address to the player instead of the
     * fetched one, while the fetched address is still stored in the program's video stream.
     */
    private static final boolean USE_TEST_VIDEO = false;
    private static final String URI_TEST_VIDEO = "http://commondatastorage.googleapis.com/android-tv/Sample%20videos/Zeitgeist/Zeitgeist%202010_%20Year%20in%20Review.mp4";

    private VideoViewExtended mVideoView;
    private final TvPlaybackMessageHandler mMessageHandler;
    @SuppressWarnings("FieldCanBeLocal")
    private final PlaybackHealthMonitor mHealthMonitor;
    /**
     * Read from the default shared preferences here and again in onFocusReceived, and flipped by
     * toggleHealthMonitor. Every start and stop of the monitor is gated by this flag.
     */
    private boolean mIsHealthMonitorActive = false;
    /**
     * True while a new stream is loading or a day change is pending. While it is set, the
     * previous, next, rewind and fast-forward buttons are swallowed and onSeekEnded lets the
     * controls handle the seek. onPrepared and onSeekComplete clear it, and so do the navigation
     * entry points.
     */
    private boolean mIsInTransition = false;
    private final PlayerTouchListener mPlayerTouchListener;
    private VideoControls mPlayerControls;
    /**
     * The mobile live help overlay is shown once per presenter instance, on the first fetch that
     * reaches the network.
     */
    private boolean mShowHelpOverlay = true;
    /**
     * Set by onFocusReceived and cleared by onFocusReleased. Without focus the control buttons and
     * onProgramSelected do nothing.
     */
    private boolean mHasFocus = false;
    /**
     * -1 until the timers first start, then the wall-clock time of the latest timer start. It is
     * handed to the message handler on a channel switch and replaced by the value that call
     * returns.
     */
    private long mCurrentLiveStartMillis = -1;

    /**
     * Makes onPrepared show the bottom sheet after a channel switch or a return to a live channel
     * from history.
     */
    private boolean mIsPlaybackStartedOnChannelSwitch = false;
    /**
     * Set when playback restarts after resume, screen-on or an address refetch, so that onPrepared
     * does not pop the bottom sheet over a live stream. onPlaybackRequested clears it.
     */
    private boolean mIsPlaybackRestartedOnError = false;

    /**
     * Direction of a pending day change. It is set in playNextProgramByDirection and consumed once
     * by onProgramSelected after the new day's schedule is selected.
     */
    private DayTransition mDayTransition = DayTransition.NONE;
    private VideoSeekStatus mSeekStatus = VideoSeekStatus.NOT_SOUGHT;
    /**
     * Lazy cache from category id to its index in getCategoriesOrder. It is filled on the first
     * lookup and never refreshed afterwards.
     */
    private Map<Long, Integer> mCategoryPositionById = new HashMap<>();

    private enum DayTransition {NONE, PREVIOUS, NEXT}

    /**
     * NOT_SOUGHT after a new stream starts; REWINDING or FORWARDING after the matching control
     * button; CONSUMED once a seek completes. Edge detection and the extended stream re-seek check
     * both read this value.
     */
    private enum VideoSeekStatus {NOT_SOUGHT, CONSUMED, REWINDING, FORWARDING}

    @Inject
    EspressoIdlingResource idlingResource;
    @Inject
    ExoplayerProbe exoplayerProbe;
    @Inject
    PlaybackHistory mPlaybackHistory;
    @Inject
    TvGuideContext mTvContext;
    @Inject
    TvDataContract mDS;
    private Subscription mPollCompletionTimerSubscription;
    /**
     * Both timer subscriptions are created together in startPlaybackTimerTasks and cancelled
     * together in stopPlaybackTimerTasks.
     */
    private Subscription mSaveSeekPositionTimerSubscription;
    /**
     * Audio track groups of the prepared stream, or null before preparation and after
     * resetPlaybackContext. The menu is offered only when there is more than one group.
     */
    private TrackGroupArray mAudioTracks;
    /**
     * Insertion-ordered map from a track's format id to its group index. It contains only tracks
     * whose first format has both an id and a language.
     */
    private Map<String, Integer> mAudioTracksIndexById;
    /**
     * Built by the view for each reported video size; it stays null until the first size callback,
     * and tryNextAspectRatio does nothing while it is null.
     */
    private VideoAspectRatioHelper mAspectRatioHelper;
    /**
     * Access code for protected channels. Null means none has been entered; it may be cleared
     * again by checkIfChannelProtected under a business rule.
     */
    private String protectedChannelsAccessCode;

    /**
     * The program this presenter is actually playing. It can differ from the context's current
     * playback program until fetchAndPlayVideo or onPlaybackUpdate copies the context value over.
     */
    private TvGuideProgram mPlayedProgram;
    /**
     * One-shot requested start position in ms; negative values count from the program end.
     * getInitialSeekPosition copies it into the context and then sets it to null.
     */
    private Long mRequestedInitialSeekPosition;

    /**
     * Construction order matters: the health monitor must exist before initVideoView hands it to
     * the video view, and the view starts with no controls because controls are attached only for
     * non-live programs in setupPlayerControls.
     */
    TvPlaybackPresenter(Activity fragmentActivity, TvPlaybackContract.View view, VideoViewExtended videoView,
                        ViewGroup videoOverlay) {
        super(fragmentActivity, view);
        DU.with(fragmentActivity).inject(this);
        mHealthMonitor = new PlaybackHealthMonitor(videoOverlay, videoView);
        // The health monitor stays off unless the preference has been switched on; the default is
        // false.
        mIsHealthMonitorActive = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
                mContext.getString(R.string.pref_key_show_health_monitor), false);

        initVideoView(videoView);
        // Starts with no controls attached; setupPlayerControls adds them only for archive
        // programs.
        mVideoView.setControls(null, true);
        mPlayerTouchListener = new PlayerTouchListener(mContext);
        mVideoView.setOnTouchListener(mPlayerTouchListener);
        mMessageHandler = new TvPlaybackMessageHandler(mContext, this);

        // exoplayer status probe, also for automated testing
        exoplayerProbe.set(this);
    }

    /**
     * Registers this presenter for each player callback. Scaling is set to NONE and aspect-based
     * measuring is turned off because the aspect ratio is applied through the view's
     * setAspectRatio. With release on detach disabled, the player is not released when the view
     * leaves the window.
     */
    private void initVideoView(VideoViewExtended videoView) {
        mVideoView = videoView;
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnSeekCompletionListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnEarlyCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnVideoSizedChangedListener(this);
        mVideoView.setHealthMonitor(mHealthMonitor);
        mVideoView.setScaleType(ScaleType.NONE);
        mVideoView.setMeasureBasedOnAspectRatioEnabled(false);
        mVideoView.setReleaseOnDetachFromWindow(false);

        // set Exoplayer analytics listener
        mVideoView.setAnalyticsListener(exoplayerProbe);
    }

    /**
     * Init & bind player controls
     */
    private void initPlayerControls() {
        // Idempotent: controls survive until resetPlayerControls sets the field back to null.
        if (mPlayerControls != null)
            return;

        // The concrete class is chosen by device type, and later casts depend on it:
        // handleVideoControllerEvent and the fast-forward overrun check cast to the leanback
        // class, the help button to the mobile class, and several places cast either one to
        // ExomediaVideoControlsExtension.
        mPlayerControls = Utils.isTvDevice(mContext) ?
                new TvPlaybackControlsLeanbackExomedia(mContext) :
                new TvPlaybackControlsMobileExomedia(mContext);
        mView.addVideoControls(mPlayerControls);

        // The gesture listener is set again after each change of controls, here and in
        // resetPlayerControls, so taps and swipes keep reaching PlayerTouchListener.
        mVideoView.setControls(mPlayerControls, true);
        mVideoView.setOnTouchListener(mPlayerTouchListener);
        // Routes onSeekStarted and onSeekEnded from the seek bar and the FF/REW buttons into this
        // presenter.
        mPlayerControls.setSeekListener(this);
        mPlayerControls.setRewindButtonEnabled(true);
        mPlayerControls.setRewindButtonRemoved(false);
        mPlayerControls.setFastForwardButtonEnabled(true);
        mPlayerControls.setFastForwardButtonRemoved(false);

        // disable and hide next/previous buttons
        mPlayerControls.setPreviousButtonEnabled(false);
        // Program stepping is reached through seek edges, completion and the timers rather than
        // through these buttons.
        mPlayerControls.setPreviousButtonRemoved(true);
        mPlayerControls.setNextButtonEnabled(false);
        mPlayerControls.setNextButtonRemoved(true);

        // On mobile the help button picks the overlay from the played program: the archive help
        // for a non-live program, otherwise (live or nothing played) the live help.
        if (!Utils.isTvDevice(mContext)) {
            ((TvPlaybackControlsMobileExomedia) mPlayerControls).findGestureHelpButton().setOnClickListener(view -> {
                if (mPlayedProgram != null && !mPlayedProgram.isLiveStreaming())
                    mView.showArchivePlayerHelpOverlay();
                else
                    mView.showLivePlayerHelpOverlay();
            }); // help
        }
        // register to handle clicks listener on play, fast forward, rewind, etc ...
        mPlayerControls.setButtonListener(new VideoControlsListener());
    }

    /**
     * For each button, returning true marks the click as handled so the controls skip their
     * default action; returning false lets the default action run. Without focus every button
     * returns true, so clicks are swallowed.
     */
    private class VideoControlsListener implements VideoControlsButtonListener {
        @Override
        public boolean onPlayPauseClicked() {
            // A true return here blocks the default play/pause toggle while the player has no
            // focus.
            if (!mHasFocus)
                return true;
            // The toast is shown while still playing because the default action that runs after
            // this returns is about to pause the video.
            if (mVideoView.isPlaying()) {
                mView.showAnimatedToast(mContext.getString(R.string.message_pause), 500, true);
            } else {
                mView.hideAnimatedToast();
            }
            return false; // handle default PLAY/PAUSE action
        }

        @Override
        public boolean onPreviousClicked() {
            if (!mHasFocus || mIsInTransition)
                return true;
            // The current stream is reset before stepping so it does not keep playing while the
            // previous program's address is fetched.
            mVideoView.reset();
            playNextProgramByDirection(-1);
            return false;
        }

        @Override
        public boolean onNextClicked() {
            if (!mHasFocus || mIsInTransition)
                return true;
            mVideoView.reset();
            playNextProgramByDirection(1);
            return false;
        }

        @Override
        public boolean onRewindClicked() {
            if (!mHasFocus || mIsInTransition)
                return true;
            // A paused video is started so the rewind runs on a moving stream. The start is
            // skipped during a postponed seek or while a restart-to-seek task is pending, because
            // in those cases the position comes from the controls or from a restart.
            if (!mVideoView.isPlaying() && !isPostponedSeekInProgress() && !mMessageHandler.hasRestartToSeekTask()) {
                Timber.d("%s @onRewindClicked: video started", LogTopic.SEEK);
                mVideoView.start();
            }
            // Recorded so checkEdgeSeekCondition can tell that reaching position 0 came from
            // rewinding and step to the previous program.
            mSeekStatus = VideoSeekStatus.REWINDING;
            return false;
        }

        @Override
        public boolean onFastForwardClicked() {
            if (!mHasFocus || mIsInTransition)
                return true;

            // When paused, forwarding only starts the video, unless a restart-to-seek task is
            // pending. When playing, the TV build first checks whether the forward jump would pass
            // the end of a live recording.
            if (!mVideoView.isPlaying() && !isPostponedSeekInProgress()) {
                if (!mMessageHandler.hasRestartToSeekTask())
                    mVideoView.start();
            } else {
                if (Utils.isTvDevice(mContext)) {
                    // The target is the current or postponed position plus the control's step,
                    // e.g. 600 000 ms + 30 000 ms = 630 000 ms.
                    long seekForwardPosition = getSeekPosition() +
                            ((TvPlaybackControlsLeanbackExomedia) mPlayerControls).getFastForwardRewindAmount();
                    // If that target comes within the 3000 ms margin of the part recorded so far,
                    // playback switches to live and the click is consumed, so the controls do not
                    // seek.
                    if (mPlayedProgram.isLiveRecordSeekForwardOverrun(seekForwardPosition, INTERVAL_LIVE_RECORD_COMPLETE_MILLIS)) {
                        Timber.d("%s @onFastForwardClicked: live record ends before %s", LogTopic.SEEK, Utils.formatMillis((int) seekForwardPosition));
                        switchToLivePlayback();
                        return true;
                    }
                }
            }
            // Set only when the click goes through, so edge detection treats a later
            // end-of-program seek as a forward overrun.
            mSeekStatus = VideoSeekStatus.FORWARDING;
            return false;
        }
    }

    /**
     * Detaches and drops the controls so the next initPlayerControls builds fresh ones. The seek
     * listener is cleared first so no seek callback reaches the presenter during removal.
     */
    private void resetPlayerControls(boolean dismissProgressOverlay) {
        if (dismissProgressOverlay)
            mView.hideAnimatedToast();
        if (mPlayerControls == null)
            return;
        mPlayerControls.setSeekListener(null);
        mPlayerControls.setButtonListener(new VideoControlsListener());  // reset to base
        if (mPlayerControls != null) {
            mView.removeVideoControls(mPlayerControls);
            mVideoView.setControls(null, true);
            mVideoView.setOnTouchListener(mPlayerTouchListener);
            mPlayerControls = null;
        }
    }

    /**
     * Stops both timers and forgets the audio tracks, so the track menu offers nothing until the
     * next onPrepared fills them again.
     */
    private void resetPlaybackContext() {
        stopPlaybackTimerTasks();
        mAudioTracks = null;
    }

    /**
     * Central playback entry. It takes the context's current playback program and checks
     * protection. It then rebuilds the controls, and either stays inside the current extended
     * stream or resolves a new address from cache or network. The address is passed to action1,
     * which is normally onStreamUriReceived. useCache is optional; only its first element is read.
     */
    private void fetchAndPlayVideo(boolean skipExtendedStreamCheck, Action1<Uri> action1, boolean... useCache) {
        Timber.d("%s @fetchAndPlayVideo:", LogTopic.PLAY);

        // A missing program or channel id shows an error and leaves the current playback
        // untouched.
        TvGuideProgram program = mTvContext.getCurrentPlaybackProgram();
        if (program == null) {
            mView.showError(String.format("%s \"%s\"", mContext.getString(R.string.error_getting_video_stream_url), ""));
            return;
        }
        if (program.getChannelId() == null) {
            mView.showError(String.format("%s \"%s\"", mContext.getString(R.string.error_getting_video_stream_url), program.getTitle()));
            return;
        }

        // The previously played program is kept so the extended stream check can compare the old
        // stream with the new program.
        TvGuideProgram previousProgram = mPlayedProgram;
        mPlayedProgram = program;
        // Marks that a TV program play was requested; start and onFocusReceived use this flag to
        // decide whether to resume playback.
        mTvContext.setIsPlayingTvProgram(true);

        // For a protected channel without an access code the password dialog is shown and nothing
        // is fetched. onChannelPasswordProvided later enters this method again. Note that
        // mPlayedProgram has already been replaced at this point.
        if (!checkIfChannelProtected())
            return;

        // Tells the message handler that a refetch is starting, before any retry or timeout is
        // armed for the new request.
        mMessageHandler.onRefetch();
        // after an error any playback context is not valid
        resetPlaybackContext();
        mView.hideMessageOverlay();
        mView.hideAnimatedToast();
        if (mIsHealthMonitorActive)
            mHealthMonitor.stop();

        // setupPlayerControls calls getInitialSeekPosition, which consumes
        // mRequestedInitialSeekPosition. Restoring it afterwards leaves the requested start for
        // setInitialPosition in onPrepared. Without this, a requested position such as -30 000 ms
        // would be lost before the stream is ready.
        Long positionBeforeVideoReset = mRequestedInitialSeekPosition;
        setupPlayerControls();
        mRequestedInitialSeekPosition = positionBeforeVideoReset;

        // During a postponed seek the current stream is kept whatever the extended stream check
        // finds, and no new address is fetched.
        if (mPlayerControls != null && isPostponedSeekInProgress()) {
            // postponed seek: stay within the current extended video stream
            onNextProgramWithinExtendedStream(previousProgram, mPlayedProgram, true);
            return;
        }
        // handle transition over multiple programs within single extended video stream
        if (!skipExtendedStreamCheck && onNextProgramWithinExtendedStream(previousProgram, mPlayedProgram, false))
            return;
        // new video stream, reset player
        mSeekStatus = VideoSeekStatus.NOT_SOUGHT;
        mIsInTransition = true;
        // Only a playing video is reset here; callers that need an unconditional reset do it
        // before calling.
        if (mVideoView.isPlaying())
            mVideoView.reset();

        // try to play from cache for all program types
        if (useCache.length > 0 && useCache[0]) {
            Uri cachedVideoStreamUri = program.isLiveStreaming() ?
                    mDS.getLiveProgramVideoStreamUri(program.getChannelId()) :
                    mDS.getArchivedProgramVideoStreamUri(program.getChannelId(), startPlaybackTimeForArchive(program));
            if (cachedVideoStreamUri != null) {
                Timber.d("%s @fetchAndPlayVideo: got from cache %s", LogTopic.PLAY, cachedVideoStreamUri);
                action1.call(cachedVideoStreamUri);
                return;
            }
        }

        if (program.getChannelId() == null) {
            mView.showError(String.format("%s \"%s\"", mContext.getString(R.string.error_getting_video_stream_url), program.getTitle()));
            return;
        }
        // Live programs need only the channel and access code. Archive requests also pass the
        // program id and the start time in seconds from startPlaybackTimeForArchive. Either result
        // goes to action1 on success or to onGettingUriError on failure.
        if (program.isLiveStreaming()) {
            mDS.getLiveProgramVideoStreamUri(
                    program.getChannelId(), protectedChannelsAccessCode, action1, this::onGettingUriError);
        } else {
            long startMillis = startPlaybackTimeForArchive(program);
            mDS.getArchivedProgramVideoStreamUri(
                    program.getChannelId(), program.getId(), startMillis,
                    3, protectedChannelsAccessCode,
                    action1, this::onGettingUriError);
        }
        // Shown after the network request is issued, on mobile only, and at most once per
        // presenter.
        if (!Utils.isTvDevice(mContext) && mShowHelpOverlay) {
            mView.showLivePlayerHelpOverlay();
            mShowHelpOverlay = false;
        }
    }

    /**
     * Stores a resume position per program id for archive programs only; live programs and
     * negative positions are ignored. playNextProgramByDirection calls it with 0 to clear the
     * current program's saved position.
     */
    @Override
    public void saveSeekPosition(long millis) {
        TvGuideProgram program = mTvContext.getCurrentPlaybackProgram();
        if (program == null)
            return;
        if (!program.isLiveStreaming()) {
            if (millis < 0)
                return;
            VodGuideStorage.Setting.SEEK_POSITION.put(millis, program.getId());
        }
    }

    /**
     * Returns the stored position if it is more than 1 s before the program end. Otherwise the
     * stored value is reset to 0 and 0 is returned. For example, with a 3 600 000 ms duration and
     * a stored 3 599 500 ms the gap is 500 ms, so it is reset. Any exception, including one from a
     * null program, also gives 0.
     */
    @Override
    public long getLastSeekPosition() {
        try {
            TvGuideProgram program = mTvContext.getCurrentPlaybackProgram();
            long position = VodGuideStorage.Setting.SEEK_POSITION.getLong(program.getId());
            if (program.getDuration() - position > 1000) {
                return position;
            } else {
                VodGuideStorage.Setting.SEEK_POSITION.put(0, program.getId());
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same as the main overload but always runs the extended stream check.
     */
    private void fetchAndPlayVideo(Action1<Uri> action1, boolean... useCache) {
        fetchAndPlayVideo(false, action1, useCache);
    }

    /**
     * @param originProgram    - the current program that is expanded to extended video stream
     * @param nextProgram      - the next program we try to return playback to
     * @param isPostponedSeek  - if seek in constraints of one video stream is requested
     * @return true if next program belongs to an extended video stream set up for origin program,
     * and thus current video stream covers entire next program
     */
    private boolean onNextProgramWithinExtendedStream(TvGuideProgram originProgram, TvGuideProgram nextProgram,
                                                      boolean isPostponedSeek) {
        // reset possible seek settings applied on videoView
        mVideoView.setPositionOffset(0);
        // Offsets are cleared first so that every false return leaves the view and controls with
        // no stale window from the previous program.
        if (mPlayerControls != null)
            ((ExomediaVideoControlsExtension) mPlayerControls).setStreamWindowOffset(0);

        // Reuse needs a previous stream on the same channel and a non-live next program with known
        // times.
        if (originProgram == null || originProgram.getVideoStream() == null
                || !originProgram.getChannelId().equals(nextProgram.getChannelId())
                || nextProgram.getDisposition() == TvProgramDisposition.LIVE
                || nextProgram.getTime() == null)
            return false;

        TvVideoStream videoStream = originProgram.getVideoStream();
        // The stream duration is known only after onPrepared replaces the stream with one carrying
        // the real duration; before that the stream cannot be reused.
        if (videoStream.getDurationMillis() == null)
            return false;

        // The next program must lie wholly inside the stream. Example: a stream starting at 0 with
        // 10 800 000 ms duration covers a program from 3 600 000 to 7 200 000, giving an offset of
        // 3 600 000 ms.
        if (nextProgram.getTime().getStartUnixTimeMillis() < videoStream.getStartMillis() ||
                nextProgram.getTime().getEndUnixTimeMillis() > videoStream.getStartMillis() + videoStream.getDurationMillis())
            return false;
        // The next program shares the stream object, so a later step can test it against the same
        // stream again.
        nextProgram.setVideoStream(videoStream);

        // move playback inside the extended stream
        long playbackPositionOffsetMillis = nextProgram.getTime().getStartUnixTimeMillis() - videoStream.getStartMillis();
        System.out.println("here: " + playbackPositionOffsetMillis);
        // do not re-seek on any rewind session, also in case of a postponed seek
        if (mSeekStatus != VideoSeekStatus.REWINDING && mSeekStatus != VideoSeekStatus.FORWARDING &&
                Math.abs(playbackPositionOffsetMillis - mVideoView.getCurrentPosition()) > 1000) {
            // Re-positioning happens only when no FF/REW session is active and the player is more
            // than 1 s away from the target. Seekable channels seek to the saved resume position
            // plus the offset; other channels get a position offset.
            if (mDS.getChannelById(mPlayedProgram.getChannelId()).isSeekable())
                mVideoView.seekTo(getLastSeekPosition() + playbackPositionOffsetMillis);
            else
                mVideoView.setPositionOffset(getLastSeekPosition() + playbackPositionOffsetMillis);
            // Controls are rebuilt so the title, duration and initial position match the next
            // program.
            setupPlayerControls();
        }
        // The view and controls get the program's window inside the stream, and the controls show
        // the program's own duration rather than the stream's.
        mVideoView.setPositionOffset(-playbackPositionOffsetMillis);
        if (mPlayerControls != null) {
            ((ExomediaVideoControlsExtension) mPlayerControls).setStreamWindowOffset(playbackPositionOffsetMillis);
            mPlayerControls.setDuration(nextProgram.getDuration());
        }

        // A postponed seek keeps the program error, the message handler state and the control
        // visibility as they are.
        if (!isPostponedSeek) {
            nextProgram.setError(null);
            mMessageHandler.reset();
            if (mPlayerControls != null) { // reset controls after finished loading
                mPlayerControls.show();
                mPlayerControls.hideDelayed();
            }
        }
        // Timers and the health monitor restart because no onPrepared will follow for a reused
        // stream.
        startPlaybackTimerTasks();
        startHealthMonitor();
        return true;
    }

    /**
     * @return - return archived program start time to initiate the video request (not the seek position)
     */
    private long startPlaybackTimeForArchive(TvGuideProgram program) {
        // The result is in seconds, not ms, and is 0 when the program has no time.
        long startTime = 0;
        if (program.getTime() != null)
            startTime = program.getTime().getStartUnixTimeSeconds();

        // Without the restart feature the program start is used as is.
        if (!mDS.hasSeekWithRestartFeature())
            return startTime;

        // in a restart case add the known seek position to the start time of the program the playback should start from
        TvGuideChannel currentChannel = mDS.getChannelById(program.getChannelId());
        // Non-seekable channels start the stream at the seek point instead of seeking inside it.
        // Example: program start 1 000 000 s with a context position of 90 000 ms gives 1 000 090
        // s.
        if (currentChannel != null && !currentChannel.isSeekable()) {
            startTime += mTvContext.getCurrentPlaybackSeekPosition() / 1000;
        }
        return startTime;
    }

    /**
     * Returns false and shows the password dialog when the current channel is protected and no
     * code is known. When the business rule asks for the password again after leaving, an
     * unprotected channel clears the code so the next protected one asks again.
     */
    private boolean checkIfChannelProtected() {
        if (mTvContext.getCurrentChannel().isPasswordProtected() && protectedChannelsAccessCode == null) {
            mView.askProtectedChannelPassword();
            return false;
        } else if (BusinessRule.PARENT_CONTROL_ASK_PASSWORD_WHEN_BACK.yes() && !mTvContext.getCurrentChannel().isPasswordProtected())
            protectedChannelsAccessCode = null;
        return true;
    }

    /**
     * Live programs get no controls, just the bottom sheet. Archive programs get controls bound to
     * the program, with the duration set on both controls and view. The initial position is read
     * here, which consumes any one-shot requested position.
     */
    private void setupPlayerControls() {
        setVideoPreviewImage();
        if (mPlayedProgram.isLiveStreaming()) {
            resetPlayerControls(true);
            mView.showBottomSheet(true);
            return;
        }
        initPlayerControls();
        bindProgramToControls();
        mPlayerControls.setDuration(getTvProgramDuration());
        mVideoView.overrideDuration(getTvProgramDuration());
        System.out.println("set initial position");
        mPlayerControls.setPosition(getInitialSeekPosition());
        ((ExomediaVideoControlsExtension) mPlayerControls).onPreparationStarted();
    }

    /**
     * The title joins channel number, channel title, program date/time and program title, e.g. "5.
     * Channel.  date time.  Program".
     */
    private void bindProgramToControls() {
        ((ExomediaVideoControlsExtension) mPlayerControls).setLivePlaybackMode(mPlayedProgram.isLiveStreaming());
        TvGuideChannel channel = mDS.getChannelById(mPlayedProgram.getChannelId());
        mPlayerControls.setTitle(String.format(Locale.getDefault(), "%d. %s.  %s.  %s", channel.getNumber(), channel.getTitle(),
                mPlayedProgram.getTime().getDateTimeString(mContext), mPlayedProgram.getTitle()));
        mPlayerControls.setDescription(mPlayedProgram.getDescription());
    }

    /**
     * The channel logo is shown while the video loads; without a channel or logo the preview is
     * cleared.
     */
    private void setVideoPreviewImage() {
        TvGuideChannel channel = mDS.getChannelById(mPlayedProgram.getChannelId());
        if (channel == null || channel.getLogoUri() == null)
            mVideoView.setPreviewImage((Uri) null);
        else
            mVideoView.setPreviewImageUri(channel.getLogoUri());
    }

    /**
     * The stream is stored with its start time but no duration; onPrepared adds the real duration.
     * The preparation timeout armed here calls restartOnVideoPreparationTimeout if the player is
     * not ready in time.
     */
    private void onStreamUriReceived(Uri uri) {
        // The idling resource marks a pending playback for tests. It is freed again in onPrepared,
        // onGettingUriError, the delayed start and the refetch path.
        if (idlingResource != null) idlingResource.use();
        Timber.d("%s @onStreamUriReceived %s", LogTopic.PLAY, (uri).toString());
        mPlayedProgram.setVideoStream(new TvVideoStream(uri, mPlayedProgram.getTime().getStartUnixTimeMillis()));
        mVideoView.setVideoURI(USE_TEST_VIDEO ? Uri.parse(URI_TEST_VIDEO) : uri);
        mMessageHandler.setRestartOnVideoPreparationTimeout(uri);
    }

    /**
     * The raw message and code are shown first. Specific API and server cases may then take over;
     * otherwise another login leads to logout, and any other failure shows an error whose
     * dismissal stops playback and returns to the background.
     */
    private void onGettingUriError(DataException exception) {
        if (idlingResource != null) idlingResource.free();
        mView.dismissProgress();
        Timber.e(exception, "%s onGettingUriError: ", LogTopic.PLAY);
        mView.showError(String.format("%s \"%s\"", exception.getMessage(), String.valueOf(exception.getErrorCode())));
        if (handleSpecificError(exception))
            return;

        if (exception.getErrorCode() == MDErrorDescriptor.ANOTHER_LOGGED.getCode()) {
            mView.showError(R.string.another_client_with_your_login_was_logged, false,
                    (dialog, which) -> mView.logout());
        } else
            mView.showError(R.string.error_getting_video_stream_url, true,
                    (dialog, which) -> {
                        mVideoView.stopPlayback();
                        mView.requestBackground();
                    });
    }

    /**
     * Returns true when the case is fully handled. CONTRACT_INACTIVE stops playback but still
     * returns false, so the caller also shows its generic error.
     */
    private boolean handleSpecificError(DataException exception) {
        switch (exception.category()) {
            case API:
                if (exception.kind() == DataApiExceptionKind.CHANNEL_PROTECTED) {
                    mView.askProtectedChannelPassword();
                    return true;
                }
                if (exception.kind() == DataApiExceptionKind.USER_SESSION_INVALID) {
                    mView.showError(R.string.error_message_ssid_invalid, true,
                            (dialog, which) -> {
                                mVideoView.stopPlayback();
                                mView.logout();
                                mContext.finishAffinity();
                            });
                    return true;
                }
                if (exception.kind() == DataApiExceptionKind.CONTRACT_INACTIVE) {
                    mVideoView.stopPlayback();
                    mView.onContractInactive();
                }
                break;
            // Server failures switch to the next fallback API server and schedule an immediate
            // address refetch. The overlay shows the attempt number counting from 1, so a count of
            // 0 shows attempt 1.
            case SERVER:
                if (idlingResource != null) idlingResource.use();
                mDS.switchToNextFallbackApiServer();
                mMessageHandler.setRefetchVideoUrlOnError(0);
                mView.showMessageOverlay(mContext.getString(
                        R.string.message_playback_connection_error_recovery,
                        mMessageHandler.getUrlRefetchAttemptCount() + 1), 10);
                return true;
        }
        return false;
    }

    @Override
    public void onPrepared() {
        // Order matters here: the transition ends and the audio tracks are prepared before the
        // video starts, then the initial position and the timers follow.
        Timber.d("%s @onPrepared \"%s\"", LogTopic.PLAY, mPlayedProgram.getTitle());
        mIsInTransition = false;
        mView.dismissProgress();
        mView.setAspectRatio(false);
        prepareAudioTracksSelection();
        // The bottom sheet shows after a channel switch, or for a live program unless this is a
        // restart after an error; && binds tighter than ||.
        mView.showBottomSheet(
                mIsPlaybackStartedOnChannelSwitch ||
                        mPlayedProgram.isLiveStreaming() && !mIsPlaybackRestartedOnError
        );
        mPlayedProgram.setError(null);
        // The history entry for the program now playing is removed, so history holds only programs
        // played before.
        mPlaybackHistory.removeItemFor(mPlayedProgram);
        mMessageHandler.reset();

        // Hooks the controls into restart-based seeking when the media itself cannot seek.
        setSeekWithRestartHandler();

        // The stream is replaced with one carrying the real media duration, which
        // onNextProgramWithinExtendedStream needs to decide reuse.
        mPlayedProgram.setVideoStream(new TvVideoStream(mVideoView.getVideoUri(),
                mPlayedProgram.getTime().getStartUnixTimeMillis(), mVideoView.getRealDuration()));

        mVideoView.overrideDuration(getTvProgramDuration());

        // If the app went to the background while loading, the player is reset instead of started.
        if (mView.hasAppGoneToBackground()) {
            Timber.d("%s @onPrepared: app gone, resetting playback", LogTopic.PLAY);
            mVideoView.reset();
            return;
        }

        // start comes before the initial position is applied, and the timers start only after it.
        mVideoView.start();
        setInitialPosition();
        startPlaybackTimerTasks();
        startHealthMonitor();
        RegistrationHelper.checkWarnSubscriptionExpired(mContext, mDS);
        if (idlingResource != null) idlingResource.free();
    }

    /**
     * Uses the guide duration and falls back to the player's duration when the program reports 0.
     */
    private long getTvProgramDuration() {
        long duration = mPlayedProgram.getDuration();
        if (duration == 0)
            duration = mVideoView.getDuration();
        Timber.d("%s @getTvProgramDuration, duration: %s", LogTopic.PLAY, Utils.formatMillis((int) duration));
        return duration;
    }

    /**
     * Chain for non-seekable media: the controls call performSeek, the message handler later calls
     * seekToTimeOnRestart, and that refetches the address with the new start time.
     */
    private void setSeekWithRestartHandler() {
        if (!mVideoView.isMediaSeekable() && mDS.hasSeekWithRestartFeature())
            if (mPlayerControls instanceof ExomediaVideoControlsExtension)
                ((ExomediaVideoControlsExtension) mPlayerControls).setSeekWithRestartHandler(this);
    }

    /**
     * Returns the position to start from in ms. Live is always 0. A requested position overrides
     * the context. Negative values count from the end, and the stored resume position is added.
     * Example: context -30 000, duration 3 600 000, stored 0 gives 3 570 000. The context is
     * updated as a side effect.
     */
    private long getInitialSeekPosition() {
        System.out.println("getInitialSeekPosition");
        if (mPlayedProgram.isLiveStreaming()) {
            mTvContext.setCurrentPlaybackSeekPosition(0L);
            return 0L;
        }

        if (mRequestedInitialSeekPosition != null) {
            // The requested value is written into the context already resolved against the
            // duration, then discarded.
            mTvContext.setCurrentPlaybackSeekPosition(mRequestedInitialSeekPosition < 0 ?
                    mRequestedInitialSeekPosition + getTvProgramDuration() : mRequestedInitialSeekPosition);
            mRequestedInitialSeekPosition = null;
        }

        Long initialSeekPosition = mTvContext.getCurrentPlaybackSeekPosition();
        if (initialSeekPosition == null) {
            mTvContext.setCurrentPlaybackSeekPosition(0L);
            return 0;
        }

        // transform negative position, if time before the end is set
        initialSeekPosition = initialSeekPosition < 0 ? initialSeekPosition + getTvProgramDuration() : initialSeekPosition;
        Timber.d("%s @getInitialSeekPosition: %s", LogTopic.PLAY, Utils.formatMillis((int) initialSeekPosition.longValue()));
        // Only the returned value includes the stored resume position; the context keeps the
        // position without it.
        return initialSeekPosition + getLastSeekPosition();
    }

    /**
     * Returns without positioning when the channel is unknown. Seekable channels seek and arm a
     * timeout that hides the loading controls. Other channels only get a position offset, because
     * their start point was already baked into the requested address.
     */
    private void setInitialPosition() {
        long initialSeekPosition = getInitialSeekPosition();
        if (mDS.getChannelById(mPlayedProgram.getChannelId()) == null) {
            return;
        }
        if (mDS.getChannelById(mPlayedProgram.getChannelId()).isSeekable()) {
            mVideoView.seekTo(initialSeekPosition);
            // A seek to 0 produces no visible wait, so loading is finished at once.
            if (initialSeekPosition == 0 && mPlayerControls != null)
                mPlayerControls.finishLoading();
            mMessageHandler.setHideControlsOnInitialSeekCompletedTimeout();
        } else {
            mVideoView.setPositionOffset(initialSeekPosition);
        }
    }

    /**
     * Rebuilds the aspect helper for the new size and reapplies the aspect ratio saved for the
     * channel. Fill-screen is not reapplied, which leaves the default set in onPrepared. A missing
     * channel id, a missing preference or an unknown enum name stops here.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        if (mVideoView.getVideoUri() == null)
            return;
        mAspectRatioHelper = mView.createAspectRatioHelper(width, height);
        Long channelId = mTvContext.getCurrentChannel().getId();
        if (channelId == null)
            return;
        String aspectRatioString = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString(String.format(PREFERENCE_KEY_CHANNEL_ASPECT_RATIO, String.valueOf(channelId)), null);
        if (aspectRatioString == null)
            return;
        try {
            AspectRatio aspectRatio = AspectRatio.valueOf(aspectRatioString);
            if (aspectRatio != AspectRatio.ASPECT_FILL_SCREEN)
                mView.setAspectRatio(aspectRatio, false);
        } catch (IllegalArgumentException e) {
            return;
        }
        if (mHealthMonitor != null)
            mHealthMonitor.setIntrinsicVideoSize(new Size(width, height));

    }

    /**
     * Stores where the seek landed. At the program edges this may start the neighbouring program,
     * then the seek state is closed and the loading indicator dismissed.
     */
    @Override
    public void onSeekComplete() {
        long position = mVideoView.getCurrentPosition();
        mTvContext.setCurrentPlaybackSeekPosition(position); // save the seek position
        checkEdgeSeekCondition(position);
        mSeekStatus = VideoSeekStatus.CONSUMED;
        mIsInTransition = false;
        mView.dismissProgress();
        Timber.d("%s @onSeekComplete, @%s for %s", LogTopic.SEEK, Utils.formatMillis((int) position), mPlayedProgram.getTitle());
    }

    /**
     * On FF/REW forward/rewind
     *
     * @return true if event is consumed / handled, false is forwarded to VideoView
     */
    @Override
    public boolean onSeekEnded(long position) {
        // While a new stream loads, the controls handle the seek themselves.
        mView.hideAnimatedToast();
        if (mIsInTransition)
            return false;

        mView.hideAnimatedToast();
        Timber.d("%s @onSeekEnded: seek %s -> %s ", LogTopic.SEEK,
                Utils.formatMillis((int) position), Utils.formatMillis((int) position));

        // A forward seek into the part not yet recorded of a running program switches to live
        // playback.
        if (mPlayedProgram.isLiveRecordSeekForwardOverrun(position, INTERVAL_LIVE_RECORD_COMPLETE_MILLIS)) {
            Timber.d("%s @onSeekEnded: isLiveRecordSeekForwardOverrun - switchToLivePlayback", LogTopic.SEEK);
            switchToLivePlayback();
            return true;
        }

        // Reaching the start while rewinding or the end while forwarding steps to the neighbouring
        // program.
        if (checkEdgeSeekCondition(position))
            return true;

        // During a postponed seek the video is not advancing, so the seek is left to the controls.
        if (isPostponedSeekInProgress()) {
            mIsInTransition = false;
        } else if (mPlayedProgram.getVideoUri() == null || mVideoView.getVideoUri() == null ||
                mVideoView.getVideoUri().compareTo(mPlayedProgram.getVideoUri()) != 0) {
            // if the existing stream may not be used to keep the seek position
            Timber.d("%s @onSeekEnded: seek to position @%s in another video!", LogTopic.SEEK, Utils.formatMillis((int) position));
            // The player holds a different address than the program, so the position is stored and
            // the program's address is fetched again from cache. The stream check there may keep
            // the current stream and just move the window.
            mTvContext.setCurrentPlaybackSeekPosition(position);
            fetchAndPlayVideo(this::onStreamUriReceived, true);
            return true;
        }

        // Returning false lets the controls perform the seek on the current stream.
        mTvContext.setCurrentPlaybackSeekPosition(position);
        Timber.d("%s @onSeekEnded: seek to position @%s is accepted", LogTopic.SEEK, Utils.formatMillis((int) position));
        return false;
    }

    /**
     * Positions are in ms, so the end test means within 2 ms of the end. Example: duration 3 600
     * 000 with position 3 599 999 leaves 1, which is below 2, and the next program plays. Returns
     * true when a neighbouring program was requested.
     */
    private boolean checkEdgeSeekCondition(long position) {
        boolean stopped = false;
        if (mPlayedProgram.getDuration() - position < 2 && mSeekStatus == VideoSeekStatus.FORWARDING) {
            Timber.d("%s @checkEdgeSeekCondition: end reached", LogTopic.SEEK);
            // With no postponed seek the video is reset so it does not start playing at its own
            // end.
            if (!isPostponedSeekInProgress()) // prevent video to play automatically at end
                mVideoView.reset();
            playNextProgramByDirection(1);
            stopped = true;
        } else if (position < 2 && mSeekStatus == VideoSeekStatus.REWINDING) {
            Timber.d("%s @checkEdgeSeekCondition: start reached", LogTopic.SEEK);
            if (!isPostponedSeekInProgress()) // prevent video to play automatically at start
                mVideoView.reset();
            playNextProgramByDirection(-1);
            stopped = true;
        }
        return stopped;
    }

    /**
     * During postponed seek video doesn't proceed so get the position from controls and not from video
     */
    private long getSeekPosition() {
        // Assumes controls are attached; the only caller is the fast-forward handler, which runs
        // on attached controls.
        Long postponedSeekPosition = ((ExomediaVideoControlsExtension) mPlayerControls).getPostponedSeekPosition();
        return postponedSeekPosition == null ? mVideoView.getCurrentPosition() : postponedSeekPosition;
    }

    /**
     * A non-null postponed position means the controls are holding a seek target that the video
     * has not reached yet.
     */
    private boolean isPostponedSeekInProgress() {
        return mPlayerControls != null && ((ExomediaVideoControlsExtension) mPlayerControls).getPostponedSeekPosition() != null;
    }

    @Override
    public void onCompletion() {
        // The live switch below either starts the current live program or, when the played program
        // is still a recording, does nothing.
        if (mIsHealthMonitorActive)
            mHealthMonitor.stop();
        switchToLivePlayback();
    }

    @Override
    public void OnEarlyCompletion() {
        Timber.d("%s @OnEarlyCompletion: @%d", LogTopic.SEEK, mVideoView.getCurrentPosition());
        // Only for recordings: the disposition is re-evaluated, and if the program is still on air
        // playback goes live, otherwise it steps to the next program.
        if (mPlayedProgram.getDisposition() == TvProgramDisposition.RECORD) {
            mPlayedProgram.evaluateDisposition(
                    mTvContext.getCurrentChannel().hasArchive(),
                    0);
            if (mPlayedProgram.getDisposition() == TvProgramDisposition.LIVE) {
                switchToLivePlayback();
            } else {
                Timber.d("%s @OnEarlyCompletion: next program transition (3)", LogTopic.PLAY);
                playNextProgramByDirection(1);
            }
        }
    }

    /**
     * Switches to the program on air in the current schedule, starting at 0. If the played program
     * is re-evaluated as RECORD, playback stays where it is.
     */
    private void switchToLivePlayback() {
        TvGuideProgram nextProgram = mTvContext.getCurrentSchedule().getCurrentProgram();
        if (nextProgram == null)
            return;
        mPlayedProgram.evaluateDisposition(true, 0);
        if (mPlayedProgram.getDisposition() == TvProgramDisposition.RECORD)
            return;
        nextProgram.setDisposition(TvProgramDisposition.LIVE);
        mTvContext.setCurrentPlaybackProgram(nextProgram);
        mTvContext.setCurrentPlaybackSeekPosition(0L);
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    @Override
    public boolean onError(Exception exception) {
        mView.dismissProgress();
        mView.showError(String.format("%s \"%s\"", exception.getMessage(), "Exo media"));
        Timber.e(exception, "%s @onError: ", LogTopic.PLAY);

        int displayTimeSeconds = 10;

        // HTTP source failures schedule an address refetch, because the address itself may have
        // expired.
        if (exception != null && (exception.getCause() instanceof HttpDataSource.HttpDataSourceException
                || exception.getCause() instanceof HttpDataSource.InvalidResponseCodeException)) {
            mMessageHandler.setRefetchVideoUrlOnError();
            mView.showMessageOverlay(mContext.getString(
                    R.string.message_playback_connection_error_recovery,
                    mMessageHandler.getUrlRefetchAttemptCount() + 1), displayTimeSeconds);
        } else if (exception != null && exception.getCause() instanceof HlsPlaylistTracker.PlaylistStuckException) {
            mMessageHandler.setRefetchVideoUrlOnError();
            // try again to play back a bit before the run out moment
            long seek = mTvContext.getCurrentPlaybackSeekPosition() - 300_000L;
            mTvContext.setCurrentPlaybackSeekPosition(seek <= 0 ? 0 : seek);
            mView.showMessageOverlay(mContext.getString(
                    R.string.message_playback_connection_error_recovery,
                    mMessageHandler.getUrlRefetchAttemptCount() + 1), displayTimeSeconds);
        } else {
            // Any other error restarts the same address, and the overlay shows the restart attempt
            // counting from 1.
            mMessageHandler.setRestartVideoOnError(mVideoView.getVideoUri());
            mView.showMessageOverlay(mContext.getString(
                    R.string.message_playback_error_recovery,
                    mMessageHandler.getRestartAttemptCount() + 1), displayTimeSeconds);
        }
        // For live programs a progress indicator covers the recovery.
        if (mPlayedProgram.isLiveStreaming())
            mView.showProgress();

        // The stored error makes onFocusReceived show the message overlay instead of the controls.
        mPlayedProgram.setError(exception);
        String errorDescription = exception != null ?
                (exception.getMessage() != null ? exception.getMessage() + "; " : "") +
                        (exception.getCause() != null ? exception.getCause().toString() : "") :
                "Unknown";
        if (mIsHealthMonitorActive)
            mHealthMonitor.setPlaybackError(errorDescription);
        // Returning false leaves the player's own error handling in place.
        return false;
    }

    @Override
    public boolean openTrackSelectMenu() {
        // The menu appears only with more than one audio group; otherwise a toast explains that
        // there are no language options while playing.
        if (mAudioTracks != null && mAudioTracks.length > 1) {
            ((TvPlaybackContract.View) mView).showTracksSelectionMenu(getAudioTrackTitles(), getSelectedAudioTrackIndex());
            return true;
        }
        if (mVideoView.isPlaying())
            mView.showLeftBottomMessageToast(R.string.error_message_no_audio_track_language_options);
        return false;
    }

    /**
     * selectedItemId is used as the audio group index. The chosen format id is saved per channel,
     * so getSelectedAudioTrackIndex picks it again on later prepares.
     */
    @Override
    public void onContextMenuItemClicked(int selectedItemId) {
        if (mPlayedProgram.getChannelId() != null &&
                mAudioTracks != null) {
            mTvContext.setChannelAudioTrackId(mPlayedProgram.getChannelId(), mAudioTracks.get(selectedItemId).getFormat(0).id);
            mVideoView.setTrack(ExoMedia.RendererType.AUDIO, selectedItemId, 0);
        }
    }

    /**
     * Rebuilt on each prepare. The video track flag follows the available renderers, and the saved
     * per-channel audio choice is applied at once.
     */
    private void prepareAudioTracksSelection() {
        mAudioTracks = null;
        mAudioTracksIndexById = null;
        if (mVideoView.trackSelectionAvailable()) {
            Map<ExoMedia.RendererType, TrackGroupArray> trackGroups = mVideoView.getAvailableTracks();
            if (trackGroups != null) {
                mVideoView.setHasVideoTrack(
                        trackGroups.get(ExoMedia.RendererType.VIDEO) != null);

                TrackGroupArray audioTracks = trackGroups.get(ExoMedia.RendererType.AUDIO);
                if (audioTracks != null && audioTracks.length > 0) {
                    // prepare ordered sets for player menu
                    mAudioTracks = audioTracks;
                    mAudioTracksIndexById = new LinkedHashMap<>();
                    for (int i = 0; i < mAudioTracks.length; i++) {
                        String id = mAudioTracks.get(i).getFormat(0).id;
                        if (id != null && mAudioTracks.get(i).getFormat(0).language != null)
                            mAudioTracksIndexById.put(id, i);
                    }
                    // Falls back to index 0 when nothing is saved or the saved id is not in this
                    // stream.
                    mVideoView.setTrack(ExoMedia.RendererType.AUDIO, getSelectedAudioTrackIndex(), 0);
                }
            } else {
                mVideoView.setHasVideoTrack(false);
            }
        }
    }

    /**
     * One line per group from its first format, e.g. an "en" track with id "1" and bitrate 128000
     * gives "English | 1 128000 bps" followed by the codec string. Returns null when nothing is
     * playing.
     */
    private List<String> getAudioTrackTitles() {
        if (mAudioTracks == null || !mVideoView.isPlaying())
            return null;
        List<String> trackTitles = new ArrayList<>();
        for (int i = 0, n = mAudioTracks.length; i < n; i++) {
            Format format = mAudioTracks.get(i).getFormat(0);
            trackTitles.add(String.format("%s | %s %s %s",
                    getTrackLanguageTitle(format.language),
                    format.id,
                    format.bitrate > 0 ? format.bitrate + " bps" : "",
                    format.codecs != null ? format.codecs : ""));
        }
        return trackTitles;
    }

    /**
     * Returns the group index saved for the played channel, or 0.
     */
    private int getSelectedAudioTrackIndex() {
        String channelAudioTrackId = mTvContext.getChannelAudioTrackId(mPlayedProgram.getChannelId());
        if (channelAudioTrackId == null)
            return 0;
        Integer index = mAudioTracksIndexById.get(channelAudioTrackId);
        return index != null ? index : 0;
    }

    private String getTrackLanguageTitle(String language) {
        // Shows the language name in the device's default locale, e.g. "en" gives "English" on an
        // English device.
        return language != null ? new Locale(language).getDisplayLanguage() : "";
    }

    /**
     * Presenter lifecycle
     */
    @Override
    public void start() {
        // On mobile a locked screen stops the start; playback resumes only if a TV program play
        // was requested earlier.
        super.start();
        Timber.d("%s @start ...", LogTopic.PLAY);

        if (!Utils.isTvDevice(mContext)) {
            KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null && km.inKeyguardRestrictedInputMode()) {
                Timber.d("%s @start: screen is locked, exiting.", LogTopic.PLAY);
                return;
            }
        }

        // run the player only after a tv program play request
        if (!mTvContext.isPlayingTvProgram())
            return;

        // playback was requested from history list with a given history index
        if (mTvContext.getPlaybackHistoryItemRequestedPosition() >= 0) {
            // A history index requested from outside wins over the current program. It is consumed
            // by resetting it to -1.
            onReturnToPreviousPlaybackAt(mTvContext.getPlaybackHistoryItemRequestedPosition());
            mTvContext.setPlaybackHistoryItemRequestedPosition(-1);
            return;
        }

        TvGuideProgram program = mTvContext.getCurrentPlaybackProgram();
        if (program == null)
            return;

        Timber.d("%s @start: starting played before program.", LogTopic.PLAY);

        // obtain the refreshed current program from server
        if (program.isLiveStreaming()) {
            // Live programs are refreshed from the server, since the program on air may have
            // changed; the delayed start runs whether or not a program came back.
            mDS.getCurrentProgram(
                    program.getChannelId(),
                    loadedProgram -> {
                        if (loadedProgram != null) {
                            loadedProgram.setDisposition(TvProgramDisposition.LIVE);
                            mTvContext.setCurrentPlaybackProgram(loadedProgram);
                        }
                        startDelayedFetchAndPlayback();
                    },
                    e -> handleError(e, R.string.error_message_getting_current_program));
            return;
        }

        // For archive programs from another day, that day's schedule is loaded and the category,
        // channel, schedule and date are restored before the delayed start.
        LocalDate targetDate = new LocalDate(program.getTime().getStartUnixTimeMillis());
        if (!targetDate.equals(mTvContext.getCurrentSchedule().getDate())) {
            mDS.getSchedule(program.getChannelId(), targetDate,
                    loadedSchedule -> {
                        TvGuideChannel targetChannel = mDS.getChannelById(program.getChannelId());
                        TvGuideCategory targetCategory = targetChannel != null ?
                                mDS.getCategoryById(targetChannel.getCategoryId()) : null;
                        if (targetChannel != null && targetCategory != null) {
                            // restore context category, channel and schedule
                            mTvContext.setCurrentCategory(targetCategory);
                            int targetChannelPosition = mDS.getChannelPositionInCategory(targetCategory.getId(), targetChannel.getId());
                            mTvContext.setCurrentChannel(targetChannel, targetChannelPosition, mDS.getCategoryChannels(targetCategory.getId()).size());
                            mTvContext.setCurrentSchedule(loadedSchedule);
                            mTvContext.setBrowsingDate(targetDate);
                            mTvContext.setCurrentProgram(
                                    program,
                                    !loadedSchedule.isEmpty() ? loadedSchedule.getProgramPosition(program) : -1,
                                    !loadedSchedule.isEmpty() ? loadedSchedule.getItems().size() : 0);
                            // Listeners are told the context changed so the guide follows the
                            // restored day.
                            EventBus.getDefault().post(new TvUpdateContextEvent());
                            startDelayedFetchAndPlayback();
                        } else {
                            startDelayedFetchAndPlayback();
                        }
                    },
                    error -> mView.showAnimatedToast(R.string.error_message_getting_current_program));
        } else {
            // Same day: the schedule in the context already holds the program.
            startDelayedFetchAndPlayback();
        }
    }

    @Override
    public void onPause() {
        Timber.d("%s @onPause: ", LogTopic.PLAY);
        // The position is saved only while playing, so a paused video keeps the position saved
        // when it was paused.
        if (mVideoView.isPlaying())
            mTvContext.setCurrentPlaybackSeekPosition(mVideoView.getCurrentPosition());
        stopPlayback();
    }

    /**
     * The optional message id replaces the default stopped message. The player is reset only when
     * a view exists.
     */
    private void stopPlayback(int... messageId) {
        mView.showMessageOverlay(
                mContext.getString(messageId.length > 0 ? messageId[0] : R.string.message_playback_activity_stopped));
        mView.dismissProgress();
        mMessageHandler.reset();
        if (mVideoView != null) {
            resetPlaybackContext();
            mView.hideAnimatedToast();
            mVideoView.reset();
            Timber.d("%s @stopPlayback: ", LogTopic.PLAY);
        }
    }

    @Override
    public void onResume() {
        Timber.d("%s @onResume: ", LogTopic.PLAY);
        // Resume is treated as a restart: the live bottom sheet is suppressed and a fresh stream
        // is fetched from cache, skipping the extended stream check.
        mIsPlaybackRestartedOnError = true;
        mVideoView.reset();
        fetchAndPlayVideo(true, this::onStreamUriReceived, true);
    }

    @Override
    public void onStop() {
        Timber.d("%s @onStop: ", LogTopic.PLAY);
        stopPlayback();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onSeekStarted() {
        return false;
    }

    @Override
    public void onSwitchToVod() {
    }

    @Override
    public RemoteControlFunction getRemoteControlFunction(int keyCode) {
        // Any exception in the key mapping is logged to Crashlytics and gives null.
        try {
            return mDS.getSystemSettings().getRemoteControlSet().mapCodeToKey(keyCode);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(String.format(Locale.ENGLISH,
                    "ERROR/%s @handleExtraRemoteControlKey: exception when mapping key code %d", TAG, keyCode));
        }
        return null;
    }

    @Override
    public void regetVideoUrl() {
        // Setting the same address again makes the player reload it without a new address request.
        resetPlaybackContext();
        // reset URI
        mVideoView.setVideoURI(mVideoView.getVideoUri());
    }

    @Override
    public void restartVideo() {
        // Unlike regetVideoUrl, this resolves the address again, using the cache first.
        resetPlaybackContext();
        mVideoView.reset();
        fetchAndPlayVideo(this::onStreamUriReceived, true);
    }

    @Override
    public boolean isLiveBroadcastingNow() {
        return mPlayedProgram != null && mPlayedProgram.isLiveStreaming();
    }

    @Override
    public void onFocusReceived() {
        // On first focus with a play request and no history request, the context's program is
        // played. It falls back to the guide's current program and evaluates a missing disposition
        // from the channel's archive flag.
        mHasFocus = true;

        // playback was requested before anything has been played here
        if (mPlayedProgram == null &&
                mTvContext.isPlayingTvProgram() &&
                mTvContext.getPlaybackHistoryItemRequestedPosition() < 0) {
            if (mTvContext.getCurrentPlaybackProgram() == null) {
                TvGuideProgram currentProgram = mTvContext.getCurrentProgram();
                if (currentProgram == null)
                    return;
                mTvContext.setCurrentPlaybackProgram(currentProgram);
            }

            TvGuideProgram program = mTvContext.getCurrentPlaybackProgram();
            if (program.getDisposition() == null)
                program.evaluateDisposition(
                        mDS.getChannelById(program.getChannelId()).hasArchive(), 0);

            fetchAndPlayVideo(this::onStreamUriReceived);
            return;
        }

        // Later focus changes only restore the UI for the program already playing.
        if (mPlayedProgram == null)
            return;

        if (mPlayedProgram.getError() != null)
            mView.showMessageOverlay();
        else {
            // restore program, position is already set
            if (!mPlayedProgram.isLiveStreaming())
                mVideoView.showControls();
            else
                mView.showBottomSheet(mPlayedProgram.isLiveStreaming());
            // The preference is read again on every focus, so changes made in settings take effect
            // when returning.
            mIsHealthMonitorActive =
                    PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
                            mContext.getString(R.string.pref_key_show_health_monitor), false);
            if (!mIsHealthMonitorActive)
                mHealthMonitor.stop();
            else if (mVideoView.isPlaying())
                startHealthMonitor();
        }
    }

    @Override
    public void onFocusReleased() {
        // Losing focus hides controls and bottom sheet and stops the monitor, but keeps the video
        // playing.
        mHasFocus = false;
        if (mPlayerControls != null && mPlayerControls.isVisible())
            mPlayerControls.hide();
        mView.showBottomSheet(false);
        if (mIsHealthMonitorActive)
            mHealthMonitor.stop();
    }

    @Override
    public boolean handleVideoControllerEvent(int keyCode, KeyEvent event) {
        // Mobile returns false so key events take their normal path.
        if (!Utils.isTvDevice(mContext))
            return false;  // controller is not used for mobile
        return mPlayerControls != null &&
                ((TvPlaybackControlsLeanbackExomedia) mPlayerControls).handleKeyEvent(keyCode, event);
    }

    @Override
    public void onPlaybackRequested() {
        Timber.d("%s @onPlaybackRequested", LogTopic.PLAY);
        // A request for the program already playing is ignored while it plays; otherwise the
        // current program goes into history and the new one starts from its beginning.
        if (!matchesPlayedProgram(mTvContext.getCurrentPlaybackProgram()) || !mVideoView.isPlaying()) {
            mIsPlaybackStartedOnChannelSwitch = false;
            mIsPlaybackRestartedOnError = false;
            if (mPlayedProgram != null) {
                mPlaybackHistory.add(mPlayedProgram, mVideoView.getCurrentPosition());
                // This requested 0 overrides any position in the context when the new program's
                // controls are set up.
                mRequestedInitialSeekPosition = 0L; // programs are switched, seek position is always from the beginning
            }
            if (mPlayerControls != null)  // for restart scenario
                ((ExomediaVideoControlsExtension) mPlayerControls).resetPostponedSeekPosition();
            fetchAndPlayVideo(this::onStreamUriReceived);
        }
    }

    /**
     * Same channel, and either both ids are null or the ids and the dispositions match; so the
     * live and archive plays of the same program do not match.
     */
    private boolean matchesPlayedProgram(TvGuideProgram program) {
        return (mPlayedProgram != null &&
                mPlayedProgram.getChannelId() != null &&
                program.getChannelId() != null &&
                mPlayedProgram.getChannelId().equals(program.getChannelId()) &&
                ((mPlayedProgram.getId() == null && program.getId() == null) ||
                        (mPlayedProgram.getId() != null &&
                                program.getId() != null &&
                                mPlayedProgram.getId().equals(program.getId()) &&
                                mPlayedProgram.getDisposition() != null &&
                                mPlayedProgram.getDisposition().equals(program.getDisposition()))));
    }

    @Override
    public void onPlaybackUpdate() {
        // The business rule can turn these updates off entirely.
        if (BusinessRule.SHOW_BOTTOM_SHEET_OR_CONTROL_ON_CONTEXT_UPDATE.no())
            return;
        TvGuideProgram program = mTvContext.getCurrentPlaybackProgram();
        boolean programMatch = program != null && matchesPlayedProgram(program);
        // The played program follows the context even though nothing is fetched here.
        mPlayedProgram = program;
        if (mPlayedProgram == null)
            return;
        // A different live program only refreshes and shows the bottom sheet. Otherwise the
        // attached controls take the new title and have their description cleared.
        if (program.isLiveStreaming() && !programMatch) {
            mView.updateBottomSheet();
            mView.showBottomSheet(true);
            return;
        }

        if (mPlayerControls != null) {
            TvGuideChannel channel = mDS.getChannelById(mPlayedProgram.getChannelId());
            mPlayerControls.setTitle(String.format(Locale.getDefault(), "%d. %s.  %s.  %s", channel.getNumber(), channel.getTitle(),
                    mPlayedProgram.getTime().getDateTimeString(mContext), mPlayedProgram.getTitle()));
            mPlayerControls.setDescription(null);
            mPlayerControls.show();
        }
    }

    @Override
    public void onChannelBackward() {
        playNextChannelByDirection(-1);
    }

    @Override
    public void onChannelForward() {
        playNextChannelByDirection(1);
    }

    /**
     * Toggles pause / playback and shows the controls
     */
    @Override
    public void onAction() {
        // The position is saved first, so a later resume or history entry uses the point where the
        // user acted.
        long position = mVideoView.getCurrentPosition();
        mTvContext.setCurrentPlaybackSeekPosition(position);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mView.showAnimatedToast(mContext.getString(R.string.message_pause), 500, true);
            // For live programs the bottom sheet shows the pause state.
            if (mPlayedProgram.isLiveStreaming())
                mView.showBottomSheet(true);  // to display pause media button
        } else {
            // Starting needs a loaded address; without one only the toast is hidden.
            if (mVideoView.getVideoUri() != null) {
                mVideoView.start();
            }
            mView.hideAnimatedToast();
        }
        mVideoView.showControls();
    }

    /**
     * called on a remote control key press
     */
    @Override
    public void onActivation(int keyCode) {
        // Left on a live program may switch to its recording; any other key just shows the
        // controls.
        if (checkAndSwitchLiveToRecord(keyCode))
            return;
        mVideoView.showControls();
    }

    /**
     * On a live program of a channel with archive and schedule, switches to the recording of the
     * program on air, starting 300 000 ms before now. Example: the program started 1 200 000 ms
     * ago, so it starts at 900 000, clamped at 0.
     */
    private boolean checkAndSwitchLiveToRecord(int keyCode) {
        if (mPlayedProgram == null)
            return false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mPlayedProgram.isLiveStreaming()) {
            TvGuideChannel channel = mTvContext.getCurrentChannel();
            if (channel != null && channel.hasArchive() && channel.hasSchedule()) {
                TvGuideProgram targetProgram = mTvContext.getCurrentSchedule() != null ?
                        mTvContext.getCurrentSchedule().getCurrentProgram() : null;
                // we have no program recorded yet, so seek is not possible
                if (targetProgram == null)
                    return false;
                targetProgram.setDisposition(TvProgramDisposition.RECORD);
                mTvContext.setCurrentPlaybackProgram(targetProgram);
                long seek = System.currentTimeMillis() - mPlayedProgram.getTime().getStartUnixTimeMillis() - 300_000L;
                mRequestedInitialSeekPosition = seek <= 0 ? 0L : seek;
                mTvContext.setCurrentPlaybackSeekPosition(mRequestedInitialSeekPosition);
                fetchAndPlayVideo(this::onStreamUriReceived);
                return true;
            }
        }
        return false;
    }

    /**
     * On Back button pressed while in player activity
     */
    @Override
    public void onReturnBack() {
        // The position is saved, the guide is shown again and the player moves to the background;
        // playback itself is not stopped here.
        long position = mVideoView.getCurrentPosition();
        mTvContext.setCurrentPlaybackSeekPosition(position);
        mTvContext.setTvGuideHidden(false);
        mView.requestBackground();
    }

    @Override
    public boolean isPreviousPlaybackAvailable() {
        return !mPlaybackHistory.isEmpty();
    }

    @Override
    public void onReturnToPreviousPlayback() {
        long position = mVideoView.getCurrentPosition();
        mTvContext.setCurrentPlaybackSeekPosition(position);
        // The most recent history entry is the last one.
        playPreviouslyPlayedProgram(mPlaybackHistory.size() - 1);
    }

    @Override
    public void onReturnToPreviousPlaybackAt(int position) {
        long seekPosition = mVideoView.getCurrentPosition();
        mTvContext.setCurrentPlaybackSeekPosition(seekPosition);
        playPreviouslyPlayedProgram(position);
    }

    @Override
    public void tryNextAspectRatio() {
        if (mAspectRatioHelper == null)
            return;
        AspectRatio aspectRatio = mAspectRatioHelper.getNextAspectRatio();
        // The ratio is saved per channel only if the view accepted it.
        if (mView.setAspectRatio(aspectRatio, true)) {
            Long channelId = mTvContext.getCurrentChannel() != null ? mTvContext.getCurrentChannel().getId() : null;
            if (channelId == null)
                return;
            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                    .putString(String.format(PREFERENCE_KEY_CHANNEL_ASPECT_RATIO, String.valueOf(channelId)), aspectRatio.name())
                    .apply();
        }
    }

    @Override
    public void toggleHealthMonitor() {
        // Only a playing video starts or stops the monitor now; otherwise the new flag applies at
        // the next start.
        mIsHealthMonitorActive = !mIsHealthMonitorActive;
        if (mVideoView.isPlaying()) {
            if (mIsHealthMonitorActive)
                startHealthMonitor();
            else
                mHealthMonitor.stop();
        }
    }

    @Override
    public void onChannelPasswordProvided(String protectedChannelsAccessCode) {
        this.protectedChannelsAccessCode = protectedChannelsAccessCode;
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    @Override
    public boolean showVideoControls() {
        // Returns false for live or idle playback. For archive it toggles the controls; this
        // assumes controls are attached, which setupPlayerControls does for non-live programs.
        if (mPlayedProgram == null || mPlayedProgram.isLiveStreaming() || !mVideoView.isPlaying())
            return false;
        if (mPlayerControls.isVisible())
            mPlayerControls.hide();
        else
            mVideoView.showControls();
        return true;
    }

    /**
     * Starts fetching and playback after a delay set by the message handler
     */
    public void startDelayedFetchAndPlayback() {
        if (idlingResource != null) idlingResource.use();
        // The message handler calls onFetchAndPlaybackStartDelayOver when the delay ends.
        mMessageHandler.setDelayFetchAndPlaybackStart();
    }

    @Override
    public void onFetchAndPlaybackStartDelayOver() {
        if (idlingResource != null) idlingResource.free();
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    @Override
    public void restartOnVideoPreparationTimeout(Uri uri) {
        // If the app has gone to the background, the player is reset instead of restarted.
        if (mView.hasAppGoneToBackground()) {
            Timber.d("%s @restartOnVideoPreparationTimeout: app gone, resetting playback", LogTopic.PLAY);
            mVideoView.reset();
            return;
        }
        // When the player is already playing, the preparation is treated as done unless the
        // business rule always restarts, in which case playback is stopped first.
        if (mVideoView.isPlaying()) {
            if (BusinessRule.PLAYBACK_RESTART_ON_PREPARATION_TIMEOUT_ALWAYS.no()) {
                if (mPlayerControls != null)
                    mPlayerControls.finishLoading();
                return;
            }
            stopPlayback(R.string.message_playback_activity_switching_to_live_record);
        }
        Timber.d("%s @restartOnVideoPreparationTimeout", LogTopic.PLAY);
        // Loads the address again and arms the timeout again, so this repeats for as long as the
        // handler keeps firing it.
        mVideoView.setVideoURI(uri);
        mMessageHandler.setRestartOnVideoPreparationTimeout(uri);
    }

    @Override
    public void restartVideoOnError(Uri uri) {
        mVideoView.setVideoURI(uri);
        // The preparation timeout is armed again, so a restart that never prepares leads to
        // restartOnVideoPreparationTimeout.
        mMessageHandler.setRestartOnVideoPreparationTimeout(uri);
    }

    @Override
    public void refetchVideoUrlOnError() {
        if (idlingResource != null) idlingResource.free();
        // The refetch counts as an error restart so that onPrepared keeps the live bottom sheet
        // hidden.
        mIsPlaybackRestartedOnError = true;
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    @Override
    public void onScreenOn() {
        mIsPlaybackRestartedOnError = true;
        mVideoView.reset();
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    @Override
    public void stopErrorRecoveryAttempts() {
        mView.dismissProgress();
        // Clearing the play request keeps start and onFocusReceived from resuming playback after
        // recovery has been given up.
        mTvContext.setIsPlayingTvProgram(false);
        resetPlayerControls(false);
        mView.showError(R.string.error_media_player_service_provided, true,
                (dialog, which) -> dialog.dismiss());
        mView.requestBackground();
    }

    @Override
    public void restartLiveAfterChannelSwitch() {
        Timber.d("%s @restartLiveAfterChannelSwitch", LogTopic.PLAY);
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    @Override
    public void seekToTimeOnRestart(long time) {
        // For non-seekable channels this position is added to the archive start time, so the new
        // stream begins at the seek point.
        mTvContext.setCurrentPlaybackSeekPosition(time);
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    @Override
    public void hideControlsOnInitialSeekCompletedTimeout() {
        if (mPlayerControls != null) {
            if (mVideoView.isPlaying()) {
                Timber.d("%s @hideControlsOnInitialSeekCompletedTimeout: finish loading?", LogTopic.PLAY);
                if (!mPlayerControls.isVisible()) {
                    Timber.d("%s @hideControlsOnInitialSeekCompletedTimeout: finish loading requested", LogTopic.PLAY);
                    mPlayerControls.finishLoading();
                }
            } else {
                Timber.d("%s @hideControlsOnInitialSeekCompletedTimeout: set timeout again", LogTopic.PLAY);
                mMessageHandler.setHideControlsOnInitialSeekCompletedTimeout();
            }
        }
    }

    @Override
    public void performSeek(long time) {
        // The seek is handed to the message handler, which calls seekToTimeOnRestart later.
        mMessageHandler.setSeekTimeOnRestart(time);
    }

    //////// Player navigation

    private Integer getCategoryPositionById(long id) {
        // Filled once from the category order on the first lookup; later order changes are not
        // picked up.
        if (mCategoryPositionById.isEmpty()) {
            long[] categoriesIds = mDS.getCategoriesOrder();
            for (int i = 0, n = categoriesIds.length; i < n; i++)
                mCategoryPositionById.put(categoriesIds[i], i);
        }
        return mCategoryPositionById.get(id);
    }

    private TvGuideCategory getNextCategoryByDirectionFrom(long id, int direction) {
        Integer sourcePosition = getCategoryPositionById(id);
        if (sourcePosition == null)
            return null;
        // Example: order of three categories starting from index 1 in direction -1 gives 0, which
        // is rejected; from index 2 in direction 1 gives 3, which is past the end.
        int targetPosition = sourcePosition + direction;
        long[] categoriesIds = mDS.getCategoriesOrder();
        // the first category in the order is never a target
        return targetPosition < 1 || targetPosition >= categoriesIds.length ?
                null : mDS.getCategoryById(categoriesIds[targetPosition]);
    }

    /**
     * Switches live playback to the neighbouring channel in the given direction,
     * moving to the neighbouring category at the category edge
     */
    private void playNextChannelByDirection(int direction) {
        // Channel stepping only applies to live playback or when nothing has been played yet.
        if (mPlayedProgram != null && !mPlayedProgram.isLiveStreaming())
            return;

        int normalizedDirection = Utils.getNormalizedDirection(direction);
        // The position moves one step and is clamped to the category size; staying put means the
        // category edge was hit.
        int channelPosition = Utils.clampPosition(mTvContext.getCurrentChannelPosition() + normalizedDirection,
                mTvContext.getCurrentCategoryTotal());
        TvGuideCategory nextCategory = null;

        if (mTvContext.getCurrentChannelPosition() == channelPosition) {
            // Category id 0 never moves on to another category.
            if (mTvContext.getCurrentCategory().getId() == 0L)
                return; // don't switch category, no more channels

            // cycle channels within category 1000, if set by the business rule
            if (BusinessRule.LOOP_FAVORITES_SCROLL.yes() && mTvContext.getCurrentCategory().getId() == 1000L) {
                // Wraps to the other end of the list: from the last channel to 0, and from 0 to
                // the last channel.
                if (channelPosition != 0) {
                    channelPosition = 0;
                } else {
                    channelPosition = mTvContext.getCurrentCategoryTotal() - 1;
                }
            } else {
                // Otherwise the neighbouring category is used; with none, nothing changes.
                nextCategory = getNextCategoryByDirectionFrom(mTvContext.getCurrentChannel().getCategoryId(), normalizedDirection);
                if (nextCategory == null)
                    return; // move within single category only
            }
        }

        List<TvGuideChannel> channels = mDS.getCategoryChannels(nextCategory == null ?
                mTvContext.getCurrentCategory().getId() :
                nextCategory.getId());
        if (channels.isEmpty())
            return;

        // Entering a category backwards lands on its last channel, forwards on its first.
        if (nextCategory != null)
            channelPosition = normalizedDirection < 0 ?
                    channels.size() - 1 : 0;

        // keep the channel index within the channel list
        TvGuideChannel targetChannel = channels.get(Utils.clampPosition(channelPosition, channels.size()));
        // The channel number stays on screen for up to 10 s while the stream loads.
        mView.showTransitMessageToast(String.valueOf(targetChannel.getNumber()), 10_000);

        if (nextCategory != null)
            mTvContext.setCurrentCategory(nextCategory);
        // The category is set before the channel so that the total passed here is the new
        // category's size.
        mTvContext.setCurrentChannel(targetChannel, channelPosition, mTvContext.getCurrentCategoryTotal());
        // A placeholder schedule dated today is set until the real schedule arrives below.
        mTvContext.setCurrentSchedule(new TvGuideDaySchedule(
                targetChannel.getId(), mDS.getCurrentDate(), 0, null));
        mTvContext.setCurrentPlaybackProgram(targetChannel.getCurrentProgram());

        mRequestedInitialSeekPosition = 0L; // live is always from the beginning
        // The handler receives the previous live start time and returns the value kept until the
        // timers restart.
        mCurrentLiveStartMillis = mMessageHandler.setRestartLiveAfterChannelSwitch(mCurrentLiveStartMillis);
        mIsPlaybackStartedOnChannelSwitch = true;
        fetchAndPlayVideo(this::onStreamUriReceived);

        // then asynchronously get real today day schedule to populate the EPG
        mView.showProgress();
        // The day schedule loads in the background and fills the guide. Errors that need a logout
        // show a dialog; others show a 3 s toast.
        mDS.getTodaySchedule(targetChannel.getId(),
                loadedSchedule -> {
                    mView.dismissProgress();
                    mTvContext.setCurrentSchedule(loadedSchedule);
                    TvGuideProgram currentProgram = targetChannel.getCurrentProgram();
                    EventBus.getDefault().post(new TvPlaybackFromPlaybackEvent(mTvContext, currentProgram,
                            !loadedSchedule.isEmpty() ? loadedSchedule.getProgramPosition(currentProgram) : -1,
                            !loadedSchedule.isEmpty() ? loadedSchedule.getItems().size() : 0));
                    EventBus.getDefault().post(new TvUpdateContextEvent());
                },
                e -> handleError(e, message -> {
                            if (e.kind().shouldLogout())
                                mView.showError(message, (dialog, which) -> logoutOnError());
                            else
                                mView.showAnimatedToast(message, 3000, false);
                        },
                        R.string.error_cannot_get_schedule_when_switched_channel));
    }

    /**
     * Lets playNextProgramByDirection continue once after a day schedule is loaded, even when that
     * schedule does not contain the played program.
     */
    boolean mIsSwitchingToAnotherDayForNextProgramByDirection = false;

    /**
     * Loads the played channel's schedule for the date, restores category, channel, schedule and
     * browsing date, then steps in the direction again. On failure both transition flags are
     * cleared.
     */
    public void switchToAnotherDayForNextProgramByDirection(LocalDate date, int direction, boolean... resetSeekPositionOnProgramChange) {
        mView.showProgress();
        mDS.getSchedule(mPlayedProgram.getChannelId(), date,
                loadedSchedule -> {
                    TvGuideChannel targetChannel = mDS.getChannelById(mPlayedProgram.getChannelId());
                    TvGuideCategory targetCategory = targetChannel != null ?
                            mDS.getCategoryById(targetChannel.getCategoryId()) : null;
                    if (targetChannel != null && targetCategory != null) {
                        // restore context category, channel and schedule
                        mTvContext.setCurrentCategory(targetCategory);
                        int targetChannelPosition = mDS.getChannelPositionInCategory(targetCategory.getId(), targetChannel.getId());
                        mTvContext.setCurrentChannel(targetChannel, targetChannelPosition, mDS.getCategoryChannels(targetCategory.getId()).size());
                        mTvContext.setCurrentSchedule(loadedSchedule);
                        mTvContext.setBrowsingDate(date);
                        playNextProgramByDirection(direction, resetSeekPositionOnProgramChange);
                        EventBus.getDefault().post(new TvUpdateContextEvent());
                        mView.dismissProgress();
                    }
                },
                error -> {
                    mIsInTransition = false;
                    mIsSwitchingToAnotherDayForNextProgramByDirection = false;
                    mView.dismissProgress();
                    mView.showAnimatedToast(R.string.error_cannot_get_schedule_when_switched_channel);
                });
    }

    /**
     * Plays the adjacent program in the given direction, switching day schedules when needed
     */
    @Override
    public void playNextProgramByDirection(int direction, boolean... resetSeekPositionOnProgramChange) {
        // Clears the saved resume position of the program being left, so returning to it does not
        // resume mid-way.
        saveSeekPosition(0);
        Timber.d("%s @playNextProgramByDirection: entering ...", LogTopic.PLAY);
        mIsInTransition = false;
        int normalizedDirection = Utils.getNormalizedDirection(direction);

        TvGuideDaySchedule schedule = mTvContext.getCurrentSchedule();
        // && binds tighter than ||: either the schedule holds the played program, or a day
        // schedule was just loaded for it.
        if (schedule != null && schedule.has(mPlayedProgram) || mIsSwitchingToAnotherDayForNextProgramByDirection) {
            mIsSwitchingToAnotherDayForNextProgramByDirection = false;

            Integer position = schedule != null ? schedule.getProgramPosition(mPlayedProgram) : null;
            // If the program is missing even from its own day's schedule, playback stops and
            // returns to the background.
            if (position == null) {
                mView.showAnimatedToast(R.string.hint_next_program_is_not_available);
                stopPlayback();
                mView.requestBackground();
                Timber.d("%s @playNextProgramByDirection: Cannot find played program in the schedule for the date the program belongs!", LogTopic.PLAY);
                return;
            }

            int targetPosition = position + Utils.getNormalizedDirection(direction);
            if (targetPosition >= 0 && targetPosition < mTvContext.getCurrentSchedule().getItems().size()) {
                TvGuideProgram targetProgram = schedule.getProgramAtPosition(targetPosition);
                if (targetProgram == null) {
                    Timber.d("%s @playNextProgramByDirection: next program is NOT available", LogTopic.PLAY);
                    mView.showError(R.string.error_cannot_get_next_program, true);
                    return;
                }
                // Programs that have not aired yet end the stepping; recordings of programs on air
                // are played as records.
                targetProgram.evaluateDisposition(mTvContext.getCurrentChannel().hasArchive(), 0);
                if (targetProgram.getDisposition() == TvProgramDisposition.FUTURE) {
                    mView.showAnimatedToast(R.string.hint_stop_at_last_recorded_program);
                    mVideoView.reset();
                    mView.requestBackground();
                    Timber.d("%s @playNextProgramByDirection: the LAST, no more programs ", LogTopic.PLAY);
                    return;
                }
                // for not to play the video that is being caught up
                if (targetProgram.getDisposition() == TvProgramDisposition.LIVE)
                    targetProgram.setDisposition(TvProgramDisposition.RECORD);

                mView.showAnimatedToast(normalizedDirection == -1 ? R.string.hint_go_previous_program : R.string.hint_go_next_program);
                Timber.d("%s @playNextProgramByDirection: %s", LogTopic.PLAY, targetProgram.getTitle());
                // Defaults to true; only an explicit false, as sent by the polling timer, gives a
                // start position of 0. Example: stepping back gives -30 000, i.e. 30 s before the
                // previous program's end; stepping forward gives 30 000.
                boolean resetSeekPositionOnProgramChange_ = !(
                        resetSeekPositionOnProgramChange.length != 0 && !resetSeekPositionOnProgramChange[0]
                );
                long seekPosition = resetSeekPositionOnProgramChange_ ?
                        (normalizedDirection == -1 ?
                                PREVIOUS_PROGRAM_START_SEEK_POSITION_MILLIS :
                                NEXT_PROGRAM_START_SEEK_POSITION_MILLIS) :
                        0L;
                // Listeners get the new program, its index and start position before the context
                // changes and the stream is fetched.
                EventBus.getDefault().post(new TvPlaybackFromPlaybackEvent(mTvContext, targetProgram, targetPosition, seekPosition, schedule.getItems().size()));
                mTvContext.setCurrentPlaybackProgram(targetProgram);
                mTvContext.setCurrentPlaybackSeekPosition(seekPosition);
                // The requested start survives the controls setup in fetchAndPlayVideo and is
                // applied in onPrepared.
                mRequestedInitialSeekPosition = seekPosition;
                fetchAndPlayVideo(this::onStreamUriReceived); // to get new uri
            } else if (targetPosition < 0) {
                // get the last program of the previous day schedule
                LocalDate targetDate = mTvContext.getBrowsingDate().minusDays(1);
                // Stepping past the first program asks for the previous day, if it is inside the
                // week range. onProgramSelected finishes the step once that day's schedule is
                // selected.
                if (mDS.getWeekDayRange().contains(targetDate)) {
                    mDayTransition = DayTransition.PREVIOUS;
                    mIsInTransition = true;
                    EventBus.getDefault().post(new TvPreviousDayRequestedEvent(mTvContext, new TvGuideWeekDay(targetDate)));
                } else {
                    mView.showAnimatedToast(R.string.hint_stop_at_first_program);
                    stopPlayback();
                    mView.requestBackground();
                    Timber.d("%s @playNextProgramByDirection: the FIRST day FIRST program reached!", LogTopic.PLAY);
                }
            } else {
                // get the first program of the next day schedule
                LocalDate targetDate = mTvContext.getBrowsingDate().plusDays(1);
                // Stepping past the last program asks for the next day in the same way.
                if (mDS.getWeekDayRange().contains(targetDate)) {
                    mDayTransition = DayTransition.NEXT;
                    mIsInTransition = true;
                    EventBus.getDefault().post(new TvNextDayRequestedEvent(mTvContext, new TvGuideWeekDay(targetDate)));
                } else {
                    mView.showAnimatedToast(R.string.hint_stop_at_last_program);
                    stopPlayback();
                    mView.requestBackground();
                    Timber.d("%s @playNextProgramByDirection: the LAST DAY LAST program reached!", LogTopic.PLAY);
                }
            }
        } else {
            // When the schedule does not hold the played program, that program's own day is loaded
            // first and the step is retried from there.
            Timber.d("%s @playNextProgramByDirection: current %s is NOT set", LogTopic.PLAY, schedule == null ? "schedule" : "position");
            mIsInTransition = true;
            mIsSwitchingToAnotherDayForNextProgramByDirection = true;
            switchToAnotherDayForNextProgramByDirection(new LocalDate(mPlayedProgram.getTime().getStartUnixTimeMillis()),
                    direction, resetSeekPositionOnProgramChange);
        }
    }

    /**
     * Loads a channel's schedule for a date, restores the context to it and then runs callback. A
     * missing channel or category shows a toast instead, and a load error clears the transition
     * flags.
     */
    public void switchToAnotherSchedule(long channelId, LocalDate date, Action0 callback) {
        mView.showProgress();
        mDS.getSchedule(channelId, date,
                loadedSchedule -> {
                    TvGuideChannel targetChannel = mDS.getChannelById(channelId);
                    TvGuideCategory targetCategory = targetChannel != null ?
                            mDS.getCategoryById(targetChannel.getCategoryId()) : null;
                    if (targetChannel != null && targetCategory != null) {
                        // restore context category, channel and schedule
                        mTvContext.setCurrentCategory(targetCategory);
                        int targetChannelPosition = mDS.getChannelPositionInCategory(targetCategory.getId(), targetChannel.getId());
                        mTvContext.setCurrentChannel(targetChannel, targetChannelPosition, mDS.getCategoryChannels(targetCategory.getId()).size());
                        mTvContext.setCurrentSchedule(loadedSchedule);
                        mTvContext.setBrowsingDate(date);
                        callback.call();
                        mView.dismissProgress();
                    } else {
                        mView.dismissProgress();
                        mView.showAnimatedToast(R.string.error_cannot_get_schedule_when_switched_channel);
                    }
                },
                e -> {
                    mIsInTransition = false;
                    mIsSwitchingToAnotherDaySchedule = false;
                    handleError(e, message -> {
                            if (e.kind().shouldLogout())
                                mView.showError(message, (dialog, which) -> logoutOnError());
                            else
                                mView.showAnimatedToast(message);
                        },
                        R.string.error_cannot_get_schedule_when_switched_channel);
                });
    }

    /**
     * Set during the first pass of a history replay so the callback pass skips the schedule check.
     */
    boolean mIsSwitchingToAnotherDaySchedule = false;

    /**
     * Runs in two passes: if the context is not on the target channel's today schedule, that
     * schedule is loaded and this method runs again; the second pass plays the channel's current
     * program live.
     */
    private void playPreviouslyPlayedChannelLive(TvPlaybackHistoryItem targetHistoryItem) {
        Timber.d("%s @playPreviouslyPlayedChannelLive: entering ...", LogTopic.PLAY);
        mIsInTransition = false;
        resetPlaybackContext();

        if (!mIsSwitchingToAnotherDaySchedule) {
            TvGuideDaySchedule schedule = mTvContext.getCurrentSchedule();
            // When the context is not on the target channel's today schedule (or has none yet), it
            // is loaded and the method is called again.
            if (schedule == null || schedule.getChannelId().longValue() != targetHistoryItem.getChannelId() || !schedule.isTodaySchedule()) {
                mIsInTransition = true;
                mIsSwitchingToAnotherDaySchedule = true;
                switchToAnotherSchedule(targetHistoryItem.getChannelId(), LocalDate.now(),
                        () -> playPreviouslyPlayedChannelLive(targetHistoryItem));
                return;
            }
        }
        mIsSwitchingToAnotherDaySchedule = false;

        mView.showTransitMessageToast(mContext.getString(R.string.message_playback_activity_switching_to_previous), 1000);
        mTvContext.setCurrentPlaybackProgram(mTvContext.getCurrentChannel().getCurrentProgram());

        TvGuideDaySchedule schedule = mTvContext.getCurrentSchedule();
        TvGuideProgram program = mTvContext.getCurrentChannel().getCurrentProgram();
        EventBus.getDefault().post(new TvPlaybackFromPlaybackEvent(mTvContext, program,
                !schedule.isEmpty() ? schedule.getProgramPosition(program) : -1,
                !schedule.isEmpty() ? schedule.getItems().size() : 0));
        EventBus.getDefault().post(new TvUpdateContextEvent());

        // Treated like a channel switch so onPrepared shows the bottom sheet.
        mIsPlaybackStartedOnChannelSwitch = true; // not to pause
        // The program being left goes into history before the new one starts.
        mPlaybackHistory.add(mPlayedProgram, mVideoView.getCurrentPosition());
        fetchAndPlayVideo(this::onStreamUriReceived);
    }

    /**
     * The target item is taken before the current program is added to history, and its position is
     * looked up again afterwards because adding may shift it.
     */
    private void switchToVodHistoryPlayback(int index) {
        System.out.println("Here start");
        resetPlaybackContext();
        PlaybackHistoryItem item = mPlaybackHistory.get(index);
        mPlaybackHistory.add(mPlayedProgram, mVideoView.getCurrentPosition());
        Integer position = mPlaybackHistory.positionOf(item);
        if (position != null) {
            VodGuideActivity.startOnPlaybackFromHistoryRequested(mContext, position);
        }
    }

    /**
     * Plays the program at the given playback history index:
     * VOD items switch to the VOD guide, live channel items restart the channel live,
     * archived programs are looked up in their day schedule and played from the saved position
     */
    private void playPreviouslyPlayedProgram(int index) {
        PlaybackHistoryItem item = mPlaybackHistory.get(index);
        if (!(item instanceof TvPlaybackHistoryItem)) {
            switchToVodHistoryPlayback(index);
            return;
        }

        TvPlaybackHistoryItem targetHistoryItem = (TvPlaybackHistoryItem) item;

        // the history item is a live channel playback
        if (targetHistoryItem.isChannelLive()) {
            playPreviouslyPlayedChannelLive(targetHistoryItem);
            return;
        }

        Timber.d("%s @playPreviouslyPlayedProgram: entering ...", LogTopic.PLAY);
        mIsInTransition = false;
        resetPlaybackContext();

        TvGuideDaySchedule schedule = mTvContext.getCurrentSchedule();
        // Like the live case, this runs in two passes: a schedule mismatch first loads the target
        // day and then calls again with the same index.
        boolean scheduleMatches = schedule != null && schedule.has(targetHistoryItem);
        if (!scheduleMatches && !mIsSwitchingToAnotherDaySchedule) {
            // get target date schedule and re-schedule the call
            mIsInTransition = true;
            mIsSwitchingToAnotherDaySchedule = true;
            switchToAnotherSchedule(targetHistoryItem.getChannelId(), new LocalDate(targetHistoryItem.getStartMillis()),
                    () -> playPreviouslyPlayedProgram(index));
            return;
        }
        mIsSwitchingToAnotherDaySchedule = false;

        // new schedule should be set by this time
        Integer position = schedule != null ? schedule.getProgramPosition(targetHistoryItem.getStartMillis()) : null;
        // resetPlaybackContext stopped the timers, so each early exit below restarts them to keep
        // the current program's polling running.
        if (position == null || position < 0 || position > mTvContext.getCurrentSchedule().getItems().size() - 1) {
            Timber.d("%s @playPreviouslyPlayedProgram: Cannot find played program in the schedule for the date the program belongs!", LogTopic.PLAY);
            mView.showAnimatedToast(R.string.hint_next_program_is_not_available);
            startPlaybackTimerTasks();
            return;
        }

        TvGuideProgram targetProgram = schedule.getProgramAtPosition(position);
        if (targetProgram == null) {
            Timber.d("%s @playPreviouslyPlayedProgram: program is NOT available", LogTopic.PLAY);
            mView.showError(R.string.error_cannot_get_next_program, true);
            startPlaybackTimerTasks();
            return;
        }

        targetProgram.evaluateDisposition(mTvContext.getCurrentChannel().hasArchive(), 0);
        if (targetProgram.getDisposition() == TvProgramDisposition.FUTURE) {
            Timber.d("%s @playPreviouslyPlayedProgram: program is NOT available", LogTopic.PLAY);
            mView.showError(R.string.error_cannot_get_next_program, true);
            startPlaybackTimerTasks();
            return;
        }
        // for not to play the video that is being caught up
        if (targetProgram.getDisposition() == TvProgramDisposition.LIVE)
            targetProgram.setDisposition(TvProgramDisposition.RECORD);

        mView.showAnimatedToast(R.string.hint_go_previous_program);

        Timber.d("%s @playPreviouslyPlayedProgram: %s", LogTopic.PLAY, targetProgram.getTitle());
        mView.showTransitMessageToast(mContext.getString(R.string.message_playback_activity_switching_to_previous), 10_000);
        // A negative saved position falls back to the program start.
        long seekPosition = (targetHistoryItem.getPlaybackPosition() >= 0) ?
                targetHistoryItem.getPlaybackPosition() :
                0L;

        mTvContext.setCurrentPlaybackProgram(targetProgram);
        mTvContext.setCurrentPlaybackSeekPosition(seekPosition);
        EventBus.getDefault().post(new TvPlaybackFromPlaybackEvent(mTvContext, targetProgram, position,
                seekPosition, schedule.getItems().size()));
        EventBus.getDefault().post(new TvUpdateContextEvent());
        mTvContext.setCurrentPlaybackProgram(targetProgram);
        mTvContext.setCurrentPlaybackSeekPosition(seekPosition);
        // The program being left is recorded with its position before switching.
        mPlaybackHistory.add(mPlayedProgram, mVideoView.getCurrentPosition());
        mRequestedInitialSeekPosition = seekPosition;
        fetchAndPlayVideo(this::onStreamUriReceived); // to get new uri
    }

    /**
     * Acts only on a pending day change. Forwards, it selects the new day's first program from 0
     * unless that is already playing, in which case it steps forward. Backwards, it selects the
     * last program 30 s before its end in the same way. Only the event and the context are updated
     * here.
     */
    @Override
    public void onProgramSelected(TvGuideProgram program) {
        if (!mHasFocus)
            return;

        // request seek after a successful day schedule transition
        if (mDayTransition != DayTransition.NONE) {
            TvGuideDaySchedule schedule = mTvContext.getCurrentSchedule();
            if (mDayTransition == DayTransition.NEXT) {
                if (mPlayedProgram.getTime().getStartUnixTimeMillis() !=
                        schedule.getFirstProgramItem().getTime().getStartUnixTimeMillis()) {
                    EventBus.getDefault().post(new TvPlaybackFromPlaybackEvent(mTvContext, schedule.getFirstProgramItem(), 0, 0L, mTvContext.getCurrentSchedule().getItems().size()));
                    mTvContext.setCurrentPlaybackProgram(schedule.getFirstProgramItem());
                    mTvContext.setCurrentPlaybackSeekPosition(0L);
                } else {
                    playNextProgramByDirection(1);
                }
            } else {
                if (mPlayedProgram.getTime().getStartUnixTimeMillis() !=
                        schedule.getLastProgramItem().getTime().getStartUnixTimeMillis()) {
                    EventBus.getDefault().post(new TvPlaybackFromPlaybackEvent(mTvContext, schedule.getLastProgramItem(), schedule.getItems().size() - 1,
                            PREVIOUS_PROGRAM_START_SEEK_POSITION_MILLIS, schedule.getItems().size()));
                    mTvContext.setCurrentPlaybackProgram(schedule.getLastProgramItem());
                    mTvContext.setCurrentPlaybackSeekPosition(PREVIOUS_PROGRAM_START_SEEK_POSITION_MILLIS);
                } else {
                    playNextProgramByDirection(-1);
                }
            }
            // The pending day change is consumed whichever branch ran.
            mDayTransition = DayTransition.NONE;
        }
    }


    // timers polling for the program end and saving the seek position
    private void startPlaybackTimerTasks() {
        // Restarting stops any earlier timers first. Live programs get timers only on channels
        // with archive and schedule.
        stopPlaybackTimerTasks();
        if (mPlayedProgram.isLiveStreaming()) {
            TvGuideChannel channel = mDS.getChannelById(mPlayedProgram.getChannelId());
            if (channel == null)
                return;
            if (!channel.hasArchive() || !channel.hasSchedule())
                return;
        }
        // Polls every second on a new thread and handles ticks on the main thread; late ticks are
        // dropped. When 3 ms or less remain, it steps to the next program from its start.
        mPollCompletionTimerSubscription = Observable
                .interval(TASK_PLAYBACK_COMPLETION_POLLING_INTERVAL_SECONDS,
                        TASK_PLAYBACK_COMPLETION_POLLING_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                            long duration = mVideoView.getDuration();
                            long position = mVideoView.getCurrentPosition();
                            if (duration > 0 && position > 0 && duration - position <= 3) {
                                Timber.d("%s @PollCompletionTimer: next program transition (1)", LogTopic.PLAY);
                                stopPlaybackTimerTasks();
                                // false asks for a start position of 0 instead of the usual 30 s.
                                playNextProgramByDirection(1, false);
                            }
                        },
                        e -> Timber.e(e, "%s @startPlaybackTimerTasks: state saveAll timer error ", LogTopic.PLAY),
                        () -> {
                        });
        // Every 10 s the position is copied into the context, the program end is checked with a
        // strict 3 ms bound, and the subscription expiry warning is re-checked.
        mSaveSeekPositionTimerSubscription = Observable
                .interval(TASK_SAVE_SEEK_POSITION_INTERVAL_SECONDS,
                        TASK_SAVE_SEEK_POSITION_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                            long duration = mVideoView.getDuration();
                            long position = mVideoView.getCurrentPosition();
                            mTvContext.setCurrentPlaybackSeekPosition(position);
                            if (duration > 0 && position > 0 && duration - position < 3) {
                                Timber.d("%s @SeekPositionSaveTimer: next program transition (2)", LogTopic.PLAY);
                                stopPlaybackTimerTasks();
                                playNextProgramByDirection(1);
                            }
                            RegistrationHelper.checkWarnSubscriptionExpired(mContext, mDS);
                        },
                        e -> Timber.e(e, "%s @startPlaybackTimerTasks: state saveAll timer error ", LogTopic.PLAY),
                        () -> {
                        });
        // Recorded so a later channel switch can hand this time to the message handler.
        mCurrentLiveStartMillis = System.currentTimeMillis();
    }

    private void stopPlaybackTimerTasks() {
        if (mSaveSeekPositionTimerSubscription != null)
            mSaveSeekPositionTimerSubscription.unsubscribe();
        if (mPollCompletionTimerSubscription != null)
            mPollCompletionTimerSubscription.unsubscribe();
    }

    @Override
    public long getDuration() {
        // -1 signals that there is no video view to the probe used in tests.
        return mVideoView != null ? mVideoView.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return mVideoView != null ? mVideoView.getCurrentPosition() : -1;
    }

    /**
     * The label joins channel number, channel title, program title and disposition. A missing
     * disposition shows as "LIVE or ARCHIVE?".
     */
    private void startHealthMonitor() {
        if (mIsHealthMonitorActive) {
            TvGuideChannel channel = mTvContext.getCurrentChannel();
            String dispositionTitle = mPlayedProgram.getDisposition() != null ?
                    mPlayedProgram.getDisposition().name() : "LIVE or ARCHIVE?";
            mHealthMonitor.start(String.format("%s. %s. %s (%s)",
                    channel.getNumber(), channel.getTitle(), mPlayedProgram.getTitle(), dispositionTitle));
        }
    }

    /**
     * Converts touches into taps, swipes and double taps on the video.
     */
    private class PlayerTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        GestureDetector mGestureDetector;
        private final int mTouchSlop;

        PlayerTouchListener(Context context) {
            mGestureDetector = new GestureDetector(context, this);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            // Every touch is consumed so the view does not react on its own.
            return true;
        }

        /**
         * A tap saves the position. For live programs it toggles pause and shows the bottom sheet;
         * for archive it shows the controls.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (mPlayedProgram == null)
                return true;
            long position = mVideoView.getCurrentPosition();
            mTvContext.setCurrentPlaybackSeekPosition(position);
            if (mPlayedProgram.isLiveStreaming()) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mView.showAnimatedToast(mContext.getString(R.string.message_pause), 500, true);
                } else {
                    mVideoView.start();
                    mView.hideAnimatedToast();
                }
                mView.showBottomSheet(true);
            } else {
                mVideoView.showControls();
            }
            return true;
        }

        /**
         * distanceX/Y are the scroll since the previous callback, measured from the previous point
         * to the current one. A callback must move more than three times the touch slop, e.g. 24
         * px for a slop of 8 px.
         */
        @Override
        public boolean onScroll(MotionEvent firstEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            float absDistanceX = Math.abs(distanceX);
            float absDistanceY = Math.abs(distanceY);
            // vertical swipe switches channels
            if (absDistanceY > absDistanceX && absDistanceY > mTouchSlop * 3) {
                // Negative distanceY means the finger moved down, which goes to the previous
                // channel; moving up goes to the next channel.
                if (distanceY < 0.0F)
                    onChannelBackward();
                else
                    onChannelForward();
                return true;
            }
            // horizontal swipe in one direction returns back
            if (absDistanceX > absDistanceY && absDistanceX > mTouchSlop * 3 && distanceX < 0.0F) {
                // Only a rightward swipe (negative distanceX) returns to the guide; a leftward
                // swipe is not handled.
                onReturnBack();
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // A double tap cycles to the next aspect ratio and saves it for the channel.
            tryNextAspectRatio();
            return true;
        }
    }
}

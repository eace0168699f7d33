/*
 * Adapts an ExoMedia video view into the player screen: it registers itself as the view's
 * prepared, error, completion, seek and size listener, builds TV or mobile controls, and runs each
 * playback from startPlayback through onPrepared to stopPlayback or resetPlayback. The current
 * VideoStreamPlayback in mPlaybackSubject is shared by nearly every method, so startPlayback must
 * run before restart, seek, error or track handling reads it. Delayed and repeating work
 * (preparation timeout and polling, error retries, completion polling, position tracking,
 * monitoring heartbeats) lives in mPlaybackTaskHandler, keyed by task class. Audio and caption
 * menus use presenters picked by the presenter's declared source type, with presenters built on
 * the stream's own tracks as fallback. Subclasses supply the controls anchor, message views, help
 * overlay and the seek-with-restart switch.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.devbrackets.android.exomedia.core.listener.CaptionListener;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;
import com.devbrackets.android.exomedia.listener.OnVideoSizeChangedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.exomedia.ExomediaVideoControlsExtension;
import org.garrivel.android.tvlab.app.exomedia.VideoSeekHandler;
import org.garrivel.android.tvlab.domain.model.AspectRatio;
import org.garrivel.android.tvlab.domain.model.Stream;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.anim.AnimatorListenerWrapper;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.video.VideoAspectRatioHelper;
import org.garrivel.android.tvlab.framework.video.exomedia.PlaybackHealthMonitor;
import org.garrivel.android.tvlab.framework.video.exomedia.VideoViewExtended;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.dialog.DoubleTrackMenuDialogBuilder;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.dialog.TrackMenuDialogBuilder;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.task.TaskMonitorPlayback;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.task.TaskPollPlaybackCompletion;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.task.TaskPollPlaybackPreparation;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.task.TaskRefetchVideoUrlOnError;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.task.TaskRestartOnPreparationTimeout;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.task.TaskRestartToSeek;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.task.TaskRestartVideoOnError;
import org.garrivel.android.tvlab.framework.video.exomedia.adapter.task.TaskSeekPositionTracking;
import org.garrivel.android.tvlab.framework.video.exomedia.controls.ExomediaLeanbackControlsExtended;
import org.garrivel.android.tvlab.framework.video.exomedia.controls.ExomediaMobileControlsExtended;
import org.garrivel.android.tvlab.framework.video.exomedia.subtitle.SubtitleView;
import org.garrivel.android.tvlab.vod.exoplayer.ExoVodVideoControlsMobile;

import rx.functions.Action0;

import timber.log.Timber;

public abstract class BaseExomediaVideoAdapter extends MvpBaseView implements ExomediaVideoAdapter,
    OnPreparedListener, OnErrorListener, OnCompletionListener, VideoSeekHandler, VideoControlsButtonListener,
    VideoControlsSeekListener, OnSeekCompletionListener, OnVideoSizeChangedListener {

  /**
   * Auto-hide delay of the player controls, 7000 ms, used until setControlsShowTimeSeconds
   * replaces it.
   */
  private static final long DEFAULT_SHOW_CONTROLS_TIME_MILLIS = 7000;
  /**
   * SharedPreferences key holding the name of the AspectRatio constant the user last applied;
   * written by tryNextAspectRatio and read back in onVideoSizeChanged.
   */
  private static final String PREFERENCE_KEY_VOD_ASPECT_RATIO = "PREFERENCE_KEY_VOD_ASPECT_RATIO";
  public static final String TAG = "BaseExomediaVideoAdapter";

  protected VideoViewExtended mVideoView;
  protected SubtitleView captionsView;

  protected PlaybackHealthMonitor mHealthMonitor;
  protected VideoAspectRatioHelper mAspectRatioHelper;
  protected VideoControls mPlayerControls;
  protected ExomediaVideoControlsExtension mControlsExtension;
  protected ExomediaVideoPresenter mPresenter;
  protected ImageView placeholderImageView;

  /**
   * Applied to the controls only when they are created in initPlayerControls, so a change affects
   * later controls instances, not reused ones.
   */
  private long mControlsShowTimeMillis = DEFAULT_SHOW_CONTROLS_TIME_MILLIS;
  /**
   * Set by onStop and cleared by startPlayback and onResume; hasPlayerGoneToBackground reads it to
   * drop a preparation or error that arrives after the UI was paused.
   */
  protected boolean mIsUiPaused = false;
  /**
   * True between onFocusReceived and onFocusReleased; while false, every control button callback
   * returns true so the click is consumed without any action.
   */
  protected boolean mHasFocus = false;
  /**
   * Set when a seek to a boundary or a previous/next click resets the view to switch videos;
   * onSeekEnded returns early while it is set, and onSeekComplete clears it.
   */
  private boolean mIsInTransition = false;
  /**
   * Only toggleHealthMonitor flips this, and it returns early without a monitor, so the flag can
   * be true only after enableHealthMonitor created mHealthMonitor.
   */
  protected boolean mIsHealthMonitorActive = false;
  /**
   * Ticks of the current monitoring task; tick 0 reports playback start, every later tick reports
   * a heartbeat.
   */
  private int mPlaybackHeartBeatCount = 0;
  /**
   * Uuid of the current TaskMonitorPlayback, passed with both start and heartbeat reports so they
   * belong to one session.
   */
  private String mPlaybackSessionId;

  /**
   * Tells if the app runs on a TV device.
   */
  private final boolean mIsTvDevice;

  /**
   * Chooses between the TV and the mobile empty-player text in showEmptyPlayerMessage.
   */
  final boolean mIsTouchScreenDevice;

  /**
   * Last track dialog opened, kept only so onStop can dismiss it.
   */
  private AlertDialog mTrackMenuDialog;
  /**
   * Error dialog from onErrorRecoveryAttemptsOver; cleared when its button dismisses it or when a
   * later preparation succeeds.
   */
  private AlertDialog mErrorDialog;

  /**
   * Presenters built on the video view's own tracks; used when the source type is STREAM or when
   * no API-based presenter is supplied.
   */
  private TracksPresenter mStreamAudioTracksPresenter;
  private TracksPresenter mStreamSubtitlesTracksPresenter;

  /**
   * One listener for the adapter's lifetime; it is set on the video view again whenever controls
   * are created or dropped.
   */
  protected final PlayerTouchListener mPlayerTouchListener;
  /**
   * Holds scheduled playback tasks, which are added, looked up and removed by task class.
   */
  private PlaybackTaskHandler mPlaybackTaskHandler;

  /**
   * Null until the first startPlayback; onFocusReceived relies on that to tell that nothing was
   * played yet.
   */
  protected VideoStreamPlayback mPlaybackSubject;

  public BaseExomediaVideoAdapter(Activity context, VideoViewExtended videoView,
                                  SubtitleView captionsView, ImageView placeholderImageView) {
    super(context);
    // Must be assigned before initVideoView, which registers the caption view as the view's
    // caption listener through getCaptionView.
    this.captionsView = captionsView;
    this.placeholderImageView = placeholderImageView;
    mIsTvDevice = Utils.isTvDevice(context);
    mIsTouchScreenDevice = Utils.isTouchScreenDevice(context);

    // Runs before the track presenters are built because they receive mVideoView; controls
    // themselves are not built until the first non-live startPlayback.
    initVideoView(videoView);
    // Disable mVideoView built-in controls
    mVideoView.setControls(null, true);
    mPlayerTouchListener = new PlayerTouchListener(context);
    mPlaybackTaskHandler = new PlaybackTaskHandler();

    mStreamAudioTracksPresenter = new StreamAudioTracksPresenter(this, mVideoView);
    mStreamSubtitlesTracksPresenter = new StreamSubtitlesTracksPresenter(mContext, this, mVideoView);
  }

  /**
   * Must be called before any playback: createVideoControls, the track presenter lookups and the
   * seek handling dereference mPresenter without a null check.
   */
  public void setPresenter(ExomediaVideoPresenter presenter) {
    this.mPresenter = presenter;
  }

  /**
   * Scale type NONE with aspect-ratio measuring off leaves the view size to the layout params
   * written by setAspectRatio.
   */
  protected void initVideoView(VideoViewExtended videoView) {
    mVideoView = videoView;
    mVideoView.setKeepScreenOn(true);
    mVideoView.setOnPreparedListener(this);
    mVideoView.setOnSeekCompletionListener(this);
    mVideoView.setOnCompletionListener(this);
    mVideoView.setOnErrorListener(this);
    mVideoView.setOnVideoSizedChangedListener(this);
    mVideoView.setCaptionListener(getCaptionView());
    mVideoView.setScaleType(ScaleType.NONE);
    mVideoView.setMeasureBasedOnAspectRatioEnabled(false);
    // The player is not released when the view leaves the window; releaseVideoView releases it
    // explicitly.
    mVideoView.setReleaseOnDetachFromWindow(false);
  }

  protected void initPlayerControls() {
    // Controls are built once; later calls only run the onPlayerControlsReuse hook, so settings
    // below are not applied again to reused controls.
    if (mPlayerControls != null) {
      onPlayerControlsReuse();
      return;
    }

    createVideoControls();
    // Attached to the subclass anchor first, then handed to the video view so it shows and hides
    // them.
    addPlayerControls(mPlayerControls);
    mVideoView.setControls(mPlayerControls, true);
    // Keeps taps, double taps and swipes on the video routed to PlayerTouchListener while controls
    // exist.
    mVideoView.setOnTouchListener(mPlayerTouchListener);
    mPlayerControls.setSeekListener(this);
    setForwardRewindButtons();
    setPreviousNextButtons();
    mPlayerControls.setButtonListener(this);
    mPlayerControls.setHideDelay(mControlsShowTimeMillis);

    // On mobile controls the gesture help button opens the player help overlay
    if (!mIsTvDevice) {
      // Non-TV controls returned by createVideoControls must be castable to
      // ExoVodVideoControlsMobile here.
      View gestureHint = ((ExoVodVideoControlsMobile) mPlayerControls).findGestureHelpButton();
      if (gestureHint != null)
        gestureHint.setOnClickListener((v) -> showPlayerHelpOverlay());
    }
  }

  protected void createVideoControls() {
    // Both branches cast to ExomediaVideoControlsExtension, so any controls class used here must
    // implement it; only TV controls get a remote control mapper.
    if (mIsTvDevice) {
      mPlayerControls = new ExomediaLeanbackControlsExtended(mContext);
      mControlsExtension = (ExomediaVideoControlsExtension) mPlayerControls;
      mControlsExtension.setRemoteControlMapper(mPresenter.provideRemoteControlMapper());
    } else {
      mPlayerControls = new ExomediaMobileControlsExtended(mContext);
      mControlsExtension = (ExomediaVideoControlsExtension) mPlayerControls;
    }
  }

  /**
   * Rewind and fast forward are always shown; subclasses override to change that.
   */
  protected void setForwardRewindButtons() {
    mPlayerControls.setRewindButtonEnabled(true);
    mPlayerControls.setRewindButtonRemoved(false);
    mPlayerControls.setFastForwardButtonEnabled(true);
    mPlayerControls.setFastForwardButtonRemoved(false);
  }

  /**
   * Previous and next are removed by default; subclasses that switch videos override this.
   */
  protected void setPreviousNextButtons() {
    mPlayerControls.setPreviousButtonEnabled(false);
    mPlayerControls.setPreviousButtonRemoved(true);
    mPlayerControls.setNextButtonEnabled(false);
    mPlayerControls.setNextButtonRemoved(true);
  }

  /**
   * When true and the media is not seekable, controls delegate seeks to this adapter, which
   * refetches the stream at the wanted position (see performSeek).
   */
  abstract protected boolean hasSeekWithRestartFeature();
  protected void onPlayerControlsReuse() {}

  /**
   * Parent view the controls are added to and removed from.
   */
  abstract protected ViewGroup getPlayerControlsAnchor();
  abstract protected View getPopupMenuAnchorView();

  private void addPlayerControls(VideoControls controls) {
    getPlayerControlsAnchor().addView(controls);
  }

  private void removePlayerControls(VideoControls controls) {
    getPlayerControlsAnchor().removeView(controls);
  }

  /**
   * Ignored while nothing plays, so paused or loading playback does not pop the controls.
   */
  @Override
  public void showPlayerControls() { if (mVideoView.isPlaying()) mVideoView.showControls(); }

  public void setControlsShowTimeSeconds(int seconds) {
    // Multiplies as long; for example 10 seconds gives 10000 ms.
    mControlsShowTimeMillis = seconds * 1000L;
  }

  /**
   * Detaches player controls from the video view and drops the current controls instance.
   */
  private void resetPlayerControls(boolean withAnimation) {
    // The animated toast is hidden only when the caller asks for it.
    if (withAnimation)
      hideAnimatedToast();
    // With no controls, for example on a second live stream in a row, nothing else is done.
    if (mPlayerControls == null) return;

    mPlayerControls.setSeekListener(null);
    mPlayerControls.setButtonListener(this);
    if (mPlayerControls != null) {
      removePlayerControls(mPlayerControls);
      // The video view gets no controls, but the touch listener is set again so taps still reach
      // PlayerTouchListener.
      mVideoView.setControls(null, true);
      mVideoView.setOnTouchListener(mPlayerTouchListener);
      // Nulling both fields makes the next initPlayerControls build a fresh instance instead of
      // reusing this one.
      mPlayerControls = null;
      mControlsExtension = null;
    }
  }

  /**
   * Returns audio tracks presenter. The source of the options is determined by
   * ExomediaVideoPresenter.
   */
  protected TracksPresenter getAudioTracksPresenter() {
    // SERVICE_API prefers the presenter's API-based object and falls back to the stream one;
    // STREAM and any other value use the stream one, which the constructor always creates.
    TracksPresenter presenter = null;

    switch (mPresenter.getAudioTracksSourceType()) {
      case SERVICE_API:
        presenter = mPresenter.getApiBasedAudioTracksPresenter(this);
        if (presenter == null)      // Apply stream tracks presenter if api-based presenter isn't set
          presenter = mStreamAudioTracksPresenter;
        break;

        case STREAM:
        default:
          presenter = mStreamAudioTracksPresenter;
          break;
    }

    return presenter;
  }

  /**
   * Same selection as getAudioTracksPresenter, applied to caption tracks.
   */
  protected TracksPresenter getCaptionTracksPresenter() {
    TracksPresenter presenter = null;

    switch (mPresenter.getCaptionTracksSourceType()) {
      case SERVICE_API:
        presenter = mPresenter.getApiBasedCaptionTracksPresenter(this);
        if (presenter == null)       // Apply stream tracks presenter if api-based presenter isn't set
          presenter = mStreamSubtitlesTracksPresenter;
        break;

      case STREAM:
      default:
        presenter = mStreamSubtitlesTracksPresenter;
        break;
    }

    return presenter;
  }

  /**
   *  Prepares api-based audio and caption tracks presenters and optionally resets stream ones
   */
  protected void prepareTracksPresenters(boolean resetStreamPresenters) {
    // API-based presenters are prepared with the VOD id of mPlaybackSubject, which must be set;
    // startPlayback passes true to drop the previous stream's tracks, prepareAdapterForPlayback
    // passes false so only API-based sources are prepared again.
    TracksPresenter presenter;

    if (mPresenter.getAudioTracksSourceType() == TrackDefinitionSource.SERVICE_API) {
      presenter = mPresenter.getApiBasedAudioTracksPresenter(this);
      if (presenter != null)
        presenter.prepareTracksSelection(mPlaybackSubject.getVodId());
    }

    if (mPresenter.getCaptionTracksSourceType() == TrackDefinitionSource.SERVICE_API) {
      presenter = mPresenter.getApiBasedCaptionTracksPresenter(this);
      if (presenter != null)
        presenter.prepareTracksSelection(mPlaybackSubject.getVodId());
    }

    if (mPresenter.getAudioTracksSourceType() == TrackDefinitionSource.STREAM && resetStreamPresenters)
      mStreamAudioTracksPresenter.reset();
    if (mPresenter.getCaptionTracksSourceType() == TrackDefinitionSource.STREAM && resetStreamPresenters)
      mStreamSubtitlesTracksPresenter.reset();
  }

  /**
   * The monitor stays idle until toggleHealthMonitor turns mIsHealthMonitorActive on.
   */
  public void enableHealthMonitor(ViewGroup videoContainer) {
    mHealthMonitor = new PlaybackHealthMonitor(videoContainer, mVideoView);
    mVideoView.setHealthMonitor(mHealthMonitor);
  }

  /**
   * Hiding views before player gets ready for new actions, like when things like error messages
   * are still on display and player was asked to re-contact streaming service (and the playback
   * is not initiated yet again).<br>
   */
  protected void clearViews() {
    hideAnimatedToast();
    getMessageOverlayView().setVisibility(View.GONE);
  }

  /**
   * The same view serves as the ExoMedia caption listener; onTrackSelected casts it back to
   * SubtitleView.
   */
  protected CaptionListener getCaptionView() {
    return captionsView;
  }

  @Override
  public void startPlayback(VideoStreamPlayback playback, Action0... loadedCallbacks) {
    Timber.d("%s @startPlayback, %s %s | %s", LogTopic.PLAY, playback, playback.getVideoUri(), playback.getCaptionsUri());
    // Cleared first so that the onPrepared of this playback is not treated as arriving in the
    // background.
    mIsUiPaused = false;
    // Remove player handler tasks and stop playback monitor from the previous playback, if any
    mPlaybackTaskHandler.removeAll();
    if (mIsHealthMonitorActive)
      mHealthMonitor.stop();
    if (mVideoView.isPlaying())
      mVideoView.reset();
    // Hides error text and toasts left over from the previous item.
    clearViews();

    mPlaybackSubject = playback;
    // Only the first callback runs, after the subject is stored and before controls are set up.
    if (loadedCallbacks.length > 0)
      loadedCallbacks[0].call();
    // Show player controls and set data that will enable using them before playback starts
    if (mPlaybackSubject.isLiveStream()) {
      // Live streams have no player controls
      resetPlayerControls(false);
      // Live streams keep the progress indicator until onPrepared or onError dismisses it.
      showProgress();
    } else {
      // Example: title "News" with description "News" gives an empty description; title "News"
      // with "Evening edition" keeps the description.
      initPlayerControls();
      String itemTitle = mPlaybackSubject.getTitle();
      String itemSubTitle = mPlaybackSubject.getDescription();  // Using Description as subtitle
      mPlayerControls.setTitle(itemTitle);
      // If subtitle repeats the title - leave the subtitle blank
      mPlayerControls.setDescription(itemTitle != null && itemTitle.equals(itemSubTitle) ? "" : itemSubTitle);

      mControlsExtension.onPreparationStarted();
    }
    // Hook runs before preparation so an adjusted duration is in place for seekToInitialPosition.
    overrideDuration(mPlaybackSubject);

    preparePlayback();
    // Poster covers the hidden video view until onPrepared calls hideVideoPlaceholder.
    showVideoPlaceholder();

    // Start audio and caption tracks preparation in advance
    prepareTracksPresenters(true);

    // Timeout and silent-start polling are armed last, after the media has been handed to the
    // view.
    setVideoPreparationTimeOutHandling();
  }

  /**
   * Hook for subclasses to adjust the playback duration.
   * @param playback -- VideoStreamPlayback object that may be impacted
   */
  protected void overrideDuration(VideoStreamPlayback playback) { }

  protected void showVideoPlaceholder(Uri... uri) {
    // An explicit URI wins over the playback poster; with neither, the placeholder is hidden and
    // the video view left as it is.
    if ((uri.length == 0 && mPlaybackSubject.getPosterUri() == null)) {
      placeholderImageView.setVisibility(View.GONE);
      return;
    }
    Uri placeholderUri = uri.length > 0 ? uri[0] : mPlaybackSubject.getPosterUri();

    RequestOptions options = new RequestOptions();
    options.placeholder(R.drawable.semi_transparent_100_60);
    placeholderImageView.setVisibility(View.VISIBLE);
    // Glide shows the semi-transparent drawable while loading, then the image center-cropped.
    Glide.with(mContext)
      .setDefaultRequestOptions(options)
      .load(placeholderUri)
      .centerCrop()
      .into(placeholderImageView);

    // Hidden so the video surface does not cover the poster before preparation ends.
    mVideoView.setVisibility(View.GONE);
  }

  protected void hideVideoPlaceholder() {
    placeholderImageView.setVisibility(View.GONE);
    mVideoView.setVisibility(View.VISIBLE);
  }

  private void preparePlayback() {
    // The DRM callback is set before the URIs so it is in place when the new media reaches the
    // view.
    setupDrmIfRequested();
    mVideoView.setVideoAndSubtitlesURI(mPlaybackSubject.getVideoUri(), mPlaybackSubject.getCaptionsUri());
  }

  private void setupDrmIfRequested() {
    Uri licenseUri = mPlaybackSubject.getLicenseServerUri();
    // No license server URI means no DRM setup at all.
    if (licenseUri == null) return;

    DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
    // ExoPlayer's HTTP callback posts license requests to the server URI through a default HTTP
    // data source.
    HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUri.toString(), httpDataSourceFactory);
    mVideoView.setDrmCallback(drmCallback);
  }

  @Override
  public void restartPlayback(Stream stream) {
    // Only the URIs are replaced; title, poster and other playback data stay, and restartPlayback
    // reuses them.
    mPlaybackSubject.setVideoUri(stream.getVideoUri());
    mPlaybackSubject.setCaptionsUri(stream.getCaptionsUri());
    restartPlayback();
  }

  @Override
  public void restartPlaybackWithVideoUri(String videoUri) {
    mPlaybackSubject.setVideoUri(Uri.parse(videoUri));
    restartPlayback();
  }

  @Override
  public void restartPlaybackWithCaptionUri(String captionUri) {
    // A null caption string clears the captions URI instead of failing in Uri.parse.
    mPlaybackSubject.setCaptionsUri(captionUri != null ? Uri.parse(captionUri) : null);
    restartPlayback();
  }

  /**
   * Restarts playback for currently loaded video.
   */
  @Override
  public void restartPlayback() {
    Timber.d("%s @restartPlayback, %s %s | %s", LogTopic.PLAY, mPlaybackSubject, mPlaybackSubject.getVideoUri(),
      mPlaybackSubject.getCaptionsUri());
    // Only the two preparation tasks are cleared; error retry tasks stay, so their attempt counts
    // keep growing across restarts until retries run out.
    mPlaybackTaskHandler.remove(TaskRestartOnPreparationTimeout.class);
    mPlaybackTaskHandler.remove(TaskPollPlaybackPreparation.class);

    dismissProgress();
    clearViews();

    if (mVideoView.isPlaying())
      mVideoView.reset();

    if (mIsHealthMonitorActive)
      mHealthMonitor.stop();

    // Controls, subject and placeholder are kept; only the media is prepared again and the timers
    // re-armed.
    preparePlayback();
    setVideoPreparationTimeOutHandling();
  }

  @Override
  public void stopPlayback() {
    Timber.d("%s @stopPlayback, %s", LogTopic.PLAY, mPlaybackSubject);
    // Saved before reset because saveSeekPosition writes only while the view is playing.
    saveSeekPosition();
    if (mVideoView != null) {
      clearViews();
      mVideoView.reset();
      // Remove player handler tasks from the current player
      mPlaybackTaskHandler.removeAll();
    }
    showEmptyPlayerMessage();
  }

  @Override
  public void resetPlayback() {
    // Unlike stopPlayback, the video view is not reset here; the controls are removed and the
    // toast hidden.
    clearViews();
    showEmptyPlayerMessage();
    dismissProgress();
    resetPlayerControls(true);
  }

  /**
   * Displays tap to play message when there is no content loaded in player.
   */
  private void showEmptyPlayerMessage() {
    // TV devices show an empty-player hint, worded for touch or non-touch; other devices hide the
    // overlay.
    if (Utils.isTvDevice(mContext))
      showMessageOverlay(
          mContext.getString(mIsTvDevice && !mIsTouchScreenDevice ? R.string.message_empty_player :
              R.string.message_empty_player_mobile));
    else { // for phone and tablet - remove tap to start watching message
      hideMessageOverlay();
    }
  }

  @Override
  public void releaseVideoView() {
    // Required because initVideoView turned off release on detach.
    mVideoView.release();
  }

  @Override
  public void onRefetchStreamError(Throwable throwable) {
    // Schedules the next refetch; a positive attempt count shows the recovery text, -1 (feature
    // off) or 0 shows the plain error, both fading over 10 seconds.
    int attempt = setRefetchVideoUrlOnError();
    if (attempt > 0)
      showMessageOverlay(
          mContext.getString(R.string.message_playback_connection_error_recovery, attempt),
              10);
    else
      showMessageOverlay(mContext.getString(R.string.message_playback_error),
          10);
  }

  // ======== ExoMedia listeners ========

  @Override
  public void onPrepared() {
    Timber.d("%s @onPrepared, %s", LogTopic.PLAY, mPlaybackSubject);

    // Progress and poster go away first, also on the background path below.
    dismissProgress();
    hideVideoPlaceholder();

    // A preparation finishing after the UI paused or the activity closed would play unseen, so the
    // playback is stopped instead.
    if (hasPlayerGoneToBackground()) {
      // Player finished loading after the UI was paused or the Activity is finishing
      Timber.d("%s @onPrepared: player gone, resetting playback", LogTopic.PLAY);
      onStop();
      return;
    }
    prepareAdapterForPlayback();

    // When video stream starts playing cancel waiting timer that will restart player if too slow
    // to prepare playback
    mPlaybackTaskHandler.remove(TaskPollPlaybackPreparation.class);
    mPlaybackTaskHandler.remove(TaskRestartOnPreparationTimeout.class);

    // Start, then initial seek, then repeated tasks, so tracking and completion polling see the
    // real position.
    mVideoView.start();
    seekToInitialPosition();
    setRepeatedTasks();
  }

  /**
   * Shared by onPrepared and the silent-start poll, so both paths leave the adapter in the same
   * state.
   */
  private void prepareAdapterForPlayback() {
    // Reapplies the current helper ratio without a hint; does nothing before the first size change
    // created a helper.
    setAspectRatio(false);

    // Audio and subtitles menu selection shall always work, independent from tracks
    // acquisition success
    TracksPresenter audioTracksPresenter = getAudioTracksPresenter();
    TracksPresenter captionTracksPresenter = getCaptionTracksPresenter();
    if (audioTracksPresenter != null)
      audioTracksPresenter.prepareTracksSelection(mPlaybackSubject.getVodId());
    if (captionTracksPresenter != null)
      captionTracksPresenter.prepareTracksSelection(mPlaybackSubject.getVodId());
    // Stream based tracks depend on playback and require videoView to be set up
    if (mPresenter.getAudioTracksSourceType() == TrackDefinitionSource.STREAM
        || mPresenter.getCaptionTracksSourceType() == TrackDefinitionSource.STREAM)
      prepareTracksPresenters(false);

    showBottomSheet(mPlaybackSubject.isLiveStream());

    tryAddHandlerForSeekWithRestart();
    // Stored for seekToInitialPosition, which chooses between a real seek and a position offset.
    mPlaybackSubject.setVideoStreamSeekable(mVideoView.isMediaSeekable());

    // Clearing the error keeps onFocusReceived from showing the error overlay for a playback that
    // recovered.
    mPlaybackSubject.setError(null);
    hideMessageOverlay();
    if (mErrorDialog != null) {
      mErrorDialog.dismiss();
      mErrorDialog = null;
    }
  }

  /**
   * Hook; the flag is true for live streams here and in onFocusReceived, false on focus release.
   */
  protected void showBottomSheet(boolean showTitle) { }

  /**
   * Lets the controls delegate seeking to this adapter (seek with restart) when the media
   * itself isn't seekable.
   */
  private void tryAddHandlerForSeekWithRestart() {
    // The cast needs mPlayerControls to be set; the handler makes controls call performSeek
    // instead of seeking themselves.
    if (!mVideoView.isMediaSeekable() && hasSeekWithRestartFeature())
      ((ExomediaVideoControlsExtension)mPlayerControls).setSeekWithRestartHandler(this);
  }

  /**
   * Seek handling for the first time player gets prepared. Override for custom seek behavior
   * at start.
   */
  protected void seekToInitialPosition() {
    // Duration comes from the view, or from the playback data when the view reports 0.
    long seekPosition = mPresenter.getLastSeekPosition();
    long duration = mVideoView.getDuration() != 0L ? mVideoView.getDuration() :
        mPlaybackSubject.getDurationMillis();

    // Seek position that is given as negative is relative to video duration
    // (-5 seconds means to play 5 seconds before the end)
    seekPosition = seekPosition < 0 ? seekPosition + duration :
        // When the last position is within 1 minute of the end, start from the beginning
        duration - seekPosition < 60 * 1000 ? 0 : seekPosition;

    // Zero means play from the start, so no seek or offset is applied.
    if (seekPosition == 0l)
      return;

    if (mPlaybackSubject.isVideoStreamSeekable()) {
      mVideoView.seekTo(seekPosition);
      Timber.d("%s @seekToInitialPosition, position %d seconds for %s",
          LogTopic.SEEK, seekPosition / 1000, mPlaybackSubject);
    }
    // Virtual position offset to adjust the duration. Overrides any previous value.
    else
      mVideoView.setPositionOffset(seekPosition);
  }

  @Override
  public boolean onError(Exception error) {
    dismissProgress();
    if (mPlayerControls != null) {
      // Controls are hidden so they do not cover the error text.
      mPlayerControls.hide();
    }

    // An error after the UI went away stops playback without any recovery attempt.
    if (hasPlayerGoneToBackground()) {
      onStop();
      return false;
    }

    // Auto recovery attempt on some network errors
    int attempt = -1;
    if (error != null) {
      // HTTP data source failures refetch the stream URL; every other cause restarts the same
      // URIs. Messages show attempt + 1, e.g. a count of 1 shows 2.
      if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
        attempt = setRefetchVideoUrlOnError();
        if (attempt > 0)
          showMessageOverlay(
              mContext.getString(R.string.message_playback_connection_error_recovery, attempt + 1),
              10);
      } else {
        attempt = setRestartVideoOnError();
        if (attempt > 0)
          showMessageOverlay(
              mContext.getString(R.string.message_playback_error_recovery, attempt + 1),
              10);
      }
    }

    if (mPlaybackSubject.isLiveStream())
      showProgress();

    // Stored so onFocusReceived shows the overlay again and prepareAdapterForPlayback clears it on
    // recovery.
    mPlaybackSubject.setError(error);
    if (attempt < 0)  // Show no-auto-recovery message only if no recovery was attempted
      showMessageOverlay(mContext.getString(R.string.message_playback_error), 10);

    // Example: message "Source error" with a cause gives "Source error; " followed by the cause's
    // toString; a null error stays "UNKNOWN".
    String errorDescription = "UNKNOWN";
    if (error != null) {
      errorDescription = error.getMessage() != null ? (error.getMessage() + "; ") : "";
      errorDescription += error.getCause() != null ? error.getCause().toString() : "";
    }

    Timber.e(error, "%s @onError \"%s\"", LogTopic.PLAY, errorDescription);
    if (mIsHealthMonitorActive)
      mHealthMonitor.setPlaybackError(errorDescription);

    return false;
  }

  @Override
  public void onCompletion() {
    // Completion only stops the monitor; moving to the next video is done by completion polling or
    // boundary seeks.
    if (mIsHealthMonitorActive)
      mHealthMonitor.stop();
  }

  @Override
  public void onSeekComplete() {
    Timber.d("%s @onSeekComplete, position %d seconds for %s", LogTopic.SEEK,
        mVideoView.getCurrentPosition() / 1000, mPlaybackSubject);

    // Ends a boundary transition, so onSeekEnded handles seeks again.
    mIsInTransition = false;
    dismissProgress();
  }

  @Override
  public boolean onSeekStarted() {
    // Live streams show progress while the seek buffers; false lets the controls seek as usual.
    if (mPlaybackSubject.isLiveStream())
      showProgress();
    return false;
  }

  /**
   * Handling of seek order to seek forward at the end of the video or seek backwards at the
   * beginning of the video.
   */
  @Override
  public boolean onSeekEnded(long seekTime) {
    // Clears any message overlay and toast before the seek result is handled.
    clearViews();
    // If player is already in the middle of request after seek to boundary,
    // return to avoid restarting
    if (mIsInTransition)
      return false;

    if (mPresenter.canInitiateNextOrPreviousVideoPlayback()) {
      long position = mVideoView.getCurrentPosition();
      // Within 2 ms of either end counts as a boundary; e.g. duration 600000 and position 599999
      // leave 1 ms, so the next video is started and the seek consumed.
      if (mVideoView.getDuration() - position < 2L) {
        Timber.d("%s @onSeekEnded, END reached for %s", LogTopic.SEEK, mPlaybackSubject);
        mVideoView.reset();
        mIsInTransition = true;
        mPresenter.initiateNextVideoPlayback();
        return true;
      } else if (position < 2L) {
        Timber.d("%s @onSeekEnded, START reached for %s", LogTopic.SEEK, mPlaybackSubject);
        mVideoView.reset();
        mIsInTransition = true;
        mPresenter.initiatePreviousVideoPlayback();
        return true;
      }
    }
    // An ordinary seek stores the target, but only while playing and when above 0.
    dismissProgress();
    saveSeekPosition(seekTime);

    return false;
  }

  // ====== Seek events handling through VideoControlsButtonListener ======

  @Override
  public boolean onPlayPauseClicked() {
    if (!mHasFocus)
      return true;                         // Prevent callback from being executed when no focus

    // The pause toast shows when currently playing, because the default action that follows will
    // pause.
    if (mVideoView.isPlaying()) {
      showAnimatedToast(mContext.getString(R.string.message_pause), 500L, true);
    } else {
      hideAnimatedToast();
    }

    // Returning false lets the controls perform the default play/pause action
    return false;
  }

  @Override
  public boolean onPreviousClicked() {
    if (!mHasFocus)
      return true;                         // Prevent callback from being executed when no focus

    // A false result from the presenter resets the view, marks a transition and consumes the
    // click; true lets the controls continue with their own action.
    if (!mPresenter.initiatePreviousVideoPlayback()) {
      mVideoView.reset();
      mIsInTransition = true;
      return true;
    }
    return false;
  }

  @Override
  public boolean onNextClicked() {
    if (!mHasFocus)
      return true;                         // Prevent callback from being executed when no focus
    // Same handling as onPreviousClicked, for the next video.
    if (!mPresenter.initiateNextVideoPlayback()) {
      mVideoView.reset();
      mIsInTransition = true;
      return true;
    }
    return false;
  }

  @Override
  public boolean onRewindClicked() {
    if (!mHasFocus)
      return true;                         // Prevent callback from being executed when no focus

    // Resume paused playback unless a restart to seek is pending
    if (!mVideoView.isPlaying())
      if (mPlaybackTaskHandler.hasNoTask(TaskRestartToSeek.class))
        mVideoView.start();

    // Returning false lets the controls perform the default rewind action
    return false;
  }

  @Override
  public boolean onFastForwardClicked() {
    if (!mHasFocus)
      return true;                         // Prevent callback from being executed when no focus
    // Paused playback resumes unless a restart to seek is pending, as for rewind.
    if (!mVideoView.isPlaying()) {
      // Resume paused playback unless a restart to seek is pending
      if (mPlaybackTaskHandler.hasNoTask(TaskRestartToSeek.class))
        mVideoView.start();
    } else if (mIsTvDevice) {
      // Returning true stops the controls from seeking beyond what the stream allows
      long positionWithRightSeek = ((ExomediaLeanbackControlsExtended)mPlayerControls)
          .getFastForwardRewindAmount() + mVideoView.getCurrentPosition();
      // Example: a jump of 10000 ms at position 50000 checks 60000; true from the playback stops
      // the controls from seeking past what the stream allows.
      return mPlaybackSubject.isSeekForwardWillOverrun(positionWithRightSeek);
    }
    return false;
  }

  @Override
  public void performSeek(long videoPositionMilliseconds) {
    // Called by the controls when seek with restart is set up, instead of a normal seek.
    setSeekTimeOnRestart(videoPositionMilliseconds);
  }

  // ======== OnVideoSizeChangedListener ========

  @Override
  public void onVideoSizeChanged(int videoWidth, int videoHeight, float videoAspectRatio) {
    // Size events with no loaded media are ignored, so no helper exists until a video is loaded.
    if (mVideoView.getVideoUri() == null) {
      return;
    }
    // The helper starts from the display size in pixels and the stream size.
    mAspectRatioHelper = createAspectRatioHelper(videoWidth, videoHeight);

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    String currentRatioName = preferences.getString(PREFERENCE_KEY_VOD_ASPECT_RATIO,
        AspectRatio.ASPECT_16_9.name());
    // A stored ratio other than 16:9 is applied without a hint; a stored 16:9 leaves the helper's
    // own ratio.
    if (currentRatioName == null) {
      return;
    }
    try {
      AspectRatio currentAspectRatio = AspectRatio.valueOf(currentRatioName);
      if (currentAspectRatio != AspectRatio.ASPECT_16_9) {
        setAspectRatio(currentAspectRatio, false);
      }
    }
    catch (IllegalArgumentException e) {}
  }

  public void adjustToContainerSize(int containerWidth, int containerHeight) {
    if (mAspectRatioHelper == null || mVideoView.getVideoUri() == null)
      return;

    // Container size replaces the display size the helper was created with, then the current ratio
    // is applied again without a hint.
    mAspectRatioHelper.setContainerWidth(containerWidth);
    mAspectRatioHelper.setContainerHeight(containerHeight);
    setAspectRatio(mAspectRatioHelper.getAspectRatio(), false);
  }

  @Override
  public void tryNextAspectRatio() {
    // No helper means no video size seen yet, so the call does nothing; a double tap lands here
    // too.
    if (mAspectRatioHelper == null) {
      return;
    }
    AspectRatio newAspectRatio = mAspectRatioHelper.getNextAspectRatio();
    // Stored only when applied, so the next onVideoSizeChanged restores the user's choice.
    if (setAspectRatio(newAspectRatio, true)) {
      PreferenceManager.getDefaultSharedPreferences(mContext).edit()
          .putString(PREFERENCE_KEY_VOD_ASPECT_RATIO, newAspectRatio.name()).apply();
    }
  }

  private VideoAspectRatioHelper createAspectRatioHelper(int videoWidth, int videoHeight) {
    DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
    // Also stores the helper in the field, so callers see it even before using the returned value.
    mAspectRatioHelper = new VideoAspectRatioHelper(metrics.widthPixels, metrics.heightPixels);
    mAspectRatioHelper.setStreamWidth(videoWidth);
    mAspectRatioHelper.setStreamHeight(videoHeight);
    return mAspectRatioHelper;
  }

  private void setAspectRatio(boolean isNewStream) {
    if (mAspectRatioHelper != null) {
      setAspectRatio(mAspectRatioHelper.getAspectRatio(), isNewStream);
    }
  }

  /**
   * Returns false only when no helper exists; otherwise the view's layout params take the helper's
   * width and height.
   */
  private boolean setAspectRatio(AspectRatio aspectRatio, boolean isNewStream) {
    if (mAspectRatioHelper == null) {
      return false;
    }
    mAspectRatioHelper.setAspectRatio(aspectRatio);

    ViewGroup.LayoutParams viewParams = mVideoView.getLayoutParams();
    viewParams.height = mAspectRatioHelper.getVideoHeight();
    viewParams.width = mAspectRatioHelper.getVideoWidth();
    mVideoView.setLayoutParams(viewParams);
    mVideoView.invalidate();
    // True for user-driven changes, so a toast names the new ratio.
    if (isNewStream) {
      showAspectRatioHint();
    }
    return true;
  }

  private void showAspectRatioHint() {
    showAnimatedToast(getAspectRatioText(mAspectRatioHelper.getAspectRatio()));
  }

  private String getAspectRatioText(AspectRatio aspectRatio) {
    // Each AspectRatio constant carries the string resource shown in the hint.
    return mContext.getString(aspectRatio.getTitleResourceId());
  }

  // ==== Audio & subtitles options handling ====

  @Override
  public boolean openTrackSelectionMenu() {
    return openDoubleTrackSelectionMenu();
  }

  /**
   * Checks run in order: no presenter, any presenter still preparing, no options on either side,
   * audio options only, caption options only with no audio titles, then both side by side.
   */
  protected boolean openDoubleTrackSelectionMenu() {
    TracksPresenter audioTracksPresenter = getAudioTracksPresenter();
    TracksPresenter captionTracksPresenter = getCaptionTracksPresenter();
    if (audioTracksPresenter == null && captionTracksPresenter == null) {
      showError(R.string.error_message_no_language_options, true);
      return false;
    }
    else if ((audioTracksPresenter != null && !audioTracksPresenter.isPrepared()) ||
            (captionTracksPresenter != null && !captionTracksPresenter.isPrepared())) {
      showError(R.string.error_message_busy_collecting_language_options, true);
      return false;
    }
    else if (audioTracksPresenter != null && !audioTracksPresenter.hasTrackOptions()
        && (captionTracksPresenter == null || !captionTracksPresenter.hasTrackOptions())) {
      // With no choice to make, a single audio track is named in a toast and true is returned;
      // zero or several titles give the error.
      List<String> trackTitles = audioTracksPresenter.getTrackTitles();
      if (trackTitles != null && trackTitles.size() == 1) {
        showAnimatedToast(audioTracksPresenter.getTrackTitles().get(0));
      } else {
        showError(R.string.error_message_no_language_options, true);
        return false;
      }
    }
    else if (audioTracksPresenter != null && audioTracksPresenter.hasTrackOptions()
        && (captionTracksPresenter == null || !captionTracksPresenter.hasTrackOptions()))
      showTracksSelectionMenu(mContext.getString(R.string.title_audio_tracks_menu), audioTracksPresenter);
    else if ((audioTracksPresenter == null || audioTracksPresenter.getTrackTitles().size() == 0)
        && captionTracksPresenter != null && captionTracksPresenter.hasTrackOptions())
      showTracksSelectionMenu(mContext.getString(R.string.title_caption_tracks_menu), captionTracksPresenter);
    else
      mTrackMenuDialog = new DoubleTrackMenuDialogBuilder(audioTracksPresenter, captionTracksPresenter).buildAndShow(mContext);
    return true;
  }

  protected void showTracksSelectionMenu(String menuTitle, TracksPresenter tracksPresenter) {
    mTrackMenuDialog = new TrackMenuDialogBuilder(menuTitle, tracksPresenter).buildAndShow(mContext);
  }

  @Override
  public void onTrackSelected(TracksPresenter presenter, TrackType type) {
    // Only stream captions are switched here: menu index above 0 shows the caption view and
    // attaches it as listener, any other index hides it and detaches it so no cues arrive.
    if (mPresenter.getCaptionTracksSourceType() == TrackDefinitionSource.STREAM) {
      TracksPresenter captionTracksPresenter = getCaptionTracksPresenter();
      SubtitleView captionView = (SubtitleView) getCaptionView();
      if (captionTracksPresenter.getSelectedTrackMenuIndex() > 0) {
        captionView.setVisibility(View.VISIBLE);
        mVideoView.setCaptionListener(captionView);
      }
      else {
        captionView.setVisibility(View.INVISIBLE);
        mVideoView.setCaptionListener(null);
      }
    }
  }
  // ========== Lifecycle ==========

  @Override
  public void onFocusReceived() {
    mHasFocus = true;

    // No playback has been started yet
    if (mPlaybackSubject == null) {
      // With nothing played yet, only the empty-player hint is shown.
      showEmptyPlayerMessage();
      return;
    }

    // Show message overlay if player has error set
    if (mPlaybackSubject.getError() != null) {
      // Called with no arguments, so the overlay shows again with its last text and alpha.
      showMessageOverlay();
    } else {
      // Live streams show the bottom sheet, other streams show player controls
      if (mPlaybackSubject.isLiveStream())
        showBottomSheet(true);
      else
        mVideoView.showControls();

      // The monitor starts only for a playing video and only if it is switched on.
      if (mVideoView.isPlaying())
        startHealthMonitor();
    }
  }

  @Override
  public void onFocusReleased() {
    mHasFocus = false;
    // Focus loss hides controls, bottom sheet, messages and the monitor, but playback keeps
    // running.
    if (mPlayerControls != null && mPlayerControls.isVisible())
      mPlayerControls.hide();
    showBottomSheet(false);
    clearViews();
    if (mIsHealthMonitorActive)
      mHealthMonitor.stop();
    hideMessageOverlay();
  }

  @Override
  public void onPause() {
    // Pausing stops playback fully, saving the position; onResume only clears the flag and does
    // not restart it.
    onStop();
  }

  @Override
  public void onResume() {
    mIsUiPaused = false;
  }

  @Override
  public void onStop() {
    mIsUiPaused = true;
    // stopPlayback saves the position and clears all tasks; dialogs are closed after it so none
    // stay over a stopped player.
    stopPlayback();
    Timber.d("%s @onStop", LogTopic.KEY_EVENT);
    if (mErrorDialog != null && mErrorDialog.isShowing())
      mErrorDialog.dismiss();
    if (mTrackMenuDialog != null && mTrackMenuDialog.isShowing())
      mTrackMenuDialog.dismiss();
  }

  protected boolean hasPlayerGoneToBackground() {
    // True when the UI is paused or the activity is finishing or destroyed.
    boolean isBackground =
        mIsUiPaused || mContext.isFinishing() || mContext.isDestroyed();
    Timber.d("%s @hasPlayerGoneToBackground: %s", LogTopic.PLAY,
        isBackground ? "Yes" : "No");
    return isBackground;
  }

  @Override
  public boolean handleVideoControlsEvent(int keyCode, KeyEvent keyEvent) {
    // On TV devices visible player controls get the key events first
    if (mIsTvDevice && mPlayerControls != null && mPlayerControls.isVisible()) {
      // Back and info key releases are left to the caller
      if (keyEvent.getAction() == KeyEvent.ACTION_UP &&
          (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_INFO))
        return false;

      return ((ExomediaLeanbackControlsExtended)mPlayerControls).handleKeyEvent(keyCode, keyEvent);
    }
    return false;
  }

  // ========== Player events and helpers ==========

  public abstract TextView getMessageOverlayView();

  private class PlayerTouchListener extends GestureDetector.SimpleOnGestureListener
      implements View.OnTouchListener {
    /**
     * Detector feeding the callbacks below, with this object as its listener.
     */
    GestureDetector mGestureDetector;
    /**
     * Device touch slop in pixels, the least horizontal move that counts as a swipe.
     */
    private final int mTouchSlop;

    PlayerTouchListener(Context context) {
      mGestureDetector = new GestureDetector(context, this);
      mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      mGestureDetector.onTouchEvent(event);
      // Consuming every touch keeps the detector receiving whole gestures, including the second
      // tap of a double tap.
      return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
      // Fires only for a tap that did not become a double tap.
      mVideoView.showControls();
      return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      float absX = Math.abs(distanceX);
      // distanceX is the previous X minus the current X, so a negative value is a rightward move;
      // e.g. -30 with distanceY 5 and slop 24 saves the position.
      if (absX > Math.abs(distanceY) && absX > mTouchSlop && distanceX < 0) {
        onReturnBack();
        return true;
      }
      return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      tryNextAspectRatio();
      return true;
    }
  }

  /**
   * Opened from the gesture help button of mobile controls.
   */
  protected abstract void showPlayerHelpOverlay();


  // ====== Playback tasks ======

  protected void setVideoPreparationTimeOutHandling() {
    // Each task runs only when its own isEnabled check passes for this context.
    if (TaskRestartOnPreparationTimeout.isEnabled(mContext)) {
      mPlaybackTaskHandler.add(new TaskRestartOnPreparationTimeout(() -> {
        // Still not playing when the timeout fires: both preparation tasks are removed and the
        // media prepared once more, without re-arming the timeout.
        if (!mVideoView.isPlaying()) {
          Timber.d("%s @restartOnVideoPreparationTimeout %s",
              LogTopic.PLAY,
              mPlaybackSubject.getVideoUri() != null ? mPlaybackSubject.getVideoUri().toString() : "URL isn't set!");
          mPlaybackTaskHandler.remove(TaskPollPlaybackPreparation.class);
          mPlaybackTaskHandler.remove(TaskRestartOnPreparationTimeout.class);
          // Playback did not start in time, prepare it again
          preparePlayback();
        }
      }, mContext));
    }
    if (TaskPollPlaybackPreparation.isEnabled(mContext)) {
      mPlaybackTaskHandler.add(new TaskPollPlaybackPreparation(() -> {
        // Playback started without onPrepared: the setup onPrepared would do runs here, except
        // starting the view, which is already playing.
        if (mVideoView.isPlaying()) {
          // Playback started without onPrepared being called
          Timber.d("%s @TaskPollPlaybackPreparation, video started SILENTLY %s %s | %s", LogTopic.PLAY,
              mPlaybackSubject, mPlaybackSubject.getVideoUri(), mPlaybackSubject.getCaptionsUri());
          mPlaybackTaskHandler.remove(TaskPollPlaybackPreparation.class);
          mPlaybackTaskHandler.remove(TaskRestartOnPreparationTimeout.class);
          if (mPlayerControls != null) {
            // Controls never got the prepared callback, so duration and the loading state are set
            // by hand.
            mPlayerControls.setDuration(mVideoView.getDuration());
            mPlayerControls.finishLoading();
          }
          prepareAdapterForPlayback();
          seekToInitialPosition();
          setRepeatedTasks();
        }
      }, mContext));
    }
  }

  protected int setRefetchVideoUrlOnError() {
    if (TaskRefetchVideoUrlOnError.isEnabled(mContext)) {
      // One task instance is kept across errors, so its attempt count adds up until retries run
      // out.
      TaskRefetchVideoUrlOnError task = mPlaybackTaskHandler.get(TaskRefetchVideoUrlOnError.class);
      if (task == null) {
        task = new TaskRefetchVideoUrlOnError(() -> {
              mPresenter.refetchVideoStream();
        }, mContext);
        mPlaybackTaskHandler.add(task, false);
      }
      // With no retries left the error dialog replaces further recovery; the count is returned
      // either way, -1 only when the feature is off.
      if (task.areRetriesLeft()) {
        Timber.d("%s @refetchVideoUrlOnError %s, attempt %d", LogTopic.PLAY,
            mPlaybackSubject.getVideoUri().toString(), task.getAttemptsCount());
        task.start();
      }
      else
        onErrorRecoveryAttemptsOver();
      return task.getAttemptsCount();
    }
    return -1;
  }

  protected int setRestartVideoOnError() {
    if (TaskRestartVideoOnError.isEnabled(mContext)) {
      // Same retry pattern as setRefetchVideoUrlOnError, but each attempt restarts with the
      // current video, license and caption URIs.
      TaskRestartVideoOnError task = mPlaybackTaskHandler.get(TaskRestartVideoOnError.class);
      if (task == null) {
        task = new TaskRestartVideoOnError(() -> {
          restartPlayback(new Stream(mPlaybackSubject.getVideoUri(),
              mPlaybackSubject.getLicenseServerUri(), mPlaybackSubject.getCaptionsUri()));
        }, mContext);
        mPlaybackTaskHandler.add(task, false);
      }

      if (task.areRetriesLeft()) {
        Timber.d("%s @restartVideoOnError %s, attempt %d", LogTopic.PLAY,
            mPlaybackSubject.getVideoUri().toString(), task.getAttemptsCount());
        task.start();
      }
      else
        onErrorRecoveryAttemptsOver();

      return task.getAttemptsCount();
    }
    return -1;
  }

  /**
   * When error is not resolved by the recovery attempts show an error dialog and notify
   * the presenter that playback was aborted.
   */
  public void onErrorRecoveryAttemptsOver() {
    dismissProgress();
    // Controls are dropped and overlays hidden so only the dialog remains; the presenter is then
    // told the playback ended.
    resetPlayerControls(false);
    // Hide player overlay messages as error dialog is displayed
    hideMessageOverlay();
    mErrorDialog = showError(R.string.error_media_player_service_provided,
      true, (dialog, whichButton) -> {
      dialog.dismiss();
      // Cleared so prepareAdapterForPlayback and onStop do not touch a dismissed dialog.
      mErrorDialog = null;
    });
    mPresenter.onPlaybackAborted();
  }

  /**
   * Schedules refetching the video stream to continue playback from the given position.
   *
   * @param position - seek position to restart the playback from
   */
  protected void setSeekTimeOnRestart(long position) {
    if (TaskRestartToSeek.isEnabled(mContext)) {
      mPlaybackTaskHandler.add(new TaskRestartToSeek(() -> {
        // The position is captured by the lambda, so each scheduled task refetches at the position
        // it was given.
        mPresenter.refetchVideoStream(position);
      }, mContext));
    }
  }

  /**
   * Polls playback position and initiates the next video playback when the current one
   * reaches its end.
   */
  protected void setPlaybackCompletionPolling() {
    // Only presenters that can chain videos get this task, and only if the feature is on.
    if (mPresenter.canInitiateNextOrPreviousVideoPlayback() &&
        TaskPollPlaybackCompletion.isEnabled(mContext))
      mPlaybackTaskHandler.add(new TaskPollPlaybackCompletion(() -> {
        long duration = mVideoView.getDuration();
        long position = mVideoView.getCurrentPosition();
        // Both values must be positive, and 3 ms or less must remain; e.g. duration 600000 and
        // position 599998 leave 2. The task removes itself before the next video starts, so it
        // fires once.
        if (duration > 0L && position > 0L &&
            duration - position <= 3) {
          Timber.d("%s @setPlaybackCompletionPolling: initiateNextVideoPlayback - duration %d, position %d",
              LogTopic.PLAY, mVideoView.getDuration(), mVideoView.getCurrentPosition());
          mPlaybackTaskHandler.remove(TaskPollPlaybackCompletion.class);
          mPresenter.initiateNextVideoPlayback();
        }
      }, mContext));
  }

  /**
   * Periodically saves the current playback position while the player runs.
   */
  protected void setSeekPositionTracking() {
      // Writes straight to the presenter, bypassing saveSeekPosition, so the position is written
      // on every tick whatever the play state.
      mPlaybackTaskHandler.add(new TaskSeekPositionTracking(() -> {
          mPresenter.writeSeekPosition(mVideoView.getCurrentPosition());
      }, mContext));
  }

  /**
   * Periodically reports playback start and heartbeats to the presenter, if it does playback
   * monitoring.
   */
  protected void setPlaybackMonitoring() {
    if (mPresenter.doesPlaybackMonitoring()) {
      // Reset playback heartbeat count on each new monitoring task
      mPlaybackHeartBeatCount = 0;
      TaskMonitorPlayback playbackMonitor = new TaskMonitorPlayback(() -> {
        // The first tick always reports the start; later ticks report heartbeats only while
        // playing.
        if (mPlaybackHeartBeatCount++ == 0) {
          mPresenter.onPlaybackStarted(mPlaybackSessionId);
          return;
        }
        if (mVideoView.isPlaying()) {
          mPresenter.onPlaybackHeartBeat(mPlaybackSessionId);
        }
      }, mContext);
      // Assigned before the task is added so its first tick already sees the session id.
      mPlaybackSessionId = playbackMonitor.getTaskUuid();
      mPlaybackTaskHandler.add(playbackMonitor);
    }
  }

  /**
   * Run after each successful preparation, from onPrepared or the silent-start poll.
   */
  private void setRepeatedTasks() {
    setPlaybackCompletionPolling();
    setSeekPositionTracking();
    setPlaybackMonitoring();
  }

  @Override
  public void onAction() {
    // Saved before pausing because saveSeekPosition writes only while playing.
    saveSeekPosition();
    if (mVideoView.isPlaying()) {
      mVideoView.pause();
      showAnimatedToast(mContext.getString(R.string.message_pause), 500L, true);
    } else {
      // Playback resumes only when media is loaded.
      if (mVideoView.getVideoUri() != null)
        mVideoView.start();
      hideAnimatedToast();
    }

    mVideoView.showControls();
  }

  @Override
  public void onActivation(int keyCode) {
    // Any activating key just shows the controls.
    mVideoView.showControls();
  }

  @Override
  public void onReturnBack() {
    // Leaving playback stores the position; a rightward swipe lands here too.
    saveSeekPosition();
  }

  protected void saveSeekPosition() {
    saveSeekPosition(mVideoView.getCurrentPosition());
  }

  protected void saveSeekPosition(long seekPosition) {
    // Paused playback and position 0 never overwrite a stored position.
    if (mVideoView.isPlaying() && seekPosition > 0)
      mPresenter.writeSeekPosition(seekPosition);
  }

  @Override
  public void toggleHealthMonitor() {
    // Without enableHealthMonitor there is nothing to toggle.
    if (mHealthMonitor == null) {
      return;
    }
    mIsHealthMonitorActive = !mIsHealthMonitorActive;
    // When not playing, the new state takes effect on the next onFocusReceived with a playing
    // video.
    if (mVideoView.isPlaying()) {
      if (mIsHealthMonitorActive) {
        startHealthMonitor();
      }
      else {
        mHealthMonitor.stop();
      }
    }
  }

  private void startHealthMonitor() {
    if (!mIsHealthMonitorActive || mPlaybackSubject == null) {
      return;
    }
    // The playback title labels the monitor output.
    mHealthMonitor.start(mPlaybackSubject.getTitle());
  }

  /**
   * args[0] is the text as a String and args[1] the fade length in seconds as an Integer; e.g.
   * (text, 10) shows the text fully opaque and fades it to 0 over 10000 ms, then hides it.
   */
  public void showMessageOverlay(Object... args) {
    TextView view = getMessageOverlayView();
    view.setVisibility(View.VISIBLE);
    // Ending a running fade fires its end listener, which hides the view and nulls this field; the
    // final setVisibility shows the view again afterwards.
    if (fadeAnimatorSet != null)
      fadeAnimatorSet.end();

    if (args.length > 0) {
      view.setText((String) args[0]);
      // A new text resets alpha, so a text shown mid-fade starts opaque.
      view.setAlpha(1f);
    }

    if (args.length > 1) {
      ValueAnimator backgroundFadeAnimator = ObjectAnimator.ofFloat(
          view, "alpha", 1f, 0f);
      backgroundFadeAnimator.setDuration(((Integer) args[1]) * 1000L);
      fadeAnimatorSet = new AnimatorSet();
      fadeAnimatorSet.play(backgroundFadeAnimator);
      fadeAnimatorSet.start();
      fadeAnimatorSet.addListener(new AnimatorListenerWrapper() {
        @Override
        public void onAnimationEnd(Animator animation) {
          view.setVisibility(View.GONE);
          fadeAnimatorSet = null;
        }
      });
    }
    view.setVisibility(View.VISIBLE);
  }

  /**
   * Running fade, or null when no fade is active.
   */
  AnimatorSet fadeAnimatorSet;

  public void hideMessageOverlay() {
    TextView view = getMessageOverlayView();
    // Hides the overlay at once.
    view.setVisibility(View.GONE);
  }

  /**
   * View for short animated messages such as the pause toast and aspect ratio hints.
   */
  @Override
  public abstract TextView getAnimatedMessageView();
}

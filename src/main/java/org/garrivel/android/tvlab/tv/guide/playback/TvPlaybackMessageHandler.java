/*
 * Schedules delayed playback actions and, when each delay expires, calls the matching method of a
 * listener that is held only weakly. Each kind of action is a message whose what is an enum
 * ordinal and whose obj carries any data the action needs. Most setters drop a pending message of
 * their own kind before posting, while the two error-recovery setters drop every pending message.
 * Two counters track restart and URL-refetch attempts and pick a short delay for the first three
 * attempts and a long one after that; reset clears both, and onRefetch clears the restart count.
 */
package org.garrivel.android.tvlab.tv.guide.playback;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

/**
 * Handle message delayed reaction on.
 * <p><ul>
 * <li>new program/program playback restart after the channel switch.
 * <li>fetch programs and start playback delay.
 * <li>automatic playback restart if the playback is too slow to start.
 * <li>automatic program URL refetch and playback restart if the playback does
 *    not restart without it.
 * <li>hide UI controls on playback start.
 * </ul>
 */
public class TvPlaybackMessageHandler extends Handler {

    public static final String TAG = "TvPlaybackMessageHandler";

    /**
     * Incremented each time a RESTART_VIDEO_ON_ERROR message fires, and compared with
     * INITIAL_ATTEMPTS when scheduling to choose the delay.
     */
    private int mRestartAttemptCount = 0;
    /**
     * Incremented each time a REFETCH_VIDEO_URL_ON_ERROR message fires, and compared with
     * INITIAL_ATTEMPTS when scheduling to choose the delay.
     */
    private int mUrlRefetchAttemptCount = 0;

    /**
     * Held weakly so that queued messages do not keep the listener alive; once it is collected,
     * handleMessage drops every message.
     */
    private WeakReference<Listener> mListener;

    public interface Listener {
        void seekToTimeOnRestart(long targetTimeMs);
        void restartOnVideoPreparationTimeout(Uri videoStreamUri);
        void hideControlsOnInitialSeekCompletedTimeout();
        void restartVideoOnError(Uri videoStreamUri);
        void refetchVideoUrlOnError();
        void restartLiveAfterChannelSwitch();
        void onFetchAndPlaybackStartDelayOver();
        void stopErrorRecoveryAttempts();
    }

    public TvPlaybackMessageHandler(Context context, Listener listener) {
        // Bound to the main looper, so every listener callback runs on the main thread whichever
        // thread scheduled the message.
        super(context.getMainLooper());
        this.mListener = new WeakReference<>(listener);
    }


    /**
     * Payload types without fields only carry their delay constants; the message kind is read from
     * what, not from obj.
     */
    private static class MessageDelayFetchAndPlaybackStart {
        static final long DELAY_MILLIS = 1000;
    }

    private static class MessageSeekTimeOnRestart {
        static final long DELAY_MILLIS = 2000;

        private final long mTargetTimeMillis;

        MessageSeekTimeOnRestart(long targetTimeMs) {
            this.mTargetTimeMillis = targetTimeMs;
        }
    }

    private static class MessageVideoPreparationTimeout {
        static final long TIMEOUT_MILLIS = 3000;

        private final Uri mVideoStreamUri;

        MessageVideoPreparationTimeout(Uri videoStreamUri) {
            this.mVideoStreamUri = videoStreamUri;
        }
    }

    private static class MessageInitialSeekCompleteTimeout {
        /**
         * 10 * 1000 gives ten seconds.
         */
        static final long TIMEOUT_MILLIS = 10 * 1000;
    }

    private static class MessageRestartVideoOnError {
        /**
         * The counter is checked against this limit before it is incremented, so the
         * stopErrorRecoveryAttempts branch needs Integer.MAX_VALUE earlier restarts; until then
         * retries keep coming at the 60-second delay.
         */
        static final int  MAX_ATTEMPTS  = Integer.MAX_VALUE;
        static final long INITIAL_DELAY_MILLIS  = 5 * 1000;
        /**
         * Calls made while the counter is 0, 1 or 2 wait 5 s; from the fourth attempt on, calls
         * wait 60 s.
         */
        static final int  INITIAL_ATTEMPTS      = 3;
        static final long SEQUENTIAL_DELAY_MILLIS = 60 * 1000;

        private final Uri mVideoStreamUri;

        MessageRestartVideoOnError(Uri videoStreamUri) {
            this.mVideoStreamUri = videoStreamUri;
        }
    }

    private static class MessageRefetchVideoUrlOnError {
        static final int  MAX_ATTEMPTS  = Integer.MAX_VALUE;
        static final long INITIAL_DELAY_MILLIS  = 5 * 1000;
        static final int  INITIAL_ATTEMPTS      = 3;
        static final long SEQUENTIAL_DELAY_MILLIS = 60 * 1000;
    }

    private static class MessageRestartLiveAfterChannelSwitch {
        static final long DELAY_RESTART_MILLIS = 200;
        static final long TIME_CRITERIA_MILLIS = 5000;       // The message fires if the delay between channel switches is longer than this.
    }

    public enum PlaybackMessage {
        DELAY_FETCH_AND_PLAYBACK_START,
        SEEK_TIME_ON_RESTART,
        RESTART_ON_VIDEO_PREPARATION_TIMEOUT,
        HIDE_CONTROLS_ON_INITIAL_SEEK_COMPLETE_TIMEOUT,
        RESTART_VIDEO_ON_ERROR,
        REFETCH_VIDEO_URL_ON_ERROR,
        RESTART_LIVE_AFTER_CHANNEL_SWITCH;

        public static PlaybackMessage findByOrdinal(int ordinal) {
            // Returns null for any what outside the enum's range, so handleMessage ignores unknown
            // codes instead of throwing ArrayIndexOutOfBoundsException.
            if (ordinal < 0 || ordinal >= PlaybackMessage.values().length) {
                return null;
            }
            return PlaybackMessage.values()[ordinal];
        }

    }

    // -- Interface

    private void removeAllMessages() {
        // Removal goes by what code alone, so every pending message of each kind is dropped,
        // whatever its payload.
        for (PlaybackMessage message : PlaybackMessage.values()) {
            removeMessages(message.ordinal());
        }
    }

    /**
     * After this the next error is scheduled with the 5-second initial delay again.
     */
    public void reset() {
        removeAllMessages();
        mRestartAttemptCount = 0;
        mUrlRefetchAttemptCount = 0;
    }

    public int getRestartAttemptCount() {
        return mRestartAttemptCount;
    }

    public int getUrlRefetchAttemptCount() {
        return mUrlRefetchAttemptCount;
    }

    /**
     * Successful refetch eliminates need for restart:
     * either restart type is not needed any longer after
     * a URL refetch.
     */
    public void onRefetch() {
        // Pending refetch messages and the refetch counter are left as they are.
        removeMessages(PlaybackMessage.RESTART_ON_VIDEO_PREPARATION_TIMEOUT.ordinal());
        mRestartAttemptCount = 0;
        removeMessages(PlaybackMessage.RESTART_VIDEO_ON_ERROR.ordinal());
    }

    public void setDelayFetchAndPlaybackStart() {
        int message = PlaybackMessage.DELAY_FETCH_AND_PLAYBACK_START.ordinal();
        // Removing first keeps at most one pending message of this kind, so repeated calls restart
        // the one-second countdown instead of queuing several callbacks.
        removeMessages(message);
        sendMessageDelayed(
                obtainMessage(
                        message,
                        new TvPlaybackMessageHandler.MessageDelayFetchAndPlaybackStart()),
                        MessageDelayFetchAndPlaybackStart.DELAY_MILLIS);

        Timber.d("%s @setDelayFetchAndPlaybackStart: ", LogTopic.PLAY);
    }

    void setSeekTimeOnRestart(long timeMs) {
        int message = PlaybackMessage.SEEK_TIME_ON_RESTART.ordinal();
        removeMessages(message);
        sendMessageDelayed(
                obtainMessage(
                        message,
                        new TvPlaybackMessageHandler.MessageSeekTimeOnRestart(timeMs)),
                        MessageSeekTimeOnRestart.DELAY_MILLIS);
    }

    /**
     * True while a seek posted by setSeekTimeOnRestart is still waiting out its 2-second delay.
     */
    boolean hasRestartToSeekTask() {
        return hasMessages(PlaybackMessage.SEEK_TIME_ON_RESTART.ordinal());
    }

    public void setRestartOnVideoPreparationTimeout(Uri videoStreamUri) {
        int message = PlaybackMessage.RESTART_ON_VIDEO_PREPARATION_TIMEOUT.ordinal();
        removeMessages(message);
        sendMessageDelayed(
                obtainMessage(
                        message,
                        new TvPlaybackMessageHandler.MessageVideoPreparationTimeout(videoStreamUri)),
                        MessageVideoPreparationTimeout.TIMEOUT_MILLIS);
    }

    public void setHideControlsOnInitialSeekCompletedTimeout() {
        int message = PlaybackMessage.HIDE_CONTROLS_ON_INITIAL_SEEK_COMPLETE_TIMEOUT.ordinal();
        removeMessages(message);
        sendMessageDelayed(
                obtainMessage(
                        message,
                        new TvPlaybackMessageHandler.MessageInitialSeekCompleteTimeout()),
                        MessageInitialSeekCompleteTimeout.TIMEOUT_MILLIS);
    }

    public void setRestartVideoOnError(Uri videoStreamUri) {
        // Drops every pending message, including timeouts, a queued seek, a channel-switch restart
        // and any queued URL refetch, so only this restart remains.
        removeAllMessages();
        // Example: with mRestartAttemptCount at 2 the delay is 5000 ms; after that message fires
        // the count is 3, and the next call waits 60000 ms.
        sendMessageDelayed(
                obtainMessage(
                        PlaybackMessage.RESTART_VIDEO_ON_ERROR.ordinal(),
                        new TvPlaybackMessageHandler.MessageRestartVideoOnError(videoStreamUri)),
                mRestartAttemptCount < MessageRestartVideoOnError.INITIAL_ATTEMPTS
                        ? MessageRestartVideoOnError.INITIAL_DELAY_MILLIS
                        : MessageRestartVideoOnError.SEQUENTIAL_DELAY_MILLIS);
    }

    /**
     * The first value replaces the 5-second initial delay and the second replaces the 60-second
     * one. Extra values are ignored, and a null or empty array keeps both defaults. Example:
     * passing 1000 gives 1 s for the first three attempts and still 60 s afterwards.
     */
    public void setRefetchVideoUrlOnError(long... delayMillis) {
        long initialDelay = MessageRefetchVideoUrlOnError.INITIAL_DELAY_MILLIS;
        if (delayMillis != null && delayMillis.length > 0) {
            initialDelay = delayMillis[0];
        }
        long sequentialDelay = MessageRefetchVideoUrlOnError.SEQUENTIAL_DELAY_MILLIS;
        if (delayMillis != null && delayMillis.length > 1) {
            sequentialDelay = delayMillis[1];
        }
        // This also cancels a pending restart-on-error, so after the call only the refetch is
        // queued.
        removeAllMessages();
        sendMessageDelayed(
                obtainMessage(
                        PlaybackMessage.REFETCH_VIDEO_URL_ON_ERROR.ordinal(),
                        new TvPlaybackMessageHandler.MessageRefetchVideoUrlOnError()),
                mUrlRefetchAttemptCount < MessageRefetchVideoUrlOnError.INITIAL_ATTEMPTS
                        ? initialDelay
                        : sequentialDelay);
    }

    /**
     * Returns the current time, to be passed back as lastSwitchTimeMillis on the next call, or 0
     * when the business rule is off.
     */
    public long setRestartLiveAfterChannelSwitch(long lastSwitchTimeMillis) {
        long updatedSwitchTime = 0;
        if (BusinessRule.AD_HOC_RESTART_PLAYER_ON_CHANNEL_SWITCH.no()) {
            return updatedSwitchTime;
        }

        int message = PlaybackMessage.RESTART_LIVE_AFTER_CHANNEL_SWITCH.ordinal();
        // A switch that comes within 5 s of the previous one cancels the pending restart and
        // schedules no new one.
        removeMessages(message);
        updatedSwitchTime = System.currentTimeMillis();

        // Example: a last switch at 10000 and a current time of 16000 give a 6000 ms gap, above
        // 5000, so a restart is posted 200 ms later. A 3000 ms gap, or a first call with 0, posts
        // nothing.
        if (lastSwitchTimeMillis > 0
                && updatedSwitchTime - lastSwitchTimeMillis >
                            TvPlaybackMessageHandler.MessageRestartLiveAfterChannelSwitch.TIME_CRITERIA_MILLIS) {

            sendMessageDelayed(
                    obtainMessage(
                            message,
                            new TvPlaybackMessageHandler.MessageRestartLiveAfterChannelSwitch()),
                            MessageRestartLiveAfterChannelSwitch.DELAY_RESTART_MILLIS);
        }
        return updatedSwitchTime;
    }

    // -- Implementation

    @Override
    public void handleMessage(Message msg) {
        // Messages whose listener has been collected are dropped with no callback, and the
        // counters stay unchanged.
        Listener listener = mListener.get();
        if (listener == null) {
            return;
        }

        PlaybackMessage message = PlaybackMessage.findByOrdinal(msg.what);
        if (message == null) {
            return;
        }

        switch (message) {

            case DELAY_FETCH_AND_PLAYBACK_START:
                listener.onFetchAndPlaybackStartDelayOver();
                break;
            case SEEK_TIME_ON_RESTART:
                listener.seekToTimeOnRestart(
                        ((MessageSeekTimeOnRestart)msg.obj).mTargetTimeMillis);
                break;
            case RESTART_ON_VIDEO_PREPARATION_TIMEOUT:
                listener.restartOnVideoPreparationTimeout(
                        ((MessageVideoPreparationTimeout)msg.obj).mVideoStreamUri);
                break;
            case HIDE_CONTROLS_ON_INITIAL_SEEK_COMPLETE_TIMEOUT:
                listener.hideControlsOnInitialSeekCompletedTimeout();
                break;
            case RESTART_VIDEO_ON_ERROR:
                MessageRestartVideoOnError errorMessage = (MessageRestartVideoOnError) msg.obj;
                // The count goes up before the callback, so a listener that reschedules from
                // restartVideoOnError already sees the new count when the delay is chosen.
                if (mRestartAttemptCount < MessageRestartVideoOnError.MAX_ATTEMPTS) {
                    mRestartAttemptCount++;
                    listener.restartVideoOnError(errorMessage.mVideoStreamUri);
                } else {
                    // Reaching the limit resets the count, so a later run of errors starts again
                    // with the short delays.
                    mRestartAttemptCount = 0;
                    listener.stopErrorRecoveryAttempts();
                }
                break;
            case REFETCH_VIDEO_URL_ON_ERROR:
                // The same rule as for restarts: increment before the callback, and reset when the
                // limit is reached.
                if (mUrlRefetchAttemptCount < MessageRefetchVideoUrlOnError.MAX_ATTEMPTS) {
                    mUrlRefetchAttemptCount++;
                    listener.refetchVideoUrlOnError();
                } else {
                    mUrlRefetchAttemptCount = 0;
                    listener.stopErrorRecoveryAttempts();
                }
                break;
            case RESTART_LIVE_AFTER_CHANNEL_SWITCH:
                listener.restartLiveAfterChannelSwitch();
                break;
        }
    }

}

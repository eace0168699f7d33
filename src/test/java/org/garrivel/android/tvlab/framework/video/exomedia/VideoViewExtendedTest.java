/*
 * Robolectric tests of VideoViewExtended hosted by an Activity, with listeners that record events
 * in order. The prepared listener from setUp starts playback, so preparing a URI leads straight to
 * playing, and the seek listener records the position when a seek completes. Every step that posts
 * work to the main looper is followed by idling it, so the listeners have run before the
 * assertions.
 */
package org.garrivel.android.tvlab.framework.video.exomedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.garrivel.android.tvlab.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's video view plays a stream on the stand-in player (stubs/). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewExtendedTest {

    private VideoViewExtended videoView;
    /**
     * Events in arrival order; the seek test compares the whole list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        videoView = new VideoViewExtended(activity);
        videoView.setOnPreparedListener(() -> {
            events.add("prepared");
            // Starting playback from the prepared callback is what makes isPlaying true after
            // preparation.
            videoView.start();
        });
        videoView.setOnSeekCompletionListener(() -> events.add("seek done at " + videoView.getCurrentPosition()));
    }

    @Test
    public void playsTheUriAndReportsThePositionAfterASeek() {
        videoView.setVideoURI(Uri.parse("http://127.0.0.1:8080/live/1.m3u8"));
        // Runs the work the player posted to the main looper, including the prepared callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(videoView.isPlaying());

        videoView.seekTo(60000);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one prepared event and one seek completion, reporting the requested 60000 ms.
        assertEquals(Arrays.asList("prepared", "seek done at 60000"), events);
    }

    @Test
    public void previewStaysForMediaWithoutVideoTrack() {
        View preview = videoView.findViewById(R.id.exomedia_video_preview_image);

        videoView.setVideoURI(Uri.parse("http://127.0.0.1:8080/video.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        // With a video track, the preview image is hidden once the media plays.
        assertEquals(View.GONE, preview.getVisibility());

        // Marking no video track before the next URI keeps the preview visible for audio-only
        // media.
        videoView.setHasVideoTrack(false);
        videoView.setVideoURI(Uri.parse("http://127.0.0.1:8080/radio.mp3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, preview.getVisibility());
    }
}

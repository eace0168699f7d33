/*
 * Plain JUnit tests of VideoAspectRatioHelper: cycling through the aspect modes with
 * getNextAspectRatio, and sizing the video inside a container of a given width and height.
 */
package org.garrivel.android.tvlab.framework.video;

import static org.junit.Assert.assertEquals;

import org.garrivel.android.tvlab.domain.model.AspectRatio;
import org.junit.Test;

/** The aspect button steps through every aspect mode and the video is sized for the chosen one. */
public class VideoAspectRatioHelperTest {

    @Test
    public void aspectButtonCyclesAllModesBackToFillScreen() {
        VideoAspectRatioHelper helper = new VideoAspectRatioHelper(1920, 1080);
        // The loop starts at index 1 because a new helper is on the first mode, which the final
        // call shows to be ASPECT_FILL_SCREEN.
        for (int i = 1; i < AspectRatio.values().length; i++) {
            assertEquals(AspectRatio.values()[i], helper.getNextAspectRatio());
        }
        assertEquals(AspectRatio.ASPECT_FILL_SCREEN, helper.getNextAspectRatio());
    }

    @Test
    public void sixteenByNineFitsInsideTheContainer() {
        VideoAspectRatioHelper helper = new VideoAspectRatioHelper(1920, 1200, AspectRatio.ASPECT_16_9);
        helper.setStreamWidth(720);
        helper.setStreamHeight(576);
        // 16:9 in a 1920 by 1200 container: the full width of 1920 gives 1920*9/16 = 1080 in
        // height, which fits under 1200; the 720 by 576 stream size does not change the result.
        assertEquals(1920, helper.getVideoWidth());
        assertEquals(1080, helper.getVideoHeight());
    }
}

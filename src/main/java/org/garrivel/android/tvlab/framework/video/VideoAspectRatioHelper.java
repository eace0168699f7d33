/*
 * Computes the on-screen width and height of a video from the container size, the stream's own
 * size and a chosen AspectRatio mode, and cycles through the modes in enum order. Callers set the
 * sizes through the setters, and getVideoWidth and getVideoHeight recompute both values on every
 * read. Until all four input sizes are non-zero, the getters return whatever was last stored,
 * including values given to setVideoWidth or setVideoHeight.
 */
package org.garrivel.android.tvlab.framework.video;

import org.garrivel.android.tvlab.domain.model.AspectRatio;

public class VideoAspectRatioHelper {
    private int mContainerWidth;
    private int mContainerHeight;
    private int mStreamWidth;
    private int mStreamHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    private AspectRatio mAspect;
    /**
     * Position of mAspect in AspectRatio.values(); getNextAspectRatio steps on from it.
     */
    private int mAspectIndex;

    /**
     * @param containerWidth player datapanel width
     * @param containerHeight player datapanel height
     * @param initialAspect initial aspect ratio
     */
    public VideoAspectRatioHelper(int containerWidth, int containerHeight, AspectRatio initialAspect) {
        mContainerWidth = containerWidth;
        mContainerHeight = containerHeight;
        mAspect = initialAspect;
        // Looks up the index of the initial mode. If initialAspect is null, nothing matches and
        // the index keeps its default of 0.
        for (int i=0;i<AspectRatio.values().length;i++) {
            if (AspectRatio.values()[i] == mAspect) {
                mAspectIndex = i;
            }
        }
    }

    /**
     * @param containerWidth player wrapper width
     * @param containerHeight player wrapper height
     */
    public VideoAspectRatioHelper(int containerWidth, int containerHeight) {
        mContainerWidth = containerWidth;
        mContainerHeight = containerHeight;
        mAspect = AspectRatio.ASPECT_FILL_SCREEN;
        mAspectIndex = 0;
    }

    public AspectRatio getNextAspectRatio() {
        // Wraps around: with N constants, index N-1 goes back to 0, so repeated calls visit every
        // mode in declaration order.
        if (mAspectIndex+1 == AspectRatio.values().length) {
            mAspectIndex = 0;
        } else {
            mAspectIndex += 1;
        }
        mAspect = AspectRatio.values()[mAspectIndex];
        return mAspect;
    }

    public void setAspectRatio(AspectRatio aspect) {
        mAspect = aspect;
    }

    public AspectRatio getAspectRatio() {
        return mAspect;
    }

    public int getStreamHeight() {
        return mStreamHeight;
    }

    public void setStreamHeight(int streamHeight) {
        mStreamHeight = streamHeight;
    }

    public int getStreamWidth() {
        return mStreamWidth;
    }

    public void setStreamWidth(int streamWidth) {
        mStreamWidth = streamWidth;
    }

    public int getContainerWidth() {
        return mContainerWidth;
    }

    public void setContainerWidth(int containerWidth) {
        mContainerWidth = containerWidth;
    }

    public int getContainerHeight() {
        return mContainerHeight;
    }

    public void setContainerHeight(int containerHeight) {
        mContainerHeight = containerHeight;
    }

    public int getVideoWidth() {
        recalc();
        return mVideoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        mVideoWidth = videoWidth;
    }

    public int getVideoHeight() {
        recalc();
        return mVideoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        mVideoHeight = videoHeight;
    }

    private void recalc() {
        // Any zero size skips the whole switch. This avoids dividing by a zero stream dimension
        // and leaves the previous outputs in place.
        if (mContainerWidth != 0 && mContainerHeight != 0 && mStreamWidth != 0 && mStreamHeight != 0) {
            switch (mAspect) {
                case ASPECT_FILL_SCREEN: {
                    mVideoWidth = mContainerWidth;
                    mVideoHeight = mContainerHeight;
                    break;
                }
                case ASPECT_ORIGINAL: {
                    mVideoWidth = mStreamWidth;
                    mVideoHeight = mStreamHeight;
                    break;
                }
                case ASPECT_FILL_HEIGHT: {
                    mVideoHeight = mContainerHeight;
                    // Keeps the stream's shape. A 1000x600 container with a 1280x720 stream gives
                    // height 600 and width 1280 * (600 / 720) = 1066 after truncation.
                    mVideoWidth = (int) (mStreamWidth * ((double) mContainerHeight / (double) mStreamHeight));
                    break;
                }
                case ASPECT_FILL_WIDTH: {
                    mVideoWidth = mContainerWidth;
                    // The same on the other axis: a 1000x600 container with a 1280x720 stream
                    // gives width 1000 and height 720 * (1000 / 1280) = 562.
                    mVideoHeight = (int) (mStreamHeight * ((double) mContainerWidth / (double) mStreamWidth));
                    break;
                }
                case ASPECT_ADAPT: {
                    calcUsingProportion(mStreamWidth, mStreamHeight);
                    break;
                }
                case ASPECT_16_9: {
                    calcUsingProportion(16, 9);
                    break;
                }
                case ASPECT_4_3: {
                    calcUsingProportion(4, 3);
                    break;
                }
                case ASPECT_SCALE: {
                    // Enlarges both container sides by the same factor, so 1000x600 becomes
                    // 1330x798, which is larger than the container.
                    mVideoWidth = (int) (mContainerWidth * 1.33);
                    mVideoHeight = (int) (mContainerHeight * 1.33);
                    break;
                }
            }
        }
    }

    /**
     * Fits the largest box of the given shape inside the container, trying full width first and
     * using full height only when the derived height would overflow. In a 1000x600 container, 16:9
     * gives a height of 562, which fits, so the result is 1000x562. 4:3 gives a height of 750,
     * which does not fit, so the result is 600 high and 600 * 4 / 3 = 800 wide.
     */
    private void calcUsingProportion(double widthProportion, double heightProportion) {
        mVideoHeight = (int) (mContainerWidth * heightProportion / widthProportion);
        if (mVideoHeight <= mContainerHeight) {
            mVideoWidth = mContainerWidth;
        } else {
            mVideoHeight = mContainerHeight;
            mVideoWidth = (int) (mContainerHeight * widthProportion / heightProportion);
        }
    }

}

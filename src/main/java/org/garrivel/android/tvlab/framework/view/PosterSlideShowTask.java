/*
 * Works with PosterSwitcherRequestListener: this class only advances the position and requests the
 * next image, and the listener flips the ViewSwitcher once Glide has the image. All view work runs
 * on the main thread.
 */
package org.garrivel.android.tvlab.framework.view;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Poster slide show running from construction until unsubscribed: every few seconds the next
 * poster (wrapping to the first after the last) is loaded into the switcher's next view, and the
 * request listener switches to it once loaded. The first poster is loaded by the caller.
 */
public class PosterSlideShowTask {

    private static final long SLIDE_INTERVAL_SECONDS = 5;

    private final ViewSwitcher mViewSwitcher;
    private final PosterSwitcherRequestListener mRequestListener;
    private final List<Uri> mPosterUris;
    private final RequestOptions mRequestOptions;
    private final Action1<Integer> mOnSwitchListener;
    private final Subscription mSubscription;
    /**
     * Index of the poster last requested, starting at the one the caller already showed; advanced
     * before each load, so after a failed load the next tick moves on to the poster after it.
     */
    private int mPosition = 0;

    public PosterSlideShowTask(ViewSwitcher viewSwitcher, PosterSwitcherRequestListener requestListener,
                               List<Uri> posterUris, RequestOptions requestOptions) {
        this(viewSwitcher, requestListener, posterUris, requestOptions, null);
    }

    /**
     * @param onSwitchListener called with the position of the poster being switched in, may be null.
     */
    public PosterSlideShowTask(ViewSwitcher viewSwitcher, PosterSwitcherRequestListener requestListener,
                               List<Uri> posterUris, RequestOptions requestOptions,
                               Action1<Integer> onSwitchListener) {
        mViewSwitcher = viewSwitcher;
        mRequestListener = requestListener;
        mPosterUris = posterUris;
        mRequestOptions = requestOptions;
        mOnSwitchListener = onSwitchListener;
        // interval emits its first tick after the same delay it repeats with, on RxJava's
        // computation scheduler; observeOn moves each tick to the main thread, where Glide's into
        // and the view switch must run.
        mSubscription = Observable.interval(SLIDE_INTERVAL_SECONDS, SLIDE_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> showNextPoster());
    }

    private void showNextPoster() {
        // With fewer than two posters there is nothing to switch to.
        if (mPosterUris.size() < 2) {
            return;
        }
        // Modulo wraps around: with three posters the positions go 1, 2, 0, 1 and so on.
        mPosition = (mPosition + 1) % mPosterUris.size();
        // getNextView is the hidden child; the cast requires the switcher's children to be
        // ImageViews.
        ImageView imageView = (ImageView) mViewSwitcher.getNextView();
        Glide.with(mViewSwitcher.getContext())
                .setDefaultRequestOptions(mRequestOptions)
                .load(mPosterUris.get(mPosition))
                .listener(mRequestListener)
                .into(imageView);
        // Reports the position once the load is requested, before the switch happens, even if that
        // load later fails.
        if (mOnSwitchListener != null) {
            mOnSwitchListener.call(mPosition);
        }
    }

    public boolean isSubscribed() {
        return !mSubscription.isUnsubscribed();
    }

    /**
     * Stops further ticks; a load already requested can still finish and switch the view.
     */
    public void unsubscribe() {
        mSubscription.unsubscribe();
    }
}

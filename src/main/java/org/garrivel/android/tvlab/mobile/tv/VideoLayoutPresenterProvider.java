/*
 * Lets a caller get the phone video-layout presenter without knowing who owns it.
 */
package org.garrivel.android.tvlab.mobile.tv;

import org.garrivel.android.tvlab.mobile.playback.PhoneVideoLayoutContract;

public interface VideoLayoutPresenterProvider {
    PhoneVideoLayoutContract.Presenter provideVideoLayoutPresenter();
}

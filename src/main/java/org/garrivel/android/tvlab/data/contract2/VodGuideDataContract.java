/*
 * Describes the video-on-demand data source: a directory, paged and searchable listings per
 * category, item info and stream lookup. Every data call is asynchronous, returning an RxJava
 * Subscription and reporting through onSuccess or onError. The leading capability flags and base
 * URL repeat the ones on the streaming Service facet.
 */
package org.garrivel.android.tvlab.data.contract2;

import org.garrivel.android.tvlab.domain.model.Stream;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideDirectory;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;

import rx.Subscription;
import rx.functions.Action1;

public interface VodGuideDataContract {

    boolean hasSeekWithRestartFeature();
    boolean hasPlaybackBitrateOptions();
    String getBaseServiceUrl();

    Subscription getVodDirectory(Action1<VodGuideDirectory> onSuccess, Action1<Throwable> onError);

    /**
     * Takes a primitive long id, whereas getVodStreamUriByVodId below takes a boxed Long; both
     * deliver a Stream.
     */
    Subscription getVodStreamUriByVideoId(long vodId, Action1<Stream> onSuccess, Action1<Throwable> onError);

    Subscription searchVodListingOfCategory(int categoryId, String searchPattern, Action1<VodGuideListingPage> onSuccess, Action1<Throwable> onError);

    /**
     * Page, page size and sort are all plain ints passed through to the listing request.
     */
    Subscription getVodListingPage(int categoryId, int page, int pageSize, int sort, Action1<VodGuideListingPage> onSuccess, Action1<Throwable> onError);

    Subscription getVodInfo(Long vodId, Action1<VodGuideListingItem> onSuccess, Action1<Throwable> onError);
    Subscription getVodStreamUriByVodId(Long vodId, Action1<Stream> onSuccess, Action1<Throwable> onError);
}

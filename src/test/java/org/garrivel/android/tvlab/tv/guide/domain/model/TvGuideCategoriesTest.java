/*
 * Builds a TvGuide from hand-made maps and checks the category order it reports, the title and
 * channels of the pseudo-categories reached by TvGuide.ALL_CATEGORY_ID and FAVORITES_CATEGORY_ID,
 * and that toggling a channel puts it among the favorites. Hawk is set up before the guide is
 * built. The favorites title comes from the app's string resources through the Robolectric
 * context.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.garrivel.android.tvlab.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Categories keep the server's order; "all" and "favorites" are answered as pseudo-categories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvGuideCategoriesTest {

    @Test
    public void serverOrderAndFavoritesPseudoCategory() {
        Context context = ApplicationProvider.getApplicationContext();
        // NoEncryption means Hawk needs no cipher setup in the Robolectric process.
        Hawk.init(context).setEncryption(new NoEncryption()).build();

        // Insertion order 7 then 3 is the server's order; a sorted order would be 3, 7, so the
        // assertion on getNaturalCategoriesOrder tells the two apart.
        Map<Long, TvGuideCategory> categories = new LinkedHashMap<>();
        categories.put(7L, new TvGuideCategory(7L, "News", 0, null));
        categories.put(3L, new TvGuideCategory(3L, "Kids", 0, null));
        TvGuideChannel news = new TvGuideChannel(11L, 7L, null, "News 24");
        TvGuideChannel kids = new TvGuideChannel(12L, 3L, null, "Cartoons");
        Map<Long, TvGuideChannel> channels = new LinkedHashMap<>();
        channels.put(11L, news);
        channels.put(12L, kids);
        Map<Long, List<TvGuideChannel>> categoryChannels = new LinkedHashMap<>();
        // Each category's list is a mutable ArrayList rather than the fixed-size singleton list.
        categoryChannels.put(7L, new ArrayList<>(Collections.singletonList(news)));
        categoryChannels.put(3L, new ArrayList<>(Collections.singletonList(kids)));

        TvGuide guide = new TvGuide(context, categories, channels, categoryChannels);

        assertArrayEquals(new long[]{7L, 3L}, guide.getNaturalCategoriesOrder());
        assertEquals(context.getString(R.string.tv_category_item_title_favorites),
                guide.getCategoryById(TvGuide.FAVORITES_CATEGORY_ID).getTitle());
        // All channels, in the order the channel map holds them: 11 then 12.
        assertEquals(Arrays.asList(news, kids), guide.getCategoryChannels(TvGuide.ALL_CATEGORY_ID));

        // Channel 12 starts as no favorite, so the toggle adds it and returns true; the favorites
        // list then holds only kids.
        assertTrue(guide.toggleFavoriteChannel(12L));
        assertEquals(Collections.singletonList(kids), guide.getCategoryChannels(TvGuide.FAVORITES_CATEGORY_ID));
    }
}

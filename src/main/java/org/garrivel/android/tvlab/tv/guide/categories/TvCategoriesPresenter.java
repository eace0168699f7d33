/*
 * Builds the ordered list of TV guide categories and, when mDS.doesServerProvideCategoriesIcons()
 * is false, a matching list of icon drawables picked from the app's drawable resources by name.
 * The constructor picks one of two init paths from mDS, and both put category 0 first and 1000
 * second, ahead of the data source's own order. createAdapter hands the icons and a color palette
 * to TvCategoriesAdapter. doSelectFavoritesInitially uses a preference and the favorites channel
 * count to decide whether the guide opens on favorites, and resets the current category when it
 * cannot.
 */
package org.garrivel.android.tvlab.tv.guide.categories;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;

import timber.log.Timber;

public class TvCategoriesPresenter {
    public static final String TAG = "TvCategoriesPresenter";

    @Inject
    TvDataContract mDS;
    @Inject
    TvGuideContext mTvGuideContext;

    /**
     * Icon for each category id, filled only on the drawable path.
     */
    private Map<Long, Drawable> mIconDrawableByCategoryId;
    /**
     * Icons in category-list order; this stays null on the server path, so createAdapter passes
     * null there.
     */
    private List<Drawable> mIconDrawables;
    private List<TvGuideCategory> mCategories;
    private final Activity mContext;


    TvCategoriesPresenter(final Activity context) {
        DU.with(context).inject(this);
        this.mContext = context;

        if (mDS.doesServerProvideCategoriesIcons()) {
            initWithServerOrderAndRemoteRasterIcons();
        } else {
            initWithOrderMapAndIconDrawables();
        }
    }


    /**
     * mIconDrawables and mIconDrawableByCategoryId stay null on this path. A null list from mDS
     * yields a list holding only the two fixed categories, and copying the list keeps the inserts
     * below from touching mDS's own list.
     */
    private void initWithServerOrderAndRemoteRasterIcons() {
        // no need to prefetch and store icons drawables in Android
        // just build the list of Categories in the order provided by the server
        // Favorites (1000) and All TV Channels (0)
        if (mDS.getCategories() == null) {
            mCategories = new ArrayList<>();
        } else {
            mCategories = new ArrayList<>(mDS.getCategories());
        }
        // Inserting at 0 and then at 1 leaves category 0 first and 1000 second, e.g. [5, 7]
        // becomes [0, 1000, 5, 7].
        mCategories.add(0, mDS.getCategoryById(0));
        mCategories.add(1, mDS.getCategoryById(1000));
    }


    private void initWithOrderMapAndIconDrawables() {
        // use raster drawables

        long[] channelsOrder = mDS.getCategoriesOrder();
        int[] iconOrder = mDS.getCategoriesIcons();
        mCategories = new ArrayList<>(channelsOrder.length);
        // Maps an icon number back to a category id; a repeated icon number keeps the later
        // category, e.g. order [5, 6] with icons [3] maps 3 to 6 only.
        Map<Integer, Long> categoryIdByIconId = new HashMap<>(iconOrder.length);

        for (int i = 0; i < channelsOrder.length; i++) {
            long id = channelsOrder[i];
            mCategories.add(mDS.getCategoryById(id));
            // Categories past the end of iconOrder reuse its first icon; iconOrder must hold at
            // least one entry whenever channelsOrder does, or this index throws.
            int iconId = (i < iconOrder.length) ? iconOrder[i] : iconOrder[0];
            categoryIdByIconId.put(iconId, id);
        }

        // Favorites (1000) and All TV Channels (0)
        mCategories.add(0, mDS.getCategoryById(0));
        mCategories.add(1, mDS.getCategoryById(1000));

        mIconDrawableByCategoryId = new HashMap<>();


        // Scans every R.drawable field by reflection; only names starting with the prefix from mDS
        // are loaded.
        Field[] drawables = R.drawable.class.getFields();
        for (Field f : drawables) {
            try {
                String name = f.getName();
                if (name.startsWith(mDS.getCategoryIconResourceNamePrefix())) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, f.getInt(null));
                    if (drawable != null) {
                        // The icon number is the text after the last underscore, so a name ending
                        // in "_12" gives 12; a name without a numeric suffix throws
                        // NumberFormatException, which the catch below logs before it moves to the
                        // next field.
                        int id = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
                        Long categoryId = categoryIdByIconId.get(id);
                        // Icons numbered 0 and 1000 go straight to the two fixed categories, which
                        // are not in categoryIdByIconId unless the data source's order also lists
                        // them.
                        if (id == 0) {
                            mIconDrawableByCategoryId.put(0L, drawable);
                        } else if (id == 1000) {
                            mIconDrawableByCategoryId.put(1000L, drawable);
                        }
                        if (categoryId != null)
                            mIconDrawableByCategoryId.put(categoryId, drawable);
                    }
                }
            } catch (Exception e) {
                Timber.e(e, "%s initWithOrderMapAndIconDrawables ", LogTopic.CRITICAL);
            }
        }

        // Null categories are skipped but null drawables are kept, so a category without a
        // matching icon still takes its slot, and this list lines up with mCategories as long as
        // no category is null.
        mIconDrawables = new ArrayList<>();
        for (final TvGuideCategory category : mCategories) {
            if (category == null)
                continue;

            Drawable iconDrawable = mIconDrawableByCategoryId.get(category.getId());
            mIconDrawables.add(iconDrawable);
        }
    }


    /**
     * Rebuilds the icon maps like the drawable path but cycles icons with a modulo, e.g. five
     * categories and icons [2, 4] get 2, 4, 2, 4, 2. It reads mCategories without rebuilding it,
     * so an init path must have run first, and an empty iconOrder makes the modulo divide by zero.
     * Unlike the drawable path, it drops categories that have no drawable, so positions can shift.
     */
    private void initShuffleIconDrawables() {
        long[] channelsOrder = mDS.getCategoriesOrder();
        int[] iconOrder = mDS.getCategoriesIcons();
        Map<Integer, Long> categoryIdByIconId = new HashMap<>(channelsOrder.length);

        for (int i = 0; i < channelsOrder.length; i++) {
            long id = channelsOrder[i];
            int iconId = iconOrder[i % iconOrder.length];
            categoryIdByIconId.put(iconId, id);
        }

        mIconDrawableByCategoryId = new HashMap<>();

        Field[] drawables = R.drawable.class.getFields();
        for (Field f : drawables) {
            try {
                String name = f.getName();
                if (name.startsWith(mDS.getCategoryIconResourceNamePrefix())) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, f.getInt(null));
                    if (drawable != null) {
                        int id = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
                        Long categoryId = categoryIdByIconId.get(id);
                        if (id == 0) {
                            mIconDrawableByCategoryId.put(0L, drawable);
                        } else if (id == 1000) {
                            mIconDrawableByCategoryId.put(1000L, drawable);
                        }
                        if (categoryId != null)
                            mIconDrawableByCategoryId.put(categoryId, drawable);
                    }
                }
            } catch (Exception e) {
                Timber.e(e, "%s initShuffleIconDrawables ", LogTopic.CRITICAL);
            }
        }


        mIconDrawables = new ArrayList<>();
        for (final TvGuideCategory c : mCategories) {
            if (c == null)
                continue;

            Drawable iconDrawable = mIconDrawableByCategoryId.get(c.getId());

            if (iconDrawable != null) {
                mIconDrawables.add(iconDrawable);
            }
        }
    }


    /**
     * The palette comes from R.array.category_palette_material_plain, and the icon list is passed
     * as is, which is null on the server path.
     */
    TvCategoriesAdapter createAdapter(final boolean cedFormat) {
        return new TvCategoriesAdapter(
                mContext, this, mContext.getResources()
                .obtainTypedArray(R.array.category_palette_material_plain),
                mIconDrawables, cedFormat);
    }


    /**
     * Returns the presenter's own list, so a caller that changes it changes what later calls see.
     */
    public List<TvGuideCategory> getCategories() {
        return mCategories;
    }


    /**
     * Returns true only when the preference is on and favorites (1000) has channels. When the
     * preference is on, favorites is empty and favorites is the current category, the current
     * category is first switched to 0; with the preference off it returns false without touching
     * the context.
     */
    boolean doSelectFavoritesInitially() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this.mContext);
        final boolean isJumpRequested = prefs
                .getBoolean(mContext.getString(R.string.pref_key_select_favorites_upon_start), false);
        final boolean favoritesEmpty = mDS.getCategoryChannels(1000L).size() == 0;

        if (favoritesEmpty && isJumpRequested) {
            final TvGuideCategory currentCategory = mTvGuideContext.getCurrentCategory();
            if (currentCategory != null && currentCategory.getId() == 1000L) {
                mTvGuideContext.setCurrentCategory(mDS.getCategoryById(0L));
                return false;
            }
        }

        return isJumpRequested && !favoritesEmpty;
    }


}

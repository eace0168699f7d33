/*
 * Adapts a list of VodGuideUnit items into a D-pad driven RecyclerView whose rows can differ in
 * layout and holder class by item type. The presenter drives it through the inner MvpListView,
 * which loads items and moves the selection. Selection and action events go back from the adapter
 * to that presenter. During accordion animations the fragment calls the step methods to fade row
 * titles. Rows take colours from a palette picked by the provider's data context ordinal, plus one
 * selection colour read from the theme.
 */
package org.garrivel.android.tvlab.vod.guide.directory;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.dpad.DpadRecyclerViewAdapter;
import org.garrivel.android.tvlab.vod.domain.model.VodDirectoryItemType;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;

public class VodGuideDirectoryAdapter extends DpadRecyclerViewAdapter<DirectoryItemViewHolder, VodGuideUnit> {

    private final Activity activityContext;
    /**
     * Inner colour array picked in setupColorPalette; each call replaces it, for example after a
     * provider change.
     */
    private TypedArray colorPalette;

    private final MvpListView mvpView;

    private int selectionBackgroundColor;
    @Inject
    VodDataSourceProvider provider;

    /**
     * The ListView side handed to the presenter; its setters turn straight into the adapter's own
     * setItems and selectPosition calls.
     */
    private class MvpListView extends MvpBaseView implements VodGuideDirectoryContract.ListView {

        private VodGuideDirectoryContract.Presenter presenter;

        MvpListView(Activity context) {
            super(context);
        }

        @Override
        public void setPresenter(VodGuideDirectoryContract.Presenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public VodGuideDirectoryContract.Presenter getPresenter() {
            return presenter;
        }

        @Override
        public void setListItems(List<VodGuideUnit> items, int focusPosition) {
            // Items are replaced first, so the selection that follows indexes into the new list.
            setItems(items, focusPosition);
            selectPosition(focusPosition, false, true);
        }

        @Override
        public void setSelection(int position) {
            selectPosition(position, false, true);
        }
    }

    /**
     * Starts with no items, selection index 0 and no focus request; the presenter fills the list
     * later through setListItems.
     */
    VodGuideDirectoryAdapter(Activity context) {
        this(context, null, 0, false);
    }

    private VodGuideDirectoryAdapter(Activity context, List<VodGuideUnit> items, int selectOnAdapt, boolean requestFocusOnAdapt) {
        super(context, R.layout.vod_guide_directory_section_item, R.dimen.height_list_item_small_extra, DirectoryItemViewHolder.class,
                items, selectOnAdapt, requestFocusOnAdapt);
        // setupColorPalette reads provider, so provider must be set before the calls below.
        DU.with(context).inject(this);
        activityContext = context;
        mvpView = new MvpListView(context);
        setupColorPalette(context);
        adjustToTheme(context);
    }

    public VodGuideDirectoryContract.ListView getMvpView() {
        return mvpView;
    }

    @Override
    public int getItemViewType(int position) {
        // Packs the item type's ordinal into the hundreds and the base type below it; for example
        // ordinal 2 with base type 0 gives 200, and 200 / 100 gives 2 again in the two methods
        // below. Decoding holds only while the base type stays under 100.
        return mItems.get(position).getType().ordinal() * 100 + super.getItemViewType(position);
    }

    @Override
    protected int getLayoutByViewType(int viewType) {
        return VodDirectoryItemType.values()[viewType / 100].getLayoutRes();
    }

    @Override
    protected DirectoryItemViewHolder createViewHolderForViewType(int viewType, View v) {
        try {
            // Looks up a constructor taking (View, this adapter's runtime class) on the holder
            // class the item type names; any reflection failure is rethrown unchecked.
            return (DirectoryItemViewHolder) VodDirectoryItemType.values()[viewType / 100].getViewHolderClass()
                    .getConstructor(View.class, getClass()).newInstance(v, this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void stepTitlesAppear(float stepRatio) {
        // Only rows attached to the RecyclerView are faded; each holder is read from its row
        // view's tag.
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            DirectoryItemViewHolder vh = (DirectoryItemViewHolder) mRecyclerView.getChildAt(i).getTag();
            vh.setTitleAlpha(stepRatio);
        }
        notifyDataSetChanged();
    }

    public void stepTitlesDisappear(float stepRatio) {
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            DirectoryItemViewHolder vh = (DirectoryItemViewHolder) mRecyclerView.getChildAt(i).getTag();
            // Alpha runs opposite to the ratio: a ratio of 0.25 gives alpha 0.75, and 1 hides the
            // titles.
            vh.setTitleAlpha(1 - stepRatio);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void notifyOnItemSelected(int position) {
        // Out-of-range positions and a null list are ignored; otherwise the presenter must already
        // be set, since it is called without a check.
        if (mItems == null || position < 0 || position > mItems.size() - 1) {
            return;
        }
        mvpView.getPresenter().notifyOnItemSelected(mItems.get(position), position);
    }

    @Override
    protected void notifyOnItemAction(int position) {
        if (mItems == null || position < 0 || position > mItems.size() - 1) {
            return;
        }
        mvpView.getPresenter().notifyOnItemAction(mItems.get(position), position);
    }

    private void adjustToTheme(Context context) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so data holds the final colour value and not a resource
        // id.
        theme.resolveAttribute(R.attr.vod_selection_background_color, typedValue, true);
        selectionBackgroundColor = typedValue.data;
    }

    public int getSelectionBackgroundColor() {
        return selectionBackgroundColor;
    }

    void setupColorPalette(Context context) {
        TypedArray paletteArray = context.getResources().obtainTypedArray(R.array.vod_categories_palette);
        // The outer array is indexed by the provider's data context ordinal, and the entry there
        // names the inner colour array.
        int paletteResId = paletteArray.getResourceId(provider.getDataContextOrdinal(), R.drawable.app_logo);
        // The outer array is only needed for that id, so it is released before the inner one is
        // loaded.
        paletteArray.recycle();
        colorPalette = context.getResources().obtainTypedArray(paletteResId);
    }

    int getPaletteColorAt(int position) {
        // Colours repeat down the list: with 5 colours, position 7 takes index 2; a missing colour
        // reads as black.
        int colorIndex = position % colorPalette.length();
        return colorPalette.getColor(colorIndex, Color.BLACK);
    }
}

package org.garrivel.android.tvlab.tv.guide.categories;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.app.BusinessRule;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorItemViewHolder;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorLinearScroller;
import org.garrivel.android.tvlab.framework.view.dpad.DpadCursorScroller;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideCategory;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.greenrobot.eventbus.EventBus;

public class TvCategoriesAdapter extends RecyclerView.Adapter<TvCategoriesAdapter.CategoryViewHolder> implements
        DpadCursorScroller.Listener {

    private static final String TAG = TvCategoriesAdapter.class.getSimpleName();

    private final Activity mContext;
    private final TvCategoriesPresenter mPresenter;
    private final List<TvGuideCategory> mItems;
    private final TypedArray mColorPalette;
    private final List<Drawable> mIcons;
    private final LayoutInflater mInflater;
    private final Map<Long, Integer> mPositionById;
    private RecyclerView mRecyclerView;
    private boolean mHasFocus = false;
    private OnItemViewClickListener mOnItemViewClickListener = new OnItemViewClickListener();
    private DpadCursorLinearScroller mScroller;
    @Inject
    TvGuideContext mTvGuideContext;

    TvCategoriesAdapter(Activity context, TvCategoriesPresenter presenter, TypedArray colorPalette,
                        List<Drawable> icons, boolean gotFocus) {

        // Inject members
        DU.with(context).inject(this);

        this.mContext = context;
        this.mPresenter = presenter;
        this.mItems = mPresenter.getCategories();
        this.mColorPalette = colorPalette;
        this.mIcons = icons;
        this.mInflater = LayoutInflater.from(context);

        // Create mapping categoryId to list position to allow direct choice of category
        this.mPositionById = new HashMap<>(mItems.size());
        // Null entries are skipped, so their positions cannot be found by id. A duplicate id keeps
        // the later position.
        final int size = mItems.size();
        for (int i = 0; i < size; i++) {
            TvGuideCategory category = mItems.get(i);
            if (category != null) {
                mPositionById.put(category.getId(), i);
            }
        }

        // Align cursor asap
        if (gotFocus) {
            onFocusReceived();
        }

    }

    /**
     * Evaluates position of item to be selected initially
     *
     * @return position of category to be selected initially
     */
    private int getInitialSelection() {
        int initialSelection;
        // Favorites are looked up by the fixed id 1000. If absent, position 0 is used. An empty
        // list throws here, since mItems.get(0) is called.
        if (mPresenter.doSelectFavoritesInitially()) {
            // Request from caller to select favorites if exist, first item if not
            Integer favoritesPosition = mPositionById.get(1000L);
            initialSelection = favoritesPosition != null ? favoritesPosition : 0;
            mTvGuideContext.setCurrentCategory(mItems.get(initialSelection));
        } else {
            TvGuideCategory category = mTvGuideContext.getCurrentCategory();
            // An id of 0 counts as no selection, the same as null.
            if (category == null || category.getId() == 0L) {
                // No specific request from caller and no context set yet: use first item and update context
                initialSelection = 0;
                mTvGuideContext.setCurrentCategory(mItems.get(initialSelection));
            } else {
                // No specific request from caller, reuse existing context
                Integer expectedPosition = mPositionById.get(category.getId());
                // A context category missing from this list falls back to position 0, but the
                // context itself is left unchanged.
                initialSelection = expectedPosition != null ? expectedPosition : 0;
            }
        }
        return initialSelection;
    }

    /**
     * Creates a view holder for a category item
     *
     * @param parent the ViewGroup into which the new View will be added after it is bound to
     *               an adapter position.
     * @param viewType the view type of the new View.
     *
     * @return created view holder object
     */
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        v = mInflater.inflate(R.layout.tv_category_item, null);
        return new CategoryViewHolder(v);
    }

    /**
     * Executes logical action to be done when view holder requests binding new data
     *
     * @param viewHolder holder to be set up
     * @param position adapter position of the item within adapter data
     */
    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int position) {

        viewHolder.bind(mItems.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a distinct view type for the selected row, so the selected row and the other
        // rows are never recycled into each other.
        return mScroller.getSelectedPosition() == position ? 1 : 0;
    }

    /**
     * Returns number of items in received adapter data
     *
     * @return number of items in received adapter data
     */
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Executes logical actions to be fired when adapter has been installed on view,
     * allows to configure adapter with additional external input
     *
     * @param recyclerView target view to which adapter has been attached
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.mRecyclerView = recyclerView;

        // Must run before the scroller is built, since it also fills the context category that
        // later events read.
        int initialSelection = getInitialSelection();

        mScroller = new DpadCursorLinearScroller(TAG, mRecyclerView, initialSelection, (int) recyclerView.getContext().getResources().getDimension(R.dimen.height_list_item_normal), this);

        if (mHasFocus && mRecyclerView != null) {
            mRecyclerView.requestFocus();
        }

        // Selects after the focus request so the cursor is drawn on a list that already has focus.
        mScroller.selectPosition(initialSelection);
    }

    /**
     * Selects the previous category, if any
     */
    void selectPreviousCategory() {

        int selectedPosition = mScroller.getSelectedPosition();
        if (selectedPosition > 0) {
            selectedPosition--;
        } else {
            return;
        }

        // Notify item selected and propagate category selection
        mScroller.selectPosition(selectedPosition, false, false);
        notifyOnItemSelected(selectedPosition, -1);
    }

    /**
     * Selects the next category, if any
     */
    void selectNextCategory() {

        int selectedPosition = mScroller.getSelectedPosition();
        if (selectedPosition < mItems.size() - 1) {
            selectedPosition++;
        } else {
            return;
        }

        // Notify item selected and propagate category selection
        mScroller.selectPosition(selectedPosition, false, false);
        notifyOnItemSelected(selectedPosition, 0);
    }

    /**
     * Executes actions to be done when focus has been given to this adapter
     */
    public synchronized void onFocusReceived() {

        mHasFocus = true;
        Log.d(TAG, "onFocusReceived: CURSOR_TRACK");

        if (mRecyclerView != null) {
            mRecyclerView.requestFocus();
            // Restating the cursor on an empty list would reference a nonexistent position.
            if (mItems.size() > 0) {
                mScroller.restateCurrentPosition();
            }
        }
    }

    /**
     * Executes actions to be done when adapter loses focus
     */
    public synchronized void onFocusReleased() {

        mHasFocus = false;
        Log.d(TAG, "onFocusReleased: CURSOR_TRACK");

        if (mRecyclerView != null) {
            mRecyclerView.clearFocus();
        }
    }

    /**
     * Retrieves current selection position
     *
     * @return position currently selected
     */
    public int getSelectedPosition() {

        return mScroller.getSelectedPosition();
    }

    /**
     * Executes actions to be done when AccordionPane swings from Collapsed to Expanded
     * and titles are to be displayed upon category icons.
     *
     * @param animationFraction animation progress, used as title alpha
     */
    void stepTitlesAppear(float animationFraction) {

        // Only attached child views are updated. notifyDataSetChanged then rebinds them, and bind
        // does not reset the alpha.
        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder)mRecyclerView.getChildAt(i).getTag();
            categoryViewHolder.setTitleAlpha(animationFraction);
        }
        notifyDataSetChanged();
    }

    /**
     * Executes actions to be done when AccordionPane swings from Expanded to Collapsed
     * and titles are to be hidden.
     *
     * @param animationFraction animation progress, title alpha is its complement
     */
    void stepTitlesDisappear(float animationFraction) {

        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder)mRecyclerView.getChildAt(i).getTag();
            // Alpha falls as the animation runs, for example a fraction of 0.25 gives 0.75.
            categoryViewHolder.setTitleAlpha(1 - animationFraction);
        }
        notifyDataSetChanged();
    }

    /**
     * Posts category selected event
     *
     * @param position position of selected item within adapter array
     * @param direction -1 when stepping to the previous category, 0 otherwise
     */
    private void notifyOnItemSelected(int position, int direction) {

        // Assert
        TvGuideCategory category = mItems.get(position);
        // Null categories are ignored, so no event is posted for them.
        if (category == null) return;

        // Post bus event
        EventBus.getDefault().post(new TvCategorySelectedEvent(mTvGuideContext, category.getId(), category.getTitle(), getPaletteColorAt(position), direction));
    }

    /**
     * Executes logical actions to be fired when category's action (select) is requested
     *
     * @param position position of selected item within adapter array
     */
    private void notifyOnItemAction(int position) {

        // Post bus event
        TvGuideCategory category = mItems.get(position);
        // Null categories are ignored, as in notifyOnItemSelected.
        if (category == null) return;
        EventBus.getDefault().post(new TvCategoryActionEvent(mTvGuideContext, category.getId(), category.getTitle(), getPaletteColorAt(position)));
    }

    /**
     * Executes actions to set current position of list  to position of current
     * selection determined on context
     */
    public void updateSelection() {

        TvGuideCategory category = mTvGuideContext.getCurrentCategory();
        if (category == null) return;

        Integer position = mPositionById.get(category.getId());
        if (position == null) return;
        mScroller.selectPosition(position, false, false);
    }

    /**
     * Executes logical action when DPad direction key has been pressed to select adjacent
     * category
     *
     * @param keyCode received key code
     */
    public void handleDirectionDpadKey(int keyCode) {
        mScroller.handleDirectionDpadKey(keyCode);
    }

    /**
     * Executes actions to be fired when the action key is pressed
     */
    public void handleActionDpadKey() {

        notifyOnItemAction(mScroller.getSelectedPosition());
    }

    /**
     * Returns color from palette, matching specified position value
     *
     * @param position position received from caller
     * @return color from palette, matching specified position value
     */
    private int getPaletteColorAt(int position) {

        // Positions wrap around the palette. With 5 colors, position 7 uses color 2. A palette of
        // length 0 would divide by zero.
        position = position % mColorPalette.length();
        return mColorPalette.getColor(position, 0xFF0000FF);
    }

    @Override
    public void onItemSelected(int position, int direction) {
        // Selections reported by the scroller are always posted with direction 0, whatever
        // direction it gives.
        notifyOnItemSelected(position, 0);
    }

    @Override
    public void onLeftEdgeHit() {

    }

    @Override
    public void onRightEdgeHit() {

    }

    @Override
    public void onTopEdgeHit() {

    }

    @Override
    public void onBottomEdgeHit() {

    }

    /**
     * Listener for click events that happen on item views
     */
    class OnItemViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View categoryView) {
            final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) categoryView.getTag();
            final int position = categoryViewHolder.getAdapterPosition();
            // A first click moves the cursor, and a second click on the selected row triggers the
            // action.
            if (position != mScroller.getSelectedPosition()) {
                mScroller.selectPosition(position, true, false);
            } else {
                notifyOnItemAction(position);
            }
        }
    }

    /**
     * View holder that represents specific item's view
     */
    class CategoryViewHolder extends DpadCursorItemViewHolder<TvGuideCategory> {

        @BindView(R.id.tv_category_item_view_logo)
        ImageView mLogoView;
        @BindView(R.id.tv_category_item_view_title)
        TextView mTitleView;

        /**
         * Creates new instance of Category View Holder, building it upon specified view
         *
         * @param v view on which this holder is to be created
         */
        CategoryViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // The tag lets click handlers and the alpha steps recover the holder from a view.
            this.itemView.setTag(this);
            v.setOnClickListener(mOnItemViewClickListener);
        }

        /**
         * Binds category logo, title, background and cursor state to the item view
         */
        @Override
        public void bind(TvGuideCategory category) {

            // Configure category icon
            final int position = getAdapterPosition();
            if (mIcons != null && mIcons.size() > 0) {

                // Without the random rule, a position beyond the icon list falls back to the first
                // icon.
                int iconPosition = position;
                if (BusinessRule.CATEGORY_ICONS_RANDOM.yes()) {
                    iconPosition = iconPosition % mIcons.size();
                }
                iconPosition = iconPosition >= 0 && iconPosition <= mIcons.size()-1 ? iconPosition : 0;
                Drawable icon = mIcons.get(iconPosition);

                if (category != null && category.getLogoUri() != null) {
                    // Set category logo with Glide and ignore built-in icon list
                    Glide.with(mContext).load(category.getLogoUri()).into(mLogoView);
                } else if (icon != null) {
                    // Set logo drawable from built-in icon list
                    mLogoView.setImageDrawable(icon);
                } else {
                    // Set first logo drawable from built-in icon list
                    mLogoView.setImageDrawable(mIcons.get(0));
                }

            } else {

                if (category != null && category.getLogoUri() != null) {
                    // Set category logo with Glide and ignore built-in icon list
                    Glide.with(mContext).load(category.getLogoUri()).into(mLogoView);
                } else {
                    // There is no built-in icon list to fall back to, so no logo is shown
                    mLogoView.setImageDrawable(null);
                }
            }

            // Configure category base properties -- title and palette color
            mTitleView.setText(category != null ? category.getTitle() : "");
            this.itemView.setBackground(makeCategorySelector(getPaletteColorAt(position)));

            // Trigger all runtime state changes
            if (getSelectedPosition() == position) {
                showCursor();
            } else {
                hideCursor();
            }
        }

        @Override
        public void showCursor() {
            // Selected state switches the background to the plain color layer from
            // makeCategorySelector.
            itemView.setSelected(true);
            mLogoView.setScaleX(1.2f);
            mLogoView.setScaleY(1.2f);
        }

        @Override
        public void hideCursor() {
            itemView.setSelected(false);
            mLogoView.setScaleX(1.0f);
            mLogoView.setScaleY(1.0f);
            mLogoView.setTranslationX(0f);
        }

        /**
         * Sets title transparency
         * @param alpha value within range 0..1
         */
        public void setTitleAlpha(float alpha) {
            mTitleView.setAlpha(alpha);
        }
    }

    /**
     * When not selected, a gradient is drawn over the color. The selected state must be added
     * before the empty state set, because the first matching state wins.
     */
    private StateListDrawable makeCategorySelector(int color) {
        Drawable[] layers = new Drawable[2];
        layers[0] = new ColorDrawable(color);
        layers[1] = ContextCompat.getDrawable(mContext, R.drawable.background_black_gradient_reverse);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(color));
        res.addState(new int[]{}, layerDrawable);
        return res;
    }

}

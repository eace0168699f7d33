/*
 * Shows one guide category as a logo over a title with a gradient backdrop, inflated from
 * R.layout.tv_category_item into this ConstraintLayout. Each constructor runs init, which binds
 * the child views and, when XML attributes are present, applies the logo, selected logo and title
 * they name. Selection is drawn by switching between the two stored logo ids, and renderSelected
 * and renderUnselected also toggle the gradient.
 */
package org.garrivel.android.tvlab.tv.guide.categories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;

public class TvCategoryItemView extends ConstraintLayout {

    @BindView(R.id.tv_category_item_view_root)
    ViewGroup mRootView;

    @BindView(R.id.tv_category_item_view_logo)
    ImageView mLogoView;

    @BindView(R.id.tv_category_item_view_title)
    TextView mTitleView;

    @BindView(R.id.tv_category_item_gradient_background)
    View mGradientBackground;
    private int mLogoResourceId;
    private int mSelectedLogoResourceId;
    /**
     * Only stored and returned here; no view in this class is painted with it.
     */
    private int mBackgroundColor = 0xff0000ff;


    public TvCategoryItemView(Context context) {
        super(context);
        init(context, null);
    }


    public TvCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public TvCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        final View view = inflate(context, R.layout.tv_category_item, this);
        ButterKnife.bind(view, this);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.TvCategoryItemView, 0, 0);
            // attribute indices: logo, selected logo, title
            setLogo(a.getResourceId(0, R.drawable.ic_tv_category_new_13_0));
            setSelectedLogo(a.getResourceId(1, R.drawable.ic_tv_category_new_13_0));
            setTitle(a.getResourceId(2, R.string.tv_category_item_title_none));
        }
    }


    /**
     * Shows the logo at once; the selected logo is only stored until a selection call uses it.
     */
    private TvCategoryItemView setLogo(int resourceId) {
        mLogoResourceId = resourceId;
        mLogoView.setImageResource(mLogoResourceId);
        return this;
    }


    private TvCategoryItemView setSelectedLogo(int resourceId) {
        mSelectedLogoResourceId = resourceId;
        return this;
    }


    private TvCategoryItemView setTitle(int stringResourceId) {
        mTitleView.setText(stringResourceId);
        return this;
    }


    public void setHighlightBackgroundColor(int newColor) {
        mBackgroundColor = newColor;
    }


    public int getHighlightBackgroundColor() {
        return mBackgroundColor;
    }


    /**
     * Key listeners are attached to the inner root view instead of this layout.
     */
    @Override
    public void setOnKeyListener(OnKeyListener l) {
        mRootView.setOnKeyListener(l);
    }


    /**
     * Changes the logo only; super.setSelected is not called, so isSelected() and the gradient are
     * unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        mLogoView.setImageResource(selected ? mSelectedLogoResourceId : mLogoResourceId);
    }


    public void showTitle() {
        mTitleView.setVisibility(VISIBLE);
    }


    public void hideTitle() {
        mTitleView.setVisibility(GONE);
    }


    public void setTitleAlpha(float a) {
        mTitleView.setAlpha(a);
    }


    /**
     * Has the same effect as renderSelected; no animation runs here.
     */
    public void animateSelection() {
        renderSelected();
    }


    /**
     * Hides the gradient with INVISIBLE, which keeps its space in the layout, and shows the
     * selected logo; renderUnselected reverses both.
     */
    public void renderSelected() {
        mGradientBackground.setVisibility(View.INVISIBLE);
        mLogoView.setImageResource(mSelectedLogoResourceId);
        requestLayout();
    }


    public void renderUnselected() {
        mGradientBackground.setVisibility(View.VISIBLE);
        mLogoView.setImageResource(mLogoResourceId);
        requestLayout();
    }
}

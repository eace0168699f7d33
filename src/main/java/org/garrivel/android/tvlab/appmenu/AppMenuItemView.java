/*
 * A self-inflating menu item view that binds its logo, title and selection cursor, reads logo,
 * selected logo and title resources from XML attributes, and sizes the title from the font-size
 * theme. Selection is purely visual: renderSelected shows the cursor, swaps in the selected logo
 * and whitens the title, while renderUnselected reverses all three; setSelected and
 * animateSelection both route into these two methods.
 */
package org.garrivel.android.tvlab.appmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.Utils;

/**
 * Main app menu item, containing a text label and an icon.
 */
public class AppMenuItemView extends ConstraintLayout {

    /**
     * These views are assigned by ButterKnife.bind inside init, so they are null until that call;
     * every constructor calls init right after super.
     */
    @BindView(R.id.app_menu_item_view_root)
    ViewGroup mRootView;
    @BindView(R.id.app_menu_item_view_logo)
    ImageView mLogoView;
    @BindView(R.id.app_menu_item_view_title)
    TextView mTitleView;
    @BindView(R.id.list_selection_cursor)
    View mSelectionCursorView;

    /**
     * Image restored by renderUnselected; stays 0 when the view is built without attributes and
     * setLogo is never called.
     */
    private int mLogoResourceId;
    /**
     * Image shown by renderSelected; stays 0 when the view is built without attributes and
     * setSelectedLogo is never called.
     */
    private int mSelectedLogoResourceId;

    public AppMenuItemView(Context context) {
        super(context);
        init(context, null);
    }

    public AppMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AppMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating and binding must come before the attribute reads below, because setLogo and
        // setTitle write into the bound views.
        View itemView = inflate(context, R.layout.app_menu_item, this);
        ButterKnife.bind(itemView, this);
        // A view created in code has no attributes, so no logo or title is applied here.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AppMenuItemView, 0, 0);
            // Styleable indices: 2 - logo, 3 - selected logo, 4 - title.
            setLogo(typedArray.getResourceId(2, R.drawable.ic_tv_category_new_13_0));
            setSelectedLogo(typedArray.getResourceId(3, R.drawable.ic_tv_category_new_13_0));
            setTitle(typedArray.getResourceId(4, R.string.tv_category_item_title_none));
        }
        TypedArray tvThemeAttributes = context.getTheme().obtainStyledAttributes(
                Utils.getFontSizeTheme(getContext()),
                new int[]{R.attr.text_small});
        // Uses 22 px when the font-size theme does not define the attribute.
        int titleSizePxs = tvThemeAttributes.getDimensionPixelSize(0, 22);
        // The pixel size is passed to setTextSize in px units, so it is not scaled again.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizePxs);
    }

    public void setLogo(int iconResourceId) {
        mLogoResourceId = iconResourceId;
        mLogoView.setImageResource(mLogoResourceId);
    }

    /**
     * Only records the id; the displayed image changes at the next renderSelected call.
     */
    public void setSelectedLogo(int iconResourceId) {
        mSelectedLogoResourceId = iconResourceId;
    }

    public AppMenuItemView setTitle(int titleResourceId) {
        mTitleView.setText(titleResourceId);
        return this;
    }

    public void setTitleAlpha(float alpha) {
        mTitleView.setAlpha(alpha);
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        // Key events are delivered to the inner root view, so the listener is attached there
        // rather than to this layout.
        mRootView.setOnKeyListener(l);
    }

    @Override
    public void setSelected(boolean selected) {
        // True renders the selected state; false renders the unselected state.
        super.setSelected(selected);
        if (selected) {
            renderSelected();
        } else {
            renderUnselected();
        }
    }

    public void animateSelection() {
        renderSelected();
    }

    public void renderSelected() {
        // The cursor switches between VISIBLE and GONE, which changes the item's layout, so
        // requestLayout follows.
        mSelectionCursorView.setVisibility(VISIBLE);
        mLogoView.setImageResource(mSelectedLogoResourceId);
        mTitleView.setTextColor(Color.WHITE);
        requestLayout();
    }

    public void renderUnselected() {
        mSelectionCursorView.setVisibility(GONE);
        mLogoView.setImageResource(mLogoResourceId);
        mTitleView.setTextColor(Color.LTGRAY);
        requestLayout();
    }
}

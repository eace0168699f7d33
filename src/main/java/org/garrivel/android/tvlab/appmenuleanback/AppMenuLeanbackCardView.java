/*
 * Card for one menu entry, holding a logo ImageView and a title TextView from its own inflated
 * layout. init inflates that layout into the card and binds the two fields. It optionally applies
 * logo and title from XML attributes, then makes the card focusable with its info area under the
 * main area. The setters write straight into the bound views and return the card so calls can be
 * chained.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;

public class AppMenuLeanbackCardView extends BaseCardView {
    @BindView(R.id.app_menu_item_leanback_logo)
    ImageView logoView;
    @BindView(R.id.app_menu_item_leanback_title)
    TextView titleView;

    public AppMenuLeanbackCardView(Context context) {
        super(context);

        init(context, null);
    }

    public AppMenuLeanbackCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context, attributeSet);
    }

    public AppMenuLeanbackCardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    private void init(Context context, AttributeSet attributeSet) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the card itself, so the bind call below looks up
        // both views in the card's own hierarchy.
        View mRootView = mLayoutInflater.inflate(R.layout.app_menu_item_leanback_card_view, this, true);
        ButterKnife.bind(mRootView, this);

        // Only XML-inflated cards carry attributes. The presenter's cards pass null and get their
        // title and logo from onBindViewHolder instead.
        if (attributeSet != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(attributeSet, R.styleable.AppMenuItemView, 0, 0);
            // attribute indices within the AppMenuItemView styleable
            setLogo(typedArray.getResourceId(2, R.drawable.ic_tv_category_new_13_0));
            setTitle(typedArray.getResourceId(4, R.string.tv_category_item_title_none));
            typedArray.recycle();
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
        setCardType(BaseCardView.CARD_TYPE_INFO_UNDER);
    }

    public AppMenuLeanbackCardView setLogo(int resourceId) {
        logoView.setImageResource(resourceId);
        return this;
    }

    public AppMenuLeanbackCardView setTitle(int titleResourceId) {
        titleView.setText(titleResourceId);
        return this;
    }

    public void setTitleBackgroundColor(int color) {
        titleView.setBackgroundColor(color);
    }
}

/*
 * A language choice tile for the login screen. It inflates its own layout, shows a flag image and
 * a label, and toggles two background views to mark the checked and focused states. The image and
 * label come from XML attributes at construction or later from setLanguage. The caller drives
 * setChecked, while focus changes are handled here.
 */
package org.garrivel.android.tvlab.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.Utils;

public class LoginCheckboxLanguage extends ConstraintLayout {

    @BindView(R.id.login_checkbox_language)
    ViewGroup rootView;
    @BindView(R.id.login_checkbox_language_label)
    TextView labelView;
    @BindView(R.id.login_checkbox_language_button)
    ImageView buttonView;

    @BindView(R.id.login_checkbox_language_checked_background)
    View checkedBackgroundView;
    @BindView(R.id.login_checkbox_language_focused_background)
    View focusedBackgroundView;

    public LoginCheckboxLanguage(Context context) {
        super(context);
        init(context, null);
    }
    
    public LoginCheckboxLanguage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public LoginCheckboxLanguage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * All three constructors end here, so the children are bound before any setter runs; setButton
     * and setTitle would fail on null fields otherwise.
     */
    private void init(Context context, AttributeSet attrs) {

        // Inflate and bind view
        View rootView = inflate(context, R.layout.login_checkbox_language, this);
        ButterKnife.bind(this, rootView);

        if (null != attrs) {
            // Attributes are read by index: 0 is the image resource and 1 the label string, each
            // falling back to the English entries when absent.
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.LoginCheckboxLanguage,
                    0, 0);
            setButton(a.getResourceId(0, R.drawable.language_logo_english));
            setTitle(a.getResourceId(1, R.string.label_language_english));
        }
        setClickable(true);
        // Ensure focus -- important for TV
        if (Utils.isTvDevice(context)) {
            setFocusable(true);
            // Blocking descendants keeps D-pad focus on the tile as a whole, so onFocusChanged
            // here fires and shows the focused background.
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }

    public void setLanguage(String languageCode) {
        // Any code other than "ru" or "uk", including "en", falls to English; for example "de"
        // shows the English flag and label.
        switch (languageCode) {
            case "ru":
                setButton(R.drawable.comfort_language_logo_russian_4x);
                setTitle(R.string.label_language_russian);
                break;
            case "uk":
                setButton(R.drawable.language_logo_ukraine_4x);
                setTitle(R.string.label_language_ukrainian);
                break;
            case "en":
                default:
                setButton(R.drawable.comfort_language_logo_english_4x);
                setTitle(R.string.label_language_english);
        }
    }

    private void setButton(int resID) {
        buttonView.setImageResource(resID);
    }

    private void setTitle(int resID) {
        labelView.setText(resID);
    }

    public void setChecked(boolean checked) {
        checkedBackgroundView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focusedBackgroundView.setVisibility(gainFocus ? View.VISIBLE : View.GONE);
    }
}

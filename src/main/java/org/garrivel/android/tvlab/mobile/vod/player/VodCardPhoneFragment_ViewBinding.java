/*
 * Connects a VodCardPhoneFragment to the views of its layout and later undoes that connection. The
 * constructor looks up each required view in source by id and stores it in the matching fragment
 * field. It also routes taps on the close button to the fragment's onCloseButtonClick through a
 * debouncing click listener. unbind clears the same fields and detaches that listener, and can
 * succeed only once per binding object.
 */
package org.garrivel.android.tvlab.mobile.vod.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.garrivel.android.tvlab.R;

public class VodCardPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the found views; it is non-null only between construction and the first
   * unbind call.
   */
  private VodCardPhoneFragment target;

  /**
   * Close button view, kept so that unbind can remove the click listener placed on it.
   */
  private View view7f0b054e;

  public VodCardPhoneFragment_ViewBinding(final VodCardPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.vod_card_phone, "field 'mRootView'", ViewGroup.class);
    target.mVideoViewBlock = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_video_block, "field 'mVideoViewBlock'", ViewGroup.class);
    target.mDataViewBlock = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_data_block, "field 'mDataViewBlock'", ViewGroup.class);
    target.mGestureVideoOverlay = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_gesture_video_overlay, "field 'mGestureVideoOverlay'", FrameLayout.class);
    // Found as a plain View first because it serves both the field and the click handler; castView
    // then checks that it is an ImageButton, and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.vod_card_phone_video_close_button, "field 'mCloseButton' and method 'onCloseButtonClick'");
    target.mCloseButton = Utils.castView(view, R.id.vod_card_phone_video_close_button, "field 'mCloseButton'", ImageButton.class);
    view7f0b054e = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding one to doClick, so
    // a quick double tap does not close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseButtonClick();
      }
    });
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_title, "field 'mTitleTextView'", TextView.class);
    target.mDataTablePageView = Utils.findRequiredView(source, R.id.vod_card_phone_data_table_page, "field 'mDataTablePageView'");
    target.mDataTableTextView = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_data_table_text, "field 'mDataTableTextView'", TextView.class);
    target.mContentTabLayout = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_content_view_tabs, "field 'mContentTabLayout'", TabLayout.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_content_view_pager, "field 'mContentViewPager'", ViewPager.class);
    target.mMessageToast = Utils.findRequiredViewAsType(source, R.id.vod_card_phone_message_overlay, "field 'mMessageToast'", TextView.class);
  }

  @Override
  public void unbind() {
    VodCardPhoneFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mVideoViewBlock = null;
    target.mDataViewBlock = null;
    target.mGestureVideoOverlay = null;
    target.mCloseButton = null;
    target.mTitleTextView = null;
    target.mDataTablePageView = null;
    target.mDataTableTextView = null;
    target.mContentTabLayout = null;
    target.mContentViewPager = null;
    target.mMessageToast = null;

    // Detaching the listener also drops its reference to the fragment, which the anonymous
    // listener holds through target.
    view7f0b054e.setOnClickListener(null);
    view7f0b054e = null;
  }
}

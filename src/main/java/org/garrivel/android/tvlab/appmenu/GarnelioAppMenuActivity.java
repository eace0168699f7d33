/*
 * Builds a two-row focus menu: a top row of content entries and a bottom row with account and
 * settings, each wrapped in a GridMenuItem that remembers its normal, current and target centre
 * and width. When an entry gains focus, prepareAnimationTransition moves targets for the affected
 * rows, and animateStateTransition animates every item whose current state differs from its
 * target, then commits target to current. onCreate must fill rowItemDimensions and rowOffset
 * before setupGridMenu, which runs only after the account status call answers, either way. Clicks
 * run each item's action, which may check subscriptions and open another screen.
 */
package org.garrivel.android.tvlab.appmenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.appmenuleanback.LeanbackInfoActivity;
import org.garrivel.android.tvlab.appmenuleanback.LeanbackSettingsActivity;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.UserService;
import org.garrivel.android.tvlab.framework.Utils;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.settings.LocaleChangedEvent;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.vod.guide.VodGuideActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

public class GarnelioAppMenuActivity extends AppCompatActivity
    implements View.OnFocusChangeListener {
  @Inject protected TvGuideContext guideContext;
  @Inject protected TvDataContract mainDataSource;
  @Inject protected VodDataSourceProvider vodDataSourceProvider;
  @BindView(R.id.app_menu_progress) ProgressModalView progressIndicator;
  @BindView(R.id.app_menu_top_item_garnelio_tv) ViewGroup menuItemViewGarnelioTv;
  @BindView(R.id.app_menu_top_item_primary_vod) ViewGroup menuItemViewPrimaryVod;
  @BindView(R.id.app_menu_top_item_prime_serial) ViewGroup menuItemViewPrimeSerial;
  @BindView(R.id.app_menu_item_account) ViewGroup menuItemViewAccount;
  @BindView(R.id.app_menu_item_settings) ViewGroup menuItemViewSettings;
  @BindView(R.id.app_menu_top_item_garnelio_tv_badge) TextView menuItemGarnelioTvBadge;
  @BindView(R.id.app_menu_top_item_primary_vod_badge) TextView menuItemPrimaryVodBadge;
  @BindView(R.id.app_menu_top_item_primary_vod_series_badge) TextView menuItemPrimaryVodSeriesBadge;
  @BindView(R.id.app_menu_item_account_logo) ImageView menuItemAccountLogo;
  @BindView(R.id.app_menu_item_settings_logo) ImageView menuItemSettingsLogo;
  @BindView(R.id.app_menu_item_account_label) TextView menuItemAccountLabel;
  @BindView(R.id.app_menu_item_settings_label) TextView menuItemSettingsLabel;
  @BindView(R.id.app_menu_top_item_highlight) ImageView topMenuItemHighlight;
  /**
   * Tint for a bottom-row logo and label when not selected; the animation fades between this and
   * menuItemColorSelected.
   */
  private int menuItemColorNormal;
  private int menuItemColorSelected;
  /**
   * Indexed by row: index 0 holds the top-row sizes, index 1 the bottom-row sizes.
   */
  MenuItemDimensions[] rowItemDimensions;
  /**
   * Left edge in pixels of the first item of each row, filled by calcRowOffsets.
   */
  int[] rowOffset;
  int screenCenterPx;
  /**
   * Row number to (column number to item); columns are added as keys 0, 1, 2… so loops can read
   * them by position up to size().
   */
  SparseArray<SparseArray<GridMenuItem>> grid = new SparseArray<>();
  private GridMenuItem currentMenuItem;

  private static final long ANIMATION_DURATION_ITEM_SELECT_TRANSITION_MS = 300;

  /**
   * innerSpace is twice the resource half-gap, so it is the full gap between two neighbouring
   * normal-size items.
   */
  private void setDimensions() {
    rowItemDimensions =
        new MenuItemDimensions[] {
          new MenuItemDimensions(
              new Size(
                  intDimension(R.dimen.app_menu_top_item_normal_width),
                  intDimension(R.dimen.app_menu_top_item_normal_height)),
              new Size(
                  intDimension(R.dimen.app_menu_top_item_selected_width),
                  intDimension(R.dimen.app_menu_top_item_selected_height)),
              intDimension(R.dimen.app_menu_top_item_half_space) * 2),
          new MenuItemDimensions(
              new Size(
                  intDimension(R.dimen.app_menu_item_normal_width),
                  intDimension(R.dimen.app_menu_item_normal_height)),
              new Size(
                  intDimension(R.dimen.app_menu_item_selected_width),
                  intDimension(R.dimen.app_menu_item_selected_height)),
              intDimension(R.dimen.app_menu_item_half_space) * 2)
        };
  }

  /**
   * Resource dimensions are floats in pixels; rounding keeps all layout maths in ints.
   */
  private int intDimension(int id) {
    return Math.round(getResources().getDimension(id));
  }

  /**
   * Each argument is the item count of one row, so the row is centred on the screen. With an even
   * count the offset is centre minus count/2 slots, where a slot is width plus gap; with centre
   * 960, width 200, gap 40 and 2 items: 960 - 1*240 = 720. An odd count also steps back half an
   * item: 3 items gives 960 - 100 - 240 = 620.
   */
  private void calcRowOffsets(int... items) {
    screenCenterPx = Utils.getDisplayWidthPx(this, 1920) / 2;
    rowOffset = new int[items.length];
    int row = 0;
    for (int item : items) {
      MenuItemDimensions r = rowItemDimensions[row];
      if (item % 2 != 0) {
        rowOffset[row] =
            screenCenterPx
                - r.normal.getWidth() / 2
                - (item / 2 * (r.normal.getWidth() + r.innerSpace));
      } else {
        rowOffset[row] = screenCenterPx - (item / 2 * (r.normal.getWidth() + r.innerSpace));
      }
      row++;
    }
  }

  /**
   * Items added through this overload have null logo and label, so they can only sit in row 0,
   * where animateStateTransition never tints those views.
   */
  private GridMenuItem addMenuItem(
      int row, int col, ViewGroup view, Action0 action) {
    return addMenuItem(row, col, view, null, null, action);
  }

  private GridMenuItem addMenuItem(
      int row, int col, ViewGroup view, ImageView logo, TextView label, Action0 action) {
    // The item reads its row's offset and sizes, so calcRowOffsets and setDimensions must have run
    // first.
    GridMenuItem element =
        new GridMenuItem(row, col, rowOffset[row], view, logo, label, rowItemDimensions[row], action);
    view.setOnClickListener(v -> element.run());
    SparseArray<GridMenuItem> gridRow = grid.get(row);
    if (gridRow == null) {
      gridRow = new SparseArray<>();
      grid.put(row, gridRow);
    }
    gridRow.put(col, element);
    return element;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme must be set before super.onCreate and setContentView so the inflated views use the
    // chosen font size.
    setTheme(Utils.getFontSizeTheme(this));
    super.onCreate(savedInstanceState);
    // Injection fills mainDataSource and the other @Inject fields, which are used just below.
    DU.with(this).inject(this);
    Utils.ensureCorrectInterfaceLanguage(this);

    setContentView(R.layout.garnelio_app_menu_activity);
    ButterKnife.bind(this);

    menuItemColorNormal = getResources().getColor(R.color.tint_app_menu_normal);
    menuItemColorSelected = getResources().getColor(R.color.tint_app_menu_selected);

    setDimensions();
    calcRowOffsets(2, 2); // NOTE: dimensions order in int array and in array of dimensions objects
    // table must match

    mainDataSource.updateAccountStatus(this::setupGridMenu, error -> setupGridMenu());
  }

  private void setupGridMenu() {
    addMenuItem(0, 0, menuItemViewGarnelioTv, this::onTv);
    GridMenuItem primaryVod = addMenuItem(0, 1, menuItemViewPrimaryVod, this::onVodMain);
    GridMenuItem primaryVodSeries = addMenuItem(0, 2, menuItemViewPrimeSerial, this::onVodSerialMain);

    // Get current subscriptions from user's settings & create service lock icons if needed
    EnumSet<UserService.Subscription> actualSubscriptions = mainDataSource.getUserSettings().getSubscriptions();
    // Without the VOD subscription, both VOD entries show their badge; openVodGuide and
    // openVodSerialGuide still run the subscription check when clicked.
    boolean primaryVodUnsubscribed = !actualSubscriptions.contains(UserService.Subscription.VOD);
    boolean vodExtraUnsubscribed = !actualSubscriptions.contains(UserService.Subscription.EXTRA_VOD);
    if (primaryVodUnsubscribed) {
      primaryVod.setBadge(menuItemPrimaryVodBadge);
      primaryVodSeries.setBadge(menuItemPrimaryVodSeriesBadge);
    }

    addMenuItem(1, 0, menuItemViewAccount, menuItemAccountLogo, menuItemAccountLabel, this::onAccount);
    addMenuItem(
        1, 1, menuItemViewSettings, menuItemSettingsLogo, menuItemSettingsLabel, this::onSettings);

    // Only top-row items get the rectangular outline and base elevation that cast their shadows.
    SparseArray<GridMenuItem> gridRow = grid.get(0);
    for (int i = 0, iCount = gridRow.size(); i < iCount; i++) {
      GridMenuItem e = gridRow.get(i);
      e.setOutlineProvider(new GridMenuItemOutlineProvider());
      e.view.setElevation(Utils.dpToPx(this, 8));
    }

    // The extra names the screen that opened the menu, so focus starts on the matching entry; 0 or
    // any unknown value starts on the TV entry.
    int source = getIntent().getIntExtra("INTENT_EXTRA_SOURCE", 0);
    View v;
    switch (source) {
      case AppMenuIntent.INTENT_EXTRA_SOURCE_VOD:
        v = menuItemViewPrimaryVod;
        break;
      case AppMenuIntent.INTENT_EXTRA_SOURCE_VOD_SERIAL:
        v = menuItemViewPrimeSerial;
        break;
      default:
        v = menuItemViewGarnelioTv;
    }
    v.requestFocus();
    // Runs the first transition directly. If the focus listener has already handled this view,
    // this call finds the same item in the same row, no target changes and every item is static,
    // so nothing is animated twice.
    animateStateTransition(prepareAnimationTransition(v));
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      animateStateTransition(prepareAnimationTransition(v));
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    // The check avoids registering twice, which EventBus rejects.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();

    EventBus.getDefault().unregister(this);
  }

  /** @return rows whose items have to be animated */
  private int[] prepareAnimationTransition(View v) {
    int[] rows;

    GridMenuItem nextMenuItem = (GridMenuItem) v.getTag();
    if (currentMenuItem == null) {
      selectMenuRow(nextMenuItem);
      rows = new int[] {nextMenuItem.row};
    } else if (currentMenuItem.row == nextMenuItem.row) {
      selectNextMenuItem(nextMenuItem);
      rows = new int[] {nextMenuItem.row};
    } else {
      rows = new int[] {currentMenuItem.row, nextMenuItem.row};
      deselectCurrentMenuRow();
      selectMenuRow(nextMenuItem);
    }

    return rows;
  }

  /**
   * The chosen item grows by change, so items to its left slide left and items to its right slide
   * right by change/2. With select width 260 and normal 200, change is 60 and each neighbour moves
   * 30 px.
   */
  private void selectMenuRow(GridMenuItem newMenuItem) {
    SparseArray<GridMenuItem> gridRow = grid.get(newMenuItem.row);
    MenuItemDimensions dim = rowItemDimensions[newMenuItem.row];
    int change = dim.select.getWidth() - dim.normal.getWidth();

    GridMenuItem e;
    for (int i = 0, iCount = gridRow.size(); i < iCount; i++) {
      e = grid.get(newMenuItem.row).get(i);
      if (i < newMenuItem.column) {
        e.tpx = e.cpx - change / 2;
      } else if (i == newMenuItem.column) {
        e.tw = dim.select.getWidth();
      } else {
        e.tpx = e.cpx + change / 2;
      }
    }

    currentMenuItem = newMenuItem;
  }

  /**
   * Only a step to a direct neighbour in the same row changes targets; any other jump leaves every
   * item and currentMenuItem as they are.
   */
  private void selectNextMenuItem(GridMenuItem newMenuItem) {
    if (currentMenuItem != null
        && currentMenuItem.row == newMenuItem.row
            && Math.abs(newMenuItem.column - currentMenuItem.column) == 1) {
      MenuItemDimensions dim = rowItemDimensions[newMenuItem.row];
      int change = dim.select.getWidth() - dim.normal.getWidth();

      // Moving right, the old item shrinks and ends half of change left of its normal spot, making
      // room for the new item on its right. Moving left it ends half of change right of its
      // current centre, which is its normal spot while selected.
      currentMenuItem.tpx =
          (newMenuItem.column - currentMenuItem.column) == 1
              ? currentMenuItem.opx - change / 2
              : currentMenuItem.cpx + change / 2;
      currentMenuItem.cw = dim.select.getWidth();
      currentMenuItem.tw = dim.normal.getWidth();

      // The new item returns to its normal centre, since the grown neighbour on either side has
      // already moved out of its way.
      newMenuItem.tpx = newMenuItem.opx;
      newMenuItem.cw = dim.normal.getWidth();
      newMenuItem.tw = dim.select.getWidth();

      currentMenuItem = newMenuItem;
    }
  }

  /**
   * Mirrors selectMenuRow: neighbours slide back by change/2 toward the centre and the selected
   * item returns to normal width.
   */
  private void deselectCurrentMenuRow() {
    if (currentMenuItem == null) {
      return;
    }
    SparseArray<GridMenuItem> gridRow = grid.get(currentMenuItem.row);
    MenuItemDimensions dim = rowItemDimensions[currentMenuItem.row];
    int change = dim.select.getWidth() - dim.normal.getWidth();

    GridMenuItem e;
    for (int i = 0, iCount = gridRow.size(); i < iCount; i++) {
      e = grid.get(currentMenuItem.row).get(i);
      if (i < currentMenuItem.column) {
        e.tpx = e.cpx + change / 2;
      } else if (i == currentMenuItem.column) {
        e.tw = dim.normal.getWidth();
      } else {
        e.tpx = e.cpx - change / 2;
      }
    }

    currentMenuItem = null;
  }

  /**
   * Positions are compared as centres, but translationX is measured from the layout spot, so each
   * animation runs from cpx - opx to tpx - opx. Scale is width over the normal width, so an item
   * at normal width has scale 1.
   */
  private synchronized void animateStateTransition(int... rows) {
    for (int row : rows) {
      SparseArray<GridMenuItem> gridRow = grid.get(row);
      for (int i = 0, iCount = gridRow.size(); i < iCount; i++) {
        GridMenuItem e = gridRow.get(i);
        if (e.isStatic()) {
          continue;
        }

        AnimatorSet set = new AnimatorSet();

        List<Animator> animList = new ArrayList<>();

        if (e.cpx != e.tpx) {
          animList.add(
              ObjectAnimator.ofFloat(
                  e.view, "translationX", (float) (e.cpx - e.opx), (float) (e.tpx - e.opx)));
        }

        if (e.cw != e.tw) {
          float scale1 = (float) e.cw / e.ocw;
          float scale2 = (float) e.tw / e.ocw;
          // Pivot at the normal height keeps the bottom edge fixed, so enlarged items grow upward.
          e.view.setPivotY(e.och);
          animList.add(ObjectAnimator.ofFloat(e.view, "scaleX", scale1, scale2));
          animList.add(ObjectAnimator.ofFloat(e.view, "scaleY", scale1, scale2));

          if (e.row == 0) {
            // Top-row items rise to 24 dp of translation Z while enlarged and sit at 4 dp at
            // normal width.
            int elevation1 = (e.cw == e.ocw) ? 4 : 24;
            int elevation2 = (e.tw == e.ocw) ? 4 : 24;
            animList.add(
                ObjectAnimator.ofFloat(
                    e.view,
                    "TranslationZ",
                    Utils.dpToPx(this, elevation1),
                    Utils.dpToPx(this, elevation2)));
          }

          // For the top row, the highlight follows the growing item: inside the row it slides to
          // the new centre with a brief dim, on entering the row it jumps there and fades in, and
          // on leaving the row it fades out.
          if (row == 0) {
            if (e.cw < e.tw && rows.length == 1) {
              animList.add(
                  ObjectAnimator.ofFloat(
                      topMenuItemHighlight, "translationX", (float) (e.tpx - screenCenterPx)));
              animList.add(
                  ObjectAnimator.ofFloat(topMenuItemHighlight, "alpha", 1f, 0.5f, 1f));
            } else if (e.cw > e.tw && rows.length == 2) {
              animList.add(ObjectAnimator.ofFloat(topMenuItemHighlight, "alpha", 1f, 0f));
            } else if (e.cw < e.tw && rows.length == 2) {
              animList.add(
                  ObjectAnimator.ofFloat(
                      topMenuItemHighlight,
                      "translationX",
                      (float) (e.tpx - screenCenterPx),
                      (float) (e.tpx - screenCenterPx)));
              animList.add(ObjectAnimator.ofFloat(topMenuItemHighlight, "alpha", 0f, 1f));
            }
          } else {
            // Bottom-row items have no highlight; their logo and label fade to the selected tint
            // when growing and back when shrinking.
            animList.add(
                ObjectAnimator.ofArgb(
                    e.logo,
                    "ColorFilter",
                    (e.cw < e.tw) ? menuItemColorNormal : menuItemColorSelected,
                    (e.cw < e.tw) ? menuItemColorSelected : menuItemColorNormal));
            animList.add(
                ObjectAnimator.ofArgb(
                    e.label,
                    "textColor",
                    (e.cw < e.tw) ? menuItemColorNormal : menuItemColorSelected,
                    (e.cw < e.tw) ? menuItemColorSelected : menuItemColorNormal));
          }
        }

        for (Animator a : animList) {
          a.setDuration(ANIMATION_DURATION_ITEM_SELECT_TRANSITION_MS);
        }

        set.playTogether(animList);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();

        // Targets are committed as soon as the animation starts, so the next focus change computes
        // from the end state even while this animation is still running.
        e.setCurrentToTargetAnimationState();
      }
    }
  }

  private void onTv() {
    // Without the extra the source counts as the TV guide, so the menu just closes and uncovers
    // the screen beneath it.
    int source = getIntent().getIntExtra("INTENT_EXTRA_SOURCE", AppMenuIntent.INTENT_EXTRA_SOURCE_TV_GUIDE);
    if (source == AppMenuIntent.INTENT_EXTRA_SOURCE_TV_GUIDE) {
      finish();
    } else {
      if (progressIndicator != null) {
        progressIndicator.show();
      }

      if (guideContext.getCurrentPlaybackProgram() != null) {
        guideContext.setIsPlayingTvProgram(true);
      }
      Intent intent = new Intent(this, TvGuideActivity.class);
      // Reordering brings an existing guide instance forward instead of stacking a new one.
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(intent);
      finish();
    }
  }

  /**
   * Both cases open the main VOD guide; the menu closes only if the subscription check passed,
   * otherwise it stays open behind the dialog.
   */
  private void onVodMain() {
    int source = getIntent().getIntExtra("INTENT_EXTRA_SOURCE", 0);
    switch (source) {
      case AppMenuIntent.INTENT_EXTRA_SOURCE_VOD_SERIAL:
        if (!openVodGuide(0)) {
          return;
        }
        break;
      default: {
        if (!openVodGuide(0)) {
          return;
        }
      }
    }
    finish();
  }

  private void onVodSerialMain() {
    int source = getIntent().getIntExtra("INTENT_EXTRA_SOURCE", 0);
    switch (source) {
      case AppMenuIntent.INTENT_EXTRA_SOURCE_VOD:
        if (!openVodSerialGuide(0)) {
          return;
        }
        break;
      default: {
        if (!openVodSerialGuide(0)) {
          return;
        }
      }
    }
    finish();
  }

  /**
   * Opened from VOD with a data context ordinal other than 0, no guide is started and the menu
   * just finishes.
   */
  private void onVodExtra() {
    int source = getIntent().getIntExtra("INTENT_EXTRA_SOURCE", 0);
    switch (source) {
      case AppMenuIntent.INTENT_EXTRA_SOURCE_VOD:
        if (vodDataSourceProvider.getDataContextOrdinal() == 0) {
          if (!openVodGuide(1)) {
            return;
          }
        }
        break;
      default: {
        if (!openVodGuide(1)) {
          return;
        }
      }
    }
    finish();
  }

  private void onAccount() {
    Intent i = new Intent(this, LeanbackInfoActivity.class);
    ActivityOptionsCompat options =
        ActivityOptionsCompat.makeSceneTransitionAnimation(this);
    startActivity(i, options.toBundle());
  }

  private void onSettings() {
    Intent i = new Intent(this, LeanbackSettingsActivity.class);
    ActivityOptionsCompat options =
        ActivityOptionsCompat.makeSceneTransitionAnimation(this);
    startActivity(i, options.toBundle());
  }

  /**
   * Returns false after showing a subscription dialog; the caller then keeps the menu open.
   */
  private boolean openVodGuide(int itemIndex) {
    if (!checkServiceAvailable(itemIndex)) {
      return false;
    }

    if (progressIndicator != null) {
      progressIndicator.show();
    }
    VodGuideActivity.startOnSwitchWithIntentTo(this, AppMenuIntent.INTENT_EXTRA_SOURCE_VOD, itemIndex);
    return true;
  }

  private boolean openVodSerialGuide(int itemIndex) {
    if (!checkServiceAvailable(itemIndex)) {
      return false;
    }

    if (progressIndicator != null) {
      progressIndicator.show();
    }
    VodGuideActivity.startOnSwitchWithIntentTo(this, AppMenuIntent.INTENT_EXTRA_SOURCE_VOD_SERIAL, itemIndex);
    return true;
  }

  /**
   * Index 0 needs the VOD subscription and index 1 the extra VOD one; any other index always fails
   * and shows the VOD message.
   */
  private boolean checkServiceAvailable(int itemIndex) {
    if (itemIndex == 0 && mainDataSource.getUserSettings().getSubscriptions().contains(UserService.Subscription.VOD)
        ||
        itemIndex == 1 && mainDataSource.getUserSettings().getSubscriptions().contains(UserService.Subscription.EXTRA_VOD)) {
      return true;
    } else {
      new AlertDialog.Builder(this)
          .setTitle(R.string.app_name)
          .setMessage(
              itemIndex == 1
                  ? R.string.message_subscribe_to_extra_vod_service
                  : R.string.message_subscribe_to_vod_service)
          .setPositiveButton(R.string.button_label_ok, (d, w) -> d.dismiss())
          .show();
      return false;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event(LocaleChangedEvent e) {
    // Recreating rebuilds the menu with the new interface language; on phones the activity is left
    // as it is.
    if (!Utils.isPhoneDevice(this)) {
      recreate();
    }
  }

  /**
   * Widths and positions are in pixels and positions are item centres: c* is the current animated
   * state, t* the target, o* the normal state.
   */
  private class GridMenuItem {
    final int row;
    final int column;
    final ViewGroup view;
    final ImageView logo;
    final TextView label;
    TextView badge;
    final Action0 action;
    int cw;
    int tw;
    int cpx;
    int tpx;
    final int ocw; // keep "original" width (which is "normal width" in this impl)
    final int och;
    final int opx; // keep "normal" position

    GridMenuItem(
        int row,
        int column,
        int rowOffset,
        ViewGroup view,
        ImageView logo,
        TextView label,
        MenuItemDimensions dimensions,
        Action0 action) {
      this.row = row;
      this.column = column;

      this.view = view;
      this.logo = logo;
      this.label = label;

      this.action = action;

      // The tag lets prepareAnimationTransition get the item back from the focused view.
      this.view.setOnFocusChangeListener(GarnelioAppMenuActivity.this);
      this.view.setTag(this);

      this.cw = this.tw = dimensions.normal.getWidth();
      // Centre of the item in its normal state: offset 720, width 200, gap 40, column 1 gives 720
      // + 240 + 100 = 1060.
      this.cpx =
          this.tpx =
              rowOffset
                  + (column * (dimensions.normal.getWidth() + dimensions.innerSpace)
                      + dimensions.normal.getWidth() / 2);
      this.ocw = this.cw;
      this.och = dimensions.normal.getHeight();
      this.opx = this.cpx;

      if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
        // float components of Color.argb are in the 0..1 range
        this.view.setOutlineAmbientShadowColor(Color.argb(
            .039f, 0f, 0f, 0f));
        this.view.setOutlineSpotShadowColor(Color.argb(
                .19f, 0f, 0f, 0f));
      }
    }

    GridMenuItem setBadge(TextView badge) {
      this.badge = badge;
      this.badge.setVisibility(View.VISIBLE);
      return this;
    }

    void setCurrentToTargetAnimationState() {
      cw = tw;
      cpx = tpx;
    }

    boolean isStatic() {
      // True when nothing has changed since the last commit, so animateStateTransition skips the
      // item.
      return tw == cw && tpx == cpx;
    }

    private GridMenuItemOutlineProvider outlineProvider;
    void setOutlineProvider(GridMenuItemOutlineProvider outlineProvider) {
      this.outlineProvider = outlineProvider;
      this.view.setOutlineProvider(this.outlineProvider);
    }

    void run() {
      action.call();
    }
  }

  /**
   * Gives the view a rectangle matching its own bounds, which the elevation shadow follows; null
   * arguments are ignored.
   */
  private static class GridMenuItemOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
      if (view == null || outline == null) {
        return;
      }
      outline.setRect(0, 0, view.getWidth(), view.getHeight());
    }
  }
}

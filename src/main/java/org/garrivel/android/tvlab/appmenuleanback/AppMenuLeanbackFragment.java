/*
 * Builds the leanback app menu as one horizontal row of cards and runs the chosen entry's action
 * on click. onAttach takes the progress overlay from a host that implements ViewProvider; onCreate
 * injects the data dependencies, fills the row through addMenuItem and installs the click
 * listener. The TV and VOD actions start a guide screen and finish the menu, showing the overlay
 * meanwhile. The VOD entries first check the user's subscriptions and, when the service is
 * missing, keep the menu open behind a dialog. Settings and Info open activities over the menu,
 * and Exit returns to login.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.domain.model.UserService;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;
import org.garrivel.android.tvlab.login.LoginImplActivity;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.vod.guide.VodGuideActivity;

import rx.functions.Action0;

public class AppMenuLeanbackFragment extends RowsSupportFragment {
    public static final String INTENT_EXTRA_INITIAL_SELECTION = "INTENT_EXTRA_INITIAL_SELECTION";
    public static final String INTENT_EXTRA_SOURCE = "INTENT_EXTRA_SOURCE";
    /**
     * These values for INTENT_EXTRA_SOURCE name the screen that opened the menu. onTv treats an
     * absent extra as the TV guide, while the VOD handlers read it as 0, which is not the VOD
     * value.
     */
    public static final int INTENT_EXTRA_SOURCE_TV_GUIDE = 1001;
    public static final int INTENT_EXTRA_SOURCE_VOD = 1002;

    // Scoped injected members
    @Inject
    protected TvGuideContext guideContext;
    @Inject
    protected TvDataContract mainDataSource;
    @Inject
    protected VodDataSourceProvider vodDataSourceProvider;

    /**
     * Adapter for the single row's cards; it must exist before any addMenuItem call, because that
     * method adds to it.
     */
    private ArrayObjectAdapter listRowAdapter;
    private Map<AppMenuLeanbackItem.Kind, AppMenuLeanbackItem> menuMap = new LinkedHashMap<>();
    /**
     * Stays null when the host activity does not implement ViewProvider; every show() call checks
     * for that.
     */
    private ProgressModalView progressIndicator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ViewProvider) {
            progressIndicator = ((ViewProvider)context).getProgressIndicator();
        }
    }

    public interface ViewProvider {
        ProgressModalView getProgressIndicator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills guideContext, mainDataSource and vodDataSourceProvider, which only the click
        // handlers read later.
        DU.with(requireActivity()).inject(this);

        AppMenuLeanbackCardPresenter mCardPresenter = new AppMenuLeanbackCardPresenter();

        ListRowPresenter mListRowPresenter = new ListRowPresenter();
        ArrayObjectAdapter mRootAdapter = new ArrayObjectAdapter(mListRowPresenter);
        listRowAdapter = new ArrayObjectAdapter(mCardPresenter);

        // Cards appear in call order: TV, main VOD, extra VOD, settings, info, exit.
        addMenuItem(AppMenuLeanbackItem.Kind.TV, R.string.app_menu_item_tv, R.drawable.app_logo,
                this::onTv);

        // The two VOD logos come from entries 0 and 1 of this array, with a bundled drawable as
        // fallback when an entry holds no resource. The array is recycled once both are read.
        TypedArray logos = getResources().obtainTypedArray(R.array.vod_logo_large);
        addMenuItem(AppMenuLeanbackItem.Kind.VOD_MAIN, R.string.app_menu_item_vod_main,
                logos.getResourceId(0, R.drawable.ic_tv_category_new_01_8),
                this::onVodMain);
        addMenuItem(AppMenuLeanbackItem.Kind.VOD_EXTRA, R.string.app_menu_item_vod_extra,
                logos.getResourceId(1, R.drawable.ic_tv_category_new_07_12),
                this::onVodExtra);
        logos.recycle();

        addMenuItem(AppMenuLeanbackItem.Kind.SETTINGS, R.string.app_menu_item_settings_general, R.drawable.ic_settings_outline,
                this::onSettings);
        addMenuItem(AppMenuLeanbackItem.Kind.INFO, R.string.tv_menu_item_information, R.drawable.ic_info_outline,
                this::onInfo);
        addMenuItem(AppMenuLeanbackItem.Kind.EXIT, R.string.app_menu_item_exit, R.drawable.ic_exit,
                this::onExit);

        mRootAdapter.add(new ListRow(listRowAdapter));
        setAdapter(mRootAdapter);

        // Only addMenuItem adds to the row, so the cast holds and run() invokes the action bound
        // to that card.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            AppMenuLeanbackItem mAppMenuLeanbackItem = (AppMenuLeanbackItem) item;
            mAppMenuLeanbackItem.run();
        });
    }

    private AppMenuLeanbackItem addMenuItem(AppMenuLeanbackItem.Kind kind, int titleResourceId, int imageResourceId, Action0 action) {
        AppMenuLeanbackItem item = new AppMenuLeanbackItem(kind, titleResourceId, imageResourceId, action);
        menuMap.put(kind, item);
        listRowAdapter.add(item);
        return item;
    }

    private void onTv() {
        if (this.getActivity() == null) {
            return;
        }
        // An absent source extra defaults to the TV guide value, so the menu is finished here
        // unless it was opened with INTENT_EXTRA_SOURCE_VOD.
        if (this.getActivity().getIntent().getIntExtra(INTENT_EXTRA_SOURCE, INTENT_EXTRA_SOURCE_TV_GUIDE) == INTENT_EXTRA_SOURCE_TV_GUIDE) {
            this.getActivity().finish();
        }
        if (progressIndicator != null) {
            progressIndicator.show();
        }
        if (guideContext.getCurrentPlaybackProgram() != null) {
            guideContext.setIsPlayingTvProgram(true);
        }
        Intent mIntent = new Intent(getActivity(), TvGuideActivity.class);
        // REORDER_TO_FRONT brings an existing TvGuideActivity forward instead of stacking a new
        // instance.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(mIntent);
        this.getActivity().finish();
    }

    // service ordinals: 0 - main VOD, 1 - extra VOD
    private void onVodMain() {
        if (getActivity() == null) {
            return;
        }
        // From anywhere but VOD, open the main VOD; from VOD, switch only if the extra service
        // (ordinal 1) is active. The menu closes unless the service is unavailable.
        if (this.getActivity().getIntent().getIntExtra(INTENT_EXTRA_SOURCE, 0) != INTENT_EXTRA_SOURCE_VOD) {
            if (!openVodGuide(0)) {
                return;
            }
        } else if (vodDataSourceProvider.getDataContextOrdinal() == 1) {
            if (!openVodGuide(0)) {
                return;
            }
        }
        this.getActivity().finish();
    }

    private void onVodExtra() {
        if (getActivity() == null) {
            return;
        }
        // Mirror of onVodMain for service 1. Opened from the TV guide, it opens the extra VOD.
        // Opened from VOD with ordinal 0 active, it switches to service 1, and with ordinal 1
        // already active it just finishes. When openVodGuide returns false, the method returns
        // before finish(), so the menu stays up under its dialog.
        if (this.getActivity().getIntent().getIntExtra(INTENT_EXTRA_SOURCE, 0) != INTENT_EXTRA_SOURCE_VOD) {
            if (!openVodGuide(1)) {
                return;
            }
        } else if (vodDataSourceProvider.getDataContextOrdinal() == 0) {
            if (!openVodGuide(1)) {
                return;
            }
        }
        this.getActivity().finish();
    }

    private void onSettings() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), LeanbackSettingsActivity.class);
        // The scene transition bundle animates from this menu. The menu is not finished, so Back
        // returns to it.
        startActivity(intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle()
        );
    }

    private void onInfo() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent mIntent = new Intent(getActivity(), LeanbackInfoActivity.class);
        startActivity(mIntent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
    }

    private void onExit() {
        if (getActivity() == null) {
            return;
        }
        Intent mIntent = new Intent(this.getActivity(), LoginImplActivity.class);
        // SINGLE_TOP lets an instance already at the top of the stack receive this intent instead
        // of a new instance being created; the menu then finishes.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.putExtra("INTENT_EXTRA_RESET_LOGIN", true);
        startActivity(mIntent);
        this.getActivity().finish();
    }

    /**
     * Returns false, doing nothing further, when the fragment is detached or when
     * checkServiceAvailable has shown its dialog. Otherwise it shows the overlay and starts
     * VodGuideActivity switched to the given service.
     */
    private boolean openVodGuide(int serviceOrdinal) {
        if (getActivity() == null) {
            return false;
        }
        if (!checkServiceAvailable(serviceOrdinal)) {
            return false;
        }
        if (progressIndicator != null) {
            progressIndicator.show();
        }
        VodGuideActivity.startOnSwitchTo(getActivity(), serviceOrdinal);
        return true;
    }

    private boolean checkServiceAvailable(int serviceOrdinal) {
        if (getActivity() == null) {
            return false;
        }
        boolean available = false;
        // Ordinal 0 needs the VOD subscription and ordinal 1 the EXTRA_VOD subscription; any other
        // ordinal stays unavailable.
        if (serviceOrdinal == 0) {
            available = mainDataSource.getUserSettings().getSubscriptions().contains(UserService.Subscription.VOD);
        } else if (serviceOrdinal == 1) {
            available = mainDataSource.getUserSettings().getSubscriptions().contains(UserService.Subscription.EXTRA_VOD);
        }
        // The dialog only informs: OK has no listener and just closes it, while openVodGuide
        // receives false.
        if (!available) {
            new AlertDialog.Builder(this.getActivity())
                    .setTitle(R.string.app_name)
                    .setMessage(serviceOrdinal == 0 ?
                            R.string.message_subscribe_to_vod_service : R.string.message_subscribe_to_extra_vod_service
                    )
                    .setPositiveButton(R.string.button_label_ok, null)
                    .show();
        }
        return available;
    }
}

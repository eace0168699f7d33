/*
 * Shows a series pane in an accordion layout, with a season dropdown above an episode list, and
 * routes remote-control keys between the two. onCreateView creates the list adapter, an inner view
 * and the presenter, in that order, because the presenter takes both the inner view and the
 * adapter's view. The inner view implements setSeasons and showUrlDialog for the presenter to
 * call. Picking a season or a stream URL ends in presenter calls that use 1-based numbers. The
 * hasFocus flag and the adapter's focus state are switched together whenever focus moves between
 * the dropdown and the list.
 */
package org.garrivel.android.tvlab.vod.guide.series;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.appmenu.AppMenuIntent;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info.VodSerialSeasonItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.SerialUrlItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.SerialUrlStudioItem;
import org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url.VodUrlsResponse;
import org.garrivel.android.tvlab.framework.mvp.MvpBaseView;
import org.garrivel.android.tvlab.framework.view.accordion.BaseAccordionPaneFragment;
import org.garrivel.android.tvlab.framework.view.accordion.PaneAnimationCourse;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.EpisodeUrlDialog;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.UrlItem;

public class VodItemContentFragment extends BaseAccordionPaneFragment<VodItemContentContract.Presenter> {

	@BindView(R.id.vod_item_content_list) RecyclerView listView;
	@BindView(R.id.vod_item_content_caption) TextView captionView;
	@BindView(R.id.vod_item_content_caption_separator) View captionSeparatorView;
	@BindView(R.id.season_dropdown_menu) Spinner seasonDropdownMenu;

	/**
	 * Passed into the adapter when it is created, so the list starts with the focus state the pane
	 * had at that moment; onFocusReceived and onFocusReleased keep the two matched afterwards.
	 */
	private boolean hasFocus = false;
	private VodSerialEpisodeAdapter listAdapter;
	private MvpView mvpView;
	private boolean isVodSerial;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.vod_guide_series_fragment, container, false);
		ButterKnife.bind(this, view);

		// Must exist before the presenter is built below, because the presenter receives this
		// adapter's view.
		listAdapter = new VodSerialEpisodeAdapter(requireActivity(), hasFocus);
		listView.setLayoutManager(new LinearLayoutManager(getContext()));
		listView.setAdapter(listAdapter);

		mvpView = new MvpView();

		Intent intent = getActivity().getIntent();

		// A missing extra falls back to INTENT_EXTRA_SOURCE_VOD, so isVodSerial is false unless
		// the activity was started with the serial source value under this key.
		isVodSerial = intent.getIntExtra(
				"INTENT_EXTRA_SHOW_TITLE",
				AppMenuIntent.INTENT_EXTRA_SOURCE_VOD
		) == AppMenuIntent.INTENT_EXTRA_SOURCE_VOD_SERIAL;

		// Recreated each time the view is inflated, and handed the serial flag read just above.
		presenter = new VodItemContentPresenter(requireActivity(), mvpView, listAdapter.getMvpView(), accordionNavigationBus, isVodSerial);

		seasonDropdownMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner positions start at 0 and seasons start at 1, so the first entry at
				// position 0 selects season 1.
				presenter.onSeasonSelect(position + 1);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});

		return view;
	}

	@Override
	public void onPause() {
		presenter.stop();
		super.onPause();
	}

	@Override
	public void onAnimationStart(PaneAnimationCourse animationCourse) {
		this.animationCourse = animationCourse;
	}

	@Override
	public void onAnimationEnd() {
		// Rebinds every row once the pane animation has finished and the course is back to NONE.
		animationCourse = PaneAnimationCourse.NONE;
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAnimationUpdate(float percent) {
		// No course is set until the first onAnimationStart call.
		if (animationCourse == null)
			return;

		switch (animationCourse) {
			case GROW:
				break;

			case SHRINK:
				break;
		}
	}

	@Override
	public void onFocusReceived() {
		// The null check covers calls that arrive before onCreateView has built the adapter.
		hasFocus = true;
		if (listAdapter != null) {
			listAdapter.onFocusReceived();
		}
	}

	@Override
	public void onFocusReleased() {
		hasFocus = false;
		if (listAdapter != null) {
			listAdapter.onFocusReleased();
		}
	}

	@Override
	public boolean handleKeyPress(int keyCode, @NonNull KeyEvent event) {
		// Returning true consumes the key here; returning false leaves it for the caller.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is consumed on both press and release, but only the release asks the
				// presenter, so a single back press runs exit handling once; without a presenter
				// the key is still swallowed.
				if (presenter != null && event.getAction() == KeyEvent.ACTION_UP)
					return presenter.handleExitDpadKey();
				else
					return true;

			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return false;

			case KeyEvent.KEYCODE_DPAD_UP:
				if (listAdapter != null) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// From the first row, up moves focus to the season dropdown and marks the
						// list unfocused; from any other row the adapter moves its cursor. Only
						// key-down acts, although both down and up are consumed.
						if (listAdapter.getSelectedPosition() == 0) {
							seasonDropdownMenu.requestFocus();
							onFocusReleased();
						} else {
							listAdapter.handleDirectionDpadKey(keyCode);
						}
					}
					return true;
				}

			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down from the dropdown returns focus to the list without moving the cursor;
				// inside the list only key-down moves it. The key is always consumed.
				if (seasonDropdownMenu.hasFocus()) {
					seasonDropdownMenu.clearFocus();
					onFocusReceived();
				}
				else if (listAdapter != null) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						listAdapter.handleDirectionDpadKey(keyCode);
					}
				}
				return true;

			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// On the dropdown, enter opens it and still returns false; in the list the episode
				// action runs on key release and the key counts as handled.
				if (seasonDropdownMenu.hasFocus()) {
					seasonDropdownMenu.performClick();
				}
				else if (listAdapter != null) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						listAdapter.handleActionDpadKey();
						return true;
					}
				}
				return false;

			default:
				return false;
		}
	}

	@Override
	public boolean handleKeyLongPress(int keyCode, @NonNull KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 11 matches the one set on EpisodeUrlDialog in showUrlDialog, so this branch
		// receives the choice made in that dialog.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {

			UrlItem item;
			// From Android 13 the typed getSerializableExtra overload is used; older releases use
			// the untyped call and cast the result.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				item = data.getSerializableExtra("url", UrlItem.class);
			} else {
				item = (UrlItem) data.getSerializableExtra("url");
			}

			// The episode number is the list cursor plus one, so cursor 2 gives episode 3.
			this.presenter.onUrlSelect(item, listAdapter.getSelectedPosition() + 1);
		}
	}

	/**
	 * Reaches the fragment's views and presenter directly, so it only works while the fragment's
	 * views are bound.
	 */
	private class MvpView extends MvpBaseView implements VodItemContentContract.View {

		MvpView() {
			super(requireActivity());
		}

		@Override
		public void setSeasons(@NonNull List<VodSerialSeasonItem> seasons) {
			// This is the only place the dropdown is made visible, once seasons arrive.
			seasonDropdownMenu.setVisibility(View.VISIBLE);

			List<String> items = new ArrayList<>();
			// Labels come from the index alone, so three seasons give labels for seasons 1, 2 and
			// 3; position i maps back to season i+1 in the selection listener.
			for(int i = 0; i < seasons.size(); i++) {
				items.add(getString(R.string.title_season, i + 1));
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), R.layout.list_item, items);
			seasonDropdownMenu.setAdapter(adapter);
		}

		@Override
		public void showUrlDialog(@NonNull VodUrlsResponse urls, int position) {
			// Three cases: no studios shows an error, exactly one studio with one URL skips the
			// dialog, and anything else opens the picker dialog.
			if (urls.getStudios().isEmpty()) {
				showError(R.string.empty_studios_message, true);
			}

			else if (
					urls.getStudios().size() == 1
					&& urls.getStudios().get(0).getUrls().size() == 1
			) {
				// The loops turn each studio and quality pair into a UrlItem; under the guard
				// above they yield exactly one item.
				List<UrlItem> items = new ArrayList<>();
				for (SerialUrlStudioItem studio : urls.getStudios()) {
					for (SerialUrlItem episode : studio.getUrls()) {
						items.add(new UrlItem(studio.getStudio(), episode.getQuality(), episode.getUrl()));
					}
				}

				UrlItem url = items.get(0);

				if(url != null) {
					// With one choice the dialog is skipped and the URL goes straight to the
					// presenter with the passed position, the requested episode numbered from 1.
					presenter.onUrlSelect(url, position);
				}
			}
			else {
				// Ties the dialog back to this fragment with request code 11, which
				// onActivityResult checks.
				EpisodeUrlDialog dialog = EpisodeUrlDialog.newInstance(urls, position);
				dialog.setTargetFragment(VodItemContentFragment.this, 11);
				dialog.show(getParentFragmentManager(), "EpisodeUrlDialog");
			}
		}
	}
}

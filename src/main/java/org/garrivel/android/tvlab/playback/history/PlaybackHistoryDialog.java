/*
 * Shows the playback history as a dialog and returns the chosen row to the fragment that opened
 * it. onCreateView inflates the layout, binds the list view and attaches a PlaybackHistoryAdapter.
 * The adapter's action callback sends the position to the target fragment's onActivityResult and
 * closes the dialog. Key events that reach the dialog go through onKey, which passes the up, down
 * and confirm keys to the adapter.
 */
package org.garrivel.android.tvlab.playback.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;

@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class PlaybackHistoryDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    // Extra key under which the selected row position is sent back as an int.
    public static final String INTENT_EXTRA_ITEM_POSITION = "INTENT_EXTRA_ITEM_POSITION";

    // == Dialog elements ====

    @BindView(R.id.tv_playback_history)
    RecyclerView historyView;

    // == Adapters ====

    private PlaybackHistoryAdapter adapter;

    // == Overridden ====

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        @SuppressLint("InflateParams") @NonNull
        View rootView = inflater.inflate(R.layout.tv_playback_history_dialog_fragment, null);
        ButterKnife.bind(this, rootView);

        historyView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs when the adapter reports an action. With no target fragment the dialog still
        // closes, but no result is sent.
        adapter = new PlaybackHistoryAdapter(requireContext(), (selectedPosition) -> {
            if (getTargetFragment() != null) {
                Intent intent = new Intent();
                intent.putExtra(INTENT_EXTRA_ITEM_POSITION, selectedPosition);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
            // Allowing state loss lets the dismiss go ahead even if the host's state has already
            // been saved.
            dismissAllowingStateLoss();
        });
        historyView.setAdapter(adapter);

        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then no keys are
        // routed to the adapter.
        if (dialog != null) {
            dialog.setOnKeyListener(this);
        }
        historyView.requestFocus();

        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Only key-down events move the selection, but both the down and up events of
                // these keys are consumed, so the dialog's default focus navigation never sees
                // them.
                if (adapter != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    adapter.handleDirectionDpadKey(keyCode);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Confirm acts on key release, so one press gives one action; the key-down event
                // is left unhandled.
                if (adapter != null && event.getAction() == KeyEvent.ACTION_UP) {
                    adapter.handleActionDpadKey();
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }
}

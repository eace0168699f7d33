/*
 * Provides a dialog preference for changing the parent code, with its dialog fragment nested
 * inside. The preference sets the dialog layout and button texts and records focus for the app
 * menu. The fragment binds three text fields when its dialog view is created. On OK it checks that
 * the two new-code entries match, then calls changeParentCode with the old and new codes; it
 * dismisses itself on success and shows a centered long toast on failure.
 */
package org.garrivel.android.tvlab.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.appmenu.AppMenuPane;
import org.garrivel.android.tvlab.framework.app.DU;

/**
 * A preference that allows the user to change the parent code with {@link android.widget.EditText EditText} widgets.
 */
public class ParentCodePreference extends DialogPreference implements AppMenuPane {

    // focus state reported to the app menu
    private boolean mHasFocus;


    public ParentCodePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.change_parent_code_dialog);
        setPositiveButtonText(R.string.dialog_button_ok);
        setNegativeButtonText(R.string.dialog_button_cancel);
    }


    @Override
    public int getDialogLayoutResource() {
        return super.getDialogLayoutResource();
    }

    @Override
    public void onFocusSent() {
        // Focus is only ever set to true; nothing in this class clears it.
        mHasFocus = true;
    }

    @Override
    public boolean isFocusReceived() {
        return mHasFocus;
    }

    public static class ParentCodeDialogFragment extends PreferenceDialogFragmentCompat {


        @BindView(R.id.oldCodeEdit) EditText oldCodeEdit;
        @BindView(R.id.newCodeEdit) EditText newCodeEdit;
        @BindView(R.id.newCodeConfirmEdit) EditText newCodeConfirmEdit;

        /**
         * Returns a new instance of ParentCodeDialogFragment
         */
        public static ParentCodeDialogFragment newInstance(String key) {
            ParentCodeDialogFragment fragment = new ParentCodeDialogFragment();
            Bundle b = new Bundle(1);
            // ARG_KEY is the argument PreferenceDialogFragmentCompat reads to find its
            // DialogPreference, so the key passed in must be that preference's key.
            b.putString(ARG_KEY, key);
            fragment.setArguments(b);

            return fragment;
        }

        @Override
        protected View onCreateDialogView(Context context) {
            View rootView = super.onCreateDialogView(context);
            // Binding must follow super, which inflates the layout that holds the three fields.
            ButterKnife.bind(this, rootView);
            rootView.requestFocus();
            return rootView;
        }

        @Override
        public void onDialogClosed(boolean positiveResult) {
            // Cancel or dismiss leaves the code unchanged and sends nothing.
            if (!positiveResult) {
                return;
            }
            // Only the two new-code fields are compared, so two empty fields count as matching.
            if (!newCodeEdit.getText().toString().equals(newCodeConfirmEdit.getText().toString())) {
                // new codes not equals
                Toast.makeText(getContext(), R.string.preferences_user_category_parents_code_dialog_message_codes_not_equals, Toast.LENGTH_SHORT).show();
            } else {
                // send request to change pass code to the server
                Context context = requireContext();
                // The context and fragment are captured before the call, so the callbacks do not
                // need requireContext, which throws once the fragment is detached.
                ParentCodeDialogFragment fragment = ParentCodeDialogFragment.this;

                DU.with(requireActivity()).getTvDataSource().changeParentCode(oldCodeEdit.getText().toString(),
                        newCodeEdit.getText().toString(),
                        () -> fragment.dismiss(),
                        e -> {
                            Toast toast = Toast.makeText(context,
                                    e.message(context.getString(R.string.error_cannot_change_protection_code)),
                                    Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0,0);
                            // getView() returns null for custom-less toasts on newer Android
                            // versions, so the colour is set only where the toast has a view.
                            if (toast.getView() != null) toast.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.red_400));
                            toast.show();
                        });
            }
        }
    }
}

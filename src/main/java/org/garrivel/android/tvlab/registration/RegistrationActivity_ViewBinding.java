/*
 * Binds and releases RegistrationActivity's three view fields. The constructor looks up each view
 * by id under a root view and fails when one is missing or has the wrong type. unbind nulls the
 * fields and the held activity, so a second call throws IllegalStateException.
 */
package org.garrivel.android.tvlab.registration;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.view.ProgressModalView;

public class RegistrationActivity_ViewBinding
    implements Unbinder
{

    public RegistrationActivity_ViewBinding(RegistrationActivity registrationactivity)
    {
        // The default root is the window's decor view, so the layout must already be set, as
        // onCreate does with setContentView before binding.
        this(registrationactivity, registrationactivity.getWindow().getDecorView());
    }

    public RegistrationActivity_ViewBinding(RegistrationActivity registrationactivity, View view)
    {
        target = registrationactivity;
        registrationactivity.phoneNumberInput = Utils.findRequiredViewAsType(view, R.id.user_registration_name_phone, "field 'phoneNumberInput'", EditText.class);
        registrationactivity.emailInput = Utils.findRequiredViewAsType(view, R.id.user_registration_email, "field 'emailInput'", EditText.class);
        registrationactivity.mProgressIndicator = Utils.findRequiredViewAsType(view, R.id.user_registration_progress_indicator, "field 'mProgressIndicator'", ProgressModalView.class);
    }

    @Override
    public void unbind()
    {
        RegistrationActivity registrationactivity = target;
        if (registrationactivity == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            target = null;
            registrationactivity.phoneNumberInput = null;
            registrationactivity.emailInput = null;
            registrationactivity.mProgressIndicator = null;
            return;
        }
    }

    private RegistrationActivity target;
}

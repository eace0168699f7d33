/*
 * Sets the app theme, starts LoginImplActivity with FLAG_ACTIVITY_SINGLE_TOP and finishes itself,
 * so it does not stay on the back stack.
 */
package tv.garnelio.topbox.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.garrivel.android.tvlab.R;

import org.garrivel.android.tvlab.login.LoginImplActivity;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it takes effect for this activity.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        Intent aIntent = new Intent(this, LoginImplActivity.class);
        aIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(aIntent);
        finish();
    }
}

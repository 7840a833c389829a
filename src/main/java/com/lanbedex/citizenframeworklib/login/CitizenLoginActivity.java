/*
 * Sign-in screen base: it reads the user name and password, rejects empty input on the device,
 * then hands the pair to a request helper the app creates. The helper calls back onLoginSuccess,
 * which opens the landing screen and closes this one, or onLoginFailed, which shows the reason in
 * the message view. localFormLoader is injected here so the helper can store the form types from
 * the reply.
 */
package com.lanbedex.citizenframeworklib.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.forms.LocalFormLoader;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity;

import javax.inject.Inject;

/**
 * Citizen sign-in screen: user name, password and a sign-in button. The request goes through the
 * app's CitizenLoginRequestUtil, which reports back through onLoginSuccess / onLoginFailed.
 */
public abstract class CitizenLoginActivity extends BaseLoginActivity {
    /**
     * Set by the members injector and read by CitizenLoginRequestUtil on a "formTypes" field, so
     * it must be injected before a sign-in reply arrives.
     */
    @Inject
    protected LocalFormLoader localFormLoader;

    private EditText userName;
    private EditText password;
    private ProgressBar progressBar;
    private TextView message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_login);
        setSupportActionBar(findViewById(R.id.toolbar));
        userName = findViewById(R.id.citizen_login_user_name);
        password = findViewById(R.id.citizen_login_password);
        progressBar = findViewById(R.id.citizen_login_progress);
        message = findViewById(R.id.citizen_login_message);
        findViewById(R.id.citizen_login_sign_in).setOnClickListener(view -> signIn());
    }

    private void signIn() {
        // The user name is trimmed but the password is not: " ana " becomes "ana", and a password
        // of only spaces counts as filled in.
        String user = userName.getText().toString().trim();
        String pass = password.getText().toString();
        if (user.isEmpty() || pass.isEmpty()) {
            onLoginFailed(getString(R.string.citizen_login_empty_fields));
            return;
        }
        // Hides an earlier error before a new attempt.
        message.setVisibility(View.GONE);
        // A new helper is created for each attempt.
        createNewCitizenLoginRequestUtil(progressBar).login(user, pass);
    }

    protected abstract CitizenLoginRequestUtil createNewCitizenLoginRequestUtil(ProgressBar progressBar);

    /**
     * Opens the landing screen, on the screen a forwarded notification asked for, if any.
     */
    public void onLoginSuccess() {
        Intent intent = new Intent(this, LandingActivity.class);
        // Passes the screen ID on unchanged; when the launching intent had none it is null and the
        // landing screen falls back to the dashboard.
        intent.putExtra(LandingActivity.NAVIGATE_TO_SCREEN, getIntent().getStringExtra(LandingActivity.NAVIGATE_TO_SCREEN));
        startActivity(intent);
        // Finishing takes the sign-in screen off the back stack, so Back from the landing screen
        // does not return here.
        finish();
    }

    public void onLoginFailed(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }
}

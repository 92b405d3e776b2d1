/*
 * Runs the sign-in screen. Each refresh clears cached API data, reloads currencies, languages and
 * links, prefills the last phone number and handles the screen that sent the user here. Last, it
 * tries to resume a session from a saved token. A session comes either from performLogin, which
 * calls the login endpoint, or from autoLogin, which opens MainActivity directly when offline or
 * fetches the profile when online. The flags are package-visible, so the callback classes built
 * with this activity can reach them, and isLoggingIn stops autoLogin from starting a second
 * session while a login is in flight.
 */
package com.telvorix.imali.member.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;

public class LoginActivity extends BaseActivity {
    private Button loginButton = null, registerButton = null;
    EditText phoneInput = null, passwordInput = null;
    private CheckBox showPasswordCheck = null;
    private ImageView logoView = null;

    private MemberApiClient apiClient = null;

    boolean languagesLoaded = false;
    boolean linksLoaded = false;
    boolean currenciesLoaded = false;
    boolean isLoggingIn = false;
    boolean isLoadingProfile = false;
    /**
     * Set in onPause, before finish in setupViews and in startMainActivity; cleared in onResume.
     */
    boolean isPaused = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getMenuResId() {
        return -1;
    }

    @Override
    protected void setupViews() {
        Log.d(tag, "setupView");
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_register);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);
        // Android gives password fields a monospace face by default, so this keeps the password
        // text in the default typeface.
        passwordInput.setTypeface(Typeface.DEFAULT);
        showPasswordCheck = (CheckBox) findViewById(R.id.show_password);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        AppUtils.enableButtonWhenFilled(loginButton, phoneInput, passwordInput);

        // An activity that is not the task root was started over an existing task. If it came from
        // the launcher (MAIN action, LAUNCHER category), this copy finishes and leaves the running
        // task in front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                isPaused = true;
                finish();
            }
        }
        //jeżeli 1 uruchomienie to rejestracja i tyle
        if (preferences.getBoolean("preference_first_run", true)) {
            // preference_first_run defaults to true, so registration opens on every setup until
            // performLogin writes false.
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {

    }

    @Override
    protected void setupListeners() {
        Log.d(tag, "setupEvents");
        loginButton.setOnClickListener(new LoginClickListener(this));
        registerButton.setOnClickListener(new RegisterNavigationClickListener(this));
        showPasswordCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
    }

    @Override
    protected void refreshData() {
        Log.d(tag, "onResumeActivity: ApiSerialize.clearData");
        Log.d(tag, "onResumeActivity: getFormattedAmount");
        String formattedAmount = AppUtils.formatAmount("-1000");
        Log.d(tag, "onResumeActivity: getFormattedAmount formattedAmount: " + formattedAmount);
        // Notifications are cancelled from notifyId down to 0, so ids are assumed to be issued upward
        // from 0. For example, notifyId 3 cancels 3, 2, 1 and 0.
        int notifyId = getIntent().getIntExtra("intent_notify_id", -1);
        getIntent().getStringExtra("intent_notify_msg");
        // -1 is the default when the intent carries no notification id.
        if (notifyId != -1) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = notifyId; i >= 0; i--) {
                notificationManager.cancel(i);
            }
        }
        // clear() runs first, so the hasCurrencies and hasLanguages checks below see state after
        // clearing.
        MemberApi.getInstance(context).clear();
        if (!MemberApi.getInstance(context).hasCurrencies()) {
            loadCurrencies();
        }

        if (!MemberApi.getInstance(context).hasLanguages()) {
            loadLanguages();
        }

        loadLinks();
        // performLogin writes last_login_phone, so the field is prefilled with the latest phone
        // used to log in, and the cursor is placed after its last character.
        String phone = preferences.getString("last_login_phone", null);
        if (phone != null) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
        }
        int source = getIntent().getIntExtra("intent_source", -1);
        // MainActivity's logout sends source 103, so the saved token is removed and autoLogin
        // below finds none.
        if (source != -1) {
            switch (source) {
                case 103:
                    preferences.edit().remove("preference_auth_token").apply();
                    break;
                // Source 102 also drops the token. It then logs in once with the phone and
                // password stored under the register keys, and only if both are present.
                case 102:
                    preferences.edit().remove("preference_auth_token").apply();
                    String phoneToLogin = preferences.getString("preference_register_phone", null);
                    String passwordToLogin = preferences.getString("preference_register_password", null);

                    if (phoneToLogin != null && passwordToLogin != null) {
                        // The stored credentials are removed before the login call, so a later
                        // refresh cannot repeat this login.
                        preferences.edit().remove("preference_register_phone").remove("preference_register_password").apply();
                        performLogin(phoneToLogin, passwordToLogin);
                    }
                    break;
            }
        }
        // Unticks the show-password box each time the screen refreshes.
        if (showPasswordCheck != null) {
            showPasswordCheck.setChecked(false);
        }
        // Must run last. A login started for source 102 has already set isLoggingIn, so autoLogin
        // then does nothing.
        autoLogin();
    }

    /**
     * Each loader puts a new MemberApiClient into apiClient, so the field holds only the most
     * recent client.
     */
    private void loadCurrencies() {
        Log.d(tag, "getCurrencies");
        apiClient = new MemberApiClient(context);
        apiClient.getCurrencies(new LoginCurrenciesCallback(this));
    }

    private void loadLanguages() {
        Log.d(tag, "getLanguages");
        apiClient = new MemberApiClient(context);
        apiClient.getLanguages(new LoginLanguagesCallback(this));
    }

    private void loadLinks() {
        Log.d(tag, "getLinks");
        apiClient = new MemberApiClient(context);
        apiClient.getLinks(new LoginTermsCallback(this));
    }

    /**
     * The phone and the cleared first-run flag are saved before the request, so they persist even
     * if the login fails. isLoggingIn is set before the call, which makes the autoLogin at the end
     * of refreshData do nothing. LoginRequestCallback receives the phone as well as this activity.
     */
    void performLogin(String phone, String password) {
        preferences.edit().putString("last_login_phone", phone).apply();
        preferences.edit().putBoolean("preference_first_run", false).apply();
        Log.d(tag, "login");
        AppUtils.showProgress(context, true);
        isLoggingIn = true;
        apiClient = new MemberApiClient(context);
        apiClient.login(phone, password, new LoginRequestCallback(this, phone));
    }

    /**
     * MainActivity reads active from the ACTIVE extra to choose the home or activation screen.
     * This activity finishes, so pressing back does not return to the login screen.
     */
    void startMainActivity(boolean active) {
        isPaused = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("com.telvorix.imali.member.ACTIVE", active);
        startActivity(intent);
        finish();
    }

    private void autoLogin() {
        if (!isLoggingIn) {
            Log.d(tag, "startApp");
            String token = preferences.getString("preference_auth_token", null);
            Log.d(tag, "startApp hasAuthToken: " + (token != null));
            if (token != null) {
                // Offline with a token, it relies on the cached preference_member_active flag,
                // which is false if never stored, and opens MainActivity without contacting the
                // server.
                if (!AppUtils.isNetworkAvailable(context)) {
                    boolean active = preferences.getBoolean("preference_member_active", false);
                    Log.d(tag, "isActive: " + active);
                    startMainActivity(active);

                } else {
                    // The token is stored in MemberApi before loadProfile, which reads it back
                    // for getMe.
                    MemberApi.getInstance(context).saveToken(token);
                    loadProfile();
                }
            } else {
                // With no token it only warns when offline and hides the progress indicator,
                // leaving the user on the form.
                if (!AppUtils.isNetworkAvailable(context)) {
                    AppUtils.showNoInternetDialog(context, getString(R.string.no_internet_connection_msg), new LoginExitDialogListener(this));
                }
                AppUtils.showProgress(context, false);
            }
        }
    }

    /**
     * Requests the member's profile with the stored token. isLoadingProfile is set when the request is
     * issued, not when it answers.
     */
    final void loadProfile() {
        apiClient = new MemberApiClient(context);
        String token = MemberApi.getInstance(context).getAuthToken();
        apiClient.getMe(token, new LoginMeCallback(this));
        isLoadingProfile = true;
    }

    @Override
    protected int handleMenuItem(MenuItem item) {
        return -1;
    }

    @Override
    protected void onPause() {
        Log.d(tag, "onPause");
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(tag, "onResume");
        isPaused = false;
        super.onResume();
    }
}

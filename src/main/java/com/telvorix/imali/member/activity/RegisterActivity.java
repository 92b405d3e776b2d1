/*
 * Sign-up screen: the member enters a phone number and a password twice, and register sends them
 * to the API with a RegisterRequestCallback that also receives both values. The logo, register and
 * have-account buttons each get a listener that holds this activity and reaches its
 * package-visible fields. attempts is reset to zero when listeners are bound and on every resume.
 */
package com.telvorix.imali.member.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;

/**
 * Register with the service creating an account for use.
 * Enter basic information to create a user profile.
 */
public class RegisterActivity
        extends BaseActivity {
    /**
     * Package-visible so the logo's listener can use it; this class only resets it to zero.
     */
    int attempts;
    private ImageView logo = null;
    private Button registerButton = null;
    private Button haveAccountButton = null;
    EditText phoneEditText = null;
    EditText passwordEditText = null;
    EditText passwordRepeatEditText = null;
    private MemberApiClient api = null;
    Toast toast = null;

    /**
     * Register new member with the service.
     * @param phoneNumber used to register as an identity
     * @param password used to access the service.
     */
    void register(String phoneNumber, String password) {
        // The first-run flag is cleared before the request is sent, so it stays cleared even when
        // registration fails.
        preferences.edit()
                .putBoolean("preference_first_run", false)
                .apply();

        AppUtils.showProgress(context, true);
        // A new client is made for each attempt.
        api = new MemberApiClient(context);
        RegisterRequestCallback requestCallback = new RegisterRequestCallback(this, phoneNumber,
                password);
        api.register(phoneNumber, password, requestCallback);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews() {
        this.logo = (ImageView) findViewById(R.id.iv_logo);
        this.registerButton = (Button) findViewById(R.id.btn_register);
        this.haveAccountButton = (Button) findViewById(R.id.btn_have_account);
        this.phoneEditText = (EditText) findViewById(R.id.et_phone);
        this.passwordEditText = (EditText) findViewById(R.id.et_password);
        this.passwordEditText.setTypeface(Typeface.DEFAULT);
        this.passwordRepeatEditText = (EditText) findViewById(R.id.et_password_repeat);
        this.passwordRepeatEditText.setTypeface(Typeface.DEFAULT);
        // The register button's enabled state is tied to all three fields.
        AppUtils.enableButtonWhenFilled(registerButton, phoneEditText, passwordEditText,
                passwordRepeatEditText);
    }

    @Override
    protected void setupListeners() {
        this.attempts = 0;
        logo.setOnClickListener(new RegisterDevModeClickListener(this));
        registerButton.setOnClickListener(new RegisterSubmitClickListener(this));
        haveAccountButton.setOnClickListener(new RegisterCloseClickListener(this));
    }

    @Override
    protected int handleMenuItem(MenuItem item) {
        return -1;
    }

    @Override
    protected void refreshData() {
        MemberApi.getInstance(context).clear();
        this.attempts = 0;
    }

    @Override
    protected int getMenuResId() {
        return -1;
    }

}

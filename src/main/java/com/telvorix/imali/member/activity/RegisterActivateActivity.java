package com.telvorix.imali.member.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;

/**
 * Enter activation code that was sent to the registered phone number
 */
public class RegisterActivateActivity
        extends BaseActivity {
    private Button activateButton = null;
    private Button resendButton = null;
    EditText codeEditText = null;
    private MemberApiClient api = null;

    /**
     * Activate account will call backend validating user authentication code
     * @param phoneNumber as String
     * @param authCode as String
     */
    void activate(String phoneNumber, String authCode) {
        // Progress is shown before the request. BaseActivity.onBackPressed hides it.
        AppUtils.showProgress(context, true);
        // A new client is created for every request, both here and in resendCode.
        api = new MemberApiClient(context);
        Log.d(tag, "registerActivate phone: " + phoneNumber);
        api.confirmRegistration(phoneNumber, authCode, new ActivateCallback(this));
    }

    /**
     * Requests the activation code to be sent again.
     * @param phoneNumber as String
     */
    void resendCode(String phoneNumber) {
        AppUtils.showProgress(context, true);
        api = new MemberApiClient(context);
        // The result of the resend goes to ResendCodeCallback.
        api.resendCode(phoneNumber, new ResendCodeCallback(this));
    }

    @Override
    protected int getMenuResId() {
        return -1;
    }

    @Override
    protected int handleMenuItem(MenuItem item) {
        return -1;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register_activate;
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews() {
        activateButton = (Button) findViewById(R.id.btn_register_activate);
        resendButton = (Button) findViewById(R.id.btn_send_again);
        codeEditText = (EditText) findViewById(R.id.et_code);
        AppUtils.enableButtonWhenFilled(activateButton, codeEditText);
    }

    @Override
    protected void setupListeners() {
        activateButton.setOnClickListener(new ActivateClickListener(this));
        resendButton.setOnClickListener(new ResendClickListener(this));
    }

    @Override
    protected void refreshData() {
        // This runs on every onPostResume, so MemberApi.clear() is called each time this screen
        // resumes, not only the first time.
        MemberApi.getInstance(context).clear();
    }
}

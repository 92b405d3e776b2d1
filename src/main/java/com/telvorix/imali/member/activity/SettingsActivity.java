/*
 * Settings screen with a profile part (names, bank account, new and current password) and a
 * developer part (a developer-environment switch, an API switch and an API URL field). setupViews
 * fills the fields from the MemberApi profile and the preferences and decides what is visible.
 * setupListeners then binds the switch and button listeners, and saveSettings sends the profile
 * with the stored auth token. The API URL text is written back to the preferences on every pause.
 */
package com.telvorix.imali.member.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;

/**
 * Edits the member profile, the password and the developer options
 */
public class SettingsActivity
        extends BaseActivity {

    EditText newPasswordEditText = null;
    EditText newPasswordRepeatEditText = null;
    EditText bankAccountEditText = null;
    EditText currentPasswordEditText = null;
    EditText firstNameEditText = null;
    EditText lastNameEditText = null;
    private Button saveButton = null;
    private LinearLayout settingsLayout = null;
    LinearLayout devLayout = null;
    private SwitchCompat devSwitch = null;
    SwitchCompat apiSwitch = null;
    EditText apiUrlEditText = null;
    /**
     * True when opened with intent source 101; such a launch hides the profile part and the save
     * button and always shows the developer part.
     */
    boolean isRestricted = false;

    /**
     * Sends the updated member data to the API.
     */
    final void saveSettings(String currentPassword,
                                   String bankAccount,
                                   String newPassword,
                                   String firstName,
                                   String lastName) {

        // Every save reads the current auth token and uses a new client, and the reply goes to
        // SettingsUpdateCallback.
        String auth = MemberApi.getInstance(context).getAuthToken();
        MemberApiClient api = new MemberApiClient(context);
        api.update(auth, currentPassword, bankAccount, newPassword, firstName,
                lastName, new SettingsUpdateCallback(this));
    }

    @Override
    protected int getMenuResId() {
        return -1;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews() {
        newPasswordEditText = (EditText) findViewById(R.id.et_new_password);
        newPasswordRepeatEditText = (EditText) findViewById(R.id.et_new_password_repeat);
        bankAccountEditText = (EditText) findViewById(R.id.et_bank_account);
        currentPasswordEditText = (EditText) findViewById(R.id.et_current_password);
        firstNameEditText = (EditText) findViewById(R.id.et_firstname);
        lastNameEditText = (EditText) findViewById(R.id.et_lastname);
        saveButton = (Button) findViewById(R.id.btn_save);
        settingsLayout = (LinearLayout) findViewById(R.id.ll_settings);
        devLayout = (LinearLayout) findViewById(R.id.ll_dev);
        devSwitch = (SwitchCompat) findViewById(R.id.switch_dev);
        apiSwitch = (SwitchCompat) findViewById(R.id.switch_api);
        apiUrlEditText = (EditText) findViewById(R.id.et_api_url);

        newPasswordEditText.setTypeface(Typeface.DEFAULT);
        newPasswordRepeatEditText.setTypeface(Typeface.DEFAULT);
        currentPasswordEditText.setTypeface(Typeface.DEFAULT);
        newPasswordEditText.clearFocus();
        newPasswordRepeatEditText.clearFocus();
        bankAccountEditText.clearFocus();
        currentPasswordEditText.clearFocus();

        // Whatever onPause saved is restored here, including an empty string, which is not null
        // and so is set as well.
        String apiUrl = preferences.getString("preference_dev_api_url", null);
        if (apiUrl != null) {
            apiUrlEditText.setText(apiUrl);
        }

        boolean isDev = preferences.getBoolean("preference_dev_env", false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the extra is missing, so only an explicit 101 restricts the
            // screen.
            int intentSource = extras.getInt("intent_source");
            isRestricted = intentSource == 101;
            if (isRestricted) {
                settingsLayout.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
            }
        }
        // The developer part is hidden only when the developer environment is off and the screen
        // is not restricted; e.g. with dev off, a 101 launch still shows it.
        if (!isDev && !isRestricted) {
            devLayout.setVisibility(View.GONE);
        } else {
            devLayout.setVisibility(View.VISIBLE);
        }

        boolean isApi = preferences.getBoolean("preference_dev_api", false);
        // The switches are set before setupListeners binds their listeners, so this initial state
        // does not fire them.
        apiSwitch.setChecked(isApi);
        devSwitch.setChecked(isDev);
        if (isApi) {
            apiUrlEditText.setVisibility(View.VISIBLE);
        } else {
            apiUrlEditText.setVisibility(View.GONE);
        }
        // The save button's enabled state is tied to the current password field alone.
        AppUtils.enableButtonWhenFilled(saveButton, currentPasswordEditText);

        String firstName = MemberApi.getInstance(context).getProfileFirstName();
        String lastName = MemberApi.getInstance(context).getProfileLastName();
        // Names are filled only when both are non-empty, so one name alone is never shown; the
        // bank account is checked on its own.
        if ((firstName != null && firstName.length() > 0) && (lastName != null && lastName
                .length() > 0)) {
            firstNameEditText.setText(firstName);
            lastNameEditText.setText(lastName);
        }
        String bankAccount = MemberApi.getInstance(context).getProfileBankAccount();
        if (bankAccount != null && bankAccount.length() > 0) {
            bankAccountEditText.setText(bankAccount);
        }
    }

    @Override
    protected void setupListeners() {
        if (this.getToolbar() != null) {
            this.getToolbar().setNavigationOnClickListener(new SettingsDoneClickListener(this));
        }
        apiSwitch.setOnCheckedChangeListener(new DevApiCheckedListener(this));
        devSwitch.setOnCheckedChangeListener(new DevEnvCheckedListener(this));
        saveButton.setOnClickListener(new SettingsSaveClickListener(this));
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected int handleMenuItem(MenuItem item) {
        return -1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on each pause, even when empty, so the field's text survives leaving the screen.
        preferences.edit()
                .putString("preference_dev_api_url", apiUrlEditText.getText().toString())
                .apply();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_activity_settings);
    }

}

/*
 * Validates the settings form and chooses between saving now, asking for confirmation, or showing
 * one error. With a network, it normalises the bank account and compares the form with the profile
 * held by MemberApi. It then computes three change cases, and if any holds, saveSettings runs
 * either immediately or after a confirmation dialog. If none holds, the first matching error from
 * an ordered chain is shown. Without a network, it shows a dialog whose button closes the screen.
 */
package com.telvorix.imali.member.activity;

import android.util.Log;
import android.view.View;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;

class SettingsSaveClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsSaveClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable(activity.context)) {
            // Upper-casing first lets the two-letter check accept a lowercase prefix: "de12"
            // becomes "DE12" and is kept.
            String bankToSave = activity.bankAccountEditText.getText().toString().toUpperCase();
            // A non-empty account without two leading letters gets "PL" in front, so "1234"
            // becomes "PL1234". An empty field stays empty and still means no bank change.
            if (bankToSave.length() > 0 && !bankToSave.matches("^[A-Z]{2}.*$")) {
                bankToSave = "PL" + bankToSave;
            }
            // The current password is not checked here; it is only passed on to saveSettings.
            final String currentPassword = activity.currentPasswordEditText.getText().toString();
            final String passwordToSave = activity.newPasswordEditText.getText().toString();
            final String passwordRepeatToSave = activity.newPasswordRepeatEditText.getText().toString();
            final String firstNameToSave = activity.firstNameEditText.getText().toString();
            final String lastNameToSave = activity.lastNameEditText.getText().toString();
            // Old settings
            final String oldFirstName = MemberApi.getInstance(activity.context).getProfileFirstName();
            final String oldLastName = MemberApi.getInstance(activity.context).getProfileLastName();
            // The profile values may be null, which the confirmation test below allows for.
            final String oldBank = MemberApi.getInstance(activity.context).getProfileBankAccount();
            // Test cases
            final boolean passwordChanged = passwordToSave.length() > 0 &&
                    passwordToSave.equals(passwordRepeatToSave);
            // Name case: both names are filled, at least one differs from the profile, and the
            // bank field is empty. Bank case: the account is non-empty and new, with both names
            // filled or both empty. So a changed bank with one name filled matches neither case.
            final boolean nameChanged = firstNameToSave.length() > 0 && lastNameToSave.length() > 0 &&
                    (!firstNameToSave.equals(oldFirstName) || !lastNameToSave.equals(oldLastName)) &&
                    bankToSave.length() == 0;
            final boolean bankAccountChanged = bankToSave.length() > 0 && !bankToSave.equals(oldBank) &&
                    (firstNameToSave.length() != 0 && lastNameToSave.length() != 0 ||
                            firstNameToSave.length() == 0 && lastNameToSave.length() == 0);
            // Logs the three cases in order: password, name, bank account.
            Log.d(BaseActivity.tag,"Test case 1: " + passwordChanged);
            Log.d(BaseActivity.tag,"Test case 2: " + nameChanged);
            Log.d(BaseActivity.tag,"Test case 3: " + bankAccountChanged);

            if (passwordChanged || nameChanged || bankAccountChanged) {
                // Saves directly unless this is a first-time entry. Confirmation is asked when the
                // profile has no names and both new names are filled, or when the profile has no
                // account and a new one is given. Example: an empty profile, both names typed and
                // an empty bank field make the name half false, so the dialog opens.
                if ((oldFirstName != null && oldFirstName.length() != 0 ||
                        oldLastName != null && oldLastName.length() != 0 ||
                        firstNameToSave.length() <= 0 || lastNameToSave.length() <= 0) &&
                        (oldBank != null && oldBank.length() != 0 ||
                                bankToSave.length() <= 0)) {
                    // All set
                    activity.saveSettings(currentPassword, bankToSave, passwordToSave,
                            firstNameToSave, lastNameToSave);
                } else {
                    // Personal data set for the first time, so confirm
                    AppUtils.showDialog(activity.context,
                            activity.getString(R.string.dialog_title_personal_data),
                            activity.getString(R.string.dialog_msg_personal_data),
                            activity.getString(R.string.btn_confirm),
                            new SettingsSaveConfirmListener(this, currentPassword, bankToSave,
                                    passwordToSave, firstNameToSave, lastNameToSave),
                            activity.getString(R.string.btn_cancel),
                            null, null, false);
                }
            } else if (bankToSave.length() == 0 && passwordToSave.length() == 0 &&
                    passwordRepeatToSave.length() == 0 && firstNameToSave.length() == 0 &&
                    lastNameToSave.length() == 0) {
                // Reached only when no case holds. The checks below run in order and show only the
                // first error; this one covers a completely empty form.
                AppUtils.showErrorDialog(activity.context,
                        activity.getString(R.string.pref_error_new_password_and_new_account_are_empty));
            } else if (passwordToSave.length() != 0 && passwordRepeatToSave.length() == 0) {
                // A new password was typed but its repeat is empty.
                AppUtils.showErrorDialog(activity.context,
                        activity.getString(R.string.pref_error_new_password_repeat_is_empty));
            } else if (passwordToSave.length() == 0 && passwordRepeatToSave.length() != 0) {
                // A repeat was typed but the new password is empty.
                AppUtils.showErrorDialog(activity.context,
                        activity.getString(R.string.pref_error_new_password_is_empty));
            } else if (!passwordToSave.equals(passwordRepeatToSave)) {
                // Both password entries are given but differ.
                AppUtils.showErrorDialog(activity.context,
                        activity.getString(R.string.pref_error_new_password_not_equals));
            } else if (firstNameToSave.length() == 0 || lastNameToSave.length() == 0) {
                // A name is missing, for example only a first name typed. If even this fails, as
                // with names equal to the profile and nothing else entered, the click shows
                // nothing.
                AppUtils.showErrorDialog(activity.context,
                        activity.getString(R.string.pref_error_name_is_empty));
            }
        } else {
            // Offline, nothing is saved, and the dialog's button closes the settings screen.
            AppUtils.showNoInternetDialog(activity.context,
                    activity.getString(R.string.no_internet_connection_msg_settings),
                    new SettingsSaveCancelListener(this));
        }
    }
}

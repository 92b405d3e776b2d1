/*
 * Wire-transfer button handler on HomeFragment. With a connection, it checks the profile for a
 * bank account, a first name and a last name, and opens WiretransferFragment only when all three
 * are present. Otherwise it shows a dialog naming what is missing, whose settings button opens
 * SettingsActivity through one of three listener classes.
 */
package com.telvorix.imali.member.payment;

import android.view.View;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;

class ValidateAccountClickListener implements View.OnClickListener {
    final HomeFragment host;

    ValidateAccountClickListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.checkInternet(host.context)) {
            // A value counts as present only when it is non-null and non-empty, so a string of
            // spaces still counts.
            boolean hasBankAccount = MemberApi.getInstance(host.context).getProfileBankAccount() != null && MemberApi.getInstance(host.context).getProfileBankAccount().length() > 0;
            boolean hasFirstName = MemberApi.getInstance(host.context).getProfileFirstName() != null && MemberApi.getInstance(host.context).getProfileFirstName().length() > 0;
            boolean hasLastName = MemberApi.getInstance(host.context).getProfileLastName() != null && MemberApi.getInstance(host.context).getProfileLastName().length() > 0;

            if (hasBankAccount && hasFirstName && hasLastName) {
                ((MainActivity) host.getActivity()).replaceFragment(WiretransferFragment.newInstance(), true, true);
            } else if (!hasBankAccount && (!hasFirstName || !hasLastName)) {
                // The account and at least one name are missing. For example, an empty account, a
                // set first name and a null last name show this combined dialog, not the
                // account-only one.
                AppUtils.showDialog(host.context, host.getString(R.string.dialog_title_no_account_and_name_defined),
                        host.getString(R.string.dialog_msg_no_account_and_name_defined),
                        host.getString(R.string.btn_confirm), null,
                        host.getString(R.string.btn_go_to_settings), new NoAccountNameSettingsListener(this));
            } else if (!hasBankAccount) {
                // Only the account is missing; the branch above has already taken every case with
                // a missing name.
                AppUtils.showDialog(host.context, host.getString(R.string.dialog_title_no_account_defined),
                        host.getString(R.string.dialog_msg_no_account_defined),
                        host.getString(R.string.btn_confirm), null,
                        host.getString(R.string.btn_go_to_settings), new NoAccountSettingsListener(this));
            } else if (!hasFirstName || !hasLastName) {
                // The account is present and at least one name is missing. Since the branches
                // above cover every other case, this condition is always true when reached.
                AppUtils.showDialog(host.context, host.getString(R.string.dialog_title_no_name_defined),
                        host.getString(R.string.dialog_msg_no_name_defined),
                        host.getString(R.string.btn_confirm), null,
                        host.getString(R.string.btn_go_to_settings), new NoNameSettingsListener(this));
            }
        }
    }
}

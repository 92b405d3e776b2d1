/*
 * Handles the settings update response. The body goes through MemberApi's password-reset parser. A
 * 200 shows a success dialog whose only button closes the screen, any other code shows the parsed
 * message, and a transport error shows the no-connection dialog.
 */
package com.telvorix.imali.member.activity;

import android.app.AlertDialog;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class SettingsUpdateCallback implements RequestCallback {
    final SettingsActivity activity;

    SettingsUpdateCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        AppUtils.showNoInternetDialog(activity.context);
    }

    @Override
    public void onResult(int code, String body) {
        MemberApi.getInstance(activity.context).parsePasswordReset(body);
        if (code == 200) {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity.context)
                    .setTitle(activity.getString(R.string.dialog_title_settings))
                    .setMessage(activity.getString(R.string.dialog_msg_settings))
                    .setPositiveButton(activity.getString(R.string.btn_confirm),
                            new SettingsUpdateDialogListener(this)).create();
            // Neither back nor a tap outside dismisses the dialog, so its confirm button is the
            // only way out and the screen always closes after a success.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else {
            AppUtils.showErrorDialog(activity.context,
                    MemberApi.getInstance(activity.context).getPasswordResetMessage());
        }
    }
}

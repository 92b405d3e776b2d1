/*
 * Handles the server reply to an activation-code request made from RegisterActivateActivity. On a
 * 200 it opens LoginActivity and closes the activation screen, on a 400 it shows the parsed error
 * message, and on a network failure it shows the no-internet dialog.
 */
package com.telvorix.imali.member.activity;

import android.content.Intent;
import android.util.Log;

import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class ActivateCallback implements RequestCallback {
    final RegisterActivateActivity activity;

    ActivateCallback(RegisterActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, String response) {
        // The response is parsed before the status is checked, so the 400 branch can read the
        // message it produced; any status other than 200 or 400 does nothing.
        MemberApi.getInstance(activity.context).parseChangePassword(response);
        Log.d(BaseActivity.tag, "registerActivate onRequestSuccess");
        if (statusCode == 200) {
            Intent intent = new Intent(activity.context, LoginActivity.class);
            intent.putExtra("intent_source", 102);
            activity.startActivity(intent);
            activity.finish();
        } else if (statusCode == 400) {
            AppUtils.showErrorDialog(activity.context, MemberApi.getInstance(activity.context)
                    .getChangePasswordMessage());
        }
    }

    @Override
    public void onError() {
        AppUtils.showNoInternetDialog(activity.context);
    }
}

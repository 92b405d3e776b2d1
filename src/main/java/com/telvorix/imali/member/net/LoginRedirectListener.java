/*
 * Dialog button handler created by LoginResponseCallback. It opens LoginActivity, tags the intent
 * with intent_source 103, and then finishes the activity that showed the dialog.
 */
package com.telvorix.imali.member.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.telvorix.imali.member.activity.LoginActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener {

    final LoginResponseCallback callback;

    LoginRedirectListener(LoginResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(callback.owner.context, LoginActivity.class);
        intent.putExtra("intent_source", 103);
        // The owner's context must be an Activity, because the next line casts it in order to
        // finish it.
        callback.owner.context.startActivity(intent);
        ((Activity) callback.owner.context).finish();
    }
}

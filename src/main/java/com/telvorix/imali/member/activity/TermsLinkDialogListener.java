/*
 * Second button of the registration dialog. It opens the terms link held by MemberApi with an
 * ACTION_VIEW intent, so another app shows it; registration does not happen.
 */
package com.telvorix.imali.member.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telvorix.imali.member.net.MemberApi;

class TermsLinkDialogListener implements DialogInterface.OnClickListener {
    final RegisterSubmitClickListener submitListener;

    TermsLinkDialogListener(RegisterSubmitClickListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String link = MemberApi.getInstance(submitListener.activity.context).getTerms();
        // Null means no link is available, and the click then does nothing.
        if (link != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            submitListener.activity.startActivity(intent);
        }
    }
}

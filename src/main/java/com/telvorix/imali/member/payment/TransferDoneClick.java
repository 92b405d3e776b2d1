/*
 * Button of the transfer success dialog. It hides the keyboard, using transferButton as the view
 * tied to the window, then pops the transfer fragment's back stack.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

import com.telvorix.imali.member.support.AppUtils;

class TransferDoneClick implements DialogInterface.OnClickListener {

    final TransferFragment owner;

    TransferDoneClick(TransferFragment owner) { this.owner = owner; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.hideKeyboard(owner.context, owner.transferButton);
        owner.getFragmentManager().popBackStack();
    }

}

/*
 * Handles the QR payment lookup reply and picks the dialog that follows. The response is parsed
 * into MemberApi's point fields before any branch, so every branch reads values from this reply. A
 * 200 asks the user to confirm the amount, a 201 shows point details that can lead to the
 * amount-entry screen, and any other code only shows the returned message.
 */
package com.telvorix.imali.member.payment;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class PaymentCallback implements RequestCallback {
    final QrScannerFragment owner;
    PaymentCallback(QrScannerFragment owner) { this.owner = owner; }

    @Override public void onError() { AppUtils.showNoInternetDialog(owner.context); }

    @Override public void onResult(int responseCode, String response) {
        MemberApi.getInstance(owner.context).parsePoint(response);
        String title, message, confirm;
        // For a 200 the amount is formatted with its currency into the payment message. Confirming
        // starts the scanner's payment request, and cancelling pops its back stack.
        if (responseCode == 200) {
            String amountFormatted = AppUtils.formatAmountWithCurrency(owner.context, MemberApi.getInstance(owner.context).getPointAmount(), MemberApi.getInstance(owner.context).getPointCurrency());
            title   = owner.getString(R.string.dialog_title_payment);
            message = String.format(owner.getString(R.string.dialog_msg_payment), amountFormatted);
            confirm = owner.getString(R.string.btn_confirm);
            AppUtils.showDialog(owner.context, title, message, confirm, new PaymentConfirmClick(this),
                    owner.getString(R.string.btn_cancel), new PaymentCancelClick(this),
                    null, false);
        } else if (responseCode == 201) {
            title = owner.getString(R.string.dialog_title_payment);
            confirm = owner.getString(R.string.btn_confirm);
            String pointName = MemberApi.getInstance(owner.context).getPointValue();
            String pointAddress = MemberApi.getInstance(owner.context).getPointAddress();
            Log.d(BaseFragment.tag, "pointName: " + pointName + " pointAddress: " + pointAddress);
            // The point name and address are inserted into the string resource before
            // Html.fromHtml runs, so markup in the resource is rendered as styled text.
            Spanned HTMLmessage = Html.fromHtml(String.format(owner.getString(R.string.dialog_msg_payment_point_info), pointName, pointAddress));
            AppUtils.showDialog(owner.context, title, HTMLmessage, confirm, new PointInfoConfirmClick(this),
                    owner.getString(R.string.btn_cancel), new PointInfoCancelClick(this),
                    null, false);
        } else {
            // Any other code shows the parsed point message with a single button that pops the
            // back stack.
            AppUtils.showDialog(owner.context, owner.getString(R.string.dialog_title_payment), MemberApi.getInstance(owner.context).getPointMessage(),
                    owner.getString(R.string.btn_confirm), new PaymentDismissClick(this), null, null, null, false);
        }
    }
}

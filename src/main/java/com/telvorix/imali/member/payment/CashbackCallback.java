/*
 * Handles the server's reply to a cashback redemption started by the scanner fragment. The reply
 * body goes to the shared MemberApi instance first. Then, if the fragment is still attached, the
 * user sees either a success dialog with the formatted amount or an error dialog with the API's
 * message. Both dialog listeners get this callback and reach the fragment through its scanner
 * field.
 */
package com.telvorix.imali.member.payment;

import android.util.Log;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class CashbackCallback implements RequestCallback {
    final CashbackScannerFragment scanner;

    CashbackCallback(CashbackScannerFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onError() {
        AppUtils.showNoInternetDialog(scanner.context);
    }

    @Override
    public void onResult(int resultCode, String resultBody) {
        Log.d(BaseFragment.tag, "cashbackCode resultCode: " + resultCode + " resultBody: " + resultBody);
        // Parsing runs before the attachment check so that MemberApi's amount and message getters,
        // read below, return this reply's values.
        MemberApi.getInstance(scanner.context).parseAmount(resultBody);
        // A reply that comes after the scanner was left shows nothing; the balance shows the credit.
        if (!scanner.isAdded()) {
            return;
        }

        // Only status 200 counts as success; any other code, including another 2xx, shows the
        // error dialog.
        if (resultCode == 200) {
            String formattedAmount = AppUtils.formatAmountWithCurrency(scanner.context,
                            MemberApi.getInstance(scanner.context).getAmount(),
                            MemberApi.getInstance(scanner.context).getProfileCurrency());
            AppUtils.showDialog(scanner.context,
                    scanner.getString(R.string.dialog_title_cashback),
                    String.format(scanner.getString(R.string.dialog_msg_cashback_code), formattedAmount),
                    scanner.getString(R.string.btn_ok),
                    new CashbackSuccessListener(this));
        } else {
            AppUtils.showErrorDialog(scanner.context,
                    MemberApi.getInstance(scanner.context).getAmountMessage(),
                    new CashbackErrorListener(this));
        }
    }
}

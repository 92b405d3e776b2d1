/*
 * Screen where the member types an amount and pays it with points. The pay button opens
 * showConfirmDialog, whose confirm listener stores the amount and sends the payment. The reply
 * comes back through PasswordRequestCallback, either to showConfirmDialog in error mode or to
 * showPaymentResult. showPaymentResult shows the outcome in a dialog whose button pops the back
 * stack.
 */
package com.telvorix.imali.member.payment;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AmountTextWatcher;
import com.telvorix.imali.member.support.AppUtils;

public class PaymentAmountFragment extends BaseFragment {
    Button paymentButton = null;
    EditText amountEdit   = null;
    MemberApiClient api      = null;
    /**
     * Set by PasswordConfirmListener from amountEdit when the dialog is confirmed, and read by
     * showPaymentResult, so it stays null until a payment is confirmed.
     */
    String amount            = null;

    public static Fragment newInstance() {
        return new PaymentAmountFragment();
    }

    /**
     * error picks the error title, and within error mode passwordEmpty picks the empty-password
     * text over the last notify message. For example, (true, false) after a 401 puts
     * getNotifyMessage above the prompt, while (false, false) starts the message with two blank
     * lines.
     */
    void showConfirmDialog(boolean error, boolean passwordEmpty) {
        View v = View.inflate(context, R.layout.et_password, null);
        final EditText passwordEdit = (EditText) v.findViewById(R.id.et_password);
        passwordEdit.setTypeface(Typeface.DEFAULT);

        new AlertDialog.Builder(context)
                .setTitle(error ? getString(R.string.error_title) : getString(R.string.dialog_title_confirm))
                .setMessage((error ? (passwordEmpty ? getString(R.string.error_password_is_empty) : MemberApi.getInstance(context).getNotifyMessage()) : "") + "\n\n" + getString(R.string.dialog_msg_confirm))
                .setView(v)
                .setPositiveButton(getString(R.string.btn_confirm), new PasswordConfirmListener(this, passwordEdit))
                .create().show();
    }

    /**
     * Hides the progress shown by PasswordConfirmListener and parses the verify reply. On success
     * it combines the typed amount with the profile currency, point value and point address;
     * otherwise it shows the verify message.
     */
    void showPaymentResult(String json) {
        AppUtils.showProgress(context, false);

        MemberApi.getInstance(context).parseVerify(json);

        String title;
        String message;

        String buttonText = getString(R.string.btn_confirm);

        if (MemberApi.getInstance(context).isVerifySuccess()) {
            String currency = MemberApi.getInstance(context).getProfileCurrency();
            String amountText = AppUtils.formatAmountWithCurrency(context, amount, currency);
            String points = MemberApi.getInstance(context).getPointValue();
            String transactionId = MemberApi.getInstance(context).getPointAddress();

            title = getString(R.string.dialog_msg_payment_ok_title);
            message = String.format(getString(R.string.dialog_msg_payment_ok), amountText, points, transactionId);
        } else {
            title = getString(R.string.dialog_msg_payment_not_ok_title);
            message = String.format(getString(R.string.dialog_msg_payment_not_ok), MemberApi.getInstance(context).getVerifyMessage());
        }

        AppUtils.showDialog(context, title, message, buttonText, new PaymentResultOkListener(this), null, null, null, false);
    }

    @Override
    protected void initViews(View v) {
        paymentButton = (Button) v.findViewById(R.id.btn_payment);
        amountEdit = (EditText) v.findViewById(R.id.et_amount);

        // The pay button's enabled state is tied to the amount field here, before initListeners
        // adds the amount watcher.
        AppUtils.enableButtonWhenFilled(paymentButton, amountEdit);
    }

    @Override
    protected void initListeners() {
        amountEdit.addTextChangedListener(new AmountTextWatcher());
        paymentButton.setOnClickListener(new PaymentAmountClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_amount;
    }
}

/*
 * Screen for a wire transfer to the member's bank account on file. The amount field enables the
 * submit button once it is filled. SubmitClickListener strips separators and calls submitTransfer,
 * and SubmitCallback then opens either the password dialog or the password-and-account dialog,
 * depending on the status. Each confirm path ends in showTransferResult. The package listeners
 * share request, amountValue, wiretransferButton and amountField with this fragment. amountValue
 * must stay set from submit until the result is shown, because the success message formats it.
 */
package com.telvorix.imali.member.payment;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AmountTextWatcher;
import com.telvorix.imali.member.support.AppUtils;

public class WiretransferFragment extends BaseFragment {

	private TextView bankAccountText = null;	

	/**
	 * Holds the client of the latest request; each submit or confirm replaces it with a new one.
	 */
	MemberApiClient request = null;
	
	/**
	 * Holds digits only, as set by SubmitClickListener; showTransferResult formats it with the
	 * profile currency for the success message.
	 */
	String amountValue = "";
	
	Button wiretransferButton = null;	
	EditText amountField = null;

	public static Fragment newInstance() {
		return new WiretransferFragment();
	}

	/**
	 * Builds the password dialog. With error false, the message is only the confirm prompt. With
	 * error true, the title becomes the error title, and the prompt is prefixed by the
	 * empty-password text when emptyPassword is true, or otherwise by the settings message parsed
	 * from the last reply. Back and outside taps cannot dismiss the dialog, so the user must pick
	 * one of its two buttons.
	 */
	void showPasswordDialog(final String transactionId, boolean error,  boolean emptyPassword) {

		Log.d(tag, "confirmWiretransfer: " + error);
		
		View dialogView = View.inflate(context, R.layout.et_password, null);		
		final EditText passwordField = (EditText) dialogView.findViewById(R.id.et_password);
		passwordField.setTypeface(Typeface.DEFAULT);
		
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle((error) ? getString(R.string.error_title) : getString(R.string.dialog_title_confirm))
				.setMessage((error ? emptyPassword == true ? getString(R.string.error_password_is_empty) : MemberApi.getInstance(context).getSettingMessage()  : "") + "\n\n" + getString(R.string.dialog_msg_confirm))
				.setView(dialogView)
				.setPositiveButton(getString(R.string.btn_confirm), new WiretransferPasswordConfirmListener(this, passwordField, transactionId))
				.setNegativeButton(getString(R.string.btn_cancel), new ConfirmCancelListener(this))
				.create();
		
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

	}
	
	void submitTransfer(String token) {
		
		request = new MemberApiClient(context);
		request.wireTransfer(token, amountValue, new SubmitCallback(this));
		
	}
	
	/**
	 * Works like showPasswordDialog but adds an account field; AccountConfirmListener sends both
	 * the password and the account with the transaction id.
	 */
	void showAccountDialog(final String transactionId) {
		     
		View dialogView = View.inflate(context, R.layout.et_password_account, null);		
		final EditText passwordField = (EditText) dialogView.findViewById(R.id.et_password);
		final EditText accountField = (EditText) dialogView.findViewById(R.id.et_account);
		passwordField.setTypeface(Typeface.DEFAULT);
		
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(getString(R.string.dialog_title_wiretransfer))
				.setMessage(getString(R.string.dialog_msg_confirm))
				.setView(dialogView)
				.setPositiveButton(getString(R.string.btn_confirm), new AccountConfirmListener(this, passwordField, accountField, transactionId))
				.setNegativeButton(getString(R.string.btn_cancel), new AccountCancelListener(this))
				.create();
		
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

	}

	/**
	 * Parses the reply as a session result before checking for success. On success, it shows the
	 * amount and the profile bank account, and the confirm button pops this screen. Otherwise, the
	 * session message appears in an error dialog.
	 */
	void showTransferResult(String json) {
		
		MemberApi.getInstance(context).parseSessionToken(json);
		
		if(MemberApi.getInstance(context).isSessionSuccess()) {

			String amountWithCurrency = AppUtils.formatAmountWithCurrency(context, amountValue, MemberApi.getInstance(context).getProfileCurrency());
			String bankAccount = MemberApi.getInstance(context).getProfileBankAccount();

			AppUtils.showDialog(context, getString(R.string.dialog_title_wiretransfer), String.format(getString(R.string.dialog_msg_wiretransfer), amountWithCurrency, bankAccount), getString(R.string.btn_confirm), new TransferDoneListener(this), null, null, null, false);

		} else {
			AppUtils.showErrorDialog(context, MemberApi.getInstance(context).getSessionMessage());
		}

	}

	@Override
	protected void initViews(View view) {
		
		wiretransferButton = (Button) view.findViewById(R.id.btn_wiretransfer);		
		amountField = (EditText) view.findViewById(R.id.et_amount);		
		bankAccountText = (TextView) view.findViewById(R.id.tv_bank_account);
		
		bankAccountText.setText(String.format(getString(R.string.fragment_desc_wiretransfer), MemberApi.getInstance(context).getProfileBankAccount()));
		
		AppUtils.enableButtonWhenFilled(wiretransferButton, amountField);
		
	}

	@Override
	protected void initListeners() {
				
		amountField.addTextChangedListener(new AmountTextWatcher());

		wiretransferButton.setOnClickListener(new SubmitClickListener(this));
		
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_wiretransfer;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Makes the toolbar opaque, with a 300 ms transition.
		setToolbarTransparent(false, 300);
		setTitle(getString(R.string.fragment_title_wiretransfer));
	}

}

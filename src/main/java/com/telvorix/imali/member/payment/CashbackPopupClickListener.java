/*
 * OK button handler of the cashback screen. Unless the user has already ticked the do-not-show
 * box, it shows an info dialog with a checkbox, and that dialog's close button,
 * CashbackPopupConfirmListener, records the choice. In every case it then triggers the activity's
 * back press, so the screen is left at once, without waiting for the dialog.
 */
package com.telvorix.imali.member.payment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.telvorix.imali.member.R;

class CashbackPopupClickListener implements View.OnClickListener {

	final CashbackFragment fragment;

	CashbackPopupClickListener(CashbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		
		if(fragment.prefs.getBoolean("preference_saved_cashback_popup", false) == false) {
			
			View checkboxView = View.inflate(fragment.context, R.layout.checkbox, null);
			CheckBox checkBox = (CheckBox) checkboxView.findViewById(R.id.checkbox);
			checkBox.setText(fragment.getString(R.string.dialog_checkbox_cashback));
			
			AlertDialog dialog = new AlertDialog.Builder(fragment.context)
					.setTitle(fragment.getString(R.string.dialog_title_cashback))
					.setMessage(fragment.getString(R.string.dialog_msg_cashback))
					.setView(checkboxView)
					.setPositiveButton(fragment.getString(R.string.btn_close), new CashbackPopupConfirmListener(this, checkBox))
					.create();
			
			dialog.show();
			
		}
		
		fragment.getActivity().onBackPressed();

	}
	
}

/*
 * Close button of the cashback info dialog. When the box is ticked, it saves
 * preference_saved_cashback_popup as true, which stops CashbackPopupClickListener from showing the
 * dialog again; when unticked, nothing is stored.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;
import android.widget.CheckBox;

class CashbackPopupConfirmListener implements DialogInterface.OnClickListener {

	final CashbackPopupClickListener parent;
	final CheckBox checkbox;

	CashbackPopupConfirmListener(CashbackPopupClickListener parent, CheckBox checkbox) {
		this.parent = parent;
		this.checkbox = checkbox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if(checkbox.isChecked()) {
			parent.fragment.prefs.edit().putBoolean("preference_saved_cashback_popup", true).apply();			
		}
		
	}
}

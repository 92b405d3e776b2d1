/*
 * Puts the number picked from the contact number list into the phone field. which indexes the same
 * array that was given to setItems, so the two line up. Dashes and whitespace are stripped but the
 * length is not cut, and the suggestion drop-down is closed after setText.
 */
package com.telvorix.imali.member.payment;

import android.content.DialogInterface;

class ContactNumberPickClick implements DialogInterface.OnClickListener {

    final TransferFragment owner;
    final CharSequence[] choices;

    ContactNumberPickClick(TransferFragment owner, CharSequence[] choices) {
        this.owner = owner;
        this.choices = choices;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        String number = choices[which].toString();
        number = number.replace("-", "");
        number = number.replace(" ", "");
        number = number.replaceAll("\\s+", "");
        owner.phoneField.setText(number);
        owner.phoneField.setSelection(owner.phoneField.getText().length());
        owner.phoneField.dismissDropDown();
    }

}

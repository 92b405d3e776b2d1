/*
 * Fills the phone field from a tapped autocomplete suggestion and cuts the contact's number down
 * to at most its last nine characters.
 */
package com.telvorix.imali.member.payment;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ContactItemClick implements AdapterView.OnItemClickListener {

    final TransferFragment owner;

    ContactItemClick(TransferFragment owner) { this.owner = owner; }

    @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        if (cursor != null) {
            String phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
            Log.d(BaseFragment.tag, "phone1: " + phone);
            // Dashes and all whitespace are removed, and longer numbers keep only their last nine
            // characters. For example, "+258 84-123-4567" becomes "+258841234567" (13 characters)
            // and then "841234567". The caret is then moved to the end of the text.
            phone = phone.replace("-", "");
            phone = phone.replace(" ", "");
            phone = phone.replaceAll("\\s+", "");
            int length = phone.length();
            if (length > 9) {
                phone = phone.substring(length - 9, length);
            }
            Log.d(BaseFragment.tag, "phone3: " + phone);
            owner.phoneField.setText(phone);
            owner.phoneField.setSelection(owner.phoneField.getText().length());
        }
    }

}

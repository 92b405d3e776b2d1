package com.telvorix.imali.member.payment;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ContactItemClick implements AdapterView.OnItemClickListener {

    final TransferFragment owner;

    ContactItemClick(TransferFragment owner) { this.owner = owner; }

    /**
     * The adapter item is a cursor row; its NUMBER column is cleaned and shortened before filling
     * the field.
     */
    @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        if (cursor != null) {
            String phone1 = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
            Log.d(BaseFragment.tag, "phone1: " + phone1);
            phone1 = phone1.replace("-", "");
            phone1 = phone1.replace(" ", "");
            phone1 = phone1.replaceAll("\\s+", "");
            // Keeps only the last 9 characters: "0123456789" becomes "123456789". Numbers of 9 or
            // fewer are kept whole.
            int length = phone1.length();
            if (length > 9) {
                phone1 = phone1.substring(length - 9, length);
            }
            Log.d(BaseFragment.tag, "phone3: " + phone1);
            owner.phoneField.setText(phone1);
            owner.phoneField.setSelection(owner.phoneField.getText().length());
        }
    }

}

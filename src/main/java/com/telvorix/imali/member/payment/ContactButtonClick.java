/*
 * Click handler on TransferFragment that opens the system contact picker. The fragment starts it,
 * rather than the activity, so the picked contact's result returns to
 * TransferFragment.onActivityResult.
 */
package com.telvorix.imali.member.payment;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class ContactButtonClick implements View.OnClickListener {

    final TransferFragment owner;

    ContactButtonClick(TransferFragment owner) { this.owner = owner; }

    /**
     * Opens the contact picker; TransferFragment.onActivityResult handles its result under 106.
     */
    @Override public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        owner.startActivityForResult(intent, 106);
    }

}

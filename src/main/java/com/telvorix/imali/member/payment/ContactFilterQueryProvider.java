/*
 * Gives the contact suggestion adapter a fresh cursor each time the phone field's autocomplete
 * filter runs. It records the typed constraint in the fragment's searchText, restarts loader 0 so
 * ContactLoaderCallbacks rebuilds its query, and then queries phone rows itself using the shared
 * selectionArgs pattern.
 */
package com.telvorix.imali.member.payment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.support.v4.app.LoaderManager;
import android.widget.FilterQueryProvider;

class ContactFilterQueryProvider implements FilterQueryProvider {

    final TransferFragment owner;
    final LoaderManager.LoaderCallbacks loaderCallbacks;
    final String[] projection;
    final String[] selectionArgs;

    ContactFilterQueryProvider(TransferFragment owner, LoaderManager.LoaderCallbacks loaderCallbacks, String[] projection, String[] selectionArgs) {
        this.owner = owner;
        this.loaderCallbacks = loaderCallbacks;
        this.projection = projection;
        this.selectionArgs = selectionArgs;
    }

    @Override public Cursor runQuery(CharSequence constraint) {
        if (constraint != null) {
            Bundle args = new Bundle();
            args.putCharSequence("constraint", constraint);
            owner.searchText = constraint.toString();
        }
        owner.getLoaderManager().restartLoader(0, null, loaderCallbacks);

        Uri baseUri = Phone.CONTENT_URI;

        // selectionArgs is the same array that ContactLoaderCallbacks.onCreateLoader fills with
        // the search text wrapped in % wildcards, so "082" becomes "%082%". A null constraint
        // leaves the previous searchText in place.
        Cursor cursor = owner.getActivity().getContentResolver().query(baseUri, projection, Phone.NUMBER
                        + " LIKE ? AND " + Data.MIMETYPE + " = '" + Phone.CONTENT_ITEM_TYPE + "'",
                selectionArgs, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        return cursor;
    }

}

/*
 * Loader callbacks that keep the contact suggestion adapter supplied with phone rows.
 * onCreateLoader writes the fragment's current searchText into the selectionArgs array it shares
 * with ContactFilterQueryProvider and builds a CursorLoader. A finished load swaps the cursor into
 * the adapter, and a reset swaps in null so the adapter stops using the old cursor.
 */
package com.telvorix.imali.member.payment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;

class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final TransferFragment owner;
    final String[] selectionArgs;
    final String[] projection;
    final SimpleCursorAdapter adapter;

    ContactLoaderCallbacks(TransferFragment owner, String[] selectionArgs, String[] projection, SimpleCursorAdapter adapter) {
        this.owner = owner;
        this.selectionArgs = selectionArgs;
        this.projection = projection;
        this.adapter = adapter;
    }

    @Override public Loader onCreateLoader(int i, Bundle bundle) {
        Uri baseUri = Phone.CONTENT_URI;
        // The % wrapping lets LIKE match the text anywhere in the number. With the initial empty
        // searchText the pattern is "%%", which matches every phone row. Rows are limited to the
        // phone MIME type and sorted by display name.
        selectionArgs[0] = "%" + owner.searchText + "%";

        CursorLoader mLoader = new CursorLoader(owner.context, baseUri, projection, Phone.NUMBER
                + " LIKE ? AND " + Data.MIMETYPE + " = '" + Phone.CONTENT_ITEM_TYPE + "'",
                selectionArgs, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        return mLoader;
    }

    @Override public void onLoaderReset(Loader loader) {
        adapter.swapCursor(null);
    }

    public void setContactCursor(Loader loader, Cursor cursor) { adapter.swapCursor(cursor); }

    @Override

    public void onLoadFinished(Loader loader, Object data) {
        setContactCursor(loader, (Cursor) data);
    }


}

/*
 * Screen for sending money to a phone number, where contact autocomplete and a contact picker can
 * fill the phone field. A submit click sends the phone number and amount. A 201 reply opens the
 * password dialog built here, whose confirmation sends confirmTransfer. Replies from either step
 * end in showTransferConfirm, unless a 402 reopens the password dialog. The helper listener and
 * callback classes reach back into this fragment's package-private views and its searchText,
 * amount and phoneNumber fields, so those fields are shared state across the flow.
 */
package com.telvorix.imali.member.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AmountTextWatcher;
import com.telvorix.imali.member.support.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends BaseFragment {

    /**
     * These views are package-private so the click classes can read or fill them; each is null
     * until initViews runs.
     */
    Button transferButton = null;
    private Button contactButton = null;
    AutoCompleteTextView phoneField = null;
    EditText amountField = null;

    /**
     * Client of the latest transfer or confirmTransfer request; each request replaces it with a
     * new instance.
     */
    MemberApiClient transferTask = null;

    /**
     * The last autocomplete constraint, written by ContactFilterQueryProvider and read by
     * ContactLoaderCallbacks. The empty start value gives the match-all pattern "%%".
     */
    String searchText = "";
    /**
     * TransferSubmitClick fills both fields: amount holds the amount with commas and dots removed,
     * and phoneNumber the phone text as typed. Both reappear in the success message.
     */
    String amount = "";
    String phoneNumber = "";

    public static Fragment newInstance() {
        return new TransferFragment();
    }

    private void setupContactSearch(AutoCompleteTextView autoCompView) {
        // The adapter starts with no cursor and gets rows from loader 0. _ID is in the projection
        // because CursorAdapter needs an _id column. The single selectionArgs array is shared by
        // the loader callbacks and the filter provider, so both query with the same pattern.
        String[] fromColumns = { Phone.DISPLAY_NAME, Phone.NUMBER };
        SimpleCursorAdapter mAdapter = new SimpleCursorAdapter(this.context, R.layout.contactview, null, fromColumns, new int[] { R.id.tv_name, R.id.tv_phone }, 0);
        String[] projection = new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER };
        String[] selectionArgs = new String[] { searchText };

        ContactLoaderCallbacks mCallbacks = new ContactLoaderCallbacks(this, selectionArgs, projection, mAdapter);

        mAdapter.setFilterQueryProvider(new ContactFilterQueryProvider(this, mCallbacks, projection, selectionArgs));

        // Loader id 0 here must match the id used by the filter provider and in onPause().
        getActivity().getSupportLoaderManager().initLoader(0, null, mCallbacks);

        autoCompView.setAdapter(mAdapter);
        autoCompView.setOnItemClickListener(new ContactItemClick(this));
    }

    /**
     * Each call inflates a new view, so the password field is empty on every retry. When isError
     * is false, the message is just the prompt after a blank line. When isError is true, the
     * message is the empty-password text if isEmptyError is set, and otherwise the bank message
     * from the last parseBank. tokenValue becomes the confirm request key.
     */
    void showPasswordDialog(String tokenValue, boolean isError, boolean isEmptyError) {
        View passwordDialogContents = View.inflate(this.context, R.layout.et_password, null);
        final EditText passwordField = (EditText) passwordDialogContents.findViewById(R.id.et_password);
        passwordField.setTypeface(Typeface.DEFAULT);

        AlertDialog passwordDialog = new AlertDialog.Builder(this.context)
                .setTitle((isError ? getString(R.string.error_title) : getString(R.string.dialog_title_confirm)))
                .setMessage((isError ? (isEmptyError ? getString(R.string.error_password_is_empty) : MemberApi.getInstance(context).getBankMessage()) : "") + "\n\n" +
                        getString(R.string.dialog_msg_confirm))
                .setView(passwordDialogContents)
                .setPositiveButton(getString(R.string.btn_confirm), new PasswordDialogConfirmClick(this, passwordField, tokenValue))
                .setNegativeButton(getString(R.string.btn_cancel), new CancelDialogClick(this))
                .create();
        // Back and outside touches can't close the dialog, so the user must confirm or cancel, and
        // cancel leaves the screen.
        passwordDialog.setCancelable(false);
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.show();
    }

    /**
     * Parses the reply as a token result. On success, the amount and phone number captured at
     * submit fill the message; on failure, the token message is shown as an error.
     */
    void showTransferConfirm(String response) {
        MemberApi.getInstance(this.context).parseToken(response);

        if (MemberApi.getInstance(this.context).isTokenSuccess()) {
            String amountFormatted = AppUtils.formatAmountWithCurrency(context, amount, MemberApi.getInstance(context).getProfileCurrency());
            AppUtils.showDialog(this.context,
                    getString(R.string.dialog_title_transfer),
                    String.format(getString(R.string.dialog_msg_transfer), amountFormatted, phoneNumber),
                    getString(R.string.btn_confirm),
                    new TransferDoneClick(this),
                    null,
                    null,
                    null,
                    false);
        } else {
            AppUtils.showErrorDialog(this.context, MemberApi.getInstance(this.context).getTokenMessage());
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 106 with RESULT_OK is handled. Every phone row of the chosen contact,
        // matched by the id from the returned URI's last segment, is collected into a pick list.
        switch (requestCode) {
            case 106:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> allNumbers = new ArrayList<String>();
                    Uri contactData = data.getData();
                    String id = contactData.getLastPathSegment();
                    Cursor phones = getActivity().getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[] {id}, null);
                    while (phones != null && phones.moveToNext())
                    {
                        allNumbers.add(phones.getString(phones.getColumnIndex(Phone.NUMBER)));
                    }

                    if (phones != null) {
                        phones.close();
                    }

                    final CharSequence[] allNumbersSequence = allNumbers.toArray(new String[allNumbers.size()]);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setTitle(getString(R.string.dialog_title_choose_number));
                    builder.setItems(allNumbersSequence, new ContactNumberPickClick(this, allNumbersSequence));
                    builder.setNegativeButton(getString(R.string.btn_close), new CloseDialogClick(this));
                    AlertDialog alert = builder.create();
                    // A contact with no numbers gets a message dialog instead of an empty picker.
                    if (allNumbers.size() >= 1) {
                        alert.show();
                    } else {
                        AppUtils.showDialog(this.context,
                                this.getString(R.string.dialog_title_no_numbers),
                                getString(R.string.dialog_msg_no_numbers),
                                this.getString(R.string.btn_close));
                    }
                }
                break;
        }
    }

    @Override
    protected void initViews(View view) {
        transferButton = (Button) view.findViewById(R.id.btn_transfer);
        contactButton = (Button) view.findViewById(R.id.btn_contact);
        phoneField = (AutoCompleteTextView) view.findViewById(R.id.actv_phone);
        amountField = (EditText) view.findViewById(R.id.et_amount);
        // phoneField must be assigned before setupContactSearch, which attaches the adapter and
        // the item listener to it.
        AppUtils.enableButtonWhenFilled(transferButton, phoneField, amountField);

        setupContactSearch(phoneField);
    }

    @Override protected void initListeners() {
        amountField.addTextChangedListener(new AmountTextWatcher());
        transferButton.setOnClickListener(new TransferSubmitClick(this));
        contactButton.setOnClickListener(new ContactButtonClick(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer;
    }

    @Override public void onResume() {
        super.onResume();
        setToolbarTransparent(false, 300);
        setTitle(this.getString(R.string.fragment_title_transfer));
    }

    @Override public void onPause() {
        super.onPause();
        // Destroying loader 0 on the activity's loader manager lets onLoaderReset drop the
        // suggestion cursor while the screen is paused.
        this.getActivity().getSupportLoaderManager().destroyLoader(0);
    }

}

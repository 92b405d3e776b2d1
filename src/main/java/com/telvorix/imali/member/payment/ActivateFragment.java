/*
 * Activation screen with a running QR animation and two buttons: one starts QR scanning and one
 * opens showPasswordDialog, whose confirm button passes the typed password to
 * ActivateClickListener. initViews looks up the views and initListeners wires them, so
 * initListeners needs the fields initViews sets. onResume makes the toolbar opaque, with no
 * animation on the first resume of this instance.
 */
package com.telvorix.imali.member.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.view.AspectRatioImageView;

public class ActivateFragment extends BaseFragment {
    /**
     * Cleared by the first onResume, so only that call uses a zero duration.
     */
    private boolean firstResume = true;
    Button startReadingButton    = null;
    Button activatePasswordButton = null;
    MemberApiClient api       = null;
    AspectRatioImageView qrImage = null;
    AnimationDrawable qrAnimation = null;

    public static Fragment newInstance() {
        return new ActivateFragment();
    }

    /**
     * Builds a dialog around the et_password layout. Confirm hands the field to
     * ActivateClickListener, and cancel has a null listener, so it only closes the dialog.
     */
    final void showPasswordDialog() {
        View v = View.inflate(context, R.layout.et_password, null);
        final EditText passwordEdit = (EditText) v.findViewById(R.id.et_password);
        // The visible-password variation shows the characters as typed. The typeface is set after
        // the input type so that setInputType cannot override it.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordEdit.setTypeface(Typeface.DEFAULT);

        AlertDialog confirmDialog = new AlertDialog.Builder(context)
                .setTitle(getString(R.string.dialog_title_password_activate))
                .setMessage(getString(R.string.dialog_msg_password_activate))
                .setView(v)
                .setPositiveButton(getString(R.string.btn_confirm), new ActivateClickListener(this, passwordEdit))
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .create();

        confirmDialog.show();
        // This runs after show() because AlertDialog.getButton returns the button only once the
        // dialog has been shown. It ties the confirm button to the password field through
        // AppUtils.enableButtonWhenFilled.
        AppUtils.enableButtonWhenFilled(confirmDialog.getButton(Dialog.BUTTON_POSITIVE), passwordEdit);
    }

    @Override
    protected void initViews(View v) {
        qrImage = (AspectRatioImageView)v.findViewById(R.id.iv_qr_anim);
        // The image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        qrAnimation     = (AnimationDrawable)qrImage.getBackground();
        startReadingButton   = (Button) v.findViewById(R.id.btn_start_reading);
        activatePasswordButton = (Button) v.findViewById(R.id.btn_activate_password);
    }

    @Override
    protected void initListeners() {
        // Relies on initViews having assigned qrAnimation and both buttons; if this runs first,
        // they are still null.
        qrAnimation.start();
        startReadingButton.setOnClickListener(new ActivateQrScanClickListener(this));
        activatePasswordButton.setOnClickListener(new ActivatePasswordClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume makes the toolbar opaque at once (duration 0). Every later resume
        // takes 300 ms.
        if (!firstResume) {
            setToolbarTransparent (false, 300);
        } else {
            setToolbarTransparent (false, 0);
            firstResume = false;
        }
    }
}

/*
 * Entry screen for paying by QR code: it runs the QR animation, and its button opens
 * QrScannerFragment. On each resume it makes the toolbar opaque and sets the payment title. If the
 * listener's back-visible flag is set, it also clears the flag and pops the back stack.
 */
package com.telvorix.imali.member.payment;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telvorix.imali.member.R;

public class PaymentFragment extends BaseFragment {
    Button startReadingButton    = null;
    ImageView qrImage = null;
    AnimationDrawable qrAnimation = null;

    public static Fragment newInstance() {
        return new PaymentFragment();
    }

    @Override
    protected void initViews(View v) {
        qrImage = (ImageView)v.findViewById(R.id.iv_qr_anim);
        qrAnimation     = (AnimationDrawable)qrImage.getBackground();
        startReadingButton   = (Button) v.findViewById(R.id.btn_start_reading);
    }

    @Override
    protected void initListeners() {
        // Needs initViews to have assigned qrAnimation and startReadingButton first.
        qrAnimation.start();
        startReadingButton.setOnClickListener(new QrScanClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The back button is hidden and the back stack popped only when isBackVisible returns true.
        if (listener.isBackVisible()) {
            listener.setBackVisible(false);
            // When a fragment above this one sets the flag and then pops back here, as
            // PaymentResultOkListener does, this resume pops once more and leaves this screen too.
            getFragmentManager().popBackStack();
        }

        setToolbarTransparent(false, 300);
        setTitle(getString(R.string.fragment_title_payment));
    }
}

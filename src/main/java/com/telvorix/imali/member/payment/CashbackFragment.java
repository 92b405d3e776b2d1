/*
 * Shows the member's phone number as a QR code, with an OK button and a scan button. The number
 * comes from the profile and falls back to the stored member id preference. If neither exists, an
 * error dialog appears, and its button pops this screen.
 */
package com.telvorix.imali.member.payment;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.ZXing.encode.QrEncoder;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;

public class CashbackFragment extends BaseFragment {

	private ImageView qrCodeImage = null;
	private Button okButton = null;
	private Button scanButton = null;

	public static Fragment newInstance() {
		return new CashbackFragment();
	}

	/**
	 * Encodes the text as a QR bitmap of the given pixel size through QrEncoder. A WriterException
	 * or an IllegalArgumentException is only logged, and the image view is left without a bitmap.
	 */
	private void showQrCode(String phoneNumber, int size) {
		try {
			QrEncoder encoder = new QrEncoder(phoneNumber, null, "TEXT_TYPE", com.google.zxing.BarcodeFormat.QR_CODE.toString(), size);
			Bitmap bitmap = encoder.encode();
			qrCodeImage.setImageBitmap(bitmap);
		} catch (com.google.zxing.WriterException e) {
			Log.e(tag, "Could not encode barcode", e);
		} catch (IllegalArgumentException e) {
			Log.e(tag, "Could not encode barcode", e);
		}
	}

	@Override
	protected void initViews(View view) {

		qrCodeImage = (ImageView) view.findViewById(R.id.iv_qrcode);
		okButton = (Button) view.findViewById(R.id.btn_ok);
		scanButton = (Button) view.findViewById(R.id.btn_scan_qr);

		// Takes the image view's layout width as the QR size. A fixed width in the layout gives
		// its pixel count, while match_parent or wrap_content give the negative constants -1 or
		// -2.
		int size = qrCodeImage.getLayoutParams().width;
		String phone = MemberApi.getInstance(context).getProfilePhone();

		if(phone == null) {
			phone = prefs.getString("preference_member_id", null);
		}
		
		if(phone != null) {			
			showQrCode(phone, size);
		} else {
			AppUtils.showErrorDialog(context, getString(R.string.unknown_error), new UnknownErrorListener(this));
		}

	}

	@Override
	protected void initListeners() {
		
		okButton.setOnClickListener(new CashbackPopupClickListener(this));
		scanButton.setOnClickListener(new ScanClickListener(this));
		
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_cashback;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// When isBackVisible returns true, back is hidden and this screen is popped right away.
		if(listener.isBackVisible()) {
			listener.setBackVisible(false);
			getFragmentManager().popBackStack();
		}
		
		setToolbarTransparent(false, 300);
		setTitle(getString(R.string.fragment_title_cashback));
		
	}

}

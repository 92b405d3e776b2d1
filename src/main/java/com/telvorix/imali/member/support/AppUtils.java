/*
 * Gathers static helpers shared by the app's screens: building and showing alert dialogs, turning
 * typed digits into two-decimal amounts, building Basic authorization headers, fading between a
 * progress view and a content view, enabling a button once fields are filled, and checking
 * connectivity. The no-internet dialog is guarded by the static showing flag and dialog field;
 * NoInternetDialogRunnable fills in the dialog and NoInternetDialogListener clears the flag, so
 * showNoInternetDialog(Context) posts no second dialog until the first one's confirm button is
 * pressed. Several helpers cast the Context to Activity, so they need an Activity.
 */
package com.telvorix.imali.member.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    /**
     * Set when a no-internet dialog is posted and reset only by NoInternetDialogListener on
     * confirm; while it is true, showNoInternetDialog(Context) posts nothing.
     */
    static boolean noInternetDialogShowing = false;
    static AlertDialog noInternetDialog = null;

    public static AlertDialog showDialog(Context context, CharSequence title, CharSequence message, String buttonConfirm){
        return showDialog(context, title, message, buttonConfirm, null);
    }

    public static AlertDialog showDialog(Context context, CharSequence title, CharSequence message, String buttonConfirm, DialogInterface.OnClickListener onClickConfirmButton){
        return showDialog(context, title, message, buttonConfirm, onClickConfirmButton, null, null, null, true);
    }

    public static AlertDialog showDialog(Context context, CharSequence title, CharSequence message, String buttonConfirm, DialogInterface.OnClickListener onClickConfirmButton, String buttonClose, DialogInterface.OnClickListener onClickCloseButton){
        return showDialog(context, title, message, buttonConfirm, onClickConfirmButton, buttonClose, onClickCloseButton, null, true);
    }
    /**
     * All shorter overloads end here. One flag controls both touching outside and the back key,
     * and the dialog is shown before it is returned.
     */
    public static AlertDialog showDialog(Context context, CharSequence title, CharSequence message, String buttonConfirm, DialogInterface.OnClickListener onClickConfirmButton, String buttonClose, DialogInterface.OnClickListener onClickCloseButton, DialogInterface.OnCancelListener onCancelListener, boolean cancelable){
        AlertDialog dialog = new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonConfirm, onClickConfirmButton)
            .setNegativeButton(buttonClose, onClickCloseButton)
            .setOnCancelListener(onCancelListener)
            .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.show();

        return dialog;
    }

    public static AlertDialog showErrorDialog(Context context, String message){
        return showErrorDialog(context, message, new ConfirmDialogListener(context), new CancelDialogListener(context));
    }

    public static AlertDialog showErrorDialog(Context context, String message, DialogInterface.OnClickListener onClickConfirmButton){
        return showErrorDialog(context, message, onClickConfirmButton, new DialogCancelListener(context));
    }

    /**
     * Error dialogs pass false, so touching outside or pressing back does not close them; the
     * title and button text come from string resources.
     */
    public static AlertDialog showErrorDialog(Context context, String message, DialogInterface.OnClickListener onClickConfirmButton, DialogInterface.OnCancelListener onCancelListener){
        return showDialog(context, context.getString(R.string.error_title), message, context.getString(R.string.btn_confirm), onClickConfirmButton, null, null, onCancelListener, false);
    }

    /**
     * Rewrites the editable in place as a two-decimal amount built from its digits and minus
     * signs. For example, "1234" becomes the number 12.34; the currency format prints it and the
     * strip reduces it back to "1234". A dot is then inserted two places from the end, giving
     * "12.34". Grouping separators vanish in the strip, and "-500" gives "-5.00". The result
     * depends on the default locale's currency format having two fraction digits.
     */
    public static Editable formatCurrencyInput(Editable s){

        String userInput = s.toString().replaceAll("[^-0-9]", "");

        NumberFormat nf = NumberFormat.getCurrencyInstance();

        try {
            // Input longer than 16 characters is not reformatted; its last character is dropped
            // instead.
            if(s.length() <= 16) {
                s.clear();
                // Input with no digits, such as an empty string or a lone minus sign, fails to
                // parse, and the catch leaves the editable empty.
                Double value = Double.parseDouble(userInput);
                String formatted = "";

                if(value < 0){
                    formatted = "-" + nf.format((-value) / 100).replaceAll("[^-0-9]", "");
                }else {
                    formatted = nf.format((value) / 100).replaceAll("[^-0-9]", "");
                }

                s.replace(0, s.length(), formatted);

                s.insert(s.length() - 2, ".");

            }else{
                s.replace(s.length() - 1, s.length(), "");
            }

        } catch (NumberFormatException e) {
            s.clear();
        }

        Log.d("Utils", "s: " + s);

        return s;
    }

    /**
     * Returns null for a null amount. Otherwise it formats the digits as formatAmount does and
     * fills the resource pattern with the currency name, amount and prefix, in that order. Without
     * a currency the name is empty and the prefix falls back to a fixed symbol, as it also does
     * when MemberApi returns an empty prefix.
     */
    public static String formatAmountWithCurrency(Context context, String amount, String currency){
        String formatedAmount = null;

        Log.d("Utils", "getFormattedAmountWithCurrency amount: " + amount + " currency: " + currency);

        if(amount != null){
            formatedAmount = formatAmount(amount);

            Log.d("Utils", "getFormattedAmountWithCurrency formattedAmount: " + formatedAmount);

            String currencyName = "";
            String currencyPrefix = "";

            if(currency != null){
                currencyName = MemberApi.getInstance(context).getCurrencyName(currency);
                currencyPrefix = MemberApi.getInstance(context).getCurrencyPrefix(currency);
            }

            if(currencyPrefix.length() == 0){
                currencyPrefix = "z\u0142";
            }

            formatedAmount = String.format(context.getString(R.string.formatted_amount_with_currency) ,currencyName, formatedAmount, currencyPrefix);

        }

        return formatedAmount;
    }

    /**
     * Runs formatCurrencyInput on a fresh editable and then swaps the dot for a comma, so "1234"
     * becomes "12,34"; null stays null.
     */
    public static String formatAmount(String amount){
        String formatedAmount = null;

        if(amount != null) {
            formatedAmount = (formatCurrencyInput(Editable.Factory.getInstance().newEditable(amount))).toString().replace(".", ",");
        }

        return formatedAmount;
    }

    public static Map getAuthHeaders(){
        // The credentials are fixed values; HttpRequest adds these headers only when the dev API
        // preference is on.
        return AppUtils.buildBasicAuthHeaders("API_USER", "API_PASSWORD");
    }

    /**
     * Encodes "user:password" in Base64 without line wrapping, since a line break inside the value
     * would split the header; the bytes come from the platform default charset.
     */
    public static Map buildBasicAuthHeaders(String userName, String password) {

        Map headers = new HashMap();

        String base64EncodedCredentials = "Basic " + Base64.encodeToString((userName + ":" + password).getBytes(), Base64.NO_WRAP);

        headers.put("Authorization", base64EncodedCredentials);

        return headers;
    }

    public static void hideKeyboard(Context context, View view) {
        Log.d("Utils", "hideDefaultKeyboard");
        InputMethodManager inputManager = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Looks up the progress and content views by fixed ids in the Activity; when either one is
     * absent on that screen, the other overload does nothing.
     */
    public static void showProgress(Context context, boolean showProgress) {
        showProgress(context, showProgress, ((Activity) context).findViewById(R.id.pb_progress), ((Activity) context).findViewById(R.id.ll_content));
    }

    public static void showProgress(Context context, boolean showProgress, View progressView, View formView) {

        Log.d("Utils", "showProgress: " + showProgress);

        if (formView == null || progressView == null) {
            return;
        }

        // Both views fade over 200 ms in opposite directions, so the content and the progress view
        // swap places.
        if (showProgress) {
            fadeView(formView, 1, 0, 200, new HideOnAnimationEnd(formView));
            fadeView(progressView, 0, 1, 200, new ShowOnAnimationEnd(progressView));
        } else {
            fadeView(formView, 0, 1, 200, new ShowOnAnimationEnd(formView));
            fadeView(progressView, 1, 0, 200, new HideAfterAnimation(progressView));

        }
    }

    public static void fadeView(View view, float fromAlpha, float toAlpha, long duration, Animation.AnimationListener animationListener) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);

        animation.setDuration(duration);
        // Fill-after keeps the final alpha once the animation ends; without it, the view would
        // spring back to its starting alpha.
        animation.setFillAfter(true);
        animation.setAnimationListener(animationListener);

        view.startAnimation(animation);
    }

    /**
     * All watchers share one flag array and each writes only its own index, so the button turns on
     * only when every field has text. The button starts disabled, and with no fields passed it
     * stays disabled because no watcher is attached.
     */
    public static void enableButtonWhenFilled(Button button, EditText... editTexts) {

        button.setEnabled(false);

        boolean[] filled = new boolean[editTexts.length];

        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i].addTextChangedListener(
                    new TextFieldWatcher(filled, i, button));
        }
    }

    /**
     * Only networks whose type name is WIFI or MOBILE count; a connected network of any other type
     * still yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean wifiStatus = false;
        boolean mobileStatus = false;

        NetworkInfo[] networkInfo = conMgr.getAllNetworkInfo();

        for (NetworkInfo netInfo : networkInfo) {

            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected()) {
                    wifiStatus = true;
                }
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected()) {
                    mobileStatus = true;
                }
        }

        return (wifiStatus || mobileStatus);
    }

    public static boolean allTrue(boolean[] array) {
        for (boolean b : array) {
            if (!b) {
                return false;
            }
        }

        return true;
    }

    /**
     * runOnUiThread runs the runnable at once when already on the UI thread, so the new dialog is
     * returned there. From another thread the post runs later, and the return is whatever dialog
     * was stored before, or null.
     */
    public static AlertDialog showNoInternetDialog(Context context) {

        Log.d("Utils", "noInternetConnectionErrorDialog isNoInternetConnectionErrorDialog: " + noInternetDialogShowing);

        Activity activity = (Activity) context;

        if (!noInternetDialogShowing) {
            noInternetDialogShowing = true;
            activity.runOnUiThread(new NoInternetDialogRunnable(context));
        }

        return noInternetDialog;
    }

    public static AlertDialog showNoInternetDialog(Context context, String message, DialogInterface.OnClickListener onClickConfirmButton) {

        Log.d("Utils", "noInternetConnectionDialog");
        // Not cancelable, so the user leaves through the confirm button or the settings button.
        return AppUtils.showDialog(context, context.getString(R.string.no_internet_connection_title), message, context.getString(R.string.btn_confirm),
                onClickConfirmButton, context.getString(R.string.action_settings), new OpenSettingsListener(context), null, false);
    }

    /**
     * Returns false and posts a no-internet message when no connection is found. That message does
     * not check the showing flag, so repeated calls each post one.
     */
    public static boolean checkInternet(Context context){
        boolean status = true;

        if (!AppUtils.isNetworkAvailable(context)) {
            ((Activity) context).runOnUiThread(new NoInternetMessageRunnable(context));
            status = false;
        }

        return status;
    }
}

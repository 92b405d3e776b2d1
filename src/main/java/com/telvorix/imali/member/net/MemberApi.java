/*
 * Turns the member service's JSON replies into stored reply objects and answers the app's
 * questions about them. Most parse methods build a fresh reply object in a static field, set its
 * status from whether "status" equals "ok", then read either the data or the failure message. A
 * JSON error is printed and leaves whatever was built up to that point. The matching is-success,
 * message and value getters read those fields afterwards, so a parse must run before its getters
 * return anything but false or null. All state is static and shared through the getInstance
 * singleton, and clear resets the per-request replies.
 */
package com.telvorix.imali.member.net;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberApi {

    /**
     * Created on the first getInstance call; the private constructor stops other classes from
     * making their own.
     */
    private static MemberApi instance = null;

    /**
     * Login state, filled either by parseLogin from a server reply or by saveToken directly;
     * isAuthSuccess, getAuthToken and getAuthMessage read it.
     */
    private static TokenResponse authResponse = null;
    private static BaseResponse registerResponse = null;
    private static BaseResponse changePasswordResponse = null;
    private static BaseResponse logoutResponse = null;
    private static BaseResponse deleteResponse = null;
    /**
     * Holds the reply stored by parseDelete, which isDeleteSuccess and getDeleteMessage read.
     */
    private static BaseResponse deleteReply = null;
    private static BaseResponse passwordResetResponse = null;
    private static ProfileResponse profileResponse = null;
    private static AmountResponse amountResponse = null;
    private static PointResponse pointResponse = null;
    private static BaseResponse verifyResponse = null;
    private static BaseResponse notifyResponse = null;
    /**
     * Filled by parseToken, and sessionTokenResponse below by parseSessionToken; both take the
     * token from the reply's top level rather than from a data object.
     */
    private static TokenResponse tokenResponse = null;
    private static BaseResponse bankResponse = null;
    private static TokenResponse sessionTokenResponse = null;
    private static BaseResponse settingResponse = null;
    /**
     * Reply objects for the list requests. Their entries live in static fields of the reply
     * classes, so the list getters read those classes and not these fields.
     */
    private static CurrencyListResponse currencyListResponse = null;
    private static CodeNameListResponse languageListResponse = null;
    private static TermsResponse termsResponse = null;
    private static MenuResponse menuResponse = null;
    private static IdNameMapResponse idNameMapResponse = null;
    private static TransactionListResponse transactionListResponse = null;

   /**
   *
   *
   * Constructor: Prevents instantiation
   *
   */

  private MemberApi() {
  }


    /**
    *
    *
    * Get the singleton instance
    * @return Api instance
    *
    */

    public static MemberApi getInstance(Context context) {

        // Creates the instance on the first call and returns that same one afterwards; since every
        // field is static, all callers see one set of replies anyway.
        instance = instance == null ? new MemberApi() : instance;
        return instance;

    }

    /**
     * Each point getter returns null unless the last parsePoint reply was ok, so callers get null
     * both before any parse and after a failed one.
     */
    public String getPointToken() {
        return isPointSuccess() ? pointResponse.getToken() : null;
    }

    public String getPointAmount() {
        return isPointSuccess() ? pointResponse.getAmount() : null;
    }

    public String getPointCurrency() {
        return isPointSuccess() ? pointResponse.getCurrency() : null;
    }

    public String getPointValue() {
        return isPointSuccess() ? pointResponse.getPoint() : null;
    }

    public String getPointAddress() {
        return isPointSuccess() ? pointResponse.getPointAddress() : null;
    }

    public boolean isPointSuccess() {
        // False before parsePoint has run, when its reply was not ok, and when its parse stopped
        // before the status was set.
        return pointResponse != null ? pointResponse.getStatus() : false;
    }

    public String getPointMessage() {
        // The null check is needed because isPointSuccess is also false when no reply exists;
        // without it, a never-parsed reply would be dereferenced.
        return isPointSuccess() == false && pointResponse != null ? pointResponse.getMessage() : null;
    }

    /**
     * Same pattern as the point pair: false until parseVerify stores an ok reply, with the message
     * readable only after a failure.
     */
    public boolean isVerifySuccess() {
        return verifyResponse != null ? verifyResponse.getStatus() : false;
    }

    public String getVerifyMessage() {
        return isVerifySuccess() == false && verifyResponse != null ? verifyResponse.getMessage() : null;
    }

    public boolean isNotifySuccess() {
        return notifyResponse != null ? notifyResponse.getStatus() : false;
    }

    public String getNotifyMessage() {
        return isNotifySuccess() == false && notifyResponse != null ? notifyResponse.getMessage() : null;
    }

    /**
     * The token reply from parseToken keeps a token whatever the status, but getTokenValue hands
     * it out only when the status is true.
     */
    public boolean isTokenSuccess() {
        return tokenResponse != null ? tokenResponse.getStatus() : false;
    }

    public String getTokenValue() {
        return isTokenSuccess() ? tokenResponse.getToken() : null;
    }

    public String getTokenMessage() {
        return isTokenSuccess() == false && tokenResponse != null ? tokenResponse.getMessage() : null;
    }

    public boolean isBankSuccess() {
        return bankResponse != null ? bankResponse.getStatus() : false;
    }

    public String getBankMessage() {
        return isBankSuccess() == false && bankResponse != null ? bankResponse.getMessage() : null;
    }

    /**
     * Mirrors the token pair, but reads the reply stored by parseSessionToken.
     */
    public boolean isSessionSuccess() {
        return sessionTokenResponse != null ? sessionTokenResponse.getStatus() : false;
    }

    public String getSessionToken() {
        return isSessionSuccess() ? sessionTokenResponse.getToken() : null;
    }

    public String getSessionMessage() {
        return isSessionSuccess() == false && sessionTokenResponse != null ? sessionTokenResponse.getMessage() : null;
    }

    public boolean isSettingSuccess() {
        return settingResponse != null ? settingResponse.getStatus() : false;
    }

    public String getSettingMessage() {
        return isSettingSuccess() == false && settingResponse != null ? settingResponse.getMessage() : null;
    }

    /**
     * True only when the last parseCurrencies reply was ok; getCurrencyName and getCurrencyPrefix
     * search the list only in that case.
     */
    public boolean hasCurrencies() {
        return currencyListResponse != null ? currencyListResponse.getStatus() : false;
    }

    /**
     * True only when the last parseLanguages reply was ok.
     */
    public boolean hasLanguages() {
        return languageListResponse != null ? languageListResponse.getStatus() : false;
    }

    public boolean isTermsSuccess() {
        return termsResponse != null ? termsResponse.getStatus() : false;
    }

    /**
     * Terms and help are null unless parseTerms stored an ok reply.
     */
    public String getTerms() {
        return isTermsSuccess() ? termsResponse.getTerms() : null;
    }

    public String getHelp() {
        return isTermsSuccess() ? termsResponse.getHelp() : null;
    }
 
    /**
    *
    *
    * Clear responses
    *
    */

    public void clear() {
        // Resets the per-request replies. The change password, logout, currency, language, terms,
        // menu and id/name replies keep their values.
        authResponse = null;
        // Because the fields are static, this clears these replies for every holder of the
        // instance, not just the caller.
        registerResponse = null;
        deleteResponse = null;
        deleteReply = null;
        passwordResetResponse = null;
        profileResponse = null;
        amountResponse = null;
        pointResponse = null;
        verifyResponse = null;
        notifyResponse = null;
        tokenResponse = null;
        bankResponse = null;
        sessionTokenResponse = null;
        settingResponse = null;
        transactionListResponse = null;
    }

    /**
    *
    *
    * Parse the login response
    * @param response The login response
    *
    */

    public void parseLogin(String response) {
        try {

            // If the text is not valid JSON, this throws before authResponse is replaced, so the
            // previous login state stays in place.
            JSONObject jobject = new JSONObject(response);
            // Replaced before the status is read, so a reply without a string status leaves a new
            // reply whose status stays false and whose message stays null.
            authResponse = new TokenResponse();

            // Exact, case-sensitive match: any other value, such as "OK" or "error", takes the
            // failure branch, which then requires a message field.
            if (jobject.getString("status").equals("ok")) {

                authResponse.setStatus(true);
                JSONObject jobdata = jobject.getJSONObject("data");
                // The status is already true here, so a reply lacking data or data.token stays
                // successful with a null token.
                authResponse.setToken(jobdata.getString("token"));

            } else {
                authResponse.setStatus(false);
                authResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls MenuResponse.getMenus statically, so the result does not depend on hasMenus or on
     * menuResponse.
     */
    public List getMenus() { return MenuResponse.getMenus(); }
    public boolean hasMenus() { return menuResponse != null ? menuResponse.getStatus() : false; }
    /**
     * Returns IdNameMapResponse's shared map whatever the last status was: null before any
     * parseIdNameMap, and empty after a reply whose status was not ok.
     */
    public LinkedHashMap getIdNameMap() { return IdNameMapResponse.getIdNames(); }
    /**
     * Returns the shared transaction list: null before any parseTransactions, and empty after a
     * reply whose status was not ok.
     */
    public List getTransactions() { return TransactionListResponse.getTransactions(); }

    /**
    *
    *
    * Store the given authentication token as a successful login
    * @param token The auth token
    *
    */

    public void saveToken(String token) {
        // Stores a login without parsing a reply; the reply is marked successful, so getAuthToken
        // returns this token and getAuthMessage returns null.
        authResponse = new TokenResponse();
        authResponse.setStatus(true);
        authResponse.setToken(token);
    }

    /**
    *
    *
    * Is the authentication request successful?
    *
    */

    public boolean isAuthSuccess() {
        // False before any parseLogin or saveToken, and again after clear.
        return authResponse != null ? authResponse.getStatus() : false;
    }

    /**
    *
    *
    * Get authentication token
    *
    */

    public String getAuthToken() {
        // Null unless the stored login succeeded; after a failed login, for example, a reply
        // exists but this still returns null.
        return isAuthSuccess() ? authResponse.getToken() : null;
    }

    /**
    *
    *
    * Parse the register response
    * @param response The register response
    *
    */

    public void parseRegister(String response) {
        try {

            // Same scheme as parseLogin without a data object: ok sets status true, and anything
            // else requires a message field, whose absence leaves status false with no message.
            JSONObject jobject = new JSONObject(response);
            registerResponse = new BaseResponse();

            if (jobject.getString("status").equals("ok")) {

                registerResponse.setStatus(true);

            } else {
                registerResponse.setStatus(false);
                registerResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Get error message from the login response
    *
    */

    public String getAuthMessage() {
        // Null on success and before any login; otherwise the server's message, or null when the
        // failure reply lacked one.
        return isAuthSuccess() == false && authResponse != null ? authResponse.getMessage() : null;
    }

    /**
    *
    *
    * Parse the password change response
    * @param response The password change response
    *
    */

    public void parseChangePassword(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            // Same scheme as parseRegister; isChangePasswordSuccess and getChangePasswordMessage
            // read the result.
            changePasswordResponse = new BaseResponse();

            if (jobject.getString("status").equals("ok")) {

                changePasswordResponse.setStatus(true);

            } else {
                changePasswordResponse.setStatus(false);
                changePasswordResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Parse the logout response
    * @param response The logout response
    *
    */

    public void parseLogout(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            // Same scheme as parseRegister; isLogoutSuccess and getLogoutMessage read the result.
            logoutResponse = new BaseResponse();

            if (jobject.getString("status").equals("ok")) {

                logoutResponse.setStatus(true);

            } else {
                logoutResponse.setStatus(false);
                logoutResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
    *
    *
    * Is the register request successful?
    *
    */

    public boolean isRegisterSuccess() {
        // False until parseRegister stores an ok reply.
        return registerResponse != null ? registerResponse.getStatus() : false;
    }

    /**
    *
    *
    * Get error message from the register response
    *
    */

    public String getRegisterMessage() {
        // Message only for an existing, failed register reply; the null check covers the case
        // where nothing has been parsed yet.
        return isRegisterSuccess() == false && registerResponse != null ? registerResponse.getMessage() : null;
    }

    /**
    *
    *
    * Parse the delete response
    * @param response The delete response
    *
    */

    public void parseDelete(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            // Stores into deleteReply, the field that isDeleteSuccess and getDeleteMessage read.
            deleteReply = new BaseResponse();

            if (jobject.getString("status").equals("ok")) {

                deleteReply.setStatus(true);

            } else {
                deleteReply.setStatus(false);
                deleteReply.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
    *
    *
    * Is the password change request successful?
    *
    */

    public boolean isChangePasswordSuccess() {
        return changePasswordResponse != null ? changePasswordResponse.getStatus() : false;
    }

    /**
    *
    *
    * Parse the password reset response
    * @param response The password reset response
    *
    */

    public void parsePasswordReset(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            passwordResetResponse = new BaseResponse();

            if (jobject.getString("status").equals("ok")) {

                passwordResetResponse.setStatus(true);

            } else {

                passwordResetResponse.setStatus(false);

                // On failure, message, errors and then the account and password entries are read
                // in that order; an absent message or errors field throws and leaves status false
                // with no message.
                String responseMessage = jobject.getString("message");
                JSONObject jobErrors = jobject.getJSONObject("errors");
                // account is read as an array and only its first element is used, while password
                // is read as a single string; either may be absent or JSON null.
                JSONArray jarrAccountErrors = jobErrors.isNull("account") ? null : jobErrors.getJSONArray("account");
                String responsePassword = jobErrors.isNull("password") ? null : jobErrors.getString("password");
                // An empty account array makes getString(0) throw, so the message is never set.
                String errorMessage = jarrAccountErrors != null ? jarrAccountErrors.getString(0) : null;
                // Picks the first non-null of the first account error, the password error and the
                // top-level message. Example: errors {"account":["No such
                // account"],"password":"Too short"} gives "No such account"; with account null it
                // gives "Too short"; with both null it gives the top-level message.
                errorMessage = errorMessage != null ? errorMessage : responsePassword;
                errorMessage = errorMessage != null ? errorMessage : responseMessage;
                passwordResetResponse.setMessage(errorMessage);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
    *
    *
    * Get error message from the password change response
    *
    */

    public String getChangePasswordMessage() {
        return isChangePasswordSuccess() == false && changePasswordResponse != null ? changePasswordResponse.getMessage() : null;
    }

    /**
    *
    *
    * Parse the profile response
    * @param response The profile response
    *
    */

    public void parseProfile(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            profileResponse = new ProfileResponse();

            if (jobject.getString("status").equals("ok")) {

                // Status is set before the data is read. Every value is read into locals before
                // any setter runs, so an absent data, active, phone, email or balance leaves all
                // profile fields null or false while the status stays true.
                profileResponse.setStatus(true);
                JSONObject jobdata = jobject.getJSONObject("data");
                // A case-insensitive compare against "1": any other value, such as "0" or "true",
                // gives false.
                boolean active = jobdata.getString("active").equalsIgnoreCase("1") ? true : false;
                String phone = jobdata.getString("phone");
                String email = jobdata.getString("email");
                String balance = jobdata.getString("balance");
                // These four fields become null when absent or JSON null; active, phone, email and
                // balance have no such fallback.
                String bankAccount = jobdata.isNull("bank_account") ? null : jobdata.getString("bank_account");
                String currency = jobdata.isNull("currency") ? null : jobdata.getString("currency");
                String firstName = jobdata.isNull("firstname") ? null : jobdata.getString("firstname");
                String lastName = jobdata.isNull("lastname") ? null : jobdata.getString("lastname");
                profileResponse.setActive(active);
                profileResponse.setPhone(phone);
                profileResponse.setEmail(email);
                profileResponse.setBalance(balance);
                profileResponse.setBankAccount(bankAccount);
                profileResponse.setCurrency(currency);
                profileResponse.setFirstName(firstName);
                profileResponse.setLastName(lastName);

            } else {
                profileResponse.setStatus(false);
                profileResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
    *
    *
    * Parse the amount response
    * @param response The service response
    *
    */

    public void parseAmount(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            amountResponse = new AmountResponse();

            if (jobject.getString("status").equals("ok")) {

                amountResponse.setStatus(true);
                JSONObject jobdata = jobject.getJSONObject("data");
                // amount becomes null when absent or JSON null, so getAmount can return null even
                // for an ok reply.
                String amount = jobdata.isNull("amount") ? null : jobdata.getString("amount");
                amountResponse.setAmount(amount);

            } else {
                amountResponse.setStatus(false);
                amountResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
    *
    *
    * Is the logout request successful?
    *
    */

    public boolean isLogoutSuccess() {
        // False until parseLogout stores an ok reply.
        return logoutResponse != null ? logoutResponse.getStatus() : false;
    }

    /**
    *
    *
    * Get error message from the logout response
    *
    */

    public String getLogoutMessage() {
        return isLogoutSuccess() == false && logoutResponse != null ? logoutResponse.getMessage() : null;
    }

    /**
    *
    *
    * Is the amount request successful?
    *
    */

    public boolean isAmountSuccess() {
        return amountResponse != null ? amountResponse.getStatus() : false;
    }

    /**
    *
    *
    * Get error message from the amount response
    *
    */

    public String getAmountMessage() {
        // Message only for an existing, failed amount reply.
        return isAmountSuccess() == false && amountResponse != null ? amountResponse.getMessage() : null;
    }

    /**
    *
    *
    * Get the amount string
    *
    */

    public String getAmount() {
        // Null unless the amount reply was ok; the value stays the server's string, unconverted.
        return isAmountSuccess() ? amountResponse.getAmount() : null;
    }

    /**
    *
    *
    * Parse the point response
    * @param response The service response
    *
    */

    public void parsePoint(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            pointResponse = new PointResponse();

            if (jobject.getString("status").equals("ok")) {

                pointResponse.setStatus(true);
                JSONObject jobdata = jobject.getJSONObject("data");
                // token, point and point_address are required, while amount and currency are
                // optional. Fields are set as they are read, so an absent point leaves token,
                // amount and currency set but point and address null, with the status still true.
                pointResponse.setToken(jobdata.getString("token"));
                String amount = jobdata.isNull("amount") ? null : jobdata.getString("amount");
                pointResponse.setAmount(amount);
                String currency = jobdata.isNull("currency") ? null : jobdata.getString("currency");
                pointResponse.setCurrency(currency);
                pointResponse.setPoint(jobdata.getString("point"));
                pointResponse.setPointAddress(jobdata.getString("point_address"));

            } else {
                pointResponse.setStatus(false);
                pointResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
    *
    *
    * Parse the verify response
    * @param response The verify response
    *
    */

    public void parseVerify(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            verifyResponse = new BaseResponse();

            // Same scheme as parseRegister; isVerifySuccess and getVerifyMessage read the result.
            if (jobject.getString("status").equals("ok")) {
                verifyResponse.setStatus(true);
            } else {
                verifyResponse.setStatus(false);
                verifyResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Is the delete request successful?
    *
    */

    public boolean isDeleteSuccess() {
        // False until parseDelete stores an ok reply.
        return deleteReply != null ? deleteReply.getStatus() : false;
    }

    /**
    *
    *
    * Get error message from the delete response
    *
    */

    public String getDeleteMessage() {
        return isDeleteSuccess() == false && deleteReply != null ? deleteReply.getMessage() : null;
    }

    /**
    *
    *
    * Parse the notify response
    * @param response The notify response
    *
    */

    public void parseNotify(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            notifyResponse = new BaseResponse();

            // Same scheme as parseRegister; isNotifySuccess and getNotifyMessage read the result.
            if (jobject.getString("status").equals("ok")) {
                notifyResponse.setStatus(true);
            } else {
                notifyResponse.setStatus(false);
                notifyResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Parse the token response
    * @param response The token response
    *
    */

    public void parseToken(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            tokenResponse = new TokenResponse();

            // Unlike most parsers here, the status is decided first, the token is then read from
            // the top level for either outcome, and only a non-ok reply reads message.
            if (jobject.getString("status").equals("ok")) {
                tokenResponse.setStatus(true);
            } else {
                tokenResponse.setStatus(false);
            }

            // An absent or JSON-null token gives null. This runs before message is read, so the
            // token of a failed reply is kept even when message is absent.
            String token = jobject.isNull("token") ? null : jobject.getString("token");
            tokenResponse.setToken(token);

            // Re-reads status instead of reusing the first check; the outcome is the same because
            // the JSON object has not changed.
            if (jobject.getString("status").equals("ok") == false) {
                tokenResponse.setMessage(jobject.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Is the password reset request successful?
    *
    */

    public boolean isPasswordResetSuccess() {
        // False until parsePasswordReset stores an ok reply.
        return passwordResetResponse != null ? passwordResetResponse.getStatus() : false;
    }

    /**
    *
    *
    * Get error message from the password reset response
    *
    */

    public String getPasswordResetMessage() {
        // Returns the message chosen by parsePasswordReset, or null on success or before any
        // reset.
        return isPasswordResetSuccess() == false && passwordResetResponse != null ? passwordResetResponse.getMessage() : null;
    }

    /**
    *
    *
    * Parse the bank response
    * @param response The bank response
    *
    */

    public void parseBank(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            // Same scheme as parseRegister; isBankSuccess and getBankMessage read the result.
            bankResponse = new BaseResponse();

            if (jobject.getString("status").equals("ok")) {
                bankResponse.setStatus(true);
            } else {
                bankResponse.setStatus(false);
                bankResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Parse the session token response
    * @param response The session token response
    *
    */

    public void parseSessionToken(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            // Mirrors parseToken, storing into sessionTokenResponse for isSessionSuccess,
            // getSessionToken and getSessionMessage.
            sessionTokenResponse = new TokenResponse();

            if (jobject.getString("status").equals("ok")) {
                sessionTokenResponse.setStatus(true);
            } else {
                sessionTokenResponse.setStatus(false);
            }

            // As in parseToken, the token is kept for either status and is null when absent or
            // JSON null.
            String token = jobject.isNull("token") ? null : jobject.getString("token");
            sessionTokenResponse.setToken(token);

            if (jobject.getString("status").equals("ok") == false) {
                sessionTokenResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Is the profile request successful?
    *
    */

    public boolean isProfileSuccess() {
        // False before parseProfile has run or when its reply was not ok; every profile getter
        // checks this first.
        return profileResponse != null ? profileResponse.getStatus() : false;
    }

    /**
    *
    *
    * Get error message from the profile response
    *
    */

    public String getProfileMessage() {
        return isProfileSuccess() == false && profileResponse != null ? profileResponse.getMessage() : null;
    }

    /**
    *
    *
    * Parse the setting response
    * @param response The setting response
    *
    */

    public void parseSetting(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            // Same scheme as parseRegister; isSettingSuccess and getSettingMessage read the
            // result.
            settingResponse = new BaseResponse();

            if (jobject.getString("status").equals("ok")) {
                settingResponse.setStatus(true);
            } else {
                settingResponse.setStatus(false);
                settingResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Parse the currency list response
    * @param response The currency list response
    *
    */

    public void parseCurrencies(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            // Creating the reply empties CurrencyListResponse's static list, so entries from an
            // earlier parse never mix with these.
            currencyListResponse = new CurrencyListResponse();

            if (jobject.getString("status").equals("ok")) {
                currencyListResponse.setStatus(true);

                JSONArray jarrData = jobject.getJSONArray("data");
                // Entries are appended in array order. Each needs symbol, name, prefix and suffix,
                // and one absent field ends the loop with the earlier entries kept and the status
                // already true; for example, if the third of five entries lacks suffix, two
                // currencies remain and hasCurrencies is true.
                for (int count = 0; count < jarrData.length(); ++count) {
                    JSONObject jobData = jarrData.getJSONObject(count);
                    String symbol = jobData.getString("symbol");
                    String name = jobData.getString("name");
                    String prefix = jobData.getString("prefix");
                    String suffix = jobData.getString("suffix");
                    // addCurrency is static and acts on the shared list, not on this particular
                    // instance.
                    currencyListResponse.addCurrency(symbol, name, prefix, suffix);
                }
            } else {
                currencyListResponse.setStatus(false);
                currencyListResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Is the profile active?
    *
    */

    public boolean isProfileActive() {
        // False before a profile parse, after a failed one, or when active was not "1".
        return isProfileSuccess() ? profileResponse.isActive() : false;
    }

    /**
    *
    *
    * Get profile phone number
    *
    */

    public String getProfilePhone() {
        return isProfileSuccess() ? profileResponse.getPhone() : null;
    }

    /**
    *
    *
    * Get name from currency symbol
    *
    */

    public String getCurrencyName(String symbol) {
        // Stays the empty string, not null, when currencies are not loaded or no entry matches.
        String name = "";

        if (hasCurrencies()) {
            List currencies = currencyListResponse.getCurrencies();
            Iterator it = currencies.iterator();
            // Linear search in list order; the first entry with an equal symbol wins, so with
            // duplicate symbols the earlier entry's name is returned.
            while (it.hasNext()) {
                CurrencyEntry entry = (CurrencyEntry)it.next();
                // A case-sensitive comparison; a null symbol argument never matches, so the result
                // is the empty string.
                if (entry.getSymbol().equals(symbol)) {
                    name = entry.getName();
                    break;
                }
            }
        }

        return name;
    }

    /**
    *
    *
    * Get profile balance
    *
    */

    public String getProfileBalance() {
        // The balance stays the server's string as sent; null unless the profile reply was ok.
        return isProfileSuccess() ? profileResponse.getBalance() : null;
    }

    /**
    *
    *
    * Get prefix from currency symbol
    *
    */

    public String getCurrencyPrefix(String symbol) {
        // The result is "" when nothing matches.
        String prefix = "";

        // Same search as getCurrencyName, returning the matching entry's prefix instead of its
        // name.
        if (hasCurrencies()) {
            List currencies = currencyListResponse.getCurrencies();
            Iterator it = currencies.iterator();
            while (it.hasNext()) {
                CurrencyEntry entry = (CurrencyEntry)it.next();
                if (entry.getSymbol().equals(symbol)) {
                    prefix = entry.getPrefix();
                    break;
                }
            }
        }

        return prefix;
    }

    /**
    *
    *
    * Get profile bank account
    *
    */

    public String getProfileBankAccount() {
        // Null when the profile reply failed or is absent, and also when the reply carried no bank
        // account.
        return isProfileSuccess() ? profileResponse.getBankAccount() : null;
    }

    /**
    *
    *
    * Parse the language list response
    * @param response The language list response
    *
    */

    public void parseLanguages(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            // Constructing the reply empties the shared static language list, as with currencies.
            languageListResponse = new CodeNameListResponse();

            if (jobject.getString("status").equals("ok")) {
                languageListResponse.setStatus(true);

                JSONArray jarrData = jobject.getJSONArray("data");
                // Each item needs code and name; an absent one ends the loop with the earlier
                // languages kept and the status true.
                for (int count = 0; count < jarrData.length(); ++count) {
                    JSONObject jobData = jarrData.getJSONObject(count);
                    String code = jobData.getString("code");
                    String name = jobData.getString("name");
                    // addCodeName is static and appends to the list that this reply's constructor
                    // has just emptied.
                    languageListResponse.addCodeName(code, name);
                }
            } else {
                languageListResponse.setStatus(false);
                languageListResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Get profile currency
    *
    */

    public String getProfileCurrency() {
        // Null when the profile reply failed or is absent, or when it carried no currency.
        return isProfileSuccess() ? profileResponse.getCurrency() : null;
    }

    /**
    *
    *
    * Parse the terms response
    * @param response The terms response
    *
    */

    public void parseTerms(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            termsResponse = new TermsResponse();

            if (jobject.getString("status").equals("ok")) {
                termsResponse.setStatus(true);

                // Both terms and help are required. The setters run only after both are read, so
                // an absent one leaves both null while the status stays true.
                JSONObject jobData = jobject.getJSONObject("data");
                String terms = jobData.getString("terms");
                String help = jobData.getString("help");
                termsResponse.setTerms(terms);
                termsResponse.setHelp(help);
            } else {
                termsResponse.setStatus(false);
                termsResponse.setMessage(jobject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Get profile first name
    *
    */

    public String getProfileFirstName() {
        // Null when the profile reply failed or is absent, or when it carried no first name.
        return isProfileSuccess() ? profileResponse.getFirstName() : null;
    }

    public void parseMenus(String response) {
        try {

            // The menu reply is a bare JSON array with no status wrapper, so invalid JSON is the
            // only failure, and it leaves the previous menuResponse in place.
            JSONArray jarrData = new JSONArray(response);

            menuResponse = new MenuResponse();
            // Set as soon as the array parses, so hasMenus is true even for an empty array.
            menuResponse.setStatus(true);

            for (int count = 0; count < jarrData.length(); ++count) {
                JSONObject jobData = jarrData.getJSONObject(count);
                // Every menu field is optional: absent or JSON null becomes null.
                String id = jobData.isNull("id") ? null : jobData.getString("id");
                String title = jobData.isNull("title") ? null : jobData.getString("title");
                String position = jobData.isNull("position") ? null : jobData.getString("position");
                // When present, icon must be an object. Its url, size and anchor are null when
                // icon is absent, and a non-object icon throws and ends the loop, keeping the
                // earlier menus.
                JSONObject jobIcon = jobData.isNull("icon") ? null : jobData.getJSONObject("icon");
                String iconUrl = jobIcon == null || jobIcon.isNull("url") ? null : jobIcon.getString("url");
                String iconSize = jobIcon == null || jobIcon.isNull("size") ? null : jobIcon.getString("size");
                String iconAnchor = jobIcon == null || jobIcon.isNull("anchor") ? null : jobIcon.getString("anchor");
                String address = jobData.isNull("address") ? null : jobData.getString("address");
                String info = jobData.isNull("info") ? null : jobData.getString("info");
                String cashback = jobData.isNull("cashback") ? null : jobData.getString("cashback");
                String cashbackDescription = jobData.isNull("cashback_description") ? null : jobData.getString("cashback_description");
                String url = jobData.isNull("url") ? null : jobData.getString("url");
                // The arguments are passed by position, so their order here must follow the
                // parameter order of MenuResponse.addMenu.
                menuResponse.addMenu(id, title, position, iconUrl, iconSize, iconAnchor, address, info,
                        cashback, cashbackDescription, url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Get profile last name
    *
    */

    public String getProfileLastName() {
        // Null when the profile reply failed or is absent, or when it carried no last name.
        return isProfileSuccess() ? profileResponse.getLastName() : null;
    }

    /**
    *
    *
    * Parse the id/name list response
    * @param response The id/name list response
    *
    */

    public void parseIdNameMap(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            // Creating the reply swaps in a fresh empty map, dropping the ids from any earlier
            // parse.
            idNameMapResponse = new IdNameMapResponse();

            if (jobject.getString("status").equals("ok")) {

                idNameMapResponse.setStatus(true);

                JSONArray jarrData = jobject.getJSONArray("data");

                // Ids become Integer keys in array order, which the LinkedHashMap keeps; for
                // example, data [{"id":"3","name":"A"},{"id":"1","name":"B"}] gives {3=A, 1=B}.
                for (int count = 0; count < jarrData.length(); ++count) {
                    JSONObject jobData = jarrData.getJSONObject(count);
                    String id = jobData.isNull("id") ? null : jobData.getString("id");
                    String name = jobData.isNull("name") ? null : jobData.getString("name");
                    // id must be a decimal integer string. An absent or malformed id ends the
                    // parse like a JSONException, keeping the entries read before it. Repeating an
                    // id replaces its name.
                    idNameMapResponse.addIdName(Integer.parseInt(id), name);
                }
            } else {
                // A non-ok reply stores no message, so only the status and an empty map show the
                // outcome.
                idNameMapResponse.setStatus(false);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
    *
    *
    * Parse the transaction list response
    * @param response The transaction list response
    *
    */

    public void parseTransactions(String response) {
        try {

            JSONObject jobject = new JSONObject(response);
            // Creating the reply empties the shared transaction list; a non-ok reply then leaves
            // status false, no message and an empty list.
            transactionListResponse = new TransactionListResponse();

            if (jobject.getString("status").equals("ok")) {

                transactionListResponse.setStatus(true);

                JSONArray jarrData = jobject.getJSONArray("data");

                for (int count = 0; count < jarrData.length(); ++count) {
                    JSONObject jobData = jarrData.getJSONObject(count);
                    // All seven fields are optional and become null when absent or JSON null;
                    // every value, amounts and dates included, is kept as a string.
                    String id = jobData.isNull("id") ? null : jobData.getString("id");
                    String type = jobData.isNull("type") ? null : jobData.getString("type");
                    String amount = jobData.isNull("amount") ? null : jobData.getString("amount");
                    String currency = jobData.isNull("currency") ? null : jobData.getString("currency");
                    String date = jobData.isNull("date") ? null : jobData.getString("date");
                    String prefix = jobData.isNull("prefix") ? null : jobData.getString("prefix");
                    String message = jobData.isNull("message") ? null : jobData.getString("message");
                    // A static add into TransactionListResponse's shared list.
                    transactionListResponse.addTransaction(id, type, amount, currency, date, prefix, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

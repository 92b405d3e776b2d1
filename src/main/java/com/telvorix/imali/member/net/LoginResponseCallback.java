/*
 * Validator shared by MemberApiClient's authenticated calls. It passes every status except HTTP
 * 403; for 403 it shows the server's message in an error dialog whose button leads to login.
 */
package com.telvorix.imali.member.net;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.ResponseValidator;

class LoginResponseCallback implements ResponseValidator {

    final MemberApiClient owner;

    LoginResponseCallback(MemberApiClient owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldHandleError() {
        return true;
    }

    @Override
    public boolean shouldHandleResponse(int httpStatus, String body) {
        if (httpStatus == HttpURLConnection.HTTP_FORBIDDEN) {
            // A body that is not JSON, or that has no message string, throws JSONException; the
            // exception is only printed and no dialog appears. False is returned either way.
            try {
                JSONObject json = new JSONObject(body);
                String message = json.getString("message");
                AppUtils.showErrorDialog(owner.context, message, new LoginRedirectListener(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }
}

/*
 * Completion handler for the GCM token upload: onResult only logs the response code and body, and
 * onError does nothing, so neither outcome changes any state.
 */
package com.telvorix.imali.member.service;

import android.util.Log;

import com.telvorix.imali.member.support.RequestCallback;

class RegistrationCallback implements RequestCallback {

    final ImaliRegistrationIntentService service;

    RegistrationCallback(ImaliRegistrationIntentService service) {
        this.service = service;
    }

    @Override
    public void onResult(int responseCode, String response) {
        Log.d("IntentService", "sendRegistrationToServer result code: " + responseCode + " result body: " + response);
    }

    @Override
    public void onError() {
    }
}

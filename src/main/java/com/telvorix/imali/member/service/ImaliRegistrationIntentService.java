/*
 * Fetches the GCM registration token for the app's sender id and sends it to the server through
 * MemberApiClient, together with the member's stored auth token. RegistrationCallback only logs
 * the reply. ImaliInstanceIDListenerService starts this service whenever the token is refreshed,
 * and the work runs on the IntentService worker thread.
 */
package com.telvorix.imali.member.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class ImaliRegistrationIntentService extends IntentService {

    public ImaliRegistrationIntentService() {
        // The name passed here becomes the name of the worker thread.
        super("IntentService");
    }

    private void sendTokenToServer(String token) {
        // Send token to server using net api call
        MemberApi api = MemberApi.getInstance(getApplicationContext());
        String authToken = api.getAuthToken();
        MemberApiClient client = new MemberApiClient(getApplicationContext());

        client.registerGcmToken(authToken, token, new RegistrationCallback(ImaliRegistrationIntentService.this));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            synchronized ("IntentService") {
                InstanceID instanceID = InstanceID.getInstance(this);
                // getToken blocks on network I/O, which is allowed here because onHandleIntent
                // runs off the main thread.
                String token = instanceID.getToken(getString(R.string.gcm_SenderId),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE,
                        null);

                Log.d("IntentService", "ImaliRegistrationIntentService GCM Registration Token: " + token);
                sendTokenToServer(token);
            }
        } catch (Exception e) {
            // Any failure, including an IOException from getToken, is only logged, and no token is
            // sent.
            Log.d("IntentService", "ImaliRegistrationIntentService Failed to complete token refresh", e);
        }
    }
}

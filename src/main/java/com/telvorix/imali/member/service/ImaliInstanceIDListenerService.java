package com.telvorix.imali.member.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

public class ImaliInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        // A refreshed token reruns the registration service, which fetches the new token and sends
        // it to the server.
        Log.d("InstanceIDListener", "onTokenRefresh");
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, ImaliRegistrationIntentService.class);
        startService(intent);
    }

}

/*
 * Service whose lifetime switches notifications on and off. onCreate calls
 * NotificationHelper.turnOn, and onDestroy calls turnOff before the superclass teardown. onBind
 * returns null, so clients start this service rather than bind to it.
 */
package com.telvorix.imali.member.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while MainActivity is hidden, so GCM messages become notifications only then.
 */
public class NotificationService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationHelper.turnOn(this);
    }

    @Override
    public void onDestroy() {
        NotificationHelper.turnOff(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

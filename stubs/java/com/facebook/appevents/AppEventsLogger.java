// Stand-in for Facebook's AppEventsLogger: app activation is not reported anywhere, so activateApp does nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}

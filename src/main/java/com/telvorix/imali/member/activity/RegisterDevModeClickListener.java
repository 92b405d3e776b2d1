/*
 * Hidden developer-mode switch on the registration screen. While developer mode is off, each click
 * counts an attempt, and the last four attempts show a countdown toast. The seventh attempt turns
 * developer mode on. Once it is on, a click opens the settings screen with intent_source 101.
 */
package com.telvorix.imali.member.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telvorix.imali.member.R;

class RegisterDevModeClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterDevModeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final boolean isDev = activity.preferences.getBoolean("preference_dev_env",false);
        Log.d(BaseActivity.tag,"isDev: " + isDev);
        if (!isDev) {
            activity.attempts++;
            // Attempts 1 to 3 give 6 to 4 and show nothing. Attempt 4 gives 3, the first shown
            // value, and attempt 7 gives 0, which turns the mode on.
            int countDown = 7 - activity.attempts;
            if (countDown >= 0 && countDown <= 3) {
                String message = String.format(activity.getString(R.string.dev_count_click_times),countDown);
                // One toast is created and reused with new text, so rapid clicks update a single
                // toast instead of queuing several.
                if (activity.toast == null) {
                    activity.toast = Toast.makeText(activity.context, message,Toast.LENGTH_LONG);
                }
                if (countDown > 0) {
                    activity.toast.setText(message);
                } else if (countDown == 0) {
                    activity.toast.setText(activity.getString(R.string.dev_count_final));
                    activity.preferences.edit().putBoolean("preference_dev_env",true).apply();
                    // The counter is reset so that counting starts over if the mode is later
                    // turned off.
                    activity.attempts = 0;
                }
                activity.toast.show();
            }
        } else {
            final Intent intent = new Intent(activity.context, SettingsActivity.class);
            intent.putExtra("intent_source",101);
            activity.startActivity(intent);
        }
    }
}

/*
 * Done button of the settings screen. It closes the screen with RESULT_OK after a 300 ms delay,
 * through SettingsDoneDelayRunnable.
 */
package com.telvorix.imali.member.activity;

import android.os.Handler;
import android.view.View;

class SettingsDoneClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsDoneClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new Handler().postDelayed(new SettingsDoneDelayRunnable(this),300);
    }
}

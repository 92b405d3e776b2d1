/*
 * Handles the developer-environment toggle. It stores the new state, turns the developer-API
 * switch off and fades the developer settings block out over 300 ms. On a restricted settings
 * screen it also closes the activity once the fade has had time to end.
 */
package com.telvorix.imali.member.activity;

import android.os.Handler;
import android.widget.CompoundButton;

import com.telvorix.imali.member.support.AppUtils;

class DevEnvCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    DevEnvCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.preferences.edit().putBoolean("preference_dev_env",isChecked).apply();
        activity.apiSwitch.setChecked(false);
        AppUtils.fadeView(activity.devLayout, 1.0f, 0.0f, 300, new DevEnvFadeListener(this));
        if (activity.isRestricted) {
            // Uses the same 300 ms as the fade, so the screen closes after the animation rather
            // than partway through it.
            new Handler().postDelayed(new DevEnvFinishRunnable(this),300);
        }
    }
}

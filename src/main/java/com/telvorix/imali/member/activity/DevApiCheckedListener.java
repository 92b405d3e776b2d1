/*
 * Saves the developer-API toggle and shows the API URL field only while the toggle is on. When
 * off, the field is set GONE, so it takes no layout space.
 */
package com.telvorix.imali.member.activity;

import android.view.View;
import android.widget.CompoundButton;

class DevApiCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    DevApiCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // apply() saves the preference asynchronously, so the click handler does not wait for
        // disk.
        activity.preferences.edit().putBoolean("preference_dev_api",isChecked).apply();
        if (isChecked) {
            activity.apiUrlEditText.setVisibility(View.VISIBLE);
        } else {
            activity.apiUrlEditText.setVisibility(View.GONE);
        }
    }
}

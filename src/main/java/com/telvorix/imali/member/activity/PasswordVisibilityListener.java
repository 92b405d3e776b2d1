/*
 * Switches the login password field between masked and visible text when its check box changes.
 */
package com.telvorix.imali.member.activity;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    PasswordVisibilityListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if  (isChecked) {
            // Both input types keep TYPE_CLASS_TEXT; only the variation flag decides whether the
            // text is masked.
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        //noinspection ConstantConditions
        if (activity.passwordInput.length() > 0) {
            // Puts the cursor after the last character once the type has changed; an empty field
            // is skipped by the length check.
            activity.passwordInput.setSelection(activity.passwordInput.length());
        }
    }
}

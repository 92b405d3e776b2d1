/*
 * Tracks whether one text field is non-empty and enables the shared button only while every field
 * in the shared array has text.
 */
package com.telvorix.imali.member.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class TextFieldWatcher implements TextWatcher {

    final boolean[] filled;
    final int index;
    final Button button;

    TextFieldWatcher(boolean[] filled, int index, Button button) {
        this.filled = filled;
        this.index = index;
        this.button = button;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Only this field's slot changes, so clearing any one field turns the button off again.
        filled[index] = s.toString().length() > 0;

        if (AppUtils.allTrue(filled)) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }
}

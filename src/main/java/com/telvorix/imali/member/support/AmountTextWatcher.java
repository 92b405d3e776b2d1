/*
 * TextWatcher that does its only work in afterTextChanged, where AppUtils.formatCurrencyInput
 * rewrites the Editable. The before and on callbacks do nothing.
 */
package com.telvorix.imali.member.support;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reformats an amount field as it is typed. formatCurrencyInput edits the text in place, which
 * fires this watcher again, so those nested calls are skipped.
 */
public final class AmountTextWatcher implements TextWatcher {

    /**
     * Per-instance guard that is true only while formatCurrencyInput runs. The nested
     * afterTextChanged caused by its own edit returns at once, so formatting happens once per user
     * change.
     */
    private boolean formatting = false;

    public AmountTextWatcher() {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        formatting = true;
        AppUtils.formatCurrencyInput(s);
        formatting = false;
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

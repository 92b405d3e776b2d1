/*
 * Opens a detail dialog for a tapped history row using the values bindItem stored on the holder.
 * The summary row is ignored because bindItem makes its surface unclickable.
 */
package com.telvorix.imali.member.history;

import android.util.Log;
import android.view.View;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.support.AppUtils;

class HistoryItemClickListener implements View.OnClickListener {
    final HistoryViewHolder holder;
    final View view;

    HistoryItemClickListener(HistoryViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (holder.surfaceView.isClickable()) {
            // Every '-' is removed from the holder's stored amount itself, so "-12.00" becomes
            // "12.00" until the row is bound again.
            holder.amount = holder.amount.startsWith("-") ? holder.amount.replace("-", "") : holder.amount;
            AppUtils.showDialog(view.getContext(), view.getContext().getString(R.string.dialog_title_history),
                    (String.format(view.getContext().getString(R.string.dialog_title_msg), holder.date, holder.status, holder.amount, holder.detail)), view.getContext().getString(R.string.btn_ok));
            Log.d("HistoryAdapter", "llSurfaceView amount: " + holder.amount);
        }
    }
}

/*
 * Handles the reply to the transaction-history request. The body is parsed by the shared MemberApi
 * instance and the transactions are then read back from it. On 200 the progress bar gives way to
 * either the empty view or the list. On any other code, or on a transport error, a dialog is shown
 * on the UI thread.
 */
package com.telvorix.imali.member.activity;

import java.util.List;

import com.telvorix.imali.member.history.HistoryAdapter;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.support.RequestCallback;

class HistoryLoadCallback implements RequestCallback {
    final HistoryActivity activity;

    HistoryLoadCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        // Posted with runOnUiThread so the dialog is built on the main thread, whichever thread
        // reports the error.
        activity.runOnUiThread(new HistoryErrorRunnable(this));
    }

    @Override
    public void onResult(int code, String body) {
        MemberApi.getInstance(activity.context).parseTransactions(body);
        if (code == 200) {
            final List transactions = MemberApi.getInstance(activity.context).getTransactions();
            // A response with zero transactions shows the empty view, and the adapter is left
            // untouched.
            if (transactions.size() == 0) {
                AppUtils.showProgress(activity.context, false, activity.progressBar, activity.emptyView);
            } else {
                AppUtils.showProgress(activity.context, false, activity.progressBar, activity.recyclerView);
                // Update UI
                ((HistoryAdapter) activity.historyAdapter).setItems(transactions);
                // setItems only replaces the data, so the adapter must be told to redraw the list.
                activity.historyAdapter.notifyDataSetChanged();
            }
        } else {
            activity.runOnUiThread(new HistoryNoNetworkRunnable(this));
        }
    }
}

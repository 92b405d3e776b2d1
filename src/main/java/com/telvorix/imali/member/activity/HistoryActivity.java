/*
 * Shows the member's transaction history in a list. setupViews hides the empty-state text and
 * shows the progress indicator. It attaches a HistoryAdapter to the RecyclerView and then requests
 * the history with the auth token held by the MemberApi singleton, and HistoryLoadCallback
 * receives the answer along with this activity. The toolbar's navigation arrow is wired separately
 * in setupListeners.
 */
package com.telvorix.imali.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.history.HistoryAdapter;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;

public class HistoryActivity extends BaseActivity {
    RecyclerView.Adapter historyAdapter;
    RecyclerView recyclerView;
    View progressBar = null;
    TextView emptyView = null;

    MemberApiClient apiClient = null;
    LayoutInflater inflater = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_history;
    }

    @Override
    protected int getMenuResId() {
        return -1;
    }

    @Override
    protected void setupViews() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_history);
        emptyView = (TextView) findViewById(R.id.tv_no_results);
        progressBar = findViewById(R.id.pb_progress);
        emptyView.setVisibility(View.GONE);
        // The progress indicator is shown before the request goes out, so it covers the wait for
        // HistoryLoadCallback.
        AppUtils.showProgress(context, true, progressBar, recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        historyAdapter = new HistoryAdapter(this);
        ((HistoryAdapter) historyAdapter).setMode(com.daimajia.swipe.util.Attributes.Mode.Single);
        recyclerView.setAdapter(historyAdapter);

        apiClient = new MemberApiClient(context);
        // LoginActivity stores this token in MemberApi with saveToken before it loads the profile,
        // so it is read back here.
        String token = MemberApi.getInstance(context).getAuthToken();
        apiClient.getHistory(token, new HistoryLoadCallback(this));
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {

    }

    @Override
    protected void setupListeners() {
        if (getToolbar() != null) {
            getToolbar().setNavigationOnClickListener(new HistoryBackClickListener(this));
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected int handleMenuItem(MenuItem item) {
        return -1;
    }
}

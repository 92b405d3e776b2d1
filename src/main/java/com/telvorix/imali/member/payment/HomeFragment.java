/*
 * Shows the member's balance along with buttons for cashback, payment, transfer and wire transfer,
 * and keeps that balance current. Each resume registers RefreshReceiver for the local
 * "gcm_message_receiver" broadcast. It then either reloads the last balance from preferences when
 * offline or calls fetchMe, whose AccountRequestCallback handles the account reply. onPause
 * unregisters the receiver and sets paused, so loadBalance does nothing until the next resume. The
 * formatted balance is cached under preference_me_balance so it can be shown without a network.
 */
package com.telvorix.imali.member.payment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;
import com.telvorix.imali.member.view.SquareLayout;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    SquareLayout cashbackButton = null;
    SquareLayout paymentButton = null;
    SquareLayout transferButton = null;
    SquareLayout wireTransferButton = null;
    SwipeRefreshLayout refreshLayout = null;
    TextView balanceView = null;
    /**
     * Only the first resume passes 0 to setToolbarTransparent; later resumes pass 300.
     */
    private boolean firstLoad = true;
    /**
     * Set only through newInstance(boolean) and cleared by the first resume, which shows the
     * welcome dialog.
     */
    private boolean showWelcome = false;
    /**
     * True between onPause and the next onResume; loadBalance checks it so that calls arriving
     * while paused leave the view alone.
     */
    private boolean paused = false;
    /**
     * Last balance text shown, either freshly formatted or read back from preferences; it can be
     * null when nothing was cached.
     */
    private String balance = null;

    BroadcastReceiver balanceReceiver = new RefreshReceiver(this);

    public static Fragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Chooses a balance source in this order. First is the formatted MemberApi profile balance,
     * used when formatAmountWithCurrency returns non-null; it also overwrites the cache. If that
     * is null, the cached string is used when offline. Otherwise fetchMe runs and the view shows
     * the refresh string meanwhile.
     */
    final void loadBalance() {
        if (!paused) {
            String balanceString = AppUtils.formatAmountWithCurrency(context,
                    MemberApi.getInstance(getActivity()).getProfileBalance(),
                    MemberApi.getInstance(getActivity()).getProfileCurrency());
            if (balanceString != null) {
                balance = balanceString;
                prefs.edit().putString("preference_me_balance", balance).apply();
                balanceView.setText(balance);
            } else if (!AppUtils.isNetworkAvailable(context)) {
                balance = prefs.getString("preference_me_balance", null);
                balanceView.setText(balance);
            } else {
                fetchMe();
                balanceView.setText(getString(R.string.refresh));
            }
        }
    }

    public static Fragment newInstance(boolean showWelcome) {
        HomeFragment home = new HomeFragment();
        home.setShowWelcome(showWelcome);
        return home;
    }

    public void fetchMe() {
        Log.d(tag, "getMe");
        // Uses the token stored under preference_auth_token, and builds a new client for every
        // fetch.
        String auth = prefs.getString("preference_auth_token", null);
        MemberApiClient me = new MemberApiClient(context);
        me.getMe(auth, new AccountRequestCallback(this));
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped at once because no request is sent.
        if (AppUtils.isNetworkAvailable(context)) {
            fetchMe();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void initViews(View root) {
        Log.d(tag, "setupView");
        cashbackButton = (SquareLayout) root.findViewById(R.id.btn_cashback);
        paymentButton = (SquareLayout) root.findViewById(R.id.btn_payment);
        transferButton = (SquareLayout) root.findViewById(R.id.btn_transfer);
        wireTransferButton = (SquareLayout) root.findViewById(R.id.btn_wiretransfer);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.srf_refresh);
        balanceView = (TextView) root.findViewById(R.id.tv_balance);
        // Runs while paused is still false, so the view gets a balance before onResume fetches
        // again.
        loadBalance();
    }

    @Override
    protected void initListeners() {
        Log.d(tag, "setupEvents");
        cashbackButton.setOnClickListener(new OpenCashbackClickListener(this));
        paymentButton.setOnClickListener(new OpenPaymentClickListener(this));
        transferButton.setOnClickListener(new OpenTransferClickListener(this));
        wireTransferButton.setOnClickListener(new ValidateAccountClickListener(this));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    public void setShowWelcome(boolean showWelcome) {
        this.showWelcome = showWelcome;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so it is active only
        // between a resume and the next pause.
        LocalBroadcastManager.getInstance(context).registerReceiver(balanceReceiver,
                new IntentFilter("gcm_message_receiver"));
        Log.d(tag, "onResume");
        paused = false;
        // Restoring the remembered text first keeps the view from going blank while the network
        // check and fetch run.
        if(balance != null) {
            balanceView.setText(balance);
        }
        if (!firstLoad) {
            setToolbarTransparent(true, 300);
        } else {
            firstLoad = false;
            setToolbarTransparent(true, 0);
        }

        // Same offline fallback as loadBalance, but when online it always fetches, even if a
        // formatted balance is already available.
        if (!AppUtils.isNetworkAvailable(context)) {
            balance = prefs.getString("preference_me_balance", null);
            balanceView.setText(balance);
        } else {
            fetchMe();
        }

        // The dialog ignores back and outside touches, so WelcomeButtonListener's button is what
        // closes it. Clearing showWelcome limits the dialog to a single resume.
        if (showWelcome) {
            View view = View.inflate(context, R.layout.welcome_view, null);
            AlertDialog alert = new AlertDialog.Builder(context).setView(view).create();
            Button done = (Button) view.findViewById(R.id.btn_go);
            done.setOnClickListener(new WelcomeButtonListener(this, alert));
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();
            showWelcome = false;
        }

        setTitle(getString(R.string.app_name_toolbar));
        setActionBarEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(balanceReceiver);
        paused = true;

    }
}

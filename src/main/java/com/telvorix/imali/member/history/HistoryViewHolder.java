/*
 * Holds one history row's views and the entry values bindItem copies in. The fields are
 * package-visible for HistoryAdapter and HistoryItemClickListener. The click listener is attached
 * once per holder and reads those fields only when a tap happens, so it sees whatever entry was
 * bound last.
 */
package com.telvorix.imali.member.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.imali.member.R;
import com.daimajia.swipe.SwipeLayout;

public class HistoryViewHolder extends RecyclerView.ViewHolder {
    SwipeLayout swipeLayout;
    LinearLayout surfaceView;
    TextView statusView, dateView, amountView;

    String itemId, detail, date, status, amount;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.sl_swipe);
        surfaceView = (LinearLayout) itemView.findViewById(R.id.ll_surface_view);
        statusView = (TextView) itemView.findViewById(R.id.tv_status);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);
        amountView = (TextView) itemView.findViewById(R.id.tv_amount);
        surfaceView
                .setOnClickListener(new HistoryItemClickListener(this, itemView));
    }
}

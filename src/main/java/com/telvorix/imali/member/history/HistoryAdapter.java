/*
 * Adapts a list of TransactionEntry objects to swipeable rows and adds one summary row after them
 * when the list is not empty. inflateViewHolder builds rows from item_history. bindItem fills
 * them, formatting each amount with its currency, colouring it by sign and alternating
 * backgrounds. Every row, summary included, is then handed to the swipe library's itemManager.
 * setItems replaces the list reference.
 */
package com.telvorix.imali.member.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.net.TransactionEntry;
import com.telvorix.imali.member.support.AppUtils;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerSwipeAdapter {

    /**
     * Raw list whose elements bindItem casts to TransactionEntry.
     */
    private List items;
    private Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    @Override
    public int getItemCount() {
        // Five entries give six rows, positions 0 to 4 for entries and 5 for the summary. An empty
        // list gives 0 rows, so no summary appears.
        return (items.size() > 0) ? items.size() + 1 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((HistoryViewHolder) viewHolder, position);
    }

    public void bindItem(HistoryViewHolder holder, int position) {
        // A position equal to the list size is the extra summary row.
        if (position != items.size()) {
            TransactionEntry entry = (TransactionEntry) items.get(position);
            String id = entry.getId();
            String date = entry.getDate();
            String amount = entry.getAmount();
            String type = entry.getType();
            String title = entry.getMessage();
            String currency = entry.getCurrency();
            String formattedAmount = AppUtils.formatAmountWithCurrency(context, amount, currency);
            SwipeLayout swipeLayout = holder.swipeLayout;
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.setSwipeEnabled(false);
            // Even positions use list_bg and odd positions white, so rows 0, 2 and 4 share a
            // colour.
            if (position % 2 == 0) {
                swipeLayout.setBackgroundColor(context.getResources().getColor(R.color.list_bg));
            } else {
                swipeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            // These values are copied to the holder for the detail dialog that
            // HistoryItemClickListener builds.
            holder.itemId = id;
            holder.detail = title;
            holder.date = date;
            holder.status = type;
            holder.amount = formattedAmount;
            // A negative amount is recognised by the formatted text starting with "-"; a null
            // amount is coloured green.
            if (formattedAmount != null && formattedAmount.startsWith("-")) {
                holder.amountView.setTextColor(context.getResources().getColor(R.color.red_string));
            } else {
                holder.amountView.setTextColor(context.getResources().getColor(R.color.green_string));
            }
            holder.dateView.setText(date);
            holder.statusView.setText(type);
            holder.amountView.setText(formattedAmount);
            // Gravity, width, visibility and clickability are all reset because a recycled holder
            // may last have been the summary row, which changes each of them.
            holder.statusView.setGravity(Gravity.LEFT | Gravity.CENTER);
            holder.statusView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4));
            holder.dateView.setVisibility(View.VISIBLE);
            holder.amountView.setVisibility(View.VISIBLE);
            // Clickability also serves as the flag HistoryItemClickListener checks before opening
            // the dialog.
            holder.surfaceView.setClickable(true);
        } else {
            // the extra last row shows the list summary
            holder.statusView.setText(context.getString(R.string.history_list_summary));
            holder.statusView.setGravity(Gravity.CENTER | Gravity.CENTER);
            holder.statusView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            holder.dateView.setVisibility(View.GONE);
            holder.amountView.setVisibility(View.GONE);
            holder.surfaceView.setClickable(false);
        }
        itemManager.bind(holder.itemView, position);
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every position uses the same swipe layout id.
        return R.id.sl_swipe;
    }

    public HistoryViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_history, viewGroup, false);
        return new HistoryViewHolder(view);
    }
}

// A stand-in for the swipe library's RecyclerSwipeAdapter: called members only.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemManager;
import com.daimajia.swipe.util.Attributes;

/**
 * A RecyclerView adapter whose rows hold a SwipeLayout. Subclasses hand each bound row to
 * itemManager.bind and name the SwipeLayout's id through getSwipeLayoutResourceId.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final SwipeItemManager itemManager = new SwipeItemManager(this);

    public void setMode(Attributes.Mode mode) {
        itemManager.setMode(mode);
    }

    public abstract int getSwipeLayoutResourceId(int position);
}

// A stand-in for the swipe library's item manager: called members only.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps which adapter positions are open across recycled rows, and in Single mode closes the other
 * rows when one opens.
 */
public class SwipeItemManager implements SwipeLayout.SwipeListener {

    private final RecyclerSwipeAdapter adapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    /** The position each SwipeLayout was last bound to. */
    private final Map<SwipeLayout, Integer> positions = new HashMap<>();
    private final Set<Integer> openPositions = new HashSet<>();

    public SwipeItemManager(RecyclerSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        openPositions.clear();
        for (SwipeLayout layout : positions.keySet()) {
            layout.close(false);
        }
    }

    /** Binds the row's SwipeLayout to position, opened or closed as that position was left. */
    public void bind(View row, int position) {
        SwipeLayout layout = (SwipeLayout) row.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (positions.put(layout, position) == null) {
            layout.addSwipeListener(this);
        }
        if (openPositions.contains(position)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        if (mode == Attributes.Mode.Single) {
            openPositions.clear();
            for (SwipeLayout other : positions.keySet()) {
                if (other != layout) {
                    other.close(true);
                }
            }
        }
        openPositions.add(positions.get(layout));
    }

    @Override
    public void onClose(SwipeLayout layout) {
        openPositions.remove(positions.get(layout));
    }

    @Override
    public void onRelease(SwipeLayout layout, float xvel, float yvel) {
        // The layout settles by itself and then reports onOpen or onClose.
    }
}

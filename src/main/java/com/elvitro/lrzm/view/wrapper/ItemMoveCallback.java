/*
 * Connects ItemTouchHelper to a listener on the adapter side. The helper asks getMovementFlags
 * which directions a held item may move, calls onMove each time the item passes over another one,
 * and calls clearView once it is released. The listener does the reordering and reports whether it
 * accepted it; onMoveEnd follows the drop.
 */
package com.elvitro.lrzm.view.wrapper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback that hands drags to an ItemMoveListener. Drags are started by the
 * adapter (ItemTouchHelper.startDrag on its own long press), not by the helper's long press.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener mListener;
    private final boolean mIsSwipeEnable;

    public ItemMoveCallback(ItemMoveListener listener, boolean isSwipeEnable) {
        this.mListener = listener;
        this.mIsSwipeEnable = isSwipeEnable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Grids move in all four directions, lists only up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe directions are 0 in both cases, so only dragging is described here.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true lets the helper treat the holder as now sitting at the target position,
        // so the listener must also move the data and notify the adapter.
        return mListener.onItemMove(viewHolder, target, viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags therefore come only from explicit startDrag calls.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mIsSwipeEnable;
    }

    /**
     * Called when the dragged item is dropped.
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // super first resets the dragged view's elevation and translation, so the listener sees
        // the view settled.
        mListener.onMoveEnd();
    }

    public interface ItemMoveListener {

        /**
         * Moves the item from fromPosition to toPosition; true when the move is accepted.
         */
        boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder, int fromPosition, int toPosition);

        /**
         * A drag has ended.
         */
        void onMoveEnd();
    }
}

/*
 * An ItemTouchHelper callback that lets items of an ICAFHomeCardManagerAdapter be dragged up,
 * down, left or right, while swiping is turned off. Each drag step passes the dragged and target
 * adapter positions to adapter.move.
 */
package cn.galvilio.ui.home;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;


public class ICMRecyclerViewSwipeHelper extends ItemTouchHelper.Callback {
    public final ICAFHomeCardManagerAdapter adapter;

    public ICMRecyclerViewSwipeHelper(ICAFHomeCardManagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // With swipe flags set to 0, ItemTouchHelper recognises no swipe gesture, so onSwiped has
        // nothing to handle.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are read at each drag step, so after an earlier step the dragged holder
        // reports its new slot.
        int draggedPosition = viewHolder.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();
        adapter.move(draggedPosition, targetPosition);
        // Returning true tells ItemTouchHelper that the move was applied, so the drag continues
        // from the target position.
        return true;
    }

    @Override
    public final void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}

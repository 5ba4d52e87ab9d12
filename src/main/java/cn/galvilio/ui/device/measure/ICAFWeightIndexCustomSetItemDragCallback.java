/*
 * Lets ItemTouchHelper drag rows of an ICAFScaleBodyIndexCustomSetAdapter and reports each step of
 * a drag to that adapter, with swiping turned off.
 */
package cn.galvilio.ui.device.measure;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ICAFWeightIndexCustomSetItemDragCallback extends ItemTouchHelper.Callback {

    public final ICAFScaleBodyIndexCustomSetAdapter adapter;

    public ICAFWeightIndexCustomSetItemDragCallback(ICAFScaleBodyIndexCustomSetAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public final int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;
        // All four directions allow grid-style moves as well as vertical ones; a swipe flag of 0
        // means ItemTouchHelper never starts a swipe, so onSwiped stays empty.
        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        swipeFlags = 0;
        viewHolder.getAdapterPosition();
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public final boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
        // Called for each position the dragged row crosses. Returning true tells ItemTouchHelper
        // the move was accepted, so the visible reorder depends on the adapter acting on both
        // positions.
        adapter.move(fromPosition, toPosition);
        return true;
    }

    @Override
    public final void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}

/*
 * Lets ItemTouchHelper drag rows of an ICAFScaleHomeCardCustomSetAdapter in any direction and
 * forwards each step of a drag to the adapter's move. Swipe flags are 0, so swiping is disabled
 * and onSwiped stays empty.
 */
package cn.galvilio.ui.device.measure;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ```
 * 这是一个重写ItemTouchHelper.Callback的类
 * ```
 */
public class ICAFScaleHomeCardCustomSetItemDragCallback extends ItemTouchHelper.Callback {
    public final ICAFScaleHomeCardCustomSetAdapter adapter;

    public ICAFScaleHomeCardCustomSetItemDragCallback(final ICAFScaleHomeCardCustomSetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        viewHolder.getAdapterPosition();
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Returning true tells ItemTouchHelper the swap happened, so it keeps calling onMove as
        // the row passes further neighbours.
        adapter.move(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

}

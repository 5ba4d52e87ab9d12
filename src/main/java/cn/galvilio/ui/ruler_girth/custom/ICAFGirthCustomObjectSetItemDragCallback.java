/*
 * Lets the user reorder the rows of the custom-object adapter by dragging. Each step of a drag
 * goes to the adapter's move, and swiping is turned off.
 */
package cn.galvilio.ui.ruler_girth.custom;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ICAFGirthCustomObjectSetItemDragCallback extends ItemTouchHelper.Callback {
    public final ICAFGirthCustomObjectSetAdapter adapter;

    public ICAFGirthCustomObjectSetItemDragCallback(ICAFGirthCustomObjectSetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        viewHolder.getAdapterPosition();
        // 15 combines the ItemTouchHelper UP, DOWN, LEFT and RIGHT drag flags. The swipe flags are
        // 0, so onSwiped is not reached through a swipe.
        return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int adapterPosition = viewHolder.getAdapterPosition();
        int targetPosition = target.getAdapterPosition();
        this.adapter.move(adapterPosition, targetPosition);
        return true;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}

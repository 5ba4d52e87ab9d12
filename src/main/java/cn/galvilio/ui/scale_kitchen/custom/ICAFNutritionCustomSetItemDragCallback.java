/*
 * Lets ItemTouchHelper drag rows of the shown list in any direction and forwards each step of the
 * drag to the adapter's move, which reorders the shared list. Swiping is disabled.
 */
package cn.galvilio.ui.scale_kitchen.custom;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ICAFNutritionCustomSetItemDragCallback extends ItemTouchHelper.Callback
{
    public final ICAFLorleRiaNutritionCustomSetAdapter adapter;

    public ICAFNutritionCustomSetItemDragCallback(ICAFLorleRiaNutritionCustomSetAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        // Drag is allowed up, down, left and right, and swipe flags are 0, so no swipe is started.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // onMove is called once each time the dragged row passes another row, so each call is a
        // single move between the two current adapter positions.
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        adapter.move(fromPosition, toPosition);

        // Returning true tells the helper the move was applied, so the drag continues from the new
        // position.
        return true;
    }

    @Override
    public final void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
    {
    }
}

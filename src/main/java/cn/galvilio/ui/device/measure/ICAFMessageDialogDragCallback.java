/*
 * Lets the user swipe message rows left or right to delete them: a swipe looks up the message at
 * that adapter position and posts an ICAFDBMessageDeleteRequest for its data id on the EventBus.
 * This class does not remove the row from adapter.items itself. While a row is swiped it fades
 * with distance, and clearView restores full opacity once the gesture ends.
 */
package cn.galvilio.ui.device.measure;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBus;
import app.log.XLogger;

import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.uikit.dialog.ICAFMessageAdapter;

import java.util.List;

public class ICAFMessageDialogDragCallback extends ItemTouchHelper.Callback {

    public final ICAFMessageAdapter adapter;

    public ICAFMessageDialogDragCallback(ICAFMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        viewHolder.getAdapterPosition();
        int dragFlags = 0;

        // Drag flags are zero, so only horizontal swipes are enabled.
        int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        adapter.move(fromPosition, toPosition);
        return true;
    }

    @Override
    public final void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        XLogger.logVerbose("MESSAGE", adapter.getClass().getSimpleName(),"onItemDismiss position:"+ pos);
        List items = adapter.items;
        // The position can be -1 when the holder is no longer bound, or past the end if the list
        // shrank, so both are checked and then no request is posted.
        ICAFMessage message = (ICAFMessage) (items != null && pos >= 0 && pos <= items.size() - 1
                ? items.get(pos) : null);
        if (message != null) {
            // The EventBus key is the fixed prefix followed by the request's fully qualified class
            // name.
            String key = "ICAFApiConfigRequestPrefix_".concat(ICAFDBMessageDeleteRequest.class.getName());
            EventBus.getInstance().post(new ICAFDBMessageDeleteRequest(message.getData_id()), key);
        }
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with swipe distance: on a 400 px row, dX of -100 gives 1 -
            // 100/400 = 0.75, and a full-width swipe gives 0.
            float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Views are recycled, so without this reset a reused row would keep the faded alpha from
        // an earlier swipe.
        viewHolder.itemView.setAlpha(1f);
    }

}

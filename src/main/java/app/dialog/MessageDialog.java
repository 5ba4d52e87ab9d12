/*
 * Top-anchored, cancellable dialog listing messages in a RecyclerView. setMessages copies the
 * given messages into the dialog's own list. The first call creates the adapter and attaches drag
 * handling; later calls hand the same list to the existing adapter. The close button goes to a
 * click dispatcher with action code 18.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import drawable.DrawableUtils;
import app.ui.click.ViewClickDispatcher;

import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.ui.device.measure.ICAFMessageDialogDragCallback;
import cn.galvilio.uikit.dialog.ICAFMessageAdapter;

import cn.galvilio.fitdayspro.silvergear.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for displaying app messages in a list.
 */
public final class MessageDialog extends Dialog {
    public static final int DEFAULT_TYPE = 0;

    /**
     * The adapter receives this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    public final ArrayList messages;
    public RecyclerView recyclerView;
    public AppCompatImageView closeButton;
    public ICAFMessageAdapter adapter;

    public MessageDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        this.messages = new ArrayList();

        setContentView(cn.galvilio.fitdayspro.silvergear.R.layout.icm_dialog_message);

        Window w = getWindow();
        w.setLayout(-1, -2);
        w.setGravity(Gravity.TOP);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.recyclerView = (RecyclerView) findViewById(cn.galvilio.fitdayspro.silvergear.R.id.rcy);

        this.closeButton = (AppCompatImageView) findViewById(cn.galvilio.fitdayspro.silvergear.R.id.iv_close);
        // -1 is the colour int for opaque white.
        this.closeButton.setBackground(DrawableUtils.createSolidDrawable(-1));
        this.closeButton.setOnClickListener(new ViewClickDispatcher(this, 18));
    }

    public final void setMessages(List<ICAFMessage> msgs) {
        ArrayList msgRef = this.messages;
        // A null argument leaves the list empty, so the dialog shows no rows.
        msgRef.clear();

        if (msgs != null) {
            msgRef.addAll(msgs);
        }

        if (this.adapter == null) {
            this.adapter = new ICAFMessageAdapter(getContext(), msgRef);
            // Gives the adapter a reference back to this dialog.
            this.adapter.dialog = this;

            // Attach drag handling to the list
            ICAFMessageDialogDragCallback swipeCallback = new ICAFMessageDialogDragCallback(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
            // Attached only on the first call, so repeated updates do not stack extra touch
            // helpers on the list.
            touchHelper.attachToRecyclerView(recyclerView);

            // Set adapter on recycler view
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(msgRef);
        }

        // Each update returns the list to its first row.
        recyclerView.scrollToPosition(0);
    }
}

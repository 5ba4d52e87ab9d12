package cn.galvilio.uikit.dialog;

import android.content.Context;

import app.dialog.MessageDialog;
import app.listeners.ClickDispatcher;

import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_item.ICMMessageLayout;

import java.util.List;

/**
 * Rows of the message dialog: one message banner per message; swiping a row (see
 * ICAFMessageDialogDragCallback) deletes it; the banner's more-click closes the dialog.
 */
public class ICAFMessageAdapter extends RecyclerAdatper<ICAFMessage> {
    public MessageDialog dialog;

    public ICAFMessageAdapter(Context context, List<ICAFMessage> messages) {
        super(context, messages);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.icm_adapter_message_item;
    }

    @Override
    public void bindItem(RecyclerHolder holder, ICAFMessage item, int position) {
        ICMMessageLayout messageLayout = holder.findView(R.id.v_message_layout);
        messageLayout.setDataMessage(item);
        messageLayout.setOnClickListenerMore(new ClickDispatcher(this, 18));
    }
}

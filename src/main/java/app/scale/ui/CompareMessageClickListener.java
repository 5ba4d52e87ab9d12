/*
 * Posts a page action event that asks for a dialog, chosen by clickType. Type 0 asks for the
 * compare dialog, but only when the clicked view is the compared row. Any other type asks for the
 * message dialog, whatever view was clicked.
 */
package app.scale.ui;

import android.view.View;

import app.event.EventBus;

import cn.galvilio.center.page.response.ICAFPageActionResponse;
import cn.galvilio.fitdayspro.silvergear.R;

/**
 * Click listener for the compare and message views. Posts page action
 * events based on the click type.
 */
public final class CompareMessageClickListener implements View.OnClickListener {
    public final int clickType;

    public CompareMessageClickListener(int clickType) {
        this.clickType = clickType;
    }

    @Override
    public void onClick(View view) {
        switch (clickType) {
            case 0:
                // With type 0, clicks on any other view that shares this listener post nothing.
                if (view.getId() == R.id.rl_compared) {
                    EventBus.getInstance().post(new ICAFPageActionResponse("ACTION_SHOW_COMPARE_DIALOG"),
                            ICAFPageActionResponse.class.getName());
                }
                break;
            default:
                EventBus.getInstance().post(new ICAFPageActionResponse("ACTION_SHOW_MESSAGE_DIALOG"),
                        ICAFPageActionResponse.class.getName());
                break;
        }
    }
}

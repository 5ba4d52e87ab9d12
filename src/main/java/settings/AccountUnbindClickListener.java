/*
 * On click, builds an unbind request for the stored account name, keeps it on the activity and
 * posts it to the event bus.
 */
package settings;

import android.view.View;

import cn.galvilio.center.user.request.ICAFNetworkAccountUnBindRequest;
import cn.galvilio.ui.setting.ICAFAccountBindActivity;

import app.event.EventBus;

public final class AccountUnbindClickListener implements View.OnClickListener {

    public final ICAFAccountBindActivity activity;
    public final int bindType;
    public final String accountName;

    public AccountUnbindClickListener(ICAFAccountBindActivity activity, String accountName) {
        this.activity = activity;
        // The constructor takes no type argument, so every instance sends the same bind type.
        this.bindType = 1000;
        this.accountName = accountName;
    }

    @Override public void onClick(View v) {
        activity.unBindRequest = new ICAFNetworkAccountUnBindRequest(bindType, accountName);

        // The topic is the fixed prefix plus the request's fully qualified class name, the same
        // pattern DeleteDialogListener uses, so each request class gets its own topic.
        EventBus.getInstance().post(activity.unBindRequest,
                "ICAFApiConfigRequestPrefix_" +
                        activity.unBindRequest.getClass().getName());
    }
}

/*
 * Click listener whose behaviour is fixed by the action id given at construction. Action 0 shows
 * loading and posts a delete request for the current member's uid on the event bus. Every other id
 * closes the activity.
 */
package app.member;

import android.view.View;

import cn.galvilio.center.user.request.ICAFNetworkUserDeleteRequest;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import app.event.EventBus;

public final class MemberDeleteClickListener implements View.OnClickListener {

    public final int action;
    public final ICAFMemberInfoActivity activity;

    public MemberDeleteClickListener(ICAFMemberInfoActivity act, int actionId) {
        this.action = actionId;
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                ICAFMemberInfoActivity a = this.activity;
                a.showLoading();
                ICAFNetworkUserDeleteRequest req = new ICAFNetworkUserDeleteRequest()
                        .setUid(a.user.getUid());
                // The post key is a fixed prefix plus the request's fully qualified class name.
                // Nothing here waits for a reply.
                EventBus.getInstance().post(req, "ICAFApiConfigRequestPrefix_" + req.getClass().getName());
                break;
            }
            default: {
                this.activity.finish();
                break;
            }
        }
    }
}

package mine;

import android.view.View;

import app.event.EventBus;
import cn.galvilio.center.user.request.ICAFNetworkAccountLogoutRequest;

/**
 * Button handler of the Mine page's sign-out dialog. Action 0 posts the logout request; the Mine
 * page waits for its response, then clears the account and shows the login entrance.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int action;

    public DialogClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            ICAFNetworkAccountLogoutRequest request = new ICAFNetworkAccountLogoutRequest();
            EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_" + request.getClass().getName());
        }
    }
}

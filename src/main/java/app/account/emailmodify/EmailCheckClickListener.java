/*
 * Handles the next-step tap on the email-change screen by trimming the typed email, storing it on
 * the activity's pending modify request, and publishing an account check request on the event bus.
 */
package app.account.emailmodify;

import android.view.View;

import app.event.EventBus;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep2Activity;

public final class EmailCheckClickListener implements View.OnClickListener {
    public final ICAFEmailModifyStep2Activity activity;

    public EmailCheckClickListener(ICAFEmailModifyStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String trim = this.activity.emailInputLayout.getEditTextContent().trim();
        this.activity.emailModifyRequest.setAccount(trim);
        ICAFNetworkAccountCheckRequest request = new ICAFNetworkAccountCheckRequest().setType(1).setAccount(trim);
        // The bus tag is the fixed prefix joined to the request's full class name, so a subscriber
        // must register under exactly that string.
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(request.getClass().getName()));
    }
}

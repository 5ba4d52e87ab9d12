/*
 * Handles a click by reading the activity's email field, building an account-check request with
 * that trimmed email and type 1, and posting it on the shared event bus.
 */
package emailbind;

import android.util.Log;
import android.view.View;

import app.event.EventBus;

import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.ui.account.emailbind.ICAFEmailBindStep1Activity;

public final class EmailCheckClickListener implements View.OnClickListener {

    public final ICAFEmailBindStep1Activity activity;

    public EmailCheckClickListener(ICAFEmailBindStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The email is trimmed before sending, the same way validation trims it.
        String email = activity.emailInput.getEditTextContent().trim();

        Log.i(activity.TAG, "setOnClickListener---");

        ICAFNetworkAccountCheckRequest request = new ICAFNetworkAccountCheckRequest()
                .setType(1)
                .setAccount(email);

        // The bus key is a fixed prefix plus the request's fully qualified class name, the form
        // HeightDataCenter treats as an outgoing request when it strips the prefix to recover the
        // class name.
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(request.getClass().getName()));
    }

}

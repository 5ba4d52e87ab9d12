/*
 * On click, shows the registration entrance activity's loading indicator and then asks its
 * presenter to start Facebook login, so the indicator is already visible while login proceeds.
 */
package calnorix;

import android.view.View;

import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;

public final class LoadingClickListener implements View.OnClickListener {
    public LoadingClickListener(ICAFRegisterLoginEntranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
        activity.presenter.startFacebookLogin();
    }

    public final ICAFRegisterLoginEntranceActivity activity;
}

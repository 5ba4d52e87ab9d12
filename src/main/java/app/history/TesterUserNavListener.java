/*
 * Test-screen click handler where mode 0 opens ICAFUserInfoActivity with an explicit intent, and
 * every other mode does nothing beyond a null check on the activity.
 */
package app.history;

import android.view.View;

import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.history.activity.TesterActivity;

public final class TesterUserNavListener implements View.OnClickListener {

    public final int mode;
    public final TesterActivity activity;

    public TesterUserNavListener(TesterActivity parentActivity, int mode) {
        this.mode = mode;
        this.activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {

            case 0: {
                activity.getClass();

                android.content.Intent intent = new android.content.Intent(
                        activity,
                        ICAFUserInfoActivity.class
                );
                activity.startActivity(intent);
                return;
            }

            default: {
                // Other modes navigate nowhere, but a null activity still throws
                // NullPointerException here.
                activity.getClass();
                return;
            }
        }
    }
}

/*
 * Test-screen click handler: mode 0 opens ICAFDeviceDetailActivity and any other mode opens
 * ICAFWeightHistoryRecordActivity, each through a new explicit intent without extras.
 */
package app.history;

import android.view.View;

import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;
import cn.galvilio.ui.history.activity.TesterActivity;

public final class TesterDeviceNavListener implements View.OnClickListener {

    public final int mode;
    public final TesterActivity activity;

    public TesterDeviceNavListener(TesterActivity parentActivity, int mode) {
        this.mode = mode;
        this.activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {

            case 0: {
                // A null activity throws NullPointerException here, so no intent is created.
                activity.getClass();

                android.content.Intent intent = new android.content.Intent(
                        activity, ICAFDeviceDetailActivity.class
                );
                activity.startActivity(intent);
                return;
            }

            default: {
                // The activity is used through its Context type, which gives the same
                // startActivity call as mode 0 but with a different target.
                android.content.Context context = activity;
                context.getClass();

                android.content.Intent intent = new android.content.Intent(
                        context, ICAFWeightHistoryRecordActivity.class
                );
                context.startActivity(intent);
                return;
            }
        }
    }
}

/*
 * Test-screen click handler: mode 0 starts ICAFShareDataCompareActivity and every other mode
 * starts ICAFDataDetailActivity, each with an explicit intent and no extras.
 */
package app.history;

import android.view.View;

import cn.galvilio.ui.history.activity.ICAFDataDetailActivity;
import cn.galvilio.ui.history.activity.ICAFShareDataCompareActivity;
import cn.galvilio.ui.history.activity.TesterActivity;

public final class TesterShareNavListener implements View.OnClickListener {

    public final int mode;
    public final TesterActivity activity;

    public TesterShareNavListener(TesterActivity parentActivity, int mode) {
        this.mode = mode;
        this.activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {

            case 0: {
                // getClass() throws NullPointerException on a null activity, which ends the click
                // before startActivity.
                activity.getClass();

                activity.startActivity(
                        new android.content.Intent(
                                activity,
                                ICAFShareDataCompareActivity.class
                        )
                );
                return;
            }

            // Every value other than 0, negative ones included, opens the data-detail screen.
            default: {
                activity.getClass();

                activity.startActivity(
                        new android.content.Intent(
                                activity,
                                ICAFDataDetailActivity.class
                        )
                );
                return;
            }
        }
    }
}

/*
 * Click handler for a test screen whose construction-time mode picks the target. Mode 0 starts
 * ICAFShareDataDetailActivity and every other value starts ICAFWeightDataCompareActivity. Both use
 * explicit intents with no extras, so the opened screen receives nothing from this listener.
 */
package app.history;

import android.view.View;

import cn.galvilio.ui.history.activity.ICAFShareDataDetailActivity;
import cn.galvilio.ui.history.activity.ICAFWeightDataCompareActivity;
import cn.galvilio.ui.history.activity.TesterActivity;

public final class TesterCompareNavListener implements View.OnClickListener {

    public final int mode;
    public final TesterActivity activity;

    public TesterCompareNavListener(TesterActivity parentActivity, int mode) {
        this.mode = mode;
        this.activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {

            case 0: {
                // getClass() throws NullPointerException on a null activity, which stops the click
                // before an intent is built.
                activity.getClass();

                activity.startActivity(
                        new android.content.Intent(
                                activity,
                                ICAFShareDataDetailActivity.class
                        )
                );
                return;
            }

            // Any mode other than 0, including negative values, lands here.
            default: {
                activity.getClass();

                activity.startActivity(
                        new android.content.Intent(
                                activity,
                                ICAFWeightDataCompareActivity.class
                        )
                );
                return;
            }
        }
    }
}

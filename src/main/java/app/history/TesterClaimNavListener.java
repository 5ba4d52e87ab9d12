/*
 * Click handler for a test screen that routes by the mode fixed at construction. Mode 0 navigates
 * to the user-management route through PageRouter, and any other mode starts
 * ICAFClaimRecordActivity with an explicit intent from the activity.
 */
package app.history;

import android.view.View;

import cn.galvilio.ui.history.activity.ICAFClaimRecordActivity;
import cn.galvilio.ui.history.activity.TesterActivity;

import app.route.PageRouter;

public final class TesterClaimNavListener implements View.OnClickListener {

    public final int mode;
    public final TesterActivity activity;

    public TesterClaimNavListener(TesterActivity parentActivity, int mode) {
        this.mode = mode;
        this.activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {

            case 0: {
                // getClass() throws NullPointerException on a null activity before any navigation
                // happens.
                activity.getClass();

                PageRouter.getInstance();
                // This route is opened without the activity as context, unlike the other branch.
                PageRouter.navigate("/ic_common/page/user_management");
                return;
            }

            default: {
                activity.getClass();

                activity.startActivity(
                        new android.content.Intent(
                                activity,
                                ICAFClaimRecordActivity.class
                        )
                );
                return;
            }
        }
    }
}

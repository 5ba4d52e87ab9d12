/*
 * Reacts to the user-picker dialog on the height data claim screen. Choosing a row toggles it in
 * the dialog's adapter. Choosing the final row also closes the dialog and opens the member info
 * page, seeded with the newest checked height record. Confirming claims the checked heights for
 * the first chosen user and marks the activity for refresh when that user is the main account.
 */
package app.height.claim;

import app.route.PageRouter;
import app.userselect.UserSelectAdapter;
import app.userselect.UserSelectDialog;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightClaimItem;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightDataClaimActivity;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.ArrayList;

public final class ClaimSelectCallback implements UserSelectDialog.UserSelectListener {
    public final ICAFHeightDataClaimActivity activity;
    public final UserSelectDialog presenter;

    public ClaimSelectCallback(ICAFHeightDataClaimActivity activity, UserSelectDialog presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public final void onItemSelected(int position) {
        UserSelectAdapter adapter = this.presenter.adapter;
        if (adapter != null) {
            adapter.toggleSelection(position);
        }
        ICAFHeightDataClaimActivity activity = this.activity;
        // The last position in the activity's user list opens the member info page instead of
        // standing for a user to claim for.
        if (position == activity.users.size() - 1) {
            UserSelectDialog presenter = this.presenter;
            presenter.dismiss();
            PageRouter.getInstance().getClass();
            Postcard postcard = PageRouter.createPostcard("/ic_common/page/member_info").withSerializable("PAGE_TRANSPORT_FROM", 2);
            ArrayList checkedItems = activity.checkedItems;
            // Keeps the record with the largest measure time, and the strict comparison lets the
            // earlier record win a tie. For example, times 10, 30 and 20 yield the record at 30.
            // An empty checked list passes null to the page.
            ICAFHeight latest = null;
            for (int i = 0; i < checkedItems.size(); i++) {
                ICAFHeight height = ((ICAFHeightClaimItem) checkedItems.get(i)).origin;
                if (latest != null) {
                    if (latest.getMeasure_time() < height.getMeasure_time()) {
                        latest = height;
                    }
                } else {
                    latest = height;
                }
            }
            postcard.withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", latest).navigation();
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm(ArrayList arrayList) {
        // Only the first user of the confirmed list is used, and an empty list or a uid that is
        // not above zero claims nothing.
        if (!arrayList.isEmpty()) {
            int i = 0;
            ICAFUser iCAFUser = (ICAFUser) arrayList.get(0);
            if (iCAFUser.getUid() > 0) {
                ICAFHeightDataClaimActivity activity = this.activity;
                ICAFUser userMain = ICAFCommonlyCenter.getInstance().getUserMain();
                if (userMain != null && iCAFUser.getUid() == userMain.getUid()) {
                    i = 1;
                }
                // The refresh flag is set before claimHeights runs, so it is already in place when
                // the claim starts.
                if (i != 0) {
                    activity.refreshPending = true;
                }
                activity.claimHeights(iCAFUser);
            }
        }
    }
}

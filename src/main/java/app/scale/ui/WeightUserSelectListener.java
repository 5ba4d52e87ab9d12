/*
 * Handles the user choice dialog used when claiming weight records. Row taps toggle selection, and
 * the last row opens the add-member page with the newest of the fragment's checked records.
 * Confirm hands the first selected user to the fragment's claimWeights when that user has a
 * positive uid. Cancel does nothing.
 */
package app.scale.ui;

import app.userselect.UserSelectDialog;

import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimUnsignedFragment;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;

import app.route.PageRouter;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Callback for the user selection dialog in ICAFScaleDataClaimUnsignedFragment.
 */
public final class WeightUserSelectListener implements UserSelectDialog.UserSelectListener {
    public final ICAFScaleDataClaimUnsignedFragment fragment;
    /**
     * The dialog is held directly here, unlike the measuring listener, which reads it from its
     * activity.
     */
    public final UserSelectDialog userDialog;

    public WeightUserSelectListener(ICAFScaleDataClaimUnsignedFragment fragment, UserSelectDialog userDialog) {
        this.fragment = fragment;
        this.userDialog = userDialog;
    }

    @Override
    public void onItemSelected(int position) {
        UserSelectDialog dialog = userDialog;
        if (dialog.adapter != null) {
            dialog.adapter.toggleSelection(position);
        }

        ICAFScaleDataClaimUnsignedFragment frag = fragment;
        // The last entry opens the page for adding a new member with the newest checked weight
        if (position == frag.users.size() - 1) {
            userDialog.dismiss();

            Postcard postcard = PageRouter.getInstance().createPostcard("/ic_common/page/member_info")
                    .withSerializable("PAGE_TRANSPORT_FROM", 2);

            // A linear scan keeps the checked record with the largest measure time: times 100, 300
            // and 200 keep 300, and on ties the first record stays. With no checked items, latest
            // stays null and null is sent as the weight.
            ICAFWeight latest = null;
            Iterator<ICAFWeightHistoryRecordItem> iterator =
                    frag.checkedItems.iterator();
            while (iterator.hasNext()) {
                ICAFWeightHistoryRecordItem item = iterator.next();
                if (latest == null) {
                    latest = item.origin;
                } else {
                    if (latest.getMeasure_time() < item.origin.getMeasure_time()) {
                        latest = item.origin;
                    }
                }
            }

            postcard.withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", latest).navigation();
        }
    }

    /**
     * Cancelling leaves the fragment and its records unchanged.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm(ArrayList selectedUsers) {
        // An empty selection, or a first user whose uid is zero or less, claims nothing.
        if (!selectedUsers.isEmpty()) {
            ICAFUser selectedUser = (ICAFUser) selectedUsers.get(0);
            if (selectedUser.getUid() > 0) {
                int i = ICAFScaleDataClaimUnsignedFragment.DEFAULT_TAB_INDEX;
                fragment.claimWeights(selectedUser);
            }
        }
    }
}

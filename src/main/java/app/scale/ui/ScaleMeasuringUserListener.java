/*
 * Drives the user choice dialog shown while measuring. Row taps toggle selection and either open
 * the add-member page or retitle the dialog with the picked nickname. Cancel closes the activity.
 * On confirm, a user without a positive uid closes the activity and the current user only uploads.
 * A different user first gets the weight saved under them, and then an active-user request is
 * posted.
 */
package app.scale.ui;

import color.ColorUtils;

import app.event.EventBus;
import app.route.PageRouter;
import app.userselect.UserSelectDialog;
import app.util.WeightUtils;

import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleBaseMeasuringActivity;

import java.util.ArrayList;

/**
 * Callback for the user selection dialog in ICAFScaleBaseMeasuringActivity.
 */
public final class ScaleMeasuringUserListener implements UserSelectDialog.UserSelectListener {
    public final ICAFScaleBaseMeasuringActivity activity;

    public ScaleMeasuringUserListener(ICAFScaleBaseMeasuringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        UserSelectDialog dialog = activity.userSelectDialog;
        if (dialog.adapter != null) {
            dialog.adapter.toggleSelection(position);
        }

        ICAFScaleBaseMeasuringActivity act = activity;
        // The last entry opens the page for adding a new member
        if (position == act.userCandidates.size() - 1) {
            act.userSelectDialog.dismiss();
            // The member page receives source 2 and the measured weight, and it is launched from
            // the activity.
            PageRouter.getInstance().createPostcard("/ic_common/page/member_info")
                    .withSerializable("PAGE_TRANSPORT_FROM", 2)
                    .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", act.weight)
                    .navigation(act);
        } else {
            ICAFUser selected = act.userCandidates.get(position);
            String msg = ColorUtils.getString(R.string.frame_user_is_xxxx);
            // The translated string is expected to contain xxxx, which is replaced by the
            // nickname.
            String title = msg.replace("xxxx", selected.getNickname());
            act.userSelectDialog.setTitle(title);
        }
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onConfirm(ArrayList selectedUsers) {
        // Only the first selected user is used; an empty list throws IndexOutOfBoundsException
        // here.
        ICAFUser selectedUser = (ICAFUser) selectedUsers.get(0);
        if (selectedUser.getUid() <= 0) {
            activity.finish();
            return;
        }

        ICAFScaleBaseMeasuringActivity act = activity;
        if (selectedUser.getUid() == act.user.getUid()) {
            act.uploadWeightAndFinish();
            return;
        }

        // Saves the weight for the chosen user, and its ext with that user's composition, before
        // uploading, then posts the active-user request.
        act.saveWeightData(WeightUtils.buildBodyMeasure(act.weight, selectedUser), selectedUser);
        act.weight.setExtByWeightExt();
        act.uploadWeightAndFinish();

        ICAFNetworkUserActiveRequest request =
                new ICAFNetworkUserActiveRequest(selectedUser.getUid());
        // The request is posted after uploadWeightAndFinish has returned, keyed by the prefixed
        // request class name.
        EventBus.getInstance().post(request,
                "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkUserActiveRequest.class.getName()));
    }
}

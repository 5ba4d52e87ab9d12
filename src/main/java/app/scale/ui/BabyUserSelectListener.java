/*
 * Handles the user-selection dialog on the baby-mode screen. Selecting a row toggles it in the
 * adapter and retitles the dialog with that user's nickname, except the final row, which closes
 * the dialog and opens the member info page carrying the result weight. Confirm reads only the
 * first selected user: a uid of zero or less finishes the activity; otherwise the weight is saved
 * for that user, and an activation request is posted on the event bus when that user differs from
 * the active one.
 */
package app.scale.ui;

import app.event.EventBus;
import app.route.PageRouter;
import app.userselect.UserSelectAdapter;
import app.userselect.UserSelectDialog;
import app.util.WeightUtils;
import color.ColorUtils;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleBabyModeActivity;

import java.util.ArrayList;

public final class BabyUserSelectListener implements UserSelectDialog.UserSelectListener {
    public final ICAFScaleBabyModeActivity activity;

    public BabyUserSelectListener(ICAFScaleBabyModeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.userSelectDialog.dismiss();
    }

    @Override
    public final void onConfirm(ArrayList selectedUsers) {
        ICAFUser user = (ICAFUser) selectedUsers.get(0);
        if(user.getUid() <= 0){
            this.activity.finish();
        }else {
            // A matching uid saves against the activity's own activeUser object, and no activation
            // request is posted.
            if(user.getUid() == activity.activeUser.getUid()){
                activity.saveWeight(activity.activeUser);
            }else{
                activity.saveWeight(user);
                ICAFNetworkUserActiveRequest request = new ICAFNetworkUserActiveRequest(user.getUid());
                // The event key is the fixed prefix joined with the request class's full name, so
                // subscribers must listen on exactly that string.
                EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkUserActiveRequest.class.getName()));
            }
        }
    }

    @Override
    public final void onItemSelected(int position) {
        UserSelectAdapter adapter = activity.userSelectDialog.adapter;
        if (adapter != null) {
            adapter.toggleSelection(position);
        }

        // The last row is the user-manager entry, not a user: with five entries, position 4 takes
        // this branch and positions 0 to 3 read users.
        if(position == activity.users.size() - 1){ //user manager
            activity.userSelectDialog.dismiss();
            ICAFWeight weight = activity.resultWeight;
            WeightUtils.initWeightData(weight,null);
            PageRouter.getInstance()
                    .createPostcard("/ic_common/page/member_info")
                    .withSerializable("PAGE_TRANSPORT_FROM", 2)
                    .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weight)
                    .navigation(activity);
        }else{
            ICAFUser user = activity.users.get(position);
            // The resource text holds an "xxxx" placeholder that is replaced by the chosen user's
            // nickname.
            String content = ColorUtils.getString(R.string.frame_user_is_xxxx);
            activity.userSelectDialog.setTitle(content.replace("xxxx", user.getNickname()));
        }
    }
}

/*
 * Handles the member picker on the claim-record screen. Confirming hands the first chosen user to
 * the activity's claimWeights. Tapping a row toggles its selection in the picker's adapter;
 * tapping the last row of the activity's users list instead closes the picker and routes to the
 * member-info page.
 */
package app.history;

import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.history.activity.ICAFClaimRecordActivity;

import app.userselect.UserSelectAdapter;
import app.userselect.UserSelectDialog;
import app.route.PageRouter;

import java.util.ArrayList;

public final class ClaimRecordMemberSelector implements UserSelectDialog.UserSelectListener {

  public final ICAFClaimRecordActivity activity;
  public final UserSelectDialog picker;

  public ClaimRecordMemberSelector(ICAFClaimRecordActivity activity,
                                   UserSelectDialog picker) {
      this.activity = activity;
      this.picker = picker;
  }

  /**
   * Cancelling needs no action, so nothing is claimed.
   */
  @Override
  public final void onCancel() {}

  @Override
  public final void onConfirm(ArrayList list) {
    // Only the first entry of the confirmed list counts; an empty list claims nothing, and so does
    // a user whose uid is 0 or less.
    if (!list.isEmpty()) {
      ICAFUser selectedUser = (ICAFUser) list.get(0);
      if (selectedUser.getUid() > 0) {
        activity.claimWeights(selectedUser);
      }
    }
  }

  @Override
  public final void onItemSelected(int position) {
    // When the picker has no adapter, the toggle is skipped rather than failing.
    UserSelectAdapter adapter = picker.adapter;
    if (adapter != null) {
      adapter.toggleSelection(position);
    }

    // The last entry opens the page for adding a new member
    if (position == (activity.users.size() - 1)) {
      // The index is compared with the size of activity.users minus one, so this relies on the
      // picker's rows following that list; with 4 users, position 3 navigates.
      picker.dismiss();
      PageRouter.getInstance();
      PageRouter.createPostcard("/ic_common/page/member_info").withSerializable("PAGE_TRANSPORT_FROM", 2).navigation(activity);
    }
  }
}

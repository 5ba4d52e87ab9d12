/*
 * Handles title bar clicks on the feedback list: the left click puts the list into edit mode, and
 * the avatar click hands back to the activity's exitEditMode.
 */
package feedbackui;

import android.view.View;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.feedback.ICAFFeedbackListActivity;
import cn.galvilio.uikit.ICMTitleBar;
import app.util2.AppUtil;

public final class FeedbackListTitleListener implements ICMTitleBar.TitleBarListener {
    public final ICAFFeedbackListActivity activity;

    public FeedbackListTitleListener(ICAFFeedbackListActivity activity) {
        this.activity = activity;
    }

    // The right (delete) icon starts edit mode and hides itself.
    @Override
    public void onLeftClick() {
        ICAFFeedbackListActivity activity = this.activity;
        activity.inEditMode = true;
        // Edit mode swaps the left icon for a close icon and the left text for the translated
        // delete label while hiding the right icon.
        activity.titleBar.setLeftIconResource(R.drawable.icm_close_icon);
        this.activity.titleBar.rightIcon.setVisibility(View.GONE);
        this.activity.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_feedback_delete));
        // selectable is set before notifyDataSetChanged so the rebound rows already see selection
        // enabled, with the bottom layout shown alongside.
        this.activity.adapter.selectable = true;
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAvatarClick() {
        this.activity.exitEditMode();
    }
}

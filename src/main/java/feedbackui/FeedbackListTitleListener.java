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

    @Override
    public void onLeftClick() {
        ICAFFeedbackListActivity activity = this.activity;
        activity.inEditMode = true;
        activity.titleBar.setLeftIconResource(R.drawable.icm_close_icon);
        this.activity.titleBar.rightIcon.setVisibility(View.GONE);
        this.activity.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_feedback_delete));
        this.activity.adapter.editable = true;
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAvatarClick() {
        int index = ICAFFeedbackListActivity.DEFAULT_INDEX;
        this.activity.exitEditMode();
    }
}

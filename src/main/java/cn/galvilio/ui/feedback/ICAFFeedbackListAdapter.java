/*
 * Binds one ICAFFeedback per row: its feedback number as the title, its time as MM/dd/yyyy, and
 * its type name. The checkbox is shown only while selectable is true and then mirrors the record's
 * select flag. When themeStyle equals the skip theme color, the checkbox uses the skip selector
 * drawable.
 */
package cn.galvilio.ui.feedback;

import android.content.Context;

import app.util2.AppUtil;

import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.DateUtils;

import java.util.ArrayList;

import drawable.DrawableUtils;

public class ICAFFeedbackListAdapter extends RecyclerAdatper
{
    /**
     * Set by the list activity; rows rebound while it is false hide their checkbox.
     */
    public boolean selectable;
    public int themeStyle = DrawableUtils.getThemeColor();

    public ICAFFeedbackListAdapter(Context context, ArrayList dataList) 
    {
        super(context, dataList);
    }

    @Override
    public final int getLayoutId(int position) {
        return R.layout.icm_adapter_feedback_list;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position)
    {
        ICAFFeedback feedback = (ICAFFeedback) item;
        String feedbackNo = feedback.getFeedback_no();
        holder.setText(R.id.feedback_list_title, feedbackNo);
        // feedback_time is in seconds and the formatter takes milliseconds, so 1,000 seconds
        // becomes 1,000,000 ms.
        long time = feedback.getFeedback_time() * 1000L;
        holder.setText(R.id.feedback_list_time, DateUtils.formatTimestamp(time, "MM/dd/yyyy"));

        if (this.selectable) {
            holder.setVisible(R.id.feedback_list_ckb,true );
            boolean select = feedback.isSelect();
            holder.findView(R.id.feedback_list_ckb).setSelected(select);
        } else {
            holder.setVisible(R.id.feedback_list_ckb,false);
        }

        // The image is swapped whether or not the checkbox is visible, so it is already correct
        // when edit mode shows it.
        if (this.themeStyle == DrawableUtils.getSkipThemeColor()) {
            holder.setImageRes(R.id.feedback_list_ckb, R.drawable.icm_selector_user_chose_bg_skip);
        }

        int type = feedback.getType();
        String typeName = AppUtil.getTranslatedString(R.string.frame_feedback_type_other);
        // Codes 2, 3 and 4 have their own names, and any other code shows "other", the same as
        // ICAFFeedbackDetailActivity.getFeedbackTypeName.
        switch (type)
        {
            case 2: typeName = AppUtil.getTranslatedString(R.string.frame_feedback_type_bluetooth); break;
            case 3: typeName = AppUtil.getTranslatedString(R.string.frame_feedback_type_usage); break;
            case 4: typeName = AppUtil.getTranslatedString(R.string.frame_feedback_type_suggestion); break;
        }
        holder.setText(R.id.feedback_list_category,typeName);
    }
}

/*
 * Binds feedback categories to list rows. Each ICAFRvCommonInfo item fills one ICMListItemLayout:
 * its icon is tinted with themeColor, its name is the title, and the text size is a fixed 15.
 * themeColor starts as the default theme colour, and the owning activity can overwrite it, so a
 * change only shows in rows bound after it.
 */
package cn.galvilio.ui.feedback;

import android.content.Context;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMListItemLayout;

import java.util.ArrayList;

import drawable.DrawableUtils;

public class ICAFFeedbackCategoryAdapter extends RecyclerAdatper {
    /**
     * Public so the activity can set the module colour; rows already on screen keep their old tint
     * until they are bound again.
     */
    public int themeColor;

    public ICAFFeedbackCategoryAdapter(Context context, ArrayList arrayList) {
        super(context, arrayList);
        themeColor = DrawableUtils.getDefaultThemeColor();
    }

    @Override
    public final int getLayoutId(int position) {
        return R.layout.icm_adapter_feedback_question_list;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int position) {
        // Every item must be an ICAFRvCommonInfo; any other type fails this cast with a
        // ClassCastException.
        ICAFRvCommonInfo data = (ICAFRvCommonInfo) obj;

        ICMListItemLayout bindView = holder.findView(R.id.feedback_question_item);

        bindView.setLeftIcon1Tinted(data.getIconResId(), themeColor);
        bindView.setTitleText(data.getName());
        bindView.setLeftIconGasViewVis(false);
        bindView.setTitleGasVis(true);
        bindView.setTitleTextSize(15.0f);
    }
}

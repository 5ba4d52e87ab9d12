/*
 * Binds feedback product categories into a RecyclerView. Each ICAFRvCommonInfo item fills one list
 * item layout, with an icon tinted in a single shared color and the item's name as the title.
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

public class ICAFFeedbackProductAdapter extends RecyclerAdatper {
    public int iconColor;

    public ICAFFeedbackProductAdapter(Context context, ArrayList<ICAFRvCommonInfo> mlist) {
        super(context, mlist);
        // The tint is read once, at construction, so every row uses this color even if the tint
        // setting changes while the adapter lives.
        this.iconColor = DrawableUtils.getTintColor();
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_feedback_category;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object o, int position) {
        // Every list element must be an ICAFRvCommonInfo, because any other type fails this cast.
        ICAFRvCommonInfo data = (ICAFRvCommonInfo) o;
        ICMListItemLayout layout = holder.findView(R.id.category_list);
        layout.setLeftIconGasViewVis(false);
        layout.setTitleGasVis(true);
        layout.setLeftIcon1Tinted(data.getIconResId(), this.iconColor);
        layout.setTitleText(data.getName());
    }
}

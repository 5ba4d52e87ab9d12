/*
 * Shows body-fat scale result rows, each a BaseListItem drawn by ICMScaleItemDataItemLayout.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_item.ICMScaleItemDataItemLayout;

import java.util.List;

public class ICAFScaleDataAdapter extends RecyclerAdatper {

    public ICAFScaleDataAdapter(Context context, List mDatas) {
        super(context, mDatas);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_body_fat_scale_data_item;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int position) {
        BaseListItem data = (BaseListItem) obj;
        ICMScaleItemDataItemLayout v_list_item = holder.findView(R.id.v_scale_item_data_item_layout);
        v_list_item.setData(data);
        // The separator line shows on every row except the last; if there is no items list, it
        // stays on.
        v_list_item.setViewLineVisi(items == null || position != items.size() - 1);
    }
}

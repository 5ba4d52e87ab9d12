/*
 * Lists the supported device categories. Every position uses one list-item layout whose title is
 * the name of that position's ICAFSupportDeviceCategoryData.
 */
package cn.galvilio.ui.device;

import android.content.Context;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import cn.galvilio.uikit.ICMListItemLayout;

import java.util.ArrayList;

public class ICAFDeviceGroupAdapter extends RecyclerAdatper {

    public ICAFDeviceGroupAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    @Override
    public final int getLayoutId(int viewType) {
        // One layout for every view type, since every item is a category.
        return R.layout.icm_adapter_device_group_support;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        ICAFSupportDeviceCategoryData data = (ICAFSupportDeviceCategoryData) item;
        ICMListItemLayout listItemLayout = holder.findView(R.id.icm_device_group_item);
        listItemLayout.setTitleText(data.getName());
    }
}

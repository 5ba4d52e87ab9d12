/*
 * Binds unit-setting rows in a list: each item is read as an ICAFRvCommonInfo, its name becomes
 * the row title and its value the right-hand text, and the gas icon is hidden.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.text.TextUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMListItemLayout;

import java.util.ArrayList;

public class ICAFUnitSettingAdapter extends RecyclerAdatper {
    public ICAFUnitSettingAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    @Override
    public final int getLayoutId(int i) {
        return R.layout.icm_adapter_unit_setting;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object obj, int i) {
        ICAFRvCommonInfo data = (ICAFRvCommonInfo) obj;

        ICMListItemLayout view = holder.findView(R.id.list_item_unit_setting);
        view.setLeftIconGasViewVis(false);
        // An empty or null value shows the placeholder "- -", so the right-hand text is never
        // blank.
        if (TextUtils.isEmpty(data.getValue())) {
            view.setInfoTextRight("- -");
        } else  {
            view.setInfoTextRight(data.getValue());
        }
        view.setTitleText(data.getName());
    }
}

/*
 * Binds language OptionItems into one row layout. Each row shows a checked or normal status icon
 * and uses the item's value as its name.
 */
package cn.galvilio.ui.setting;

import android.content.Context;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import settings.OptionItem;

import java.util.ArrayList;

public class ICAFLanguageListAdapter extends RecyclerAdatper {
    /**
     * The activity sets this to the first checked index, and bindItem overwrites it each time it
     * binds a checked row. With several checked rows it therefore holds whichever was bound last.
     */
    public int selectedPosition;

    public ICAFLanguageListAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_language_list;
    }

    @Override
    public final void bindItem(RecyclerHolder viewHoder, Object itemBean, int position) {
        OptionItem optionItem = (OptionItem) itemBean;
        if (optionItem.checked) {
            selectedPosition = position;
            viewHoder.setImageRes(R.id.language_status, R.drawable.icom_icon_language_checked);
        } else {
            viewHoder.setImageRes(R.id.language_status, R.drawable.icom_icon_language_normal);
        }

        viewHoder.setText(R.id.language_name, optionItem.value);
    }
}

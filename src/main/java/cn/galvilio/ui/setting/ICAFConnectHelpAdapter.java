/*
 * Adapts ICAFRvCommonInfo items for the connection help list. getItemViewType reads each item's
 * own view type, and getLayoutId turns type 2 into the header layout and every other type into the
 * tip layout. bindItem writes the item's name only into tip rows and leaves header rows untouched.
 */
package cn.galvilio.ui.setting;

import android.content.Context;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.ArrayList;

public class ICAFConnectHelpAdapter extends RecyclerAdatper {
    public ICAFConnectHelpAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public final int getLayoutId(int viewType) {
        switch (viewType) {
            case 2:
                return R.layout.icm_adapter_connect_help_header;
        }
        return R.layout.icm_adapter_connect_help_content;
    }

    @Override
    public final void bindItem(RecyclerHolder viewHoder, Object itemBean, int position) {
        // Any item of another class fails here with a ClassCastException, and so does
        // getItemViewType below.
        ICAFRvCommonInfo bean = (ICAFRvCommonInfo) itemBean;
        switch (viewHoder.getItemViewType()) {
            case 2:
                break;
            default:
                viewHoder.setText(R.id.tv_connect_tips, bean.getName());
                break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return ((ICAFRvCommonInfo) getItem(position)).getViewType();
    }
}

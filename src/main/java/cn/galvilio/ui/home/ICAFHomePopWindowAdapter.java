/*
 * A RecyclerView adapter for the home popup that uses one item layout for every view type and
 * shows each model's name in its pop_item_name text view.
 */
package cn.galvilio.ui.home;

import cn.galvilio.fitdayspro.MainActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.ArrayList;

public class ICAFHomePopWindowAdapter extends RecyclerAdatper {

    public ICAFHomePopWindowAdapter(MainActivity context, ArrayList list) {
        super(context, list);
    }

    @Override
    public final int getLayoutId(int viewTyep) {
        return R.layout.icm_item_home_popwindow;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object data, int position) {
        // The cast assumes every list element is an ICMPopWindowModel; any other type throws
        // ClassCastException when its row is bound.
        ICMPopWindowModel model = (ICMPopWindowModel) data;
        holder.setText(R.id.pop_item_name, model.getName());
    }
}

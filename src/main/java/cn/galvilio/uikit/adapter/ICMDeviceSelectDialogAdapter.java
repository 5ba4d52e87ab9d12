/*
 * Renders a device-select list in which each row shows an icon, a name and a radio mark taken from
 * an ICMDeviceSelectData item. bindItem compares each row's type with the row before it, so that a
 * "GROUPS" or "DEVICES" header appears where the kind changes. Row clicks go to a
 * DeviceSelectClickListener that is given this adapter and the row position. getSelectedItems then
 * collects the rows whose select flag is set.
 */
package cn.galvilio.uikit.adapter;

import android.widget.ImageView;

import app.member.ActionClickListener;

import app.dialog.select.DeviceSelectClickListener;

import image.ImageLoader;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.model.ICMDeviceSelectData;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.FontUtils;

import java.util.ArrayList;

public class ICMDeviceSelectDialogAdapter extends RecyclerAdatper {

    @Override
    public int getLayoutId(int i) {
        return R.layout.icm_item_device_select_list_view;
    }

    protected ICMDeviceSelectDialogAdapter() {
        super(null, null);
    }

    @Override
    public void bindItem(RecyclerHolder holder, Object data, int position) {
        // Every item must be an ICMDeviceSelectData; any other object fails this cast with a
        // ClassCastException.
        ICMDeviceSelectData deviceSelectData = (ICMDeviceSelectData) data;
        holder.setTypeface(FontUtils.getTypeface("fonts/GravityBold.otf"), R.id.tv_type);
        holder.setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"), R.id.tv_select_all);
        holder.setTypeface(FontUtils.getTypeface("fonts/GravityNormal.otf"), R.id.tv_device_name);
        holder.setText(R.id.tv_device_name, deviceSelectData.getName());
        String path = deviceSelectData.getLogoUrl();
        ImageView imageView = holder.findView(R.id.iv_icon);
        ImageLoader.load(holder.itemView.getContext(), path, imageView);
        // The select-all text is hidden on every row, whatever its type or position.
        holder.setVisible(R.id.tv_select_all, false);
        // type header: shown at the start of the list and where groups and devices meet
        if (position == 0) {
            holder.setVisible(R.id.ll_type, true);
            if (deviceSelectData.getType() == 1) {
                holder.setText(R.id.tv_type, "GROUPS");
            } else {
                holder.setText(R.id.tv_type, "DEVICES");
            }
        } else {
            // A header appears only where the type flips from the previous row. Any type other
            // than 1 counts as a device. For types [1,1,0,0], row 0 shows GROUPS, row 2 shows
            // DEVICES, and rows 1 and 3 show none.
            if (deviceSelectData.getType() == 1) {
                if (((ICMDeviceSelectData) getItem(position - 1)).getType() != 1) {
                    holder.setVisible(R.id.ll_type, true);
                    holder.setText(R.id.tv_type, "GROUPS");
                } else {
                    // Hiding the header explicitly matters because holders are recycled, so a
                    // header left visible from an earlier binding would otherwise stay on screen.
                    holder.setVisible(R.id.ll_type, false);
                }
            } else {
                if (((ICMDeviceSelectData) getItem(position - 1)).getType() == 1) {
                    holder.setVisible(R.id.ll_type, true);
                    holder.setText(R.id.tv_type, "DEVICES");
                } else {
                    holder.setVisible(R.id.ll_type, false);
                }
            }
        }
        // Both branches set the icon so that a recycled holder never keeps the previous row's
        // radio state.
        if (deviceSelectData.isSelect()) {
            holder.setImageRes(R.id.iv_right, R.drawable.icm_radio_select_icon);
        } else {
            holder.setImageRes(R.id.iv_right, R.drawable.icm_radio_unselect_icon);
        }
        // The listener captures the position at bind time, not a live lookup.
        holder.itemView.setOnClickListener(new DeviceSelectClickListener(this, position));

        // Passes action code 15 together with this adapter.
        holder.findView(R.id.tv_select_all).setOnClickListener(new ActionClickListener(this, 15));

    }

    /**
     * Returns a new list of the selected items in list order. The list is empty when nothing is
     * selected.
     */
    public ArrayList getSelectedItems() {
        ArrayList selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {

            if (((ICMDeviceSelectData) items.get(i)).isSelect()) {
                selectedItems.add((ICMDeviceSelectData) items.get(i));
            }
        }
        return selectedItems;
    }
}

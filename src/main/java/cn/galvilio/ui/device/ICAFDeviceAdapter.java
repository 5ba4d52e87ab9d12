/*
 * Binds the device list. Each row is an ICAFDeviceData whose own view type picks one of three
 * layouts: an empty card, a footer add button or a device row. Device rows show the device icon
 * tinted with themeColor, the bind remark and the MAC address. When mode is 3, a row also marks
 * whether its bind device_id equals selectedDeviceId and passes that state to a
 * DeviceSwitchClickListener on the icon.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import callback.ClickCallback;

import app.ui.listener.DeviceSwitchClickListener;
import app.ui.listener.RecyclerItemClickListener;
import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;

import java.util.ArrayList;

import drawable.DrawableUtils;

public class ICAFDeviceAdapter extends RecyclerAdatper {

    public ClickCallback loadMoreCallback;

    /**
     * Read once at construction. bindItem uses this stored value for the footer button background
     * and the device icon tint.
     */
    public int themeColor = DrawableUtils.getThemeColor();
    /**
     * Only the value 3 turns on selection marking in bindItem. With the default 1, the active
     * indicator and the icon click are left untouched.
     */
    public int mode = 1;
    /**
     * Empty means no row is marked selected, because bindItem checks for emptiness before it
     * compares ids.
     */
    public String selectedDeviceId = "";

    public ICAFDeviceAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    @Override
    public final int getLayoutId(int viewType) {
        // 3: empty card, 602: footer button
        if (viewType == 3) {
            return R.layout.icm_common_adapter_home_card_empty;
        } else if (viewType == 602) {
            return R.layout.icm_adapter_mine_footer;
        }
        return R.layout.icm_common_device_list_item_layout;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        // Every row is cast to ICAFDeviceData, including the empty card and the footer. Only
        // device rows read its device and bind info.
        ICAFDeviceData data = (ICAFDeviceData) item;
        int viewType = holder.getItemViewType();
        if (viewType == 3) {
            holder.setText(R.id.tv_empty_tips, AppUtil.getTranslatedString(R.string.frame_device_empty_tips));
        } else if (viewType == 602) {
            ICMTextButton textButton = holder.findView(R.id.icm_mine_login_out);
            textButton.setText(AppUtil.getTranslatedString(R.string.frame_device_add));
            textButton.setBgColor(themeColor);
            textButton.setOnClickListener(new RecyclerItemClickListener(this, position, 0));
        } else {
            ICMSvgImageView imageView = holder.findView(R.id.iv_icon);
            AppUtil.loadDeviceIcon(imageView, data.getDevice());
            DrawableUtils.setSvgColor(themeColor, imageView);
            holder.setText(R.id.tv_info_top, data.getBindInfo().getRemark());
            holder.setText(R.id.tv_info_bottom, data.getDevice().getMac());
            // selection mode: mark the currently selected device
            if (mode == 3) {
                boolean curSelect = false;
                // Example: if selectedDeviceId is "a1" and a row's device_id is "a1", that row
                // shows iv_icon_active and passes true to the listener. Every other row hides the
                // indicator and passes false.
                if (!TextUtils.isEmpty(selectedDeviceId) && selectedDeviceId.equals(data.getBindInfo().getDevice_id())) {
                    curSelect = true;
                }
                holder.findView(R.id.iv_icon_active).setVisibility(curSelect ? View.VISIBLE : View.GONE);
                imageView.setOnClickListener(new DeviceSwitchClickListener(this, curSelect, position));
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The view type comes from the item itself, so getLayoutId and bindItem branch on the
        // value set when the item was created.
        return ((ICAFDeviceData) items.get(position)).getViewType();
    }
}

/*
 * Binds the rows of one device's detail screen from a list of ICAFDeviceData. The shown values
 * come from the adapter-wide device, bindInfo and lightSetting fields. The item's view type picks
 * a header with the tinted device icon, a footer button, a gap, a three-line light-effects
 * explanation, or a list row. A list row either carries a toggle bound to the light setting's on
 * state, or shows info text chosen by item id: remark, MAC, firmware, or one of the first three
 * light setting entries rendered as a color name and an rpm value.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.text.TextUtils;

import callback.ClickCallback;

import app.ui.listener.DeviceItemClickListener;
import app.ui.listener.DeviceNotifySwitchListener;
import app.util2.AppUtil;

import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingItem;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingResult;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.skip.ICAFTextNewLineLayout;

import java.util.ArrayList;

import drawable.DrawableUtils;

public class ICAFDeviceDetailAdapter extends RecyclerAdatper {

    /**
     * device and bindInfo must be assigned before rows are bound. While either is null, bindItem
     * returns without binding anything.
     */
    public ICAFDevice device;
    public ICAFBindInfo bindInfo;
    /**
     * Read by toggle rows and by item ids 2004 to 2006. Those ids take entries 0, 1 and 2 of
     * getDatas, so all three rows need the list to hold at least three entries.
     */
    public ICAFDeviceLightSettingResult lightSetting;
    /** Taps on the footer button. */
    public ClickCallback loadMoreCallback;

    public ICAFDeviceDetailAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    @Override
    public final int getLayoutId(int viewType) {
        if (viewType == 602) {
            return R.layout.icm_adapter_mine_footer;
        } else if (viewType == 2) {
            return R.layout.icm_adapter_device_detail_header;
        } else if (viewType == 4) {
            return R.layout.icm_adapter_device_detail_gap;
        } else if (viewType == 5) {
            return R.layout.icm_adapter_device_detail_explanation;
        }
        return R.layout.icm_adapter_device_detail_list;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        ICAFDeviceData data = (ICAFDeviceData) item;
        if (null == data || null == device || null == bindInfo) {
            return;
        }
        // Derived from the device on each bind. It tints the header icon, the list toggles and the
        // footer button with the same color.
        int themeColor = DrawableUtils.getDeviceThemeColor(device);
        int viewType = holder.getItemViewType();
        if (viewType == 2) {
            ICMSvgImageView imageView = holder.findView(R.id.icm_device_logo);
            imageView.setColorFilter(themeColor);
            AppUtil.loadDeviceIcon(imageView, device);
        } else if (viewType == 602) {
            ICMTextButton ictTextButton = holder.findView(R.id.icm_mine_login_out);
            ictTextButton.setText(data.getName());
            holder.setOnClick(R.id.icm_mine_login_out, new DeviceItemClickListener(this, position, 0));
            ictTextButton.setBgColor(DrawableUtils.getDeviceThemeColor(device));
        } else if (viewType == 4) {
            // gap row, nothing to bind
        } else if (viewType == 5) {
            ICAFTextNewLineLayout ictTextNewLineLayout = holder.findView(R.id.v_text_new_line_layout);
            ArrayList<String> textArray = new ArrayList<>();
            textArray.add(AppUtil.getTranslatedString(R.string.frame_device_light_effects_explanation_1));
            textArray.add(AppUtil.getTranslatedString(R.string.frame_device_light_effects_explanation_2));
            textArray.add(AppUtil.getTranslatedString(R.string.frame_device_light_effects_explanation_3));
            ictTextNewLineLayout.setData(textArray);
        } else {
            ICMListItemLayout listItemLayout = holder.findView(R.id.icm_device_detail_list);
            listItemLayout.setLeftIconGasViewVis(false);
            listItemLayout.setHasToggle(data.isHasSbButton());
            listItemLayout.getViewToggle().setCheckThemeColor(themeColor);
            listItemLayout.setHasArrow(data.isHasArrow());
            String titleName = data.getName();
            String infoText = "";
            String unit = AppUtil.getTranslatedString(R.string.unit_rpm);
            // Toggle rows show no right-hand text. The checked state is set from getIsOpen() == 1
            // before the DeviceNotifySwitchListener is attached.
            if (data.isHasSbButton()) {
                listItemLayout.setInfoTextRight(infoText);
                listItemLayout.getViewToggle().setCheckedImmediatelyNoEvent(lightSetting.getIsOpen() == 1);
                listItemLayout.getViewToggle().setOnCheckedChangeListener(new DeviceNotifySwitchListener(this));
            } else {
                // 2001-2003: device info rows, 2004-2006: light setting rows
                ICAFDeviceLightSettingItem lightItem = null;
                int itemId = data.getId();
                if (itemId == 2001) {
                    infoText = bindInfo.getRemark();
                } else if (itemId == 2002) {
                    infoText = device.getMac();
                } else if (itemId == 2003) {
                    infoText = device.getFirmware_ver();
                } else if (itemId == 2004) {
                    lightItem = (ICAFDeviceLightSettingItem) lightSetting.getDatas().get(0);
                } else if (itemId == 2005) {
                    lightItem = (ICAFDeviceLightSettingItem) lightSetting.getDatas().get(1);
                } else {
                    // Any id outside 2001 to 2006 leaves lightItem null and infoText empty. Such a
                    // row keeps its data name and shows "--".
                    lightItem = itemId == 2006 ? (ICAFDeviceLightSettingItem) lightSetting.getDatas().get(2) : lightItem;
                }
                // For a light entry, the title is replaced: color 1, 2 or 3 picks red, green or
                // blue, and any other value keeps the "nothing" string. Example: color 2 with rpm
                // 30 gives the green title and the text "30 " followed by the translated rpm unit.
                if (lightItem != null) {
                    titleName = AppUtil.getTranslatedString(R.string.frame_device_light_effects_nothing);
                    int colorIndex = lightItem.getColor();
                    if (colorIndex == 1) {
                        titleName = AppUtil.getTranslatedString(R.string.frame_device_light_effects_red);
                    } else if (colorIndex == 2) {
                        titleName = AppUtil.getTranslatedString(R.string.frame_device_light_effects_green);
                    } else if (colorIndex == 3) {
                        titleName = AppUtil.getTranslatedString(R.string.frame_device_light_effects_blue);
                    }
                    infoText = lightItem.getRpm() + " " + unit;
                }
                // An empty remark, MAC, firmware or light text shows "--" instead of a blank.
                listItemLayout.setInfoTextRight(TextUtils.isEmpty(infoText) ? "--" : infoText);
            }
            // Applied to every list row. Toggle rows and rows with unknown ids keep the item's own
            // name here.
            listItemLayout.setTitleText(titleName);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The view type is read from each item, so the footer, header, gap and explanation rows
        // are chosen by how the items were built.
        return ((ICAFDeviceData) items.get(position)).getViewType();
    }
}

/*
 * Shows a device row with an icon, a name and a MAC address whose colors switch between an enabled
 * and a disabled palette. Both setters store their value and then call updateViews, so the newest
 * combination of device and enabled flag is always what gets drawn. updateViews recolors first and
 * fills the icon and text only when device data is present.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.uikit.ICMCommonTextView;

import app.util2.AppUtil;
import drawable.DrawableUtils;

public class ICMSkipJumpActiveLayout extends RelativeLayout {
    public ICMSkipJumpActiveLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ICMSkipJumpActiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICMSkipJumpActiveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public AppCompatImageView iconView;
    public ICMCommonTextView nameView;
    public ICMCommonTextView macView;
    /**
     * Read once when the view is constructed, and used only as the icon tint while enabled.
     */
    public final int activeColor = DrawableUtils.getDefaultColor();
    public ICAFDeviceData deviceData;
    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_jump_active, this, true);
        iconView = view.findViewById(R.id.iv_device_icon);
        nameView = view.findViewById(R.id.tv_device_name);
        macView = view.findViewById(R.id.tv_device_mac);
    }

    /**
     * Starts true, so the enabled palette applies until setViewsStatusEnable(false) is called.
     */
    public boolean viewsEnabled = true;
    public final void updateViews() {
        // While disabled, the icon and the MAC text share the same light gray resource.
        int iconColor = viewsEnabled ? activeColor : ColorUtils.getColor(R.color.icm_gray_c3c6c9);
        int nameColor = ColorUtils.getColor(viewsEnabled ? R.color.grey_800 : R.color.grey_600);
        int macColor = ColorUtils.getColor(viewsEnabled ? R.color.grey_600 : R.color.icm_gray_c3c6c9);
        DrawableUtils.tintIcon(iconColor, iconView);
        nameView.setTextColor(nameColor);
        macView.setTextColor(macColor);
        ICAFDeviceData data = this.deviceData;
        // With no data the colors still change, but the icon and text keep whatever was shown
        // before.
        if (data == null) {
            return;
        }
        // Assumes getDevice and getBindInfo return non-null objects; a null from either would
        // throw here.
        AppUtil.loadDeviceIcon(iconView, data.getDevice());
        nameView.setText(data.getBindInfo().getRemark());
        macView.setText(data.getDevice().getMac());
    }

    public void setDeviceData(ICAFDeviceData data) {
        this.deviceData = data;
        updateViews();
    }

    public void setViewsStatusEnable(boolean enable) {
        this.viewsEnabled = enable;
        updateViews();
    }

    public void setData(Object data) {

    }
}

/*
 * Shows a device connection header that switches between a normal status row and an error row,
 * chosen by an integer status code. Construction reads two optional colours from XML attributes,
 * inflates the layout into this view and keeps its children in public fields. setConnectStatusView
 * then sets visibility, tint, text colour and text from the code. setViewsOnClickListener sends
 * taps on the error row and on the disconnect icon to one listener. Until setConnectStatusView is
 * first called, only connectIcon is tinted and every text is left as the layout defines it.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import color.ColorUtils;

import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

import drawable.DrawableUtils;

public class ICMConnectStatusLayout extends RelativeLayout {

    /**
     * These are defaults: initView replaces them with any colours given in XML, before any view is
     * tinted.
     */
    public int connectedColor = ColorUtils.getColor(R.color.colorPrimary);
    public int disconnectedColor = ColorUtils.getColor(R.color.grey_600);

    public LinearLayoutCompat connectLayout;
    public LinearLayoutCompat connectErrorLayout;

    public ICMCommonTextView connectText;
    public ICMCommonTextView connectErrorText;

    public ImageView connectIcon;
    public ImageView connectErrorIcon;
    public ImageView disconnectIcon;
    public ImageView connectErrorNoticeIcon;

    public ICMConnectStatusLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMConnectStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMConnectStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Every constructor calls this. It is final, so a subclass cannot override a method that runs
     * before the subclass's own fields are initialised.
     */
    public final void initView(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null, so both colour defaults are kept.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICMConnectStatusLayout);
            // index 0: connected color, index 1: disconnected color
            connectedColor = attributes.getColor(0, connectedColor);
            disconnectedColor = attributes.getColor(1, disconnectedColor);
            // The TypedArray has to be recycled once reading is done so the framework can reuse
            // it, and it must not be read after this call.
            attributes.recycle();
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated views become children of this layout. The
        // lookups below therefore search those new children.
        View connectView = layoutInflater.inflate(R.layout.icm_view_ble_connect_status, this, true);

        connectLayout = connectView.findViewById(R.id.ll_scale_header_connect);
        connectErrorLayout = connectView.findViewById(R.id.fl_scale_header_connect_error);

        connectText = connectView.findViewById(R.id.tv_scale_header_connect);
        connectErrorText = connectView.findViewById(R.id.tv_scale_header_connect_error);

        connectIcon = connectView.findViewById(R.id.iv_scale_header_connect);
        disconnectIcon = connectView.findViewById(R.id.iv_scale_header_disconnect);
        connectErrorIcon = connectView.findViewById(R.id.iv_scale_header_connect_error);
        connectErrorNoticeIcon = connectView.findViewById(R.id.iv_scale_header_connect_error_notice);

        // Only the connect icon is tinted here. The other icons keep their drawable colours until
        // the first status update.
        DrawableUtils.setImageTint(connectedColor, connectIcon);
    }

    public void setData(Object obj) {
    }

    /**
     * One listener serves both views. A caller that needs to tell the two apart can check the View
     * passed to onClick.
     */
    public void setViewsOnClickListener(View.OnClickListener onClickListener) {
        DrawableUtils.setClickListener(onClickListener, connectErrorLayout);
        DrawableUtils.setClickListener(onClickListener, disconnectIcon);
    }

    public void setConnectStatusView(int connectStatus) {
        // Returns without changing anything if either container was not found in the inflated
        // layout.
        if (connectErrorLayout == null || connectLayout == null) {
            return;
        }

        // 1006: connected, 1005: not connected; the other codes are permission or switch errors
        boolean isConnected = connectStatus == 1006;
        // Example: 1005 gives isConnected false and isOpenBleOrLocationEnabled true, so the normal
        // row shows in the disconnected colour. 1003 makes both false, so the error row shows
        // instead.
        boolean isOpenBleOrLocationEnabled = isConnected || connectStatus == 1005;

        connectLayout.setVisibility(isOpenBleOrLocationEnabled ? VISIBLE : GONE);
        connectErrorLayout.setVisibility(isOpenBleOrLocationEnabled ? GONE : VISIBLE);

        // The error text always uses the disconnected colour, whatever the code.
        connectErrorText.setTextColor(disconnectedColor);
        // All four icons share one tint, and it is connectedColor only when the code is 1006.
        DrawableUtils.tint(isConnected ? connectedColor : disconnectedColor, connectIcon, disconnectIcon, connectErrorIcon, connectErrorNoticeIcon);

        if (isOpenBleOrLocationEnabled) {
            connectText.setTextColor(isConnected ? connectedColor : disconnectedColor);
            connectText.setText(AppUtil.getTranslatedString(isConnected ? R.string.ble_connect_status_connected : R.string.ble_connect_status_no_connect));
            // The disconnect icon shows only for 1005. It is one of the views that
            // setViewsOnClickListener makes tappable.
            disconnectIcon.setVisibility(isConnected ? GONE : VISIBLE);

        } else {
            disconnectIcon.setVisibility(GONE);
            String errorString;
            // Codes 1001 to 1004 each pick their own warning string. Any other code that reaches
            // this point, for example 0, sets the text to "" while the error row stays visible.
            switch (connectStatus) {
                case 1001:
                    errorString = AppUtil.getTranslatedString(R.string.ble_connect_status_warn_location_permission_tips);
                    break;
                case 1002:
                    errorString = AppUtil.getTranslatedString(R.string.ble_connect_status_warn_gps_not_open);
                    break;
                case 1003:
                    errorString = AppUtil.getTranslatedString(R.string.ble_connect_status_warn_ble_permission_tips);
                    break;
                case 1004:
                    errorString = AppUtil.getTranslatedString(R.string.ble_connect_status_warn_bluetooth_not_open);
                    break;
                case 1005:
                    errorString = AppUtil.getTranslatedString(R.string.ble_connect_status_no_connect);
                    break;
                case 1006:
                    errorString = AppUtil.getTranslatedString(R.string.ble_connect_status_connected);
                    break;
                default:
                    errorString = "";
                    break;
            }
            connectErrorText.setText(errorString);
        }
    }
}

/*
 * Guides the user through the conditions needed before a device connection: the Bluetooth state,
 * plus either the nearby-devices permission or the location permission, and in one mode also the
 * location switch. initView picks connectMode and creates a PermissionRequester. initData then
 * looks up the views, shows only the rows for that mode and calls refreshViews, so each status
 * badge reflects the live state. Permission dialogs, the Bluetooth enable screen and app settings
 * report back through onRequestPermissionsResult, onActivityResult and onRestart. These share
 * one-shot flags on the requester and either call its request() again to continue or clear its
 * callback to stop. Backing out reports FUNCTION_CONNECT as not granted to PermissionRequest.
 */
package cn.galvilio.ui.permission;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.List;

import app.util2.AppUtil;
import app.ui.click.ViewClickDispatcher;
import color.ColorUtils;
import drawable.DrawableUtils;
import app.listeners.ViewClickHandler;
import app.permission.PermissionRequest;

import cn.galvilio.base.SystemUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.uikit.ICMTitleBar;

//连接条件-引导页
public class ICAPermissionConnectConditionActivity extends ICMInitBaseActivity {

    public final String logTag = ICAPermissionConnectConditionActivity.class.getSimpleName();
    /**
     * Mode value until initView runs; no switch case in initData or refreshViews matches 0, so no
     * optional row would be shown or restyled for it.
     */
    public static final int DEFAULT_FLAG = 0;
    
    /**
     * Created in initView and null before that; refreshViews and the result callbacks skip their
     * work while it is null.
     */
    public PermissionRequester permissionHelper = null;
    public int connectMode = DEFAULT_FLAG;
    /**
     * Shown as plain text in the location explanation row and tinted with the theme color; clicks
     * on that text go to the dispatcher tagged 5.
     */
    public final String bleDocUrl = "https://source.android.com/devices/bluetooth/ble";

    @Override
    public final int getLayoutId() {
        return R.layout.activity_permission_connect_condition_request;
    }

    @Override
    public final void initView() {
        // The mode is chosen once here and never changes afterwards. initData and refreshViews
        // both switch on it, so it has to be set before they run.
        permissionHelper = new PermissionRequester(this);
        // The SDK check comes first, so API S or newer always gives 66 even when background
        // restriction is on. Below S, restriction gives 33 and its absence gives 22.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
            connectMode = 66;
        }else if(SystemUtils.isBackgroundRestricted()){
            connectMode = 33;
        }else{
            connectMode = 22;
        }
    }


    public ICMTitleBar titleBar;
    public TextView btOpen;
    public LinearLayoutCompat llPermissionLocation;
    public LinearLayoutCompat llPermissionNearby;
    public LinearLayoutCompat llLocationExplain;
    public LinearLayoutCompat llSwitchLocation;
    public LinearLayoutCompat llPermissionLocationDescription;
    public LinearLayoutCompat llPermissionNearbyDescription;
    public ImageView ivPermissionLocation;
    public ImageView ivPermissionNearby;
    public TextView tvPermissionLocationTitle;
    public TextView tvPermissionNearbyTitle;
    public TextView tvPermissionLocationDescriptionTitle;
    public TextView tvPermissionNearbyDescriptionTitle;
    public TextView tvSwitchLocationTitle;
    public TextView tvSwitchBluetoothTitle;
    public TextView tvSwitchBluetoothStatus;
    public LinearLayoutCompat llSwitchBluetoothStatus;
    public ImageView ivSwitchBluetoothStatus;
    public TextView tvPermissionLocationStatus;
    public LinearLayoutCompat llPermissionLocationStatus;
    public ImageView ivPermissionLocationStatus;
    public TextView tvSwitchLocationStatus;
    public LinearLayoutCompat llSwitchLocationStatus;
    public ImageView ivSwitchLocationStatus;
    public TextView tvPermissionNearbyStatus;
    public LinearLayoutCompat llPermissionNearbyStatus;
    public ImageView ivPermissionNearbyStatus;
    public TextView tvLocationExplain;
    public TextView tvLocationExplainUrl;
    public ImageView ivSwitchBluetooth;
    public View vSwitchBluetoothLine;

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {

        // Must come first, since every later getModuleThemeParams() call in this method reads the
        // theme color from these params.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());

        titleBar = findViewById(R.id.title_bar);
        btOpen = findViewById(R.id.bt_open);
        llPermissionLocation = findViewById(R.id.ll_permission_location);
        llPermissionNearby = findViewById(R.id.ll_permission_nearby);
        llSwitchLocation = findViewById(R.id.ll_switch_location);
        llLocationExplain = findViewById(R.id.ll_location_explain);
        llPermissionLocationDescription = findViewById(R.id.ll_permission_location_description);
        llPermissionNearbyDescription = findViewById(R.id.ll_permission_nearby_description);
        llPermissionNearbyStatus = findViewById(R.id.ll_permission_nearby_status);
        llPermissionLocationStatus = findViewById(R.id.ll_permission_location_status);
        llSwitchLocationStatus = findViewById(R.id.ll_switch_location_status);
        llSwitchBluetoothStatus = findViewById(R.id.ll_switch_bluetooth_status);
        ivPermissionLocation = findViewById(R.id.iv_permission_location);
        ivPermissionNearby = findViewById(R.id.iv_permission_nearby);
        // Kept local because only its background is set here and nothing later touches it.
        ImageView ivSwitchLocation = findViewById(R.id.iv_switch_location);
        ivSwitchBluetooth = findViewById(R.id.iv_switch_bluetooth);
        ivSwitchBluetoothStatus = findViewById(R.id.iv_switch_bluetooth_status);
        ivPermissionLocationStatus = findViewById(R.id.iv_permission_location_status);
        ivSwitchLocationStatus = findViewById(R.id.iv_switch_location_status);
        ivPermissionNearbyStatus = findViewById(R.id.iv_permission_nearby_status);
        tvPermissionLocationTitle = findViewById(R.id.tv_permission_location_title);
        tvPermissionNearbyTitle = findViewById(R.id.tv_permission_nearby_title);
        tvSwitchLocationTitle = findViewById(R.id.tv_switch_location_title);
        tvSwitchBluetoothTitle = findViewById(R.id.tv_switch_bluetooth_title);
        tvPermissionLocationDescriptionTitle = findViewById(R.id.tv_permission_location_description_title);
        tvPermissionNearbyDescriptionTitle = findViewById(R.id.tv_permission_nearby_description_title);
        tvLocationExplain = findViewById(R.id.tv_location_explain);
        tvLocationExplainUrl = findViewById(R.id.tv_location_explain_url);
        tvSwitchBluetoothStatus = findViewById(R.id.tv_switch_bluetooth_status);
        tvPermissionNearbyStatus = findViewById(R.id.tv_permission_nearby_status);
        tvPermissionLocationStatus = findViewById(R.id.tv_permission_location_status);
        tvSwitchLocationStatus = findViewById(R.id.tv_switch_location_status);
        vSwitchBluetoothLine = findViewById(R.id.v_switch_bluetooth_line);
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.permission_get));
        btOpen.setText(AppUtil.getTranslatedString(R.string.permission_get_open));

        int mainColor = getModuleThemeParams().getThemeColor();

        btOpen.setBackgroundTintList(ColorStateList.valueOf(mainColor));

        tvLocationExplain.setText(AppUtil.getTranslatedString(R.string.google_gps_help_text1));
        // All four optional rows start hidden. The switch on connectMode below turns on only the
        // rows its mode needs, so an unmatched mode leaves all of them hidden.
        llPermissionLocation.setVisibility(View.GONE);
        llPermissionNearby.setVisibility(View.GONE);
        llSwitchLocation.setVisibility(View.GONE);
        llLocationExplain.setVisibility(View.GONE);
        //定位
        GradientDrawable bgColor = DrawableUtils.createGradientDrawable(getModuleThemeParams().getThemeColor());
        ivPermissionLocation.setBackground(bgColor);
        ivSwitchLocation.setBackground(bgColor);
        //附近设备
        ivPermissionNearby.setBackground(bgColor);
        //打开蓝牙
        ivSwitchBluetooth.setBackground(bgColor);
        //定位权限
        tvPermissionLocationTitle.setText(ICAPermissionPartner.getInstance().getTitle(ICAPermissionControl.FUNCTION_LOCATION));
        //附近设备权限
        tvPermissionNearbyTitle.setText(ICAPermissionPartner.getInstance().getTitle(ICAPermissionControl.FUNCTION_NEARBY));
        //打开定位开关
        tvSwitchLocationTitle.setText(AppUtil.getTranslatedString(R.string.permission_get_open_switch_location));
        //打开蓝牙
        tvSwitchBluetoothTitle.setText(AppUtil.getTranslatedString(R.string.permission_get_open_switch_bluetooth));


        // Size 14 for Chinese text, otherwise 12, applied to all four condition titles.
        float titleTextSize = 12.f;
        if (ICAFCommonlyCenter.getInstance().isChinese()) {
            titleTextSize = 14.f;
        }

        tvPermissionLocationTitle.setTextSize(titleTextSize);
        tvPermissionNearbyTitle.setTextSize(titleTextSize);
        tvSwitchBluetoothTitle.setTextSize(titleTextSize);
        tvSwitchLocationTitle.setTextSize(titleTextSize);

        fillDescriptions(ICAPermissionControl.FUNCTION_LOCATION, llPermissionLocationDescription);
        fillDescriptions(ICAPermissionControl.FUNCTION_NEARBY, llPermissionNearbyDescription);
        tvPermissionLocationDescriptionTitle.setText(AppUtil.getTranslatedString(R.string.permission_get_introduce));
        tvPermissionNearbyDescriptionTitle.setText(AppUtil.getTranslatedString(R.string.permission_get_introduce));

        //蓝牙的额外说明
        tvLocationExplainUrl.setTextColor(getModuleThemeParams().getThemeColor());
        tvLocationExplainUrl.setText(bleDocUrl);

        //66: Android 12及以上, 需要附近设备权限; 33: 需要定位权限和定位开关; 22: 只需要定位权限
        switch (connectMode) {
            case 66:
                llPermissionNearby.setVisibility(View.VISIBLE);
                // Besides the nearby row, mode 66 only hides the divider line by the Bluetooth
                // row; the location rows stay hidden.
                vSwitchBluetoothLine.setVisibility(View.GONE);
                break;
            case 33:
                llPermissionLocation.setVisibility(View.VISIBLE);
                llSwitchLocation.setVisibility(View.VISIBLE);
                llLocationExplain.setVisibility(View.VISIBLE);
                break;
            case 22:
                llPermissionLocation.setVisibility(View.VISIBLE);
                llLocationExplain.setVisibility(View.VISIBLE);
                break;
        }
        // Clicks are routed back to this activity through listener objects tagged 5 and 7, and the
        // tag selects the handler there.
        tvLocationExplainUrl.setOnClickListener(new ViewClickDispatcher(this, 5));
        btOpen.setOnClickListener(new ViewClickHandler(this, 7));

        // Runs after all views are looked up, since refreshViews styles the status rows. The
        // status badges therefore match the real state on first show.
        refreshViews();
    }

    /**
     * Rebuilds the description list for one function. The container is cleared first, so a second
     * call does not append duplicates. One item row is then inflated per string from
     * ICAPermissionPartner, and an empty list leaves the container empty. Rows are inflated
     * without a parent, so addView supplies their layout params.
     */
    public final void fillDescriptions(String function, LinearLayoutCompat llDescription) {
        llDescription.removeAllViews();
        List<String> list = ICAPermissionPartner.getInstance().getListDescription(function);
        for (String s : list) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_permission_control, null);
            TextView tvPermissionDescription = inflate.findViewById(R.id.tv_permission_description);
            tvPermissionDescription.setText(s);
            llDescription.addView(inflate);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (permissionHelper != null && permissionHelper.isCurrentActivity()) {
            // Only request 666 with RESULT_OK while an enable request is pending resumes the
            // connect flow. Any other outcome drops callback and logTag, which ends
            // the flow. The flag is cleared in both cases so a later result cannot resume it.
            if (requestCode == 666 && resultCode == RESULT_OK && permissionHelper.bluetoothEnableRequested) {
                permissionHelper.request();
            } else {
                permissionHelper.callback = null; // Clear callback
                permissionHelper.logTag = null;
            }
            permissionHelper.bluetoothEnableRequested = false;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        PermissionRequest.getInstance().dispatchResult(ICAPermissionControl.FUNCTION_CONNECT, false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            Activity activity = permissionHelper.activity;
            // Code 888 pairs with the initialized flag and hasLocationPermission in onRestart;
            // code 889 pairs with connectPending and hasNearbyPermission.
            if (requestCode == 888) {
                // Only the first grant result is read, and a grant resumes the flow through
                // request(). A denial under 200 ms after lastRequestTime sets the flag and opens
                // app settings. E.g. request at 1000 ms and denial at 1150 ms gives 150 < 200, so
                // settings open; a denial at 1300 ms does nothing and leaves the flow where it
                // was.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionHelper.request();
                } else {
                    long current = System.currentTimeMillis();
                    if (current - permissionHelper.lastRequestTime < 200) {
                        permissionHelper.initialized = true;
                        SoftInputUtils.openAppSettings(activity);
                    }
                }
            } else if (requestCode == 889) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionHelper.request();
                } else {
                    long current = System.currentTimeMillis();
                    if (current - permissionHelper.lastRequestTime < 200) {
                        permissionHelper.connectPending = true;
                        SoftInputUtils.openAppSettings(activity);
                    }
                }
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (permissionHelper != null) {
            // Each flag below is one-shot: it is checked, acted on and cleared. A failed check
            // drops callback and logTag, so the pending request ends.
            if (permissionHelper.isCurrentActivity()) {
                // On return from the location settings screen, an enabled location service resumes
                // request().
                if (permissionHelper.locationSettingsOpened) {
                    boolean locationServiceEnabled = permissionHelper.isLocationServiceEnabled();
                    if (locationServiceEnabled) {
                        permissionHelper.request();
                    } else {
                        permissionHelper.callback = null;
                        permissionHelper.logTag = null;
                    }
                    permissionHelper.locationSettingsOpened = false;
                }
                // Set by a quick denial of code 888; the location permission then decides whether
                // the flow resumes.
                if (permissionHelper.initialized) {
                    if (permissionHelper.hasLocationPermission()) {
                        permissionHelper.request();
                    } else {
                        permissionHelper.callback = null;
                        permissionHelper.logTag = null;
                    }
                    permissionHelper.initialized = false;
                }

                // Set by a quick denial of code 889; the nearby permission then decides whether
                // the flow resumes.
                if (permissionHelper.connectPending) {
                    if (permissionHelper.hasNearbyPermission()) {
                        permissionHelper.request();
                    } else {
                        permissionHelper.callback = null;
                        permissionHelper.logTag = null;
                    }
                    permissionHelper.connectPending = false;
                }
            }
        }
        // Runs even when no flag was set, so grants made in settings show on the badges.
        refreshViews();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Refreshing on every focus change also updates the badges when a dialog or other window
        // closes over this page, without a restart.
        refreshViews();
    }

    //状态变化时, 通过此方法刷新界面
    public final void refreshViews(){
        Log.i(logTag,"refreshViews()");
        if(permissionHelper==null){
            return;
        }
        //蓝牙打开状态
        Activity activity = permissionHelper.activity;
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // A missing adapter counts as off, the same as a disabled one.
        boolean bluetoothEnabled = (adapter != null && adapter.isEnabled());
        applyStatusStyle(bluetoothEnabled, llSwitchBluetoothStatus, ivSwitchBluetoothStatus,tvSwitchBluetoothStatus);

        // The mode selects which permission badges are restyled. After the switch the nearby badge
        // is restyled again in every mode, so in mode 66 it is styled twice.
        switch (connectMode) {
            case 66:
                applyStatusStyle(permissionHelper.hasNearbyPermission(), llPermissionNearbyStatus, ivPermissionNearbyStatus, tvPermissionNearbyStatus);
                break;
            case 33:
                applyStatusStyle(permissionHelper.hasLocationPermission(), llPermissionLocationStatus, ivPermissionLocationStatus,tvPermissionLocationStatus);
                applyStatusStyle(permissionHelper.isLocationServiceEnabled(), llSwitchLocationStatus, ivSwitchLocationStatus,tvSwitchLocationStatus);
                break;
            case 22:
                applyStatusStyle(permissionHelper.hasLocationPermission(), llPermissionLocationStatus, ivPermissionLocationStatus,tvPermissionLocationStatus);

                break;
        }
        applyStatusStyle(permissionHelper.hasNearbyPermission(), llPermissionNearbyStatus, ivPermissionNearbyStatus,tvPermissionNearbyStatus);
    }

    /**
     * Styles one status badge. The theme color is used when status is true and gray otherwise, for
     * the text, the icon tint and a 1 dp outline with 4 dp corners on a transparent fill. The
     * check icon shows only when true, and the text switches between the opened and not-opened
     * strings. A new drawable is built per call, so badges never share background state.
     */
    public final void applyStatusStyle(boolean status, LinearLayoutCompat linearLayout, ImageView image, TextView text) {
        int color = ColorUtils.getColor(R.color.icm_color_gray_b4b4);
        if(status){
            color = getModuleThemeParams().getThemeColor();
        }
        text.setTextColor(color);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.TRANSPARENT);
        int rad = DensityUtils.dpToPx(4.f);

        bg.setCornerRadius(rad);
        int strokeWidth = DensityUtils.dpToPx(1.f);
        bg.setStroke(strokeWidth,color);

        linearLayout.setBackground(bg);

        image.setColorFilter(color);
        image.setVisibility(status ? View.VISIBLE : View.GONE);

        text.setText(status ? AppUtil.getTranslatedString(R.string.permission_get_open_ed) : AppUtil.getTranslatedString(R.string.permission_get_open_no));
    }
}

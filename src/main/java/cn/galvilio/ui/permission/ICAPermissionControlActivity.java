/*
 * Shows a guide page for one permission function, named by the string extra
 * PAGE_TRANSPORT_VALUE_STRING, and reports the outcome to PermissionRequest. initView looks up the
 * views. initData then reads the key, finishes at once if it is empty, and fills the title, icon
 * and description rows from ICAPermissionPartner in the theme color. The open button is handled
 * through PageClickListener tagged 7, and its permission result arrives with code 88888. That
 * result and onRestart both lead to handleGrantPermissionsBack, which finishes the page and
 * dispatches the result. Back also dispatches false for the function.
 */
package cn.galvilio.ui.permission;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;

import app.util2.AppUtil;
import drawable.DrawableUtils;
import app.permission.PermissionRequest;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

public class ICAPermissionControlActivity extends ICMInitBaseActivity {

    public final String logTag = ICAPermissionControlActivity.class.getSimpleName();

    public ICMTextButton btOpen;
    public ICMTitleBar titleBar;
    /**
     * Holds the key from the intent; it is null when the extra is missing, but initData then
     * finishes before it is used further.
     */
    public String permissionFunction = "";
    public ImageView ivPermissionIcon;
    public ICMCommonTextView tvPermissionTitle;
    public LinearLayoutCompat llPermissionDescription;
    public ICMCommonTextView tvPermissionDescriptionTitle;

    /**
     * Timestamp in milliseconds that onRequestPermissionsResult measures the result against; only
     * a gap under 200 ms opens a settings screen.
     */
    public long requestTime = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_permission_control;
    }


    @Override
    public final void initView() {
        // initData uses these fields, so they must be looked up before it runs.
        btOpen = findViewById(R.id.bt_open);
        titleBar = findViewById(R.id.title_bar);
        ivPermissionIcon = findViewById(R.id.iv_permission_icon);
        tvPermissionTitle = findViewById(R.id.tv_permission_title);
        llPermissionDescription = findViewById(R.id.ll_permission_description);
        tvPermissionDescriptionTitle = findViewById(R.id.tv_permission_description_title);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {

        Intent intent = getIntent();
        permissionFunction = intent.getStringExtra("PAGE_TRANSPORT_VALUE_STRING");

        // TextUtils.isEmpty treats null and "" alike, so a missing extra ends the page without
        // dispatching any result.
        if (TextUtils.isEmpty(permissionFunction)) {
            finish();
            return;
        }

        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());


        btOpen.setText(AppUtil.getTranslatedString(R.string.permission_get_open));
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.permission_get));
        tvPermissionDescriptionTitle.setText(AppUtil.getTranslatedString(R.string.permission_get_introduce));

        tvPermissionTitle.setText(ICAPermissionPartner.getInstance().getTitle(permissionFunction));

        // Size 18 for Chinese text, otherwise 16.
        float titleTextSize = 16.f;
        if (ICAFCommonlyCenter.getInstance().isChinese()) {
            titleTextSize = 18.f;
        }
        tvPermissionTitle.setTextSize(titleTextSize);

        tvPermissionTitle.setTextColor(getModuleThemeParams().getThemeColor());

        GradientDrawable bgColor = DrawableUtils.createGradientDrawable(getModuleThemeParams().getThemeColor());
        ivPermissionIcon.setBackground(bgColor);

        ivPermissionIcon.setImageResource(ICAPermissionPartner.getInstance().getResIcon(permissionFunction));

        int mainColor = getModuleThemeParams().getThemeColor();
        btOpen.setBackgroundTintList(ColorStateList.valueOf(mainColor));
        btOpen.setOnClickListener(new PageClickListener(this, 7));

        // Cleared first so rows are not appended twice, then one inflated row per description
        // string.
        llPermissionDescription.removeAllViews();
        List<String> descriptions = ICAPermissionPartner.getInstance().getListDescription(permissionFunction);
        for (String description : descriptions) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_permission_control, null);
            TextView tvPermissionDescription = view.findViewById(R.id.tv_permission_description);
            tvPermissionDescription.setText(description);
            llPermissionDescription.addView(view);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        PermissionRequest.getInstance().dispatchResult(permissionFunction,false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 88888 is handled here; results for other request codes are ignored.
        boolean back = 88888 == requestCode;

        if (back) {
            boolean needPermissionFunction = ICAPermissionControl.checkPermission(this, permissionFunction);
            if (!needPermissionFunction) {
                long current = System.currentTimeMillis();
                // On a quick denial the notification function opens the app notification settings
                // screen through its action and package extra, and any other function opens app
                // settings. onRestart rechecks the state on return.
                if (current - requestTime < 200) {
                    //主动弹出系统设置
                    if (ICAPermissionControl.FUNCTION_NOTIFICATION.equalsIgnoreCase(permissionFunction)) {
                        //消息权限特殊,单独处理
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                        startActivity(intent);
                    }else{
                        SoftInputUtils.openAppSettings(this);
                    }
                } else {
                    // A slower denial ends the page only for FUNCTION_LOCATION_WIFI, reporting
                    // false; other functions stay here so the open button can be pressed again.
                    if (ICAPermissionControl.FUNCTION_LOCATION_WIFI.equalsIgnoreCase(permissionFunction)) {
                        //定位权限
                        PermissionRequest.getInstance().dispatchResult(permissionFunction,false);
                        finish();
                    }
                }
            } else {
                handleGrantPermissionsBack();
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.i(logTag, "ICAPermissionControlActivity onRestart()");
        handleGrantPermissionsBack();
    }

    /**
     * The outcome depends on the function. For notifications, the page finishes and reports true
     * only when notifications are enabled, and otherwise stays open. FUNCTION_LOCATION_WIFI always
     * finishes and reports the check result. Any other function finishes with true only when
     * checkPermission passes. In each path finish() comes before dispatchResult, so the listener
     * is told while the page is already closing.
     */
    public final void handleGrantPermissionsBack() {
        if (ICAPermissionControl.FUNCTION_NOTIFICATION.equalsIgnoreCase(permissionFunction)) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            boolean enabled = notificationManagerCompat.areNotificationsEnabled();
            if (enabled) {
                Log.i(logTag, "handleGrantPermissionsBack()");
                finish();
                PermissionRequest.getInstance().dispatchResult(permissionFunction,true);
            }
        }else if (ICAPermissionControl.FUNCTION_LOCATION_WIFI.equalsIgnoreCase(permissionFunction)) {
            boolean checkPermission = ICAPermissionControl.checkPermission(this, permissionFunction);
            if (checkPermission) {
                finish();
                PermissionRequest.getInstance().dispatchResult(permissionFunction,true);
            }else{
                finish();
                PermissionRequest.getInstance().dispatchResult(permissionFunction,false);
            }
        } else {
            boolean checkPermission = ICAPermissionControl.checkPermission(this, permissionFunction);
            if (checkPermission) {
                Log.i(logTag, "handleGrantPermissionsBack()");
                finish();
                PermissionRequest.getInstance().dispatchResult(permissionFunction,true);
            }
        }
    }
}

/*
 * Shows a page about location permission with one button that opens a settings screen and then
 * closes this page. setThemeParams takes the module theme from ICAFCommonlyCenter and applies its
 * resource id, and onPostInit later uses the same theme color for the button and the icon tint.
 * initData reads the PAGE_TRANSPORT_IS_OPEN_SETTING extra into openSettings, fills the
 * introduction with an image URL string and two tip strings, and wires the button. A true flag
 * opens this app's details page; false opens the system location settings, or the general settings
 * screen when no location settings screen can be resolved.
 */
package cn.galvilio.ui.device.measure;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import drawable.DrawableUtils;

import color.ColorUtils;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMIntroduceLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/ic_common/page/device_scale_location_permission_or_open")
public class ICAFLocationPermissionOrOpenActivity extends ICMInitBaseActivity {

    public ICMIntroduceLayout introduceLayout;
    public ICMTextButton turnButton;
    public AppCompatImageView iconImage;

    /**
     * Chooses the button's target; the default of true means a caller that passes no extra gets
     * the app details page.
     */
    public boolean openSettings=true;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_location_permission_or_open;
    }

    @Override
    public final void initView() {
        introduceLayout =  findViewById(R.id.v_icm_introduce_layout);
        turnButton = findViewById(R.id.bt_turn);
        iconImage= (AppCompatImageView) findViewById(R.id.iv_location_icon);
        ICMTitleBar icmTitleBar = findViewById(R.id.tool_bar);
        icmTitleBar.setTitle(AppUtil.getTranslatedString(R.string.ble_location_permission_title));
        icmTitleBar.leftTextView.setTextSize(17);
        icmTitleBar.titleView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
    }

    @Override
    public final void onPostInit() {
        turnButton.setBgColor(getModuleThemeParams().getThemeColor());
        DrawableUtils.tintImage(getModuleThemeParams().getThemeColor(),iconImage);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra yields true, matching the field default.
        openSettings = getIntent().getBooleanExtra("PAGE_TRANSPORT_IS_OPEN_SETTING", true);
        ArrayList<String> list=new ArrayList<>();
        list.add(AppUtil.getTranslatedString(R.string.ble_location_permission_tip1));
        list.add(AppUtil.getTranslatedString(R.string.ble_location_permission_tip2));
        introduceLayout.bindData(AppUtil.getTranslatedString(R.string.ble_location_permission_url),list);
        turnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(openSettings){
                    goAppSetting();
                }else {
                    goSystemLocationSetting();
                }
                // The page finishes right after starting the settings screen, so coming back from
                // settings does not land on it again.
                finish();
            }
        });
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        // The module theme must be stored before setTheme reads its resource id, and onPostInit
        // later reads the same params for the button color.
        this.setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        this.setTheme(getModuleThemeParams().getThemeResID());
    }

    private void goAppSetting() {
        // The package: URI makes the details page open for this app, where its permissions can be
        // changed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + this.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    private void goSystemLocationSetting() {
        // Any failure to start the settings screen is swallowed, so the button then only closes
        // this page.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Fall back to the general settings page when no location settings screen exists
            if (this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                intent.setAction(Settings.ACTION_SETTINGS);
            }
            // setFlags replaces any flags already on the intent with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } catch (Exception e) {
        }
    }

}

/*
 * Shows a static about page. initView finds the views and sizes the rl_did block from the screen
 * width, then initData sets the title from the serialized "setting" extra and fills in the app
 * name and version text. initData writes to titleBar, appNameText and versionText, so it needs
 * initView to have run first.
 */
package cn.galvilio.ui.setting;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import cn.galvilio.fitdayspro.silvergear.R;

@Route(path = "/ic_common/page/about_us")
public class ICAFAboutUsActivity extends ICMInitBaseActivity {


    public ICMTitleBar titleBar;
    public ICMCommonTextView appNameText;
    public ICMCommonTextView versionText;
    public RelativeLayout didLayout;

    @Override
    public final int getLayoutId() {
        return cn.galvilio.fitdayspro.silvergear.R.layout.icm_activity_about_us;
    }

    @Override
    public final void initView() {
        titleBar = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.title_bar);

        AppCompatImageView logoView = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.iv_about_us_logo);
        appNameText = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_about_us_app_name);
        versionText = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_about_us_app_version);

        AppCompatImageView didIconView = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.iv_did);
        didLayout = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.rl_did);
        // The cast expects rl_did to sit directly inside a RelativeLayout, because a view's layout
        // params are created by its parent; any other parent type would make this cast throw.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) didLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // keep the 375:300 aspect ratio relative to the screen width
        layoutParams.height = (int) (ViewUtils.getScreenWidth() * 300.0F / 375.0F);
        // Setting the params back applies the new size. For example, a 1080 px wide screen gives a
        // height of 1080 * 300 / 375 = 864 px, and the int cast drops any fraction.
        didLayout.setLayoutParams(layoutParams);


    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {

        ICAFRvCommonInfo commonInfo = (ICAFRvCommonInfo) getIntent().getSerializableExtra("setting");
        // Without the "setting" extra there is no title to show, so the page closes at once and
        // skips the text setup.
        if (commonInfo == null) {
            finish();
            return;
        }

        titleBar.setLeftText(commonInfo.getName());

        appNameText.setText(ColorUtils.getString(R.string.app_name));
        versionText.setText("V1.0.8");
    }


}

/*
 * Shows two pages in a ViewPager2, unclaimed scale records and auto-signed records, and switches
 * between them only through the two-title header because swiping is turned off. initView binds the
 * views and the header listener, initData fills the page list and attaches the adapter, and
 * onPostInit sets the translated title and header texts. initData reads viewPager, which only
 * initView assigns, so initView has to run before initData.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;

import androidx.annotation.Nullable;
import cn.galvilio.base.page.ICAFBaseFragment;
import androidx.viewpager2.widget.ViewPager2;

import color.ColorUtils;

import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.util2.AppUtil;

import java.util.ArrayList;

@Route(path = "/ic_common/page/device_scale_data_claim")
public class ICAFScaleDataClaimActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public ViewPager2 viewPager;
    public ICMHeaderTwoSelectLayout headerSelectLayout;
    public final ArrayList<ICAFBaseFragment> fragments = new ArrayList<>();
    public static final int DEFAULT_TAB_INDEX = 0;

    @Override
    public final String getLogTag() {
        return "SCALE";
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        // 添加Fragment
        fragments.add(new ICAFScaleDataClaimUnsignedFragment());
        // Order matters: index 0 (unsigned) is the left header title and index 1 (auto-signed) the
        // right. The header listener reports whether the left title is selected.
        fragments.add(new ICAFScaleDataClaimAutoSignedFragment());
        // 设置适配器
        ICMHomeViewPagerAdapter adapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both inside the offscreen range, so the page
        // that is not on screen is kept while the other one is shown.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_data_claim;
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.tool_bar);
        viewPager = findViewById(R.id.vp);
        headerSelectLayout = findViewById(R.id.v_icm_header_two_select_layout);
        setTitleBarUi();
        // 禁止滚动
        viewPager.setUserInputEnabled(false);
        // 头部切换的监听
        headerSelectLayout.setOnChangeHeaderSelectListener(it -> {
            // A selected left title maps to page 0 and anything else to page 1; passing false
            // jumps straight to the page without the scroll animation.
            viewPager.setCurrentItem(it ? 0 : 1, false);
        });

    }

    private void setTitleBarUi() {
        titleBar.leftTextView.setTextSize(17f);
        int lightText = ColorUtils.getColor(R.color.icm_text_black_3a41);
        titleBar.leftTextView.setTextColor(lightText);
        // The back icon goes through onBackPressed, so tapping it acts like the system back key.
        titleBar.backIcon.setOnClickListener(view -> onBackPressed());
    }


    @Override
    public final void onPostInit() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_more_data_claim));
        String unsignedTitle = AppUtil.getTranslatedString(R.string.scale_more_data_claim_unsigned);
        String autoSignedTitle = AppUtil.getTranslatedString(R.string.scale_more_data_claim_auto_signed);
        headerSelectLayout.leftTitleView.setText(unsignedTitle);
        headerSelectLayout.rightTitleView.setText(autoSignedTitle);
    }


}

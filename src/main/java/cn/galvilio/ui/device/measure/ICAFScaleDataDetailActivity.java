/*
 * Shows a swipeable detail page for each expandable body index in the list passed through the
 * intent, and opens on the page whose index type matches the requested type. initData reads the
 * intent, filters the list and builds one ICAFScaleDataDetailItemFragment per entry. It then wires
 * the fragments into the pager. It uses the pager that initView binds, so the views must already
 * be bound.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;

import androidx.annotation.Nullable;
import cn.galvilio.base.page.ICAFBaseFragment;
import androidx.viewpager2.widget.ViewPager2;

import color.ColorUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.scale.ui.DetailPageChangeListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/device_scale_data_detail")
public class ICAFScaleDataDetailActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar; // 导航栏标题
    public ViewPager2 viewPager; // Viewpager
    /**
     * 初始显示的体测数据类型
     */
    public int bodyIndexType;
    /**
     * pagers
     */
    public final ArrayList<ICAFBaseFragment> fragments = new ArrayList<>();

    /**
     * 展示的数据
     */
    public final ArrayList<ICAFBodyIndexInfo> expandableInfos = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_data_detail;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // The list and the starting type are both intent extras; when the type extra is missing,
        // it is 0.
        List<ICAFBodyIndexInfo> icafBodyIndexInfos = (List<ICAFBodyIndexInfo>) getIntent().getSerializableExtra("PAGE_TRANSPORT_LIST_ICAF_BODY_INDEX");
        bodyIndexType = getIntent().getIntExtra("PAGE_TRANSPORT_BODY_INDEX", 0);
        // With a null or empty list there is nothing to page through, so the activity closes and
        // no pager is built.
        if(icafBodyIndexInfos == null || icafBodyIndexInfos.size() <= 0) {
            finish();
            return ;
        }

        // Stays 0, which is the first page, when no expandable entry has the requested type.
        int currentItem = 0;
        expandableInfos.clear();

        // 只取出可展开的
        for(ICAFBodyIndexInfo bodyIndexInfo : icafBodyIndexInfos){
            // Pager positions index into expandableInfos, not the incoming list. For example, [A
            // not expandable, B, C] yields B at page 0 and C at page 1.
            if(bodyIndexInfo.isExpandable()){
                expandableInfos.add(bodyIndexInfo);
            }
        }


        fragments.clear();
        for(ICAFBodyIndexInfo bodyIndex : expandableInfos) {
            ICAFScaleDataDetailItemFragment fragment = new ICAFScaleDataDetailItemFragment();
            Bundle bundle = new Bundle();
            // The key must match the one ICAFScaleDataDetailItemFragment.initData reads back.
            bundle.putSerializable("PAGE_TRANSPORT_ICAF_BODY_INDEX", bodyIndex);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // 设置适配器
        ICMHomeViewPagerAdapter pagerAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // 注册回调  pager滑动结果监听
        viewPager.registerOnPageChangeCallback(new DetailPageChangeListener(this));
        // 根据类型获取位置
        for(int i = 0; i < expandableInfos.size(); i++) {
            // The loop breaks on the first match, so if two entries share a type, the earlier one
            // is shown.
            if(bodyIndexType == expandableInfos.get(i).getnIndexType()) {
                currentItem = i;
                break;
            }
        }
        // 跳转
        viewPager.setCurrentItem(currentItem, false);
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.tool_bar);
        viewPager = findViewById(R.id.vp);

        titleBar.leftTextView.setTextSize(17F);
        titleBar.setLeftTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
    }
}

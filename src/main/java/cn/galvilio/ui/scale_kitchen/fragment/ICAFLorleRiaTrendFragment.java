/*
 * Shows the trend screen as three pages (today, every, average) in a ViewPager2. The time header's
 * mode change is what switches pages, because swiping is disabled. The fragment registers for the
 * account-setting update response key while its events are registered, but ignores what arrives.
 */
package cn.galvilio.ui.scale_kitchen.fragment;


import android.os.Handler;
import android.view.View;

import cn.galvilio.base.page.ICAFBaseFragment;
import androidx.viewpager2.widget.ViewPager2;

import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.scale_kitchen.fragment.trend.ICAFLorleRiaTrendAverageFragment;
import cn.galvilio.ui.scale_kitchen.fragment.trend.ICAFLorleRiaTrendEveryFragment;
import cn.galvilio.ui.scale_kitchen.fragment.trend.ICAFLorleRiaTrendTodayFragment;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;

import java.util.ArrayList;

import app.request.MessageKeyHelper;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

public class ICAFLorleRiaTrendFragment extends ICAFInitBaseFragment implements EventListener
{
    /**
     * Page 0 is the today fragment, the first one added in initData.
     */
    public static final int DEFAULT_TAB = 0;

    public final ArrayList<ICAFBaseFragment> pages   = new ArrayList<>();
    public ViewPager2                        viewPager;
    public ICAFLorleRiaTrendTodayFragment         todayFragment;
    public ICAFLorleRiaTrendEveryFragment         everyFragment;
    public ICAFLorleRiaTrendAverageFragment       averageFragment;
    public ICMScaleTrendTimeHeaderLayout timeHeader;
    /**
     * Built once in the constructor from the request class name, so registerEvents and
     * unregisterEvents always use the same key.
     */
    public final String eventKey;

    public ICAFLorleRiaTrendFragment()
    {
        super();
        new Handler();
        eventKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.icm_fragment_scale_kitchen_trend;
    }

    @Override
    public final void initView(View view)
    {
        viewPager = view.findViewById(R.id.icm_main_vp);
        timeHeader = view.findViewById(R.id.v_scale_trend_time_header);
        timeHeader.setOnChangeTimeModeListener(this::changeMode);
        // Title order must match the page order in initData, because the header's mode (1011 day,
        // 1012 month, 1013 year) less 1011 is the page.
        timeHeader.setTitles(R.string.scale_kitchen_trend_day, R.string.scale_kitchen_trend_every, R.string.scale_kitchen_trend_average);
    }

    @Override
    public final void onPreInit()
    {

    }

    @Override
    public final void onPostInit()
    {

    }

    /**
     * For example, mode 1013 gives item 2, the average fragment.
     */
    private void changeMode(int mode)
    {
        viewPager.setCurrentItem(mode - 1011);
    }

    @Override
    public final void initData()
    {
        // Clearing first keeps a repeated initData from adding the pages twice.
        pages.clear();
        todayFragment = new ICAFLorleRiaTrendTodayFragment();
        everyFragment = new ICAFLorleRiaTrendEveryFragment();
        averageFragment = new ICAFLorleRiaTrendAverageFragment();

        pages.add(todayFragment);
        pages.add(everyFragment);
        pages.add(averageFragment);

        // The child fragment manager and this fragment's lifecycle make the pages children of this
        // fragment.
        ICMHomeViewPagerAdapter viewPagerAdapter = new ICMHomeViewPagerAdapter(getChildFragmentManager(), getLifecycle(), pages);
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 2 on each side keeps all three pages alive together once they are created.
        viewPager.setOffscreenPageLimit(2);
        // Turning off swiping keeps the pager from moving to a page the header did not select.
        viewPager.setUserInputEnabled(false);
        viewPager.setCurrentItem(DEFAULT_TAB);
    }

    @Override
    public final void registerEvents()
    {
        EventBus.getInstance().register(eventKey, this);
    }

    @Override
    public final void unregisterEvents()
    {
        // Must stay paired with the register call in registerEvents.
        EventBus.getInstance().unregister(eventKey, this);
    }

    @Override
    public final void onEvent(String eventKey, EventMessage message)
    {
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

}

/*
 * Shows body-index trends for all stored weight records as a horizontal banner of cards above a
 * chart. loadWeightData copies the records, hands them to a fresh ChartDataManager and runs the
 * calculation on a worker thread. When that finishes, updateBanner builds one card per default
 * body index from the day, month or year map that timeMode chooses. The banner adapter is created
 * on the first update and reused after that. Loading runs from initData and again whenever the
 * account's weight unit setting changes.
 */
package cn.galvilio.ui.device.measure;

import app.listeners.HostDispatcher;

import android.os.Handler;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import calnorix.UiCallbackDispatcher;

import app.bodyindex.BodyIndexConfig;
import app.cache.store.ThreadHelper;
import app.chart2.ChartCalcTask;
import app.chart2.ChartDataManager;
import app.chart2.ChartViewManager;
import drawable.DrawableUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.XLogger;
import app.parse.CssUnits;
import app.request.MessageKeyHelper;
import app.scale.ui.DeferredUiTask;
import app.scale.ui.TrendClickListener;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.scale_item.ICMScaleChartView;
import cn.galvilio.uikit.scale_item.ICMScaleTrendChartLayout;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;

import com.github.mikephil.charting.charts.Chart;
import com.galvilio.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICAFScaleTrendFragment extends ICAFInitBaseFragment implements EventListener {
    public static final int INITIAL_INDEX = 0;
    
    public BannerViewPager<ICAFBodyIndexInfo> bannerViewPager;

    public final ArrayList<ICAFBodyIndexInfo> bannerItems = new ArrayList<>();
    public ICAFScaleTrendBannerAdapter bannerAdapter;
    public final ArrayList weightDataList = new ArrayList<>();
    public ICMScaleTrendTimeHeaderLayout timeHeaderLayout;
    /**
     * 1011 picks the day map, 1012 the month map and 1013 the year map in updateBanner. Any other
     * value leaves the banner without data.
     */
    public int timeMode = 1011;

    public ICMScaleTrendChartLayout chartLayout;

    /**
     * Replaced on every load; the finish callback compares against it to drop results from an
     * older load.
     */
    public ChartDataManager trendDataHolder;

    public ICMTextButton dataButton;

    public int currentPage = 1;

    /**
     * Created with the default constructor, so it posts to the looper of the thread that builds
     * the fragment.
     */
    public final Handler handler = new Handler();

    public final String requestNameAccountSet = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());

    /**
     * Theme color read once at construction and given to the banner adapter as the selected card's
     * background.
     */
    public final int viewStyle;

    public ICAFScaleTrendFragment() {
        this.viewStyle = DrawableUtils.getThemeColor();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_body_fat_scale_trend;
    }

    @Override
    public final void initData() {
        loadWeightData();
    }

    @Override
    public final void initView(View view) {
        bannerViewPager = view.findViewById(R.id.banner_view);
        chartLayout = view.findViewById(R.id.v_scale_trend_chart);

        timeHeaderLayout = view.findViewById(R.id.v_scale_trend_time_header);
        dataButton = view.findViewById(R.id.ic_bt_data);
        dataButton.setOnClickListener(new TrendClickListener(0));
        timeHeaderLayout.setOnChangeTimeModeListener(new UiCallbackDispatcher(this, 5));
    }

    @Override
    public final void onPostInit() {
        dataButton.setText(AppUtil.getTranslatedString(R.string.scale_trend_all_data));
    }

    @Override
    public final void registerEvents() {
        EventBus.getInstance().register(this.requestNameAccountSet, this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(this.requestNameAccountSet, this);
    }

    
    /**
     * Pass true after fresh data, which jumps to the first card. Pass false to stay on the
     * adapter's remembered selection.
     */
    public final void updateBanner(
            boolean feedData) {
        // Items are cleared first, so with no trendDataHolder the banner is refreshed with an
        // empty list.
        bannerItems.clear();
        if (null != trendDataHolder) {
            int timeModeParam = timeMode;
            BodyIndexConfig config = trendDataHolder.indexConfig;
            config.getClass();
            ArrayList<ICAFBodyIndexInfo> indexList = new ArrayList<>();
            // Titles are translated from resource ids; icons and units come from the config's maps
            // keyed by index type.
            for (Integer index : (ArrayList<Integer>) BodyIndexConfig.defaultBodyIndexIds()) {
                indexList.add(new ICAFBodyIndexInfo(
                        index,
                        AppUtil.getTranslatedString((Integer) config.titlesByType.get(index)),
                        (Integer) config.iconsByType.get(index),
                        (String) config.unitsByType.get(index)
                ));
            }
            HashMap<Integer, List<ICAFBodyIndexInfo>> dataMap = new HashMap<>();
            // Example: timeMode 1012 reads monthMap. An unknown mode keeps the empty map, so no
            // index matches and the fallback below applies.
            switch (timeModeParam) {
                case 1011:
                    dataMap = trendDataHolder.dayMap;
                    break;
                case 1012:
                    dataMap = trendDataHolder.monthMap;
                    break;
                case 1013:
                    dataMap = trendDataHolder.yearMap;
                    break;
                default:
                    break;
            }
            // the latest entry of every index that has data
            ArrayList<ICAFBodyIndexInfo> filtered = new ArrayList<>();
            for (ICAFBodyIndexInfo info : indexList) {
                int indexType = info.getnIndexType();
                if (dataMap.containsKey(indexType)) {
                    List<ICAFBodyIndexInfo> timeList = dataMap.get(indexType);
                    if (timeList != null && timeList.size() > 0) {
                        filtered.add(timeList.get(timeList.size() - 1));
                    }
                }
            }
            // With no data for any index, the first two default indexes are shown as placeholder
            // cards built only from name, icon and unit. This needs at least two default index
            // ids.
            if (filtered.size() <= 0) {
                filtered.add(indexList.get(0));
                filtered.add(indexList.get(1));
            }
            this.bannerItems.addAll(filtered);
        }
        // One-time pager setup: a 6dp gap between pages, 82dp of the neighbouring pages visible on
        // each side, no looping and no indicator.
        if (null == bannerAdapter) {
            bannerAdapter = new ICAFScaleTrendBannerAdapter(viewStyle);
            bannerViewPager.adapter = bannerAdapter;
            float pagerPadding = 6f;
            bannerViewPager.bannerManager.options.pageMargin = ViewUtils.dpToPx(pagerPadding);
            bannerViewPager.setRevealWidth(ViewUtils.dpToPx(82.0F),
                    ViewUtils.dpToPx(82.0F));
            bannerViewPager.setLoopEnabled(false);
            bannerViewPager.disableIndicator();
            bannerViewPager.onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public final void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public final void onPageScrolled(int position, float positionOffset, int
                        positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public final void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Posting defers the selection handling to a later pass of the message loop
                    // instead of running it inside the pager callback.
                    handler.post(new DeferredUiTask(ICAFScaleTrendFragment.this, position, 0));
                }
            };
            bannerViewPager.refreshData(bannerItems);
        } else {
            bannerViewPager.refreshData(bannerItems);
        }
        if (feedData) {
            ICMScaleChartView chartView = chartLayout.chartView;
            if (chartView != null) {
                ChartViewManager chartManager = chartView.chartHelper;
                if (chartManager != null) {
                    Chart chart = chartManager.chart;
                    if (chart != null) {
                        chart.n(null);
                    }
                }
            }
            // After new data the pager snaps to the first card without animation, and only if it
            // is not already there.
            if (bannerViewPager.getCurrentItem() != 0) {
                bannerViewPager.setCurrentItem(0, false);
            }
        } else {
            // Without new data the pager returns to the card the adapter last marked as selected.
            bannerViewPager.setCurrentItem(
                    bannerAdapter.selectedPosition, false);
        }
    }

    public final void loadWeightData() {
        weightDataList.clear();
        weightDataList.addAll(ICAFCommonlyCenter.getInstance().getListAllWeightData());
        // A new manager per load lets the finish callback tell this load's result apart from an
        // earlier one still running.
        trendDataHolder = new ChartDataManager(getContext());
        // The loading indicator appears only for data that ChartDataManager judges too large.
        // dismissLoading in the callback runs in either case.
        if (ChartDataManager.isTooLarge(weightDataList)) {
            showLoading();
        }
        ChartDataManager dataManager = trendDataHolder;
        // When the data is ready the loading indicator goes and the banner is rebuilt from it.
        ChartDataManager.OnFinishListener callback = () -> {
            dismissLoading();
            // A newer load has replaced trendDataHolder, so this result is stale and is dropped;
            // the loading indicator was still dismissed above.
            if (trendDataHolder != dataManager) {
                return;
            }
            updateBanner(true);
        };
        // the chart data is calculated off the main thread
        ThreadHelper.getInstance().execute(new ChartCalcTask(dataManager, new ArrayList<>(weightDataList), callback, 0));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onEvent(String name, EventMessage message) {
        String logMsg = CssUnits.concat("onReceiveNotification name:", name);
        XLogger.logVerbose("SCALE", this.simpleName, logMsg, new Object[0]);
        if (this.requestNameAccountSet.equals(name)) {
            ICAFDBAccountSettingUpdateResponse resp = (ICAFDBAccountSettingUpdateResponse) message.data;
            String key = resp.getSettingName();
            // Only the AccountWeightUnit setting triggers a reload; other setting names are logged
            // and then ignored.
            if ("AccountWeightUnit".equals(key)) {
                this.loadWeightData();
            }
        }
    }
}

/*
 * Shows a girth trend page with a banner holding the latest value of each girth index.
 * loadGirthData copies all girth measurements and hands them to a worker ChartCalcTask, which
 * fills a fresh GirthChartData. The task's finish callback then rebuilds the banner through
 * updateBanner. Each page change posts a ChartUpdateTask carrying the selected position. A change
 * of the account weight unit setting arrives through the event bus and starts a full reload, so
 * chartData is replaced each time and results from an older load are dropped.
 */
package cn.galvilio.ui.ruler_girth.fragment;

import app.listeners.HostDispatcher;

import android.os.Handler;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import girthchart.GirthChartData;
import app.route.PageRouter;
import drawable.DrawableUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.girth.GirthDataHelper;
import app.log.XLogger;
import charts.ChartUpdateTask;
import app.parse.CssUnits;
import app.request.MessageKeyHelper;
import app.chart2.ChartCalcTask;
import app.cache.store.ThreadHelper;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.girth.entity.ICAFGirthType;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleTrendBannerAdapter;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ruler_girth.GirthChartManager;
import cn.galvilio.uikit.ruler_girth.ICMGirthChartView;
import cn.galvilio.uikit.ruler_girth.ICMGirthTrendChartLayout;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;

import com.github.mikephil.charting.charts.Chart;
import com.galvilio.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICAFRulerGirthTrendFragment extends ICAFInitBaseFragment implements EventListener {


    public ICMTextButton dataButton;

    public ICMGirthTrendChartLayout chartLayout;
    public ICMScaleTrendTimeHeaderLayout timeHeaderLayout;
    /**
     * Result of the latest load. It is replaced by a new empty object at the start of each
     * loadGirthData and filled by the worker, so its identity tells the finish callback whether
     * its result is still current.
     */
    public GirthChartData chartData;

    public BannerViewPager<ICAFBodyIndexInfo> bannerViewPager;
    public ICAFScaleTrendBannerAdapter bannerAdapter;
    /**
     * Banner contents, rebuilt in place by updateBanner and handed to refreshData each time.
     */
    public final ArrayList<ICAFBodyIndexInfo> displayItems = new ArrayList<>();
    /**
     * Snapshot of all girth measurements from ICAFCommonlyCenter, refilled on every load; only a
     * copy of it goes to the worker.
     */
    public final ArrayList<ICAFHeight> allGirthData = new ArrayList<>();
    /**
     * Active color from DrawableUtils, passed to the banner adapter when the adapter is created.
     */
    public final int sourceType = DrawableUtils.getActiveColor();
    /**
     * Selects which trend map updateBanner reads: 1011 day, 1012 month, 1013 year. Any other value
     * leaves the map empty, so no latest values are found.
     */
    public int chartType = 1011;
    public String selectedTab = String.valueOf(1);
    public static final int DEFAULT_VALUE = 0;
    /**
     * No-arg Handler, tied to the looper of the thread that creates the fragment; page callbacks
     * post chart updates through it.
     */
    public final Handler handler = new Handler();


    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_ruler_girth_trend;
    }

    @Override
    public final void initView(View rootView) {
        bannerViewPager = (BannerViewPager<ICAFBodyIndexInfo>) rootView.findViewById(R.id.banner_view);
        chartLayout = (ICMGirthTrendChartLayout) rootView.findViewById(R.id.v_scale_trend_chart);
        timeHeaderLayout = (ICMScaleTrendTimeHeaderLayout) rootView.findViewById(R.id.v_scale_trend_time_header);
        dataButton = (ICMTextButton) rootView.findViewById(R.id.ic_bt_data);

        // All data opens the girth history.
        dataButton.setOnClickListener(v -> PageRouter.navigate("/ic_common/page/device_ruler_girth_history"));

        // 设置时间切换
        timeHeaderLayout.setOnChangeTimeModeListener(new HostDispatcher(this, 12));

    }
    @Override
    public final void onPreInit() {
    }
    /**
     * Notification name for account setting updates. It is used both to register and to filter in
     * onEvent.
     */
    public final String settingKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());

    @Override
    public final void initData() {
        // Loading starts here, and the finish callback uses bannerViewPager and chartLayout, so
        // initView must already have found those views.
        loadGirthData();
    }
    @Override
    public final void onPostInit() {
        dataButton.setText(AppUtil.getTranslatedString(R.string.scale_trend_all_data));
    }

    @Override
    public final void registerEvents() {
        // Paired with the unregister in unregisterEvents, so the fragment only receives setting
        // changes while its view exists.
        EventBus.getInstance().register(settingKey, this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(settingKey, this);
    }
    /**
     * Rebuilds the banner from chartData. The candidates are the default girth ids, with
     * translated names and icons from GirthDataHelper's maps, followed by custom parts that share
     * one custom icon. Each candidate with a non-empty trend list contributes that list's last
     * entry. loadGirthData passes true while no adapter exists yet; that case resets the chart and
     * pager to page 0, while later calls restore the adapter's selectedPosition.
     */
    public final void updateBanner(boolean isFirst) {
        displayItems.clear();
        if (chartData != null) {
            ArrayList<ICAFBodyIndexInfo> allItems = new ArrayList<>();
            List<Integer> chartDefaultIntIds = ICAFGirthType.getChartDefaultIntIds();
            List<ICAFGirthPart> customShowPart = ICAFGirthType.getCustomShowPart();
            HashMap<Integer, Integer> iconResMap = GirthDataHelper.getGirthIconMap();
            HashMap<Integer, Integer> nameResMap = GirthDataHelper.getGirthNameResMap();
            for (Integer id : chartDefaultIntIds) {
                // Each default id must have entries in both resource maps, or the intValue
                // unboxing throws.
                allItems.add(new ICAFBodyIndexInfo(String.valueOf(id), AppUtil.getTranslatedString(nameResMap.get(id).intValue()),
                        iconResMap.get(id).intValue()));
            }
            for (ICAFGirthPart part : customShowPart) {
                String combineId = part.getCombineId();
                allItems.add(new ICAFBodyIndexInfo(combineId, part.getType_name(), R.drawable.ic_icm_girth_custom));
            }
            HashMap<String, List<ICAFBodyIndexInfo>> dataByType = new HashMap<>();
            switch (chartType) {
                case 1011:
                    dataByType = chartData.dayTrend;
                    break;
                case 1012:
                    dataByType = chartData.monthTrend;
                    break;
                case 1013:
                    dataByType = chartData.yearTrend;
                    break;
                default:
                    break;
            }
            // Latest value of every index type that has data
            ArrayList<ICAFBodyIndexInfo> latestItems = new ArrayList<>();
            for (ICAFBodyIndexInfo info : allItems) {
                String strIndexType = info.getStrIndexType();
                if (dataByType.containsKey(strIndexType)) {
                    List<ICAFBodyIndexInfo> values = dataByType.get(strIndexType);
                    if (values != null && values.size() > 0) {
                        latestItems.add(values.get(values.size() - 1));
                    }
                }
            }
            // Without any data, show the first two index types
            if (latestItems.size() <= 0) {
                // Needs at least two candidates in allItems; the shown entries then carry only id,
                // name and icon.
                latestItems.add(allItems.get(0));
                latestItems.add(allItems.get(1));
            }
            displayItems.addAll(latestItems);
        }

        // The adapter and pager options are set up once; later calls only refresh the data.
        if (bannerAdapter == null) {
            bannerAdapter = new ICAFScaleTrendBannerAdapter(sourceType);
            bannerViewPager.adapter = bannerAdapter;
            bannerViewPager.bannerManager.options.pageMargin = ViewUtils.dpToPx(6.0F);
            bannerViewPager.setRevealWidth(ViewUtils.dpToPx(82.0F), ViewUtils.dpToPx(82.0F));
            bannerViewPager.setCanLoop(false);
            bannerViewPager.stopLoop();
            bannerViewPager.onPageChangeCallback = new PageChangeCallback();
            bannerViewPager.refreshData(displayItems);
        } else {
            bannerViewPager.refreshData(displayItems);
        }
        if (isFirst) {
            ICMGirthChartView chartView = chartLayout.chartView;
            if (chartView != null) {
                GirthChartManager chartHelper = chartView.chartHelper;
                if (chartHelper != null) {
                    Chart chart = chartHelper.lineChart;
                    if (chart != null) {
                        chart.n(null);
                    }
                }
            }
            if (bannerViewPager.getCurrentItem() == 0) {
                bannerViewPager.setCurrentItem(0, false);
            }
        } else {
            // On reloads, keeps the page the adapter holds as selected instead of jumping back to
            // the first page.
            bannerViewPager.setCurrentItem(bannerAdapter.selectedPosition, false);
        }
    }

    /**
     * Replaces chartData with a new empty GirthChartData before starting the worker, so any
     * callback from an earlier load sees a different object and returns. Example: two unit changes
     * in a row start two tasks, and only the second task's callback calls updateBanner.
     */
    public final void loadGirthData() {
        allGirthData.clear();
        allGirthData.addAll(ICAFCommonlyCenter.getInstance().getListAllGirthData());
        getContext();
        final GirthChartData pendingData = new GirthChartData();
        chartData = pendingData;
        // Large data sets take a while to process
        if (allGirthData != null && allGirthData.size() > 1 && (allGirthData.size() > 500
                || Math.abs(((ICAFHeight) CssUnits.getFromEnd(allGirthData, -1)).getMeasure_time()
                - allGirthData.get(0).getMeasure_time()) / 86400L > 500L)) {
            showLoading();
        }
        // When the data is ready the loading indicator goes and the banner is rebuilt; a reload
        // keeps the page shown.
        GirthChartData.OnFinishListener callback = () -> {
            // Loading is dismissed before the stale check, so it happens for every finished task.
            dismissLoading();
            if (chartData != pendingData) {
                return;
            }
            updateBanner(bannerAdapter == null);
        };
        // The worker gets its own copy of the list, so a reload that clears allGirthData does not
        // change what a running task reads.
        ThreadHelper.getInstance().postToWorker(new ChartCalcTask(pendingData, new ArrayList<>(allGirthData), callback, 1));

    }
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public final void onEvent(String name, EventMessage message) {
        XLogger.logVerbose("SCALE", simpleName, CssUnits.concat("onReceiveNotification name:", name), new Object[0]);
        // Only a weight unit change reloads; other account setting updates are logged and ignored.
        // For this key, message.data must be an ICAFDBAccountSettingUpdateResponse.
        if (settingKey.equals(name) && "AccountWeightUnit".equals(((ICAFDBAccountSettingUpdateResponse) message.data).getSettingName())) {
            loadGirthData();
        }
    }

    /**
     * The banner's page callback. Posting defers the chart update until the selection callback has
     * returned, rather than running it inside the pager's selection dispatch.
     */
    public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
        public final ICAFRulerGirthTrendFragment outer = ICAFRulerGirthTrendFragment.this;

        @Override
        public final void onPageSelected(int position) {
            super.onPageSelected(position);
            // position is the banner page just selected and indexes the list last passed to
            // refreshData.
            handler.post(new ChartUpdateTask(this, position, 0));
        }
    }
}

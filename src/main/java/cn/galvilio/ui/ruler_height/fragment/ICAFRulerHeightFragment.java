/*
 * Drives the height-ruler home page: a RecyclerView of four header sections kept in step with the
 * shared data center, plus a chart worked out off the main thread. initData builds the header list
 * and calls refreshAll, which creates or updates the adapter and then refreshes the measuring
 * section, the analysis section, the chart and the messages, in that order. Each section update
 * writes straight into the adapter's layout for it when one exists, and otherwise marks the row of
 * that view type changed so the adapter rebinds it. Events on the connect-status key and the
 * message-query key update the connection view and the message list.
 */
package cn.galvilio.ui.ruler_height.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chart2.HeightChartData;
import app.chart2.HeightLoadTask;
import app.listeners.SwitchListener;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightHomeActivity;
import cn.galvilio.ui.ruler_height.fragment.adapter.ICAFRulerHeightAdapter;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import app.member.ActionClickListener;

import app.log.XLogger;

import app.request.NameKeyHelper;

import app.cache.store.ThreadHelper;

import app.util2.AppUtil;

/**
 * 身高仪页面
 */
public class ICAFRulerHeightFragment extends ICAFBaseFragment implements EventListener {
    public static final int DEFAULT_STATUS = 0;
    public RecyclerView recyclerView;
    public ICAFRulerHeightAdapter adapter;
    /** 页面列表的 Header 信息 */
    public final ArrayList<ICAFRvCommonInfo> commonInfos = new ArrayList<>();
    public int connectStatus = 1005;
    /** 全部身高数据 */
    public final ArrayList<ICAFHeight> heightData = new ArrayList<>();
    public String messageKey;
    public ICAFRulerHeightHomeActivity activity;
    /** Chart 数据处理器 */
    public HeightChartData chartProcessor;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_ruler_height_height;
    }

    @Override
    public final void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.icm_rcy);
    }

    @Override
    public final void onPreCreateView() {
        themeParams = ICAFCommonlyCenter.getInstance().getModuleThemeParams();
    }

    @Override
    public final void initData() {
        // Stored before refreshAll, because updateMeasuringLayout reads the activity and returns
        // early while it is null.
        activity = (ICAFRulerHeightHomeActivity) getActivity();

        // 初始化 Header 列表：1200 消息 / 1201 测量信息 / 1202 身高分析 / 1203
        commonInfos.clear();
        commonInfos.add(new ICAFRvCommonInfo(1200));
        commonInfos.add(new ICAFRvCommonInfo(1201));
        commonInfos.add(new ICAFRvCommonInfo(1202));
        commonInfos.add(new ICAFRvCommonInfo(1203));
        refreshAll();
    }

    @Override
    public final void registerEvents() {
        // The second null check inside the lock keeps a thread that waited on the lock from
        // creating another instance.
        if (NameKeyHelper.instance == null) {
            synchronized (NameKeyHelper.class) {
                if (NameKeyHelper.instance == null) {
                    NameKeyHelper.instance = new NameKeyHelper();
                }
            }
        }
        // messageKey must be set here: unregisterEvents unregisters with it and onEvent
        // compares against it.
        messageKey = NameKeyHelper.buildResponseKey(ICAFDBMessageQueryRequest.class.getName());
        EventBus.getInstance().register(ICAFPageConnectStatueResponse.class.getName(), this);
        EventBus.getInstance().register(messageKey, this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(ICAFPageConnectStatueResponse.class.getName(), this);
        EventBus.getInstance().unregister(messageKey, this);
    }

    /**
     * 统一刷新全部数据：adapter header + 测量布局 + 分析布局 + 图表 + 消息
     */
    public final void refreshAll() {
        // The home refreshes on each height query answer, which can come before this page's view
        // exists; initData refreshes once it does.
        if (recyclerView == null) {
            return;
        }
        // 1. 设置或更新 adapter（header 信息）
        if (adapter == null) {
            // Created only once; later refreshes hand the same header list to setItems instead of
            // attaching a new adapter.
            adapter = new ICAFRulerHeightAdapter(getContext(), commonInfos, new ActionClickListener(this, 9));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(commonInfos);
        }
        // 2. 更新测量状态
        updateMeasuringLayout();
        // 3. 更新分析布局
        if (adapter != null) {
            // Without an analysis layout in the adapter, the row of view type 1202 is marked
            // changed instead so the adapter rebinds it; no such row (-1) means nothing to redraw.
            if (adapter.analysisLayout != null) {
                adapter.analysisLayout.setData(ICAFCommonlyCenter.getInstance().getActiveUserHeightLast());
            } else {
                int index = AppUtil.indexOfViewType(1202, adapter.items);
                if (index != -1) {
                    adapter.notifyItemChanged(index);
                }
            }
        }

        // 4. 刷新图表数据
        refreshChart();
        // 5. 更新消息列表
        updateMessageList();
    }

    /**
     * 将当前测量数据与最近一次身高数据更新到测量布局
     */
    public final void updateMeasuringLayout() {
        if (adapter == null || activity == null) {
            return;
        }
        ICAFHeight currentHeight = activity.currentHeight;
        ICAFHeight lastHeight = ICAFCommonlyCenter.getInstance().getActiveUserHeightLast();
        // Kept on the adapter as well as pushed into measuringLayout, so the adapter holds them
        // even when no measuring layout exists yet and only the row is notified.
        adapter.latestHeight = currentHeight;
        adapter.previousHeight = lastHeight;
        if (adapter.measuringLayout != null) {
            adapter.measuringLayout.liveHeight = currentHeight;
            adapter.measuringLayout.savedHeight = lastHeight;
            adapter.measuringLayout.refreshViews();
        } else {
            int index = AppUtil.indexOfViewType(1201, adapter.items);
            if (index != -1) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * 在后台线程加载图表数据
     */
    private void refreshChart() {
        XLogger.logVerbose("RULER_HEIGHT", logTag, "refreshChart()");
        // 准备数据
        heightData.clear();
        // heightData is emptied and refilled on each refresh, so it matches the data center's full
        // list as of the last call.
        List<ICAFHeight> allData = ICAFCommonlyCenter.getInstance().getListAllHeightData();
        heightData.addAll(allData);

        // 在 workder线程处理
        if (chartProcessor == null) {
            chartProcessor = new HeightChartData();
        }
        // 数据超过 500 条或时间跨度超过 500 天时显示加载中
        if (heightData.size() > 1 && (heightData.size() > 500
                || Math.abs(heightData.get(heightData.size() - 1).getMeasure_time()
                - heightData.get(0).getMeasure_time()) / 86400L > 500L)) {
            showLoading();
        }
        // The chart work runs off the main thread; results come back through the SwitchListener.
        ThreadHelper.getInstance().postToWorker(new HeightLoadTask(
                chartProcessor,
                heightData,
                ICAFCommonlyCenter.getInstance().getUserActive(),
                ICAFCommonlyCenter.getInstance().getUnitHeight(),
                new SwitchListener(this, 9)
                )
        );
    }


    /** Called when the chart data is worked out: the loading shown for large data goes. */
    public final void updateChartData() {
        dismissLoading();
    }

    /**
     * 从本地读取历史消息（提醒）并更新消息列表
     */
    public final void updateMessageList() {
        if (adapter == null) {
            return;
        }
        java.util.List<ICAFMessage> msgList = ICAFCommonlyCenter.getInstance().getListHeightMessage();
        // Cleared before refilling, so a null result from the data center leaves an empty message
        // list rather than stale messages.
        adapter.messageList.clear();
        if (msgList != null) {
            adapter.messageList.addAll(msgList);
        }
        // 定位消息 header 并刷新
        int index = AppUtil.indexOfViewType(1200, adapter.items);
        // The message header is marked changed on every update; a missing 1200 row (-1) is
        // skipped.
        if (index != -1) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public final void onEvent(String name, EventMessage eventMessage) {
        XLogger.logVerbose("RULER_HEIGHT", logTag, "onReceiveNotification name:" + name);
        if(ICAFPageConnectStatueResponse.class.getName().equals(name)) {
            ICAFPageConnectStatueResponse data = (ICAFPageConnectStatueResponse) eventMessage.data;
            if (data != null) {
                connectStatus = data.getnConnectStatus();
                // Only a status that differs from the adapter's triggers an update, so repeated
                // identical status events do nothing.
                if (adapter != null && adapter.connectStatus != connectStatus) {
                    adapter.connectStatus = connectStatus;
                    if(adapter.measuringLayout != null){
                        adapter.measuringLayout.setConnectStatusView(connectStatus);
                    }else{
                        int index = AppUtil.indexOfViewType(1201, adapter.items);
                        // No measuring row in the list means nothing to redraw; the adapter
                        // already holds the new status for any later bind.
                        if (index == -1) {
                            return;
                        }
                        adapter.notifyItemChanged(index);
                    }
                }
                // A connect-status event with data ends here and never reaches the message check;
                // one with null data falls through to it.
                return;
            }
        }
        // messageKey is set in registerEvents before this listener is registered, so it is
        // non-null whenever an event arrives.
        if(messageKey.equals(name)){
            updateMessageList();
        }
    }

}

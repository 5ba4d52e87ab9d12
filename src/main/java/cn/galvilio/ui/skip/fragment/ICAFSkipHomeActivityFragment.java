package cn.galvilio.ui.skip.fragment;

import app.listeners.SwitchListener;

import app.parse.CssUnits;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.store.ThreadHelper;
import app.chart2.SkipChartData;
import app.chart2.SkipLoadTask;
import app.dialog.FourPickerDialog;
import app.log.XLogger;
import app.member.ActionClickListener;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.fragment.adapter.ICAFSkipActivityAdapter;

import java.util.ArrayList;

public class ICAFSkipHomeActivityFragment extends ICAFBaseFragment {
    public static final int initialCode = 0;

    /**
     * recycle view for type item
     */
    public final ArrayList<ICAFRvCommonInfo> typeItems = new ArrayList<>();
    public final ArrayList<ICAFSkip> skipRecords = new ArrayList<>();
    public RecyclerView recyclerView;
    public ICAFSkipActivityAdapter adapter;
    public FourPickerDialog statsHelper;
    public SkipChartData skipDataLoader;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_skip_home_activity;
    }

    @Override
    public final void onPreCreateView() {
        themeParams = ICAFCommonlyCenter.getInstance().getModuleThemeParams();
    }

    @Override
    public final void initView(View view) {
        recyclerView = view.findViewById(R.id.icm_rcy_activity);
    }

    public final void initListener() {
    }

    @Override
    public final void initData() {
        typeItems.clear();
        typeItems.add(new ICAFRvCommonInfo(5001));
        typeItems.add(new ICAFRvCommonInfo(5002));
        typeItems.add(new ICAFRvCommonInfo(5003));
        typeItems.add(new ICAFRvCommonInfo(5004));

        if (adapter == null) {
            adapter = new ICAFSkipActivityAdapter(getContext(), typeItems, new ActionClickListener(this, 12));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(typeItems);
        }

        refreshChart();
    }


    public final void refreshChart(){
        XLogger.logVerbose("SKIP", logTag, "refreshChart()", new Object[0]);
        skipRecords.clear();
        skipRecords.addAll(ICAFCommonlyCenter.getInstance().getListAllSkipData());
        if(null == skipDataLoader){
            skipDataLoader = new SkipChartData();
        }

        // big data: more than 500 records, or records spanning more than 500 days
        boolean isBig = skipRecords.size() > 1 && (skipRecords.size() > 500
                || Math.abs(((ICAFSkip) CssUnits.getFromEnd(skipRecords, -1)).getMeasure_time()
                - skipRecords.get(0).getMeasure_time()) / 86400L > 500L);
        if(isBig){
            showLoading();
        }

        ThreadHelper.getInstance().postToWorker(new SkipLoadTask(skipDataLoader, skipRecords, new SwitchListener(this, 13)));
    }

    /** Called when the chart data is rebuilt: closes the loading shown for big data. */
    public final void updateChartData() {
        dismissLoading();
    }

    public final void refreshProgressAndStatistics() {
        XLogger.logVerbose("SKIP", logTag, "refreshSkipActivityProgressAndStatistics()", new Object[0]);

        if (adapter != null) {
            if (adapter.progressLayout != null) {
                adapter.progressLayout.setGoalData(ICAFCommonlyCenter.getInstance()
                        .getSkipActivityGoal());
                adapter.progressLayout.setContinuousDay(ICAFCommonlyCenter.getInstance()
                        .getSkipStatistics());
            } else {
                int index = AppUtil.indexOfViewType(5001,
                        adapter.items);
                if (index != -1) {
                    adapter.notifyItemChanged(index);
                }
            }

            if (adapter.statisticsLayout != null) {
                adapter.statisticsLayout.setData(ICAFCommonlyCenter.getInstance()
                        .getSkipStatistics());
            } else {
                int index = AppUtil.indexOfViewType(5002,
                        adapter.items);
                if (index != -1) {
                    adapter.notifyItemChanged(index);
                }
            }

        }

    }
}

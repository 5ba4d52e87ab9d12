/*
 * Runnable that performs one of two deferred UI jobs, picked by kind, on a target object. Kind 0
 * treats the target as the trend fragment. It marks the banner page at position as selected,
 * refreshes that item and its neighbours, records the page's index type, and refills the chart
 * from the trend list for the current time mode. Any other kind treats the target as the weight
 * history activity and scrolls its recycler view toward row position. The target must match the
 * kind, or the cast throws.
 */
package app.scale.ui;

import android.view.View;

import app.chart2.ChartDataManager;
import app.chart2.ChartViewManager;
import app.log.XLogger;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.ui.device.measure.ICAFScaleTrendBannerAdapter;
import cn.galvilio.ui.device.measure.ICAFScaleTrendFragment;
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.scale_item.ICMScaleChartView;
import cn.galvilio.uikit.scale_item.ICMScaleTrendChartLayout;

import com.github.mikephil.charting.charts.Chart;

import java.util.List;

public final class DeferredUiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * Parameters arrive as target, position, kind, which differs from the field order, so callers
     * must pass them in this order.
     */
    public DeferredUiTask(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Object[] args;
                ICAFScaleTrendFragment scaleTrendFragment = (ICAFScaleTrendFragment) target;
                args = new Object[0];
                String TAG = scaleTrendFragment.simpleName;
                XLogger.logVerbose("--", TAG, "change onPageSelected() ", args);
                ICAFScaleTrendBannerAdapter scaleTypeAdapter = scaleTrendFragment.bannerAdapter;
                scaleTypeAdapter.selectedPosition = position;
                scaleTypeAdapter.notifyItemChanged(position);
                // Neighbours are refreshed only when they exist: with 5 items, position 0
                // refreshes 0 and 1, and position 4 refreshes 3 and 4.
                int previousPosition = position - 1;
                if (previousPosition >= 0) {
                    scaleTypeAdapter.notifyItemChanged(previousPosition);
                }
                int nextPosition = position + 1;
                if (nextPosition < scaleTypeAdapter.getItemCount()) {
                    scaleTypeAdapter.notifyItemChanged(nextPosition);
                }
                // currentPage becomes the selected banner item's index type and is the key used
                // below to look up the trend list.
                scaleTrendFragment.currentPage = scaleTrendFragment.bannerItems.get(position).getnIndexType();
                XLogger.logVerbose("--", TAG, "change fillChartViewsData()");
                ChartDataManager dao = scaleTrendFragment.trendDataHolder;
                if (dao != null) {
                    List<ICAFBodyIndexInfo> infos = null;
                    int timeMode = scaleTrendFragment.timeMode;

                    // Mode 1011 reads dayTrend, 1012 monthTrend and 1013 yearTrend; any other mode
                    // leaves infos null.
                    switch (timeMode) {
                        case 1011:
                            infos = dao.dayTrend.get(scaleTrendFragment.currentPage);
                            break;
                        case 1012:
                            infos = dao.monthTrend.get(scaleTrendFragment.currentPage);
                            break;
                        case 1013:
                            infos = dao.yearTrend.get(scaleTrendFragment.currentPage);
                            break;
                    }


                    ICMScaleTrendChartLayout layout = scaleTrendFragment.chartLayout;
                    int mode = scaleTrendFragment.timeMode;
                    ICMScaleChartView scaleChartView = layout.chartView;
                    if (scaleChartView != null) {

                        if (scaleChartView != null) {
                            ChartViewManager cv = scaleChartView.chartHelper;
                            if (cv != null) {
                                Chart chart = cv.chart;
                                if (chart != null) {
                                    chart.n(null);
                                }
                            }
                        }

                        // With a null or empty list the title is cleared and both paging buttons
                        // are hidden, yet the chart view is still shown and handed that list.
                        boolean isdata = infos != null && infos.size() > 0;
                        if (!isdata) {
                            layout.titleView.setText("");
                        }
                        layout.previousButton.setVisibility(isdata ? View.VISIBLE : View.GONE);
                        layout.nextButton.setVisibility(isdata ? View.VISIBLE : View.GONE);
                        layout.chartView.setVisibility(View.VISIBLE);
                        layout.chartView.setChartData(infos, mode);
                    }
                }
                break;
            }
            default: {
                ICAFWeightHistoryRecordActivity reportActivity = (ICAFWeightHistoryRecordActivity) target;
                int offset = ICAFWeightHistoryRecordActivity.ZERO;
                // Target offset is dpToPx(80) times position plus dpToPx(44); for example,
                // position 3 gives three 80dp rows plus the 44dp tab height, all in pixels.
                int yd_num = ViewUtils.dpToPx(80f) * position;//目标位置
                int  tabheight = ViewUtils.dpToPx(44f);//TabHeight

                int axis_y = yd_num + tabheight;
                int y_offset;//偏移量
                // Scrolling happens only once the list has a first child; the view's current
                // translationY is added to the offset, and scrollBy moves by that amount from the
                // current position.
                if(reportActivity.recyclerView.getChildAt(0) != null){
                    y_offset = axis_y + (int)(reportActivity.recyclerView.getTranslationY());
                    reportActivity.recyclerView.scrollBy(0,y_offset);
                }
            }
        }
    }
}

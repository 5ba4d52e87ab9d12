/*
 * Binds a multi-type list for the height-ruler screen, where each item's view type, read from
 * ICAFRvCommonInfo, picks one of four layouts: a message strip, the measuring panel, the analysis
 * panel or the chart panel. The public fields hold the connection status, the two heights, the
 * chart data and the messages. These values reach the views only when a row is bound, so callers
 * change a field and then have that row bound again. Binding also stores the measuring, analysis
 * and chart layouts in fields, which lets other code reach the views most recently bound.
 */
package cn.galvilio.ui.ruler_height.fragment.adapter;

import android.content.Context;

import app.member.ActionClickListener;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.rulser_height.ICMHeightAnalysisLayout;
import cn.galvilio.uikit.rulser_height.ICMHeightChartDataLayout;
import cn.galvilio.uikit.rulser_height.ICMHeightMeasuringLayout;
import cn.galvilio.uikit.scale_item.ICMMessageLayout;

import java.util.ArrayList;

import app.listeners.NavigationClickListener;

import app.chart2.HeightChartData;

public class ICAFRulerHeightAdapter extends RecyclerAdatper {
    /**
     * This same list is handed by reference to the message layout on every bind of a 1200 row. It
     * starts empty and the field is final, so callers fill this list rather than replace it.
     */
    public final ArrayList messageList;
    public ICMHeightMeasuringLayout measuringLayout;
    public ICMHeightAnalysisLayout analysisLayout;
    public ICMHeightChartDataLayout chartDataLayout;
    /**
     * Passed unchanged to setConnectStatusView when a 1201 row is bound. It starts at 1005.
     */
    public int connectStatus;
    /**
     * previousHeight goes to the measuring layout's savedHeight and latestHeight to its
     * liveHeight. Both start null until assigned.
     */
    public ICAFHeight previousHeight;
    public ICAFHeight latestHeight;
    public HeightChartData chartData;
    /**
     * Holds the ActionClickListener from the constructor as a plain View click listener. The
     * measuring row and the chart row both use it.
     */
    public final android.view.View.OnClickListener clickListener;

    public ICAFRulerHeightAdapter(Context context, ArrayList arrayList, ActionClickListener actionClickListener) {
        super(context, arrayList);
        this.messageList = new ArrayList();
        this.connectStatus = 1005;
        this.clickListener = actionClickListener;
    }

    @Override
    public final int getLayoutId(int i) {
        if (i == 1200) {
            return R.layout.icm_adapter_message_item;
        }
        if (i == 1201) {
            return R.layout.icm_adapter_height_measuring;
        }
        if (i == 1202) {
            return R.layout.icm_adapter_height_analysis;
        }
        if (i != 1203) {
            return 0;
        }
        return R.layout.icm_adapter_height_chart;
    }

    @Override
    public final void bindItem(RecyclerHolder recyclerHolder, Object item, int i) {
        ICAFRvCommonInfo info = (ICAFRvCommonInfo) item;
        // Dispatch uses the holder's view type; the position argument is not used in this method.
        int itemViewType = recyclerHolder.getItemViewType();
        final android.view.View.OnClickListener onClickListener = this.clickListener;
        if (itemViewType == 1200) {
            final ICMMessageLayout iCMMessageLayout = (ICMMessageLayout) recyclerHolder.findView(R.id.v_message_layout);
            iCMMessageLayout.setDataMessage(this.messageList);
            iCMMessageLayout.setRootBackground(R.color.white);
            iCMMessageLayout.setOnClickListenerMore(new NavigationClickListener(2));
        } else if (itemViewType == 1201) {
            // Each bind overwrites the stored reference, so after recycling it points at the
            // measuring view bound last.
            this.measuringLayout = (ICMHeightMeasuringLayout) recyclerHolder.findView(R.id.v_height_measuring_layout);
            this.measuringLayout.setViewsOnClickListener(onClickListener);
            this.measuringLayout.setConnectStatusView(this.connectStatus);
            this.measuringLayout.setUnitHeight(ICAFCommonlyCenter.getInstance().getUnitHeight());
            // Both heights are assigned before refreshViews so the refresh reads the current
            // pair.
            this.measuringLayout.savedHeight = this.previousHeight;
            this.measuringLayout.liveHeight = this.latestHeight;
            this.measuringLayout.refreshViews();
        } else if (itemViewType == 1202) {
            this.analysisLayout = (ICMHeightAnalysisLayout) recyclerHolder.findView(R.id.v_height_analysis_layout);
            // Unlike the other rows, the analysis row ignores the adapter fields and takes the
            // active user's last height from ICAFCommonlyCenter at bind time.
            this.analysisLayout.setData(ICAFCommonlyCenter.getInstance().getActiveUserHeightLast());
        } else if (itemViewType == 1203) {
            this.chartDataLayout = (ICMHeightChartDataLayout) recyclerHolder.findView(R.id.v_height_chart_data_layout);
            // chartData is passed as it stands and may still be null if it was never assigned.
            this.chartDataLayout.setData(this.chartData);
            this.chartDataLayout.setViewsOnClickListener(onClickListener);
        }
    }

    @Override
    public final int getItemViewType(int i) {
        // Every item must be an ICAFRvCommonInfo. Its getViewType result is what getLayoutId and
        // bindItem switch on.
        return ((ICAFRvCommonInfo) this.items.get(i)).getViewType();
    }
}

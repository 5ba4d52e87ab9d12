/*
 * Drives the scale measurement list, where each ICAFRvCommonInfo item's view type selects a row
 * layout and how bindItem fills it. bindItem reads the latest weight, the weight before it and the
 * active user from ICAFCommonlyCenter. It then hands these to the row's layout along with this
 * adapter's shared state: connectStatus, messages, chartValues, dataList and bodyIndexInfo. The
 * two header rows are kept in fields so setConnectStatus can update a bound header directly,
 * falling back to notifyItemChanged only when neither header has been bound.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;

import app.ui.click.ViewClickDispatcher;
import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher;
import app.listeners.NavigationClickListener;
import app.listeners.ViewClickHandler;
import app.scale.ui.BabyModeOrNutritionSetClickListener;
import app.scale.ui.BodyIndexSetClickListener;
import app.scale.ui.CompareMessageClickListener;
import app.util.WeightUtils;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.BaseListItem;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_item.ICMMessageLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemBabyModeLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemBalanceHeaderLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemChartLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemComparedLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemDataLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemEleHeaderLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemEleInfoLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemHeaderLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemTargetLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ```
 * 秤测量适配器
 * ```
 */
public class ICAFScaleMeasureAdapter extends RecyclerAdatper {

    /**
     * Last bound classic header (type 101); setConnectStatus writes to it when no electrode header
     * is bound.
     */
    public ICMScaleItemHeaderLayout headerLayout;
    public ICAFBodyIndexInfo bodyIndexInfo;
    /**
     * Last bound electrode header (type 107); setConnectStatus prefers it over headerLayout.
     */
    public ICMScaleItemEleHeaderLayout eleHeaderLayout;
    /**
     * Current connection status, reapplied to a header each time one is bound, so a rebind keeps
     * the latest status.
     */
    public int connectStatus = 0;
    public List<BaseListItem> dataList;
    public ICAFCommonlyCenter commonlyCenter;
    /**
     * Row data filled by the owner: chartValues feeds the chart row, and messages feeds the
     * message row and sets the header's top gap when non-empty.
     */
    public final ArrayList chartValues = new ArrayList<>();
    public final ArrayList messages = new ArrayList<>();

    public ICAFScaleMeasureAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    @Override
    public int getLayoutId(int viewType) {
        // View types 1 to 7 and 101, 107, 108 and 109 have layouts; any other type returns 0.
        switch (viewType) {
            case 101:
                return R.layout.icm_adapter_body_fat_scale_header;
            case 1:
                return R.layout.icm_adapter_body_fat_scale_compared;
            case 2:
                return R.layout.icm_adapter_body_fat_scale_data;
            case 3:
                return R.layout.icm_adapter_scale_chart;
            case 4:
                return R.layout.icm_adapter_scale_baby_mode;
            case 5:
                return R.layout.icm_adapter_scale_target;
            case 6:
                return R.layout.icm_adapter_scale_gap;
            case 7:
                return R.layout.icm_adapter_message_item;

            case 107:
                return R.layout.icm_adapter_scale_ele_header;
            case 109:
                return R.layout.icm_adapter_scale_ele_info;
            case 108:
                return R.layout.icm_adapter_scale_balance_header;
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be an ICAFRvCommonInfo, and the layout is chosen from its getViewType.
        return ((ICAFRvCommonInfo) items.get(position)).getViewType();
    }

    @Override
    public void bindItem(RecyclerHolder holder, Object model, int position) {
        ICAFRvCommonInfo rvCommonInfo = (ICAFRvCommonInfo) model;

        // The center is fetched lazily and kept in commonlyCenter; last, lastTwo and user are read
        // on each bind whatever the row type.
        if (commonlyCenter == null) {
            commonlyCenter = ICAFCommonlyCenter.getInstance();
        }
        ICAFWeight last = commonlyCenter.getWeightLast();

        if (commonlyCenter == null) {
            commonlyCenter = ICAFCommonlyCenter.getInstance();
        }
        ICAFWeight lastTwo = commonlyCenter.getWeightLastTwo();

        if (commonlyCenter == null) {
            commonlyCenter = ICAFCommonlyCenter.getInstance();
        }
        ICAFUser user = commonlyCenter.getUserActive();
        int viewType = holder.getItemViewType();

        switch (viewType) {
            // 秤传统Header
            case 101:
                headerLayout = holder.findView(R.id.v_scale_item_header);
                headerLayout.setConnectStatusView(connectStatus);
                headerLayout.setData(last);
                // A non-empty messages list changes the header's top gap, and this is set only at
                // bind time, so the header row needs rebinding when messages change.
                headerLayout.setWeightViewsGapTop(messages.size() > 0);
                headerLayout.setViewsOnClickListener(new ViewClickHandler(this, 3));

                break;
            // 体重对比
            case 1:
                ICMScaleItemComparedLayout comparedLayout = holder.findView(R.id.v_scale_item_compared_layout);
                comparedLayout.bindData(last, lastTwo);
                comparedLayout.setViewsOnClickListener(new CompareMessageClickListener(0));
                break;

            // 宝宝模式
            case 4:
                ICMScaleItemBabyModeLayout itemBabyModeLayout = holder.findView(R.id.v_scale_item_baby_mode_layout);
                itemBabyModeLayout.setOnClickListener(new BabyModeOrNutritionSetClickListener(0));
                break;

            // 目标
            case 5:
                ICMScaleItemTargetLayout targetLayout = holder.findView(R.id.v_scale_item_target_layout);
                targetLayout.setRlTargetOnClickListener(new ViewClickDispatcher(this, 3));
                targetLayout.setData(user);
                break;

            // 消息
            case 7:
                ICMMessageLayout messageLayout = holder.findView(R.id.v_message_layout);
                messageLayout.setDataMessage(messages);
                // This row and rows 107, 108 and 109 read last without a null check, so they need
                // a stored latest weight to bind.
                messageLayout.setBackground(last.getElectrode() == 8);
                messageLayout.setOnClickListenerMore(new NavigationClickListener(2));

                break;
            // 体重数据
            case 2:
                ICMScaleItemDataLayout dataLayout = holder.findView(R.id.v_scale_item_data_layout);
                // dataList replaces the layout's items only when both dataList and the layout's
                // inner recyclerView exist; isExpanded is cleared first so refreshList runs on the
                // collapsed state.
                if (dataList != null) {
                    if (dataLayout.recyclerView != null) {
                        dataLayout.isExpanded = false;
                        ArrayList layoutItems = dataLayout.allItems;
                        layoutItems.clear();
                        layoutItems.addAll(dataList);
                        dataLayout.refreshList();
                    }
                }
                dataLayout.setIvDataEditOnClickListener(new BodyIndexSetClickListener(0));
                break;

            // 传统图表
            case 3:
                ICMScaleItemChartLayout chartLayout = holder.findView(R.id.v_scale_item_chart_layout);
                chartLayout.chartView.setChartData(chartValues, 1011);
                // The title is the weight label followed by the current unit symbol in
                // parentheses, and the time text stays empty when bodyIndexInfo is null.
                chartLayout.titleText.setText(AppUtil.getTranslatedString(R.string.scale_body_index_weight) + "("
                        + WeightUtils.getWeightUnitSymbol(ICAFCommonlyCenter.getInstance().getUnitWeight()) + ")");
                chartLayout.timeText.setText(bodyIndexInfo == null ? "" : WeightUtils.formatDateTime(bodyIndexInfo.getMeasured_time()));

                break;

            // 阻抗/平衡
            case 109: {
                ICMScaleItemEleInfoLayout itemEleInfoLayout = holder.findView(R.id.v_scale_item_ele_info_layout);
                itemEleInfoLayout.setData(last);
                itemEleInfoLayout.setViewsOnClickListener(new ClickActionListener(last, 5));
            }
            break;

            // Ele Header
            case 107: {
                eleHeaderLayout = holder.findView(R.id.v_scale_item_ele_header_layout);
                eleHeaderLayout.setConnectStatusView(connectStatus);
                ICAFElectrode electrode = last.getIcafElectrode();
                int sex = last.getSex();
                // Electrode and gender are set as fields before updateEleLayout, which runs only
                // once the header's eleLayout exists.
                eleHeaderLayout.electrode = electrode;
                eleHeaderLayout.gender = sex;
                if (eleHeaderLayout.eleLayout != null) {
                    eleHeaderLayout.updateEleLayout();
                }
                eleHeaderLayout.setViewsOnClickListener(new ClickDispatcher(this, 4));

            }
            break;

            // 平衡Header
            case 108: {
                ICMScaleItemBalanceHeaderLayout balanceHeaderLayout = holder.findView(R.id.v_scale_balance_header_layout);
                balanceHeaderLayout.setData(last.getIcafBalance());
                break;
            }

            default:
                break;

        }


    }

    public void refreshItem(int position) {

        // A -1 position, RecyclerView's no-position value, is ignored instead of being passed to
        // notifyItemChanged.
        if (position == -1) {
            return;
        }

        notifyItemChanged(position);
    }


    public void setConnectStatus( int status, int position) {
        // Repeating the same status does nothing, so repeated status reports cause no redraw.
        if (connectStatus == status) {
            return;
        }
        connectStatus = status;

        // A bound header is updated in place, electrode header first, which avoids a rebind;
        // position is used only when neither header has been bound. Example: going from status 0
        // to 2 with only headerLayout bound calls headerLayout.setConnectStatusView(2) and ignores
        // position.
        if (eleHeaderLayout != null) {
            eleHeaderLayout.setConnectStatusView(status);
        } else if (headerLayout != null) {
            headerLayout.setConnectStatusView(status);
        } else {
            notifyItemChanged(position);
        }
    }

}

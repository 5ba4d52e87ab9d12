/*
 * Renders a measurement detail screen as typed rows around a single ICAFWeight: a header with
 * date, weight and unit, a segmental electrode block, a balance block, an embedded body-index list
 * and a footer. Each item is an ICAFRvCommonInfo whose view type picks both the layout in
 * getLayoutId and the branch in bindItem. The weight field and the detailItems list are shared by
 * all rows and must be filled before binding.
 */
package cn.galvilio.ui.history.adapter;

import app.scale.ui.BodyIndexSetClickListener;
import app.util.AppUtils;
import app.util.WeightUtils;
import app.util2.AppUtil;

import android.content.Context;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_item.ICMScaleItemBalanceHeaderLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemDataLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemDetailEleLayout;

import app.route.PageRouter;

import java.util.ArrayList;

public class ICAFDataDetailAdapter extends RecyclerAdatper {
    /**
     * Body-index entries copied into the embedded data list each time a type 2 row binds; kept
     * separate from the adapter's own row list.
     */
    public final ArrayList detailItems = new ArrayList();
    public ICAFWeight weight;

    public ICAFDataDetailAdapter(Context context, ArrayList groups) {
        super(context, groups);
    }

    // View types: 106 header, 107 electrode info, 108 balance info, 2 data list, 602 footer
    @Override
    public final int getLayoutId(int viewType) {
        if (viewType == 106) {
            return R.layout.icm_adapter_scale_data_detail_header;
        }
        if (viewType == 107) {
            return R.layout.icm_adapter_scale_data_detail_ele_info;
        }
        if (viewType == 108) {
            return R.layout.icm_adapter_scale_data_detail_balance_info;
        }
        if (viewType == 2) {
            return R.layout.icm_adapter_body_fat_scale_data;
        }
        if (viewType == 602) {
            return R.layout.icm_adapter_scale_data_detail_footer;
        }
        // Any other view type falls back to the list container layout, which bindItem then leaves
        // untouched because no case matches it.
        return R.layout.icm_adapter_scale_data_detail_list_container;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        ICAFRvCommonInfo info = (ICAFRvCommonInfo) item;

        // While weight is null, every row keeps its layout defaults, since each case below reads
        // from weight.
        if (weight == null) {
            return;
        }

        switch (holder.getItemViewType()) {
            case 106:
                // The display unit is read from the global settings on every bind, so a changed
                // unit shows once the header is rebound.
                int weightUnit = ICAFCommonlyCenter.getInstance().getUnitWeight();
                holder.setText(R.id.tv_date_time, WeightUtils.formatDateTime(weight.getMeasure_time()));
                holder.setText(R.id.tv_weight, WeightUtils.formatWeightForDisplay(weight, weightUnit));
                holder.setText(R.id.tv_value_unit, WeightUtils.getWeightUnitSymbol(weightUnit));
                break;

            case 107:
                ICAFElectrode icafElectrode = weight.getIcafElectrode();
                int sex = weight.getSex();

                holder.setText(R.id.tv_segmental_fat_title, AppUtil.getTranslatedString(R.string.scale_weight_ele_segmental_fat));
                holder.setText(R.id.tv_segmental_muscle_title, AppUtil.getTranslatedString(R.string.scale_weight_ele_segmental_muscle));

                holder.setText(R.id.tv_segmental_fat_description, AppUtils.getSegmentalFatDescription(AppUtils.getDefaultWeightRange()));
                holder.setText(R.id.tv_segmental_muscle_description, AppUtils.getMuscleBalanceDescription(AppUtils.getRangeBySex(sex), AppUtils.getDefaultRatioRange()));

                holder.setText(R.id.tv_segmental_fat_report, AppUtil.getTranslatedString(R.string.scale_weight_ele_report));
                holder.setText(R.id.tv_segmental_fat_report_detail, AppUtil.getTranslatedString(R.string.common_detail));

                // The lambda reads the weight field when clicked, not when bound, so the report
                // page receives whichever measurement is current at click time.
                holder.setOnClick(R.id.rl_report_entrance, v -> PageRouter.createPostcard("/ic_common/page/device_scale_report_data_preview")
                        .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weight)
                        .navigation());

                ICMScaleItemDetailEleLayout segmentalMuscle = holder.findView(R.id.v_segmental_muscle);
                ICMScaleItemDetailEleLayout segmentalFat = holder.findView(R.id.v_segmental_fat);

                // Both blocks use the same layout class, sex and electrode data; only the third
                // argument differs, true for the muscle view and false for the fat view.
                segmentalFat.bindElectrode(sex, icafElectrode, false);
                segmentalMuscle.bindElectrode(sex, icafElectrode, true);
                break;

            case 108:
                ICMScaleItemBalanceHeaderLayout balanceHeader = holder.findView(R.id.balance_header);
                balanceHeader.setData(weight.getIcafBalance());

                break;

            case 2:
                ICMScaleItemDataLayout layout = holder.findView(R.id.v_scale_item_data_layout);
                layout.setTvExplanationVis(false);

                // The list is refreshed only once the inner recyclerView exists. allItems is
                // cleared before adding detailItems, so repeated binds never duplicate entries. showAll
                // is set before the refresh.
                if (detailItems != null && layout.recyclerView != null) {
                    layout.showAll = true;
                    layout.allItems.clear();
                    layout.allItems.addAll(detailItems);
                    layout.refreshList();
                }

                // The edit listener is set again on every bind, so a recycled view always carries
                // it.
                layout.setIvDataEditOnClickListener(new BodyIndexSetClickListener(1));
                break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row must be an ICAFRvCommonInfo; any other object in items makes this cast throw.
        return ((ICAFRvCommonInfo) items.get(position)).getViewType();
    }
}

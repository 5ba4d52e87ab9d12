/*
 * Binds girth measurement options into cells of a two-column grid, choosing for each the value
 * shown, its state, its colors and its side margin. The owning layout sets status, unitHeight,
 * manual and useWideMargin as public fields. bindItem reads those fields on every bind, so a
 * change takes effect the next time rows are rebound. Rows whose option, or whose ruler custom
 * info, is null skip all content setup and only get their margins.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.girth.GirthDataHelper;
import app.girth.GirthOptionState;
import app.util.WeightUtils;

import color.ColorUtils;

import drawable.DrawableUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.ViewUtils;

import java.util.List;

/** 围度接收设备状态下的适配器
 */

public class ICAFGirthReceiverAdapter extends RecyclerAdatper {

    public boolean useWideMargin = true;

    public boolean manual = false;

    /**
     * Copied into each item's mode; a value of 1006 is the only case that lets a row show its
     * temporary value.
     */
    public int status = 1005;
    public int unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
    public int wideMargin = 0;
    public int narrowMargin = 0;

    public ICAFGirthReceiverAdapter(Context context, List list) {
        super(context, list);
        // Half of a 121/375 share of the screen width. For example, a 375px screen gives 121 / 2 =
        // 60.5, truncated to 60px.
        wideMargin = (int)(ViewUtils.getScreenWidth() * 121.0F / 375.0F / 2.0F);
        narrowMargin = ViewUtils.dpToPx(8.0F);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_girth_recevicer;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        ICAFGirthOption option = (ICAFGirthOption) item;

        ICMGirthItemLayout itemLayout = (ICMGirthItemLayout)holder.findView(R.id.v_girth_item_layout);
        itemLayout.setManual(manual);
        int heightUnit = unitHeight;
        int connectStatus = status;
        if (option != null && option.getRulerCustomInfo() != null) {
            itemLayout.mode = connectStatus;
            itemLayout.status = option.getnShowType();
            // A put-away option in show type 2 is shown as state 1 if it has a positive new value
            // and as state 0 otherwise, so it leaves state 2.
            if (option.isPutAway() && option.getnShowType() == 2) {
                if (option.getnNewValue() > 0) {
                    itemLayout.status = 1;
                } else {
                    itemLayout.status = 0;
                }
            }

            itemLayout.partNameView.setText(option.getRulerCustomInfo().getType_name());

            // The temp value is used only when status is 1006 and the item is in state 2 or has a
            // positive temp value. Otherwise the new value is used if positive, else the old one.
            // For example, status 1005 with temp 50, new 0 and old 40 shows 40.
            boolean useTemp = itemLayout.status == 2 || option.getnTempValue() > 0;
            useTemp = useTemp && connectStatus == 1006;
            int usedValue = useTemp ? option.getnTempValue() :
                    option.getnNewValue() > 0 ? option.getnNewValue() : option.getnOldValue();
            itemLayout.partValueView.setText(WeightUtils.formatWeightValue(useTemp, usedValue, heightUnit, GirthOptionState.instance.precisions));
            itemLayout.partUnitView.setText(WeightUtils.getHeightUnitName(heightUnit));

            // This reads the manual flag set on the item above. Manual rows get grey text, and
            // their icon and background depend on whether a temp value exists. Other rows let the
            // item layout style itself.
            if (itemLayout.manual) {
                boolean hasValue = option.getnTempValue() > 0;
                int textColor = ColorUtils.getColor(R.color.grey_700);
                itemLayout.partNameView.setTextColor(textColor);
                itemLayout.partValueView.setTextColor(textColor);
                itemLayout.partUnitView.setTextColor(textColor);

                itemLayout.statusImage.setImageResource(hasValue ?
                        R.drawable.ic_icm_girth_item_status_manual_edit :
                        R.drawable.ic_icm_girth_item_status_no_measuring);

                itemLayout.rootLayout.setBackground(hasValue ?
                        GirthDataHelper.createBackgroundDrawable() :
                        DrawableUtils.createStrokeBackground(Color.TRANSPARENT, ViewUtils.dpToPx(1.0F), ColorUtils.getColor(R.color.grey_200), ViewUtils.dpToPx(8.0F)));
            } else {
                itemLayout.updateViews();
            }

        }

        // Even positions are the left column and get their gap on the right; odd positions get it
        // on the left, pushing each pair apart. For example, position 3 gets leftMargin w and
        // rightMargin 0.
        boolean isLeftAndSingle = position % 2 == 0;
        int w = useWideMargin ? wideMargin : narrowMargin;
        // The cast requires the item's params to be LinearLayoutCompat ones from the row layout;
        // any other type throws ClassCastException.
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) itemLayout.getLayoutParams();
        if (isLeftAndSingle) {
            layoutParams.rightMargin = w;
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = w;
            layoutParams.rightMargin = 0;
        }
        itemLayout.setLayoutParams(layoutParams);
    }

}

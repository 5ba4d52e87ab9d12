/*
 * Binds the two-column compare list for girth records: a header row (type 2) shows how far apart
 * the two measurements are, plus each side's date and year. List rows (type 0) show one index's
 * left value, right value and difference. Each row's type comes from its own ICAFBodyIndexInfo,
 * and the girth primary color tints the gap text, the gap badge and the trend arrow.
 */
package cn.galvilio.ui.ruler_girth.history.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import java.util.ArrayList;

import app.util.WeightUtils;

public class ICAFGirthItemCompareAdapter extends RecyclerAdatper {
    public ICAFGirthItemCompareAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final int getLayoutId(int i) {
        if (i == 0) {
            return R.layout.icm_adapter_common_compare_list;
        }
        // Only types 0 and 2 have layouts; any other type maps to 0.
        if (i != 2) {
            return 0;
        }
        return R.layout.icm_adapter_common_compare_header;
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final void bindItem(RecyclerHolder recyclerHolder, Object obj, int i) {
        ICAFBodyIndexInfo iCAFBodyIndexInfo = (ICAFBodyIndexInfo) obj;
        if (recyclerHolder.getItemViewType() == 2) {
            recyclerHolder.findView(R.id.rl_compared_days).setBackgroundResource(R.drawable.ic_bg_girth_data_compare_flag);
            recyclerHolder.setTextColor(R.id.tv_days, ColorUtils.getColor(R.color.colorPrimaryGirth));
            recyclerHolder.setTextColor(R.id.tv_days_unit, ColorUtils.getColor(R.color.colorPrimaryGirth));
            long right_measured_time = iCAFBodyIndexInfo.getRight_measured_time();
            long left_measured_time = iCAFBodyIndexInfo.getLeft_measured_time();
            // Gap between the two measurements, shown in the largest whole unit
            int minutes = (int) ((right_measured_time / 60) - (left_measured_time / 60));
            // Each timestamp is divided by 60 before subtracting, so both sides are floored
            // separately. With left 0 and right 90000 this gives 1500 minutes, 25 hours and 1 day,
            // so the badge shows 1 with the day unit. Days win when non-zero, then hours, else
            // minutes, which can be 0 for a very short gap or negative when the right time is
            // earlier.
            int hours = minutes / 60;
            int days = hours / 24;
            if (days != 0) {
                recyclerHolder.setText(R.id.tv_days, String.valueOf(days));
                recyclerHolder.setText(R.id.tv_days_unit, AppUtil.getTranslatedString(R.string.scale_history_compared_day));
            } else if (hours != 0) {
                recyclerHolder.setText(R.id.tv_days, String.valueOf(hours));
                recyclerHolder.setText(R.id.tv_days_unit, AppUtil.getTranslatedString(R.string.scale_history_compared_hour));
            } else {
                recyclerHolder.setText(R.id.tv_days, String.valueOf(minutes));
                recyclerHolder.setText(R.id.tv_days_unit, AppUtil.getTranslatedString(R.string.scale_history_compared_minute));
            }
            recyclerHolder.setText(R.id.tv_date_left, WeightUtils.formatDateTimeShort(left_measured_time));
            recyclerHolder.setText(R.id.tv_year_left, WeightUtils.formatYear(left_measured_time));
            recyclerHolder.setText(R.id.tv_date_right, WeightUtils.formatDateTimeShort(right_measured_time));
            recyclerHolder.setText(R.id.tv_year_right, WeightUtils.formatYear(right_measured_time));
        } else if (recyclerHolder.getItemViewType() == 0) {
            recyclerHolder.setText(R.id.tv_item_name, iCAFBodyIndexInfo.getStrIndexName());
            recyclerHolder.setText(R.id.tv_value_left, iCAFBodyIndexInfo.getLeftValue());
            recyclerHolder.setText(R.id.tv_value_right, iCAFBodyIndexInfo.getRightValue());
            recyclerHolder.setText(R.id.tv_gap, iCAFBodyIndexInfo.getCompareResult());
            recyclerHolder.setTextColor(R.id.tv_gap, ColorUtils.getColor(R.color.colorPrimaryGirth));
            AppCompatImageView appCompatImageView = (AppCompatImageView) recyclerHolder.findView(R.id.iv_up_and_down);
            // Only a positive difference gets the up arrow; zero and negative both get the down
            // arrow, though a zero difference is hidden below.
            if (iCAFBodyIndexInfo.getCompareResultDouble() > 0.0d) {
                appCompatImageView.setImageResource(R.drawable.ic_up_and_down);
            } else {
                appCompatImageView.setImageResource(R.drawable.ic_down);
            }
            appCompatImageView.setColorFilter(ColorUtils.getColor(R.color.colorPrimaryGirth));
            // INVISIBLE rather than GONE keeps the arrow's space so the columns stay aligned. The
            // arrow shows only when both raw values are above 0 and the difference is non-zero; a
            // left value of 0, for example, hides it.
            appCompatImageView.setVisibility((iCAFBodyIndexInfo.getLeftValueOrigin() > 0.0d && iCAFBodyIndexInfo.getRightValueOrigin() > 0.0d && iCAFBodyIndexInfo.getCompareResultDouble() != 0.0d) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final int getItemViewType(int i) {
        return ((ICAFBodyIndexInfo) getItem(i)).getViewType();
    }
}

/*
 * Builds a two-column row in code from an ICAFSkipDetailItem: two equal-width text views in one
 * horizontal line showing the item's name and value.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.uikit.ICMCommonTextView;

/**
 * Total card of the trip detail list: the name on the left, the number of trips on the right.
 */
public class ICMSkipItemDataTripDetailHeaderLayout extends LinearLayout {
    public final ICMCommonTextView nameTextView;
    public final ICMCommonTextView valueTextView;

    public ICMSkipItemDataTripDetailHeaderLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // dpToPx converts 16 dp to pixels once, and the same padding goes on all four sides.
        int padding = DensityUtils.dpToPx(16.0F);
        setPadding(padding, padding, padding, padding);
        nameTextView = new ICMCommonTextView(context);
        valueTextView = new ICMCommonTextView(context);
        // Only the value column is end-aligned, which pushes the count to the right edge.
        valueTextView.setGravity(Gravity.END);
        nameTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        valueTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        // Zero width with weight 1 on both views splits the row width evenly between them.
        addView(nameTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        addView(valueTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
    }

    public void setData(ICAFSkipDetailItem item) {
        // Only name and value are read; the item's other fields do not affect this row.
        nameTextView.setText(item.getName());
        valueTextView.setText(item.getValue());
    }
}

/*
 * Row that compares one measurement between two records. initViews builds the layout, and a caller
 * supplies a ViewItem through setPairedWeightInfo. When the widget is attached, the name, the two
 * values, the gap and an up or down arrow are read from that ViewItem. It must be set before
 * attachment, because onAttachedToWindow reads it without a null check.
 */
package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;

import app.body.ViewItem;

public class ICAFDataCompareItemWidget extends ICWidget {

    public TextView itemName;
    public TextView leftValue;
    public TextView rightValue;
    public TextView gapValue;
    public ImageView arrowIcon;
    /**
     * Only these fields are read: titleResId and hint for the name, subtitle and detail for the
     * left and right values, title for the gap, and the sign of price for the arrow.
     */
    public ViewItem pairedWeightInfo;


    public ICAFDataCompareItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initViews() {
        inflate(getContext(), R.layout.icm_widget_data_compare_item, this);
        itemName = findViewById(R.id.tv_item_name);
        leftValue = findViewById(R.id.tv_value_left);
        rightValue = findViewById(R.id.tv_value_right);
        gapValue = findViewById(R.id.tv_gap);
        arrowIcon = findViewById(R.id.iv_up_and_down);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout preview has no ViewItem, so this returns before any field of it is read.
        if (isInEditMode())
            return;
        StringBuilder text = new StringBuilder(
                AppUtil.getTranslatedString(pairedWeightInfo.titleResId));
        // A null or empty hint leaves the name bare; otherwise the hint is appended in
        // parentheses, so a name Weight with hint kg becomes Weight(kg).
        if (pairedWeightInfo.hint != null && !pairedWeightInfo.hint.isEmpty()) {
            text.append("(").append(pairedWeightInfo.hint).append(")");
        }
        itemName.setText(text);
        leftValue.setText(pairedWeightInfo.subtitle);
        rightValue.setText(pairedWeightInfo.detail);

        gapValue.setText(pairedWeightInfo.title);
        // A price of 0 hides the arrow; a positive price shows image level 0 and a negative one
        // level 1.
        arrowIcon.setVisibility(pairedWeightInfo.price == 0 ? GONE : VISIBLE);
        arrowIcon.setImageLevel(pairedWeightInfo.price > 0 ? 0 : 1);
    }

    public void setPairedWeightInfo(ViewItem pairedWeightInfo) {
        this.pairedWeightInfo = pairedWeightInfo;
    }
}

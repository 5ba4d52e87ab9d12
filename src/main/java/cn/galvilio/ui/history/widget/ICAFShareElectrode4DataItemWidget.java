/*
 * Variant of the body index row that can show an evaluation text in place of the number and unit.
 * As with the detail row, setWeightInfo must run before attachment. onAttachedToWindow then fills
 * the icon, name and status dot, and isShowEvaluateValue decides which of the two value displays
 * is visible.
 */
package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;

public class ICAFShareElectrode4DataItemWidget extends ICWidget {

    public ImageView icon;
    public ImageView dot;
    public TextView dataName;
    public TextView dataValue;
    public TextView dataUnit;
    public TextView evaluateValue;
    public ICAFBodyIndexInfo weightInfo;

    public ICAFShareElectrode4DataItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initViews() {
        inflate(getContext(), R.layout.icm_widget_share_electrode_4_data_item, this);
        icon = findViewById(R.id.iv_icon);
        dot = findViewById(R.id.iv_dot);
        dataName = findViewById(R.id.tv_data_name);
        dataValue = findViewById(R.id.tv_data_value);
        dataUnit = findViewById(R.id.tv_data_unit);
        evaluateValue = findViewById(R.id.tv_scale_data_item_weight_evaluate_value);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode())
            return;
        icon.setImageResource(weightInfo.getnIconRes());
        dataName.setText(weightInfo.getStrIndexName());
        dataValue.setText(weightInfo.getValue());
        dataUnit.setText(weightInfo.getUnit());
        dot.setColorFilter(weightInfo.getStatusColor());
        // A status color of 0 hides the dot, so an index with no status shows no marker.
        dot.setVisibility(weightInfo.getStatusColor() != 0 ? View.VISIBLE : View.GONE);
        // Exactly one display is visible: with the flag set, value and unit are hidden and
        // getValue's text goes into the evaluation view; without it, the reverse.
        dataValue.setVisibility(weightInfo.isShowEvaluateValue() ? GONE : VISIBLE);
        dataUnit.setVisibility(weightInfo.isShowEvaluateValue() ? GONE : VISIBLE);
        evaluateValue.setVisibility(weightInfo.isShowEvaluateValue() ? VISIBLE : GONE);
        if (weightInfo.isShowEvaluateValue()) {
            evaluateValue.setText(weightInfo.getValue());
        }
    }

    public void setWeightInfo(ICAFBodyIndexInfo weightInfo) {
        this.weightInfo = weightInfo;
    }
}

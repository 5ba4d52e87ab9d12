/*
 * Row showing one body index. The caller sets an ICAFBodyIndexInfo with setWeightInfo, and on
 * attachment its icon, name, value, unit and status color are copied into the views that initViews
 * inflated. The info must be set before the widget is attached, since it is read without a null
 * check.
 */
package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;

public class ICAFDataDetailItemWidget extends ICWidget {

    public ImageView icon;
    public ImageView dot;
    public TextView dataName;
    public TextView dataValue;
    public TextView dataUnit;
    public ICAFBodyIndexInfo weightInfo;

    public ICAFDataDetailItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initViews() {
        inflate(getContext(), R.layout.icm_widget_data_detail_item, this);
        icon = findViewById(R.id.iv_icon);
        dot = findViewById(R.id.iv_dot);
        dataName = findViewById(R.id.tv_data_name);
        dataValue = findViewById(R.id.tv_data_value);
        dataUnit = findViewById(R.id.tv_data_unit);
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
        // The status color tints the dot through a color filter, and the dot stays visible
        // whatever that color is.
        dot.setColorFilter(weightInfo.getStatusColor());
    }

    public void setWeightInfo(ICAFBodyIndexInfo weightInfo) {
        this.weightInfo = weightInfo;
    }
}

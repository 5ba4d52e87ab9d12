/*
 * Shows the live weight reading with its unit and a translated measuring caption while a scale
 * measurement is in progress. Each constructor inflates the layout and binds the value and unit
 * views through initView. The caption is set once there and is not kept as a field, so this class
 * offers no way to change it later.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMScaleMeasuringValueLayout extends RelativeLayout {
    public ICMCommonTextView weightValueView;
    public ICMCommonTextView weightUnitView;

    public ICMScaleMeasuringValueLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_measuring_value, this, true);
        weightValueView = rootView.findViewById(R.id.tv_scale_measuring_weight_value);
        weightUnitView = rootView.findViewById(R.id.tv_scale_measuring_weight_unit);
        ICMCommonTextView measuringText = rootView.findViewById(R.id.tv_scale_measuring_weight_measuring);
        measuringText.setText(AppUtil.getTranslatedString(
                R.string.scale_weight_measuring));
    }
    public void setData(Object data) {

    }
    public ICMScaleMeasuringValueLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }



    public ICMScaleMeasuringValueLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}

/*
 * Shows one nutrient statistic as a title, a value and a unit under a small rounded bar in the
 * kitchen primary color. setData fills all three texts from an ICAFRvCommonInfo. setTitle and
 * setValueTextSize let a parent set the title and value size before any data arrives.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import drawable.DrawableUtils;

public class ICMNutritionStatisticsItemLayout
        extends RelativeLayout {

    public View valueTopView;
    public ICMCommonTextView titleView;
    public ICMCommonTextView valueView;
    public ICMCommonTextView unitView;

    public ICMNutritionStatisticsItemLayout(Context context) {
        super(context);
        inflateViews(context);
    }

    public ICMNutritionStatisticsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public ICMNutritionStatisticsItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    public final void inflateViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.icm_view_nutrition_statistics_item, this, true);
        valueTopView = root.findViewById(R.id.v_top);
        titleView = root.findViewById(R.id.tv_title);
        valueView = root.findViewById(R.id.tv_value);
        unitView = root.findViewById(R.id.tv_value_unit);
        // The bar's corner radius is 2dp, converted to pixels.
        valueTopView.setBackground(DrawableUtils.createRoundedDrawable(ColorUtils.getColor(R.color.colorPrimaryKitchenScale), ViewUtils.dpToPx(2.f)));
    }

    public void setData(Object data) {
        // Other types and null leave the texts unchanged.
        if (!(data instanceof ICAFRvCommonInfo)) return;
        ICAFRvCommonInfo info = (ICAFRvCommonInfo) data;
        // This overwrites any title set earlier through setTitle.
        titleView.setText(info.getName());
        valueView.setText(info.getValue());
        unitView.setText(info.getUnit());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValueTextSize(float size) {
        // The single-argument TextView.setTextSize treats size as scaled pixels (sp).
        valueView.setTextSize(size);
    }
}

/*
 * Shows the weight, skeletal-muscle rate and body-fat rate for one measurement, plus an edit
 * button and a tappable report row. initView sets the translated titles and styles the edit
 * button. setData fills the values and units from an ICAFWeight, using the weight unit stored in
 * ICAFCommonlyCenter. One click listener can be attached to both the report row and the edit
 * button.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import app.util.WeightUtils;
import app.util2.AppUtil;
import drawable.DrawableUtils;

/**
 * 电极体重信息
 */
public class ICMScaleItemEleInfoLayout extends RelativeLayout {
    public AppCompatImageView editImageView;
    // 标题文本
    public ICMCommonTextView weightTitle;
    public ICMCommonTextView rosmTitle;
    public ICMCommonTextView bodyFatTitle;
    public ICMCommonTextView reportText;

    // 主内容文本
    public ICMCommonTextView weightValue;
    public ICMCommonTextView rosmValue;
    public ICMCommonTextView bodyFatValue;

    // 单位文本
    public ICMCommonTextView weightUnit;
    public ICMCommonTextView rosmUnit;
    public ICMCommonTextView bodyFatUnit;

    // 报告布局（可点击）
    public LinearLayoutCompat reportLayout;

    public ICMScaleItemEleInfoLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMScaleItemEleInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemEleInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The edit button is tinted with the default tint and given a light gray background with 8dp
     * rounded corners.
     */
    public final void initView(Context context) {
        // 加载 XML 布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_ele_info, this, true);

        // 通过 findViewById 获取布局中的控件
        editImageView = rootView.findViewById(R.id.iv_scale_header_weight_edit);
        weightTitle = rootView.findViewById(R.id.tv_scale_ele_info_weight_title);
        rosmTitle = rootView.findViewById(R.id.tv_scale_ele_info_rosm_title);
        bodyFatTitle = rootView.findViewById(R.id.tv_scale_ele_info_body_fat_title);
        reportText = rootView.findViewById(R.id.tv_scale_compared_weight_value);
        weightValue = rootView.findViewById(R.id.tv_scale_ele_info_weight_value);
        rosmValue = rootView.findViewById(R.id.tv_scale_ele_info_rosm_value);
        bodyFatValue = rootView.findViewById(R.id.tv_scale_ele_info_body_fat_value);
        weightUnit = rootView.findViewById(R.id.tv_scale_ele_info_weight_unit);
        rosmUnit = rootView.findViewById(R.id.tv_scale_ele_info_rosm_unit);
        bodyFatUnit = rootView.findViewById(R.id.tv_scale_ele_info_body_fat_unit);
        reportLayout = rootView.findViewById(R.id.ll_scale_ele_info_report);

        DrawableUtils.applyTint(DrawableUtils.getDefaultTint(), editImageView);
        editImageView.setBackground(DrawableUtils.createRoundedBackground(ColorUtils.getColor(R.color.icm_gray_f6f8), ViewUtils.dpToPx(8.0F)));

        weightTitle.setText(AppUtil.getTranslatedString(R.string.scale_body_index_weight));
        rosmTitle.setText(AppUtil.getTranslatedString(R.string.scale_body_index_rosm_rate));
        bodyFatTitle.setText(AppUtil.getTranslatedString(R.string.scale_body_index_bfr_rate));
        reportText.setText(AppUtil.getTranslatedString(R.string.scale_weight_ele_report));
    }

    /**
     * Any input other than a non-null ICAFWeight is ignored, and the fields keep their earlier
     * text.
     */
    public void setData(Object data) {
        if (data == null || !(data instanceof ICAFWeight)) {
            return;
        }
        ICAFWeight weight = (ICAFWeight) data;
        // This local shadows the weightUnit text view field, so the field is reached through
        // "this." below.
        int weightUnit = ICAFCommonlyCenter.getInstance().getUnitWeight();
        String unit = WeightUtils.getWeightUnitSymbol(weightUnit);
        this.weightUnit.setText(unit);
        // Both rates are percentages, so their unit views always show "%" and the value strings
        // are formatted with an empty suffix.
        this.rosmUnit.setText("%");
        this.bodyFatUnit.setText("%");
        this.weightValue.setText(WeightUtils.formatWeightForDisplay(weight, weightUnit));
        // Needs getIcafComposition() to be non-null, or this line throws.
        this.rosmValue.setText(WeightUtils.formatWeightWithUnit(weight.getIcafComposition().getSmPercent(), 4, ""));
        this.bodyFatValue.setText(WeightUtils.formatWeightWithUnit(weight.getDoublePbf(), 4, ""));
    }

    public void setViewsOnClickListener(OnClickListener onClickListener) {
        if (reportLayout == null) {
            return;
        }
        // The same listener is bound to the report row and the edit button. Only reportLayout is
        // null-checked before binding.
        DrawableUtils.bindClickListeners(onClickListener, reportLayout, editImageView);
    }
}

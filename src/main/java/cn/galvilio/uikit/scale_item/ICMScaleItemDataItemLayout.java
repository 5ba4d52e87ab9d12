/*
 * Shows one body-index row: an icon, a name, and either an evaluation text or a value with its
 * unit and a colored status dot. setData stores an ICAFBodyIndexInfo in the public info field and
 * switches between those two modes. setViewLineVisi toggles the divider. Any other input,
 * including null, clears info but leaves the views showing their previous content.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import drawable.DrawableUtils;

/**
 * 卡片的数据项显示布局
 */
public class ICMScaleItemDataItemLayout extends RelativeLayout {

    public AppCompatImageView iconImage;
    public ICMCommonTextView nameText;
    public ICMCommonTextView evaluateValue;
    public ICMCommonTextView weightValue;
    public ICMCommonTextView weightUnit;
    public AppCompatImageView pointImage;
    public View lineView;

    /**
     * Holds the last bound ICAFBodyIndexInfo; it is null after setData receives null or another
     * type.
     */
    public ICAFBodyIndexInfo info;

    public ICMScaleItemDataItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMScaleItemDataItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemDataItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.icm_view_scale_data_item, this, true);

        iconImage = view.findViewById(R.id.iv_scale_data_item_icon);
        nameText = view.findViewById(R.id.tv_scale_data_item_name);
        weightValue = view.findViewById(R.id.tv_scale_data_item_weight_value);
        weightUnit = view.findViewById(R.id.tv_scale_data_item_weight_unit);
        evaluateValue = view.findViewById(R.id.tv_scale_data_item_weight_evaluate_value);
        pointImage = view.findViewById(R.id.iv_scale_data_item_point);
        lineView = view.findViewById(R.id.v_line);
        RelativeLayout rootLayout = view.findViewById(R.id.rl_root);
    }

    public void setData(Object data) {
        if (null == data || !(data instanceof ICAFBodyIndexInfo)) {
            info = null;
            return;
        }

        info = (ICAFBodyIndexInfo) data;

        iconImage.setImageResource(info.getnIconRes());
        nameText.setText(info.getStrIndexName());

        boolean isShowEvaluateValue = info.isShowEvaluateValue();

        // Evaluation mode shows only evaluateValue, while value mode shows the value, unit and
        // dot; the steps below may still hide the unit or blank the dot.
        evaluateValue.setVisibility(isShowEvaluateValue ? VISIBLE : GONE);
        weightValue.setVisibility(isShowEvaluateValue ? GONE : VISIBLE);
        weightUnit.setVisibility(isShowEvaluateValue ? GONE : VISIBLE);
        pointImage.setVisibility(isShowEvaluateValue ? GONE : VISIBLE);

        if (info.isShowEvaluateValue()) {
            evaluateValue.setText(info.getValue());
        } else {
            weightValue.setText(info.getValue());
            weightUnit.setText(info.getUnit());

            // The unit is hidden when the reading is not real: an empty unit, an origin value of
            // zero or below, an empty value, or "--". Example: value "--" with unit "kg" hides the
            // unit and leaves just "--".
            boolean valueEmpty = TextUtils.isEmpty(info.getUnit()) || info.getValueOrigin() <= 0
                    || TextUtils.isEmpty(info.getValue()) || "--".equals(info.getValue());
            weightUnit.setVisibility(valueEmpty ? GONE : VISIBLE);

            // The dot drawable is rebuilt only for a nonzero status color, 6 dp in size; with
            // color 0 the dot becomes INVISIBLE, so it still takes up its space in the row.
            if (info.getStatusColor() != 0) {
                int pointImageSize = ViewUtils.dpToPx(6.0F);
                pointImage.setImageDrawable(DrawableUtils.createDotDrawable(info.getStatusColor(), pointImageSize));
            }

            pointImage.setVisibility(info.getStatusColor() == 0 ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * GONE removes the divider's space from the row; before initView has found the view, this does
     * nothing.
     */
    public void setViewLineVisi(boolean visi) {
        if (null == lineView) return;
        lineView.setVisibility(visi ? VISIBLE : GONE);
    }
}

/*
 * Row view for one body index in the girth detail: an icon, name, value, unit and colored status
 * dot, plus an optional divider line. Each constructor inflates the layout and binds the child
 * views. setData then fills them from an ICAFBodyIndexInfo, and whether the index has a range
 * decides when the dot and unit are shown.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import drawable.DrawableUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

/** 详情上面的item 布局
 */

public class ICMGirthItemDataDetailLayout extends RelativeLayout {

    public ICMGirthItemDataDetailLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMGirthItemDataDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMGirthItemDataDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AppCompatImageView iconView;

    public ICMCommonTextView nameView;
    public ICMCommonTextView weightValueView;
    public ICMCommonTextView evaluateValueView;
    public ICMCommonTextView unitView;
    public AppCompatImageView pointView;
    public View lineView;
    /**
     * The last model passed to setData, or null when that model was not an ICAFBodyIndexInfo.
     */
    public ICAFBodyIndexInfo bodyIndexInfo;

    public final void initView(Context context) {
        View view =  LayoutInflater.from(context).inflate(R.layout.icm_view_girth_data_detail, this, true);
        iconView = view.findViewById(R.id.iv_scale_data_item_icon);
        nameView = view.findViewById(R.id.tv_scale_data_item_name);
        weightValueView = view.findViewById(R.id.tv_scale_data_item_weight_value);
        unitView = view.findViewById(R.id.tv_scale_data_item_weight_unit);
        evaluateValueView = view.findViewById(R.id.tv_scale_data_item_weight_evaluate_value);
        pointView = view.findViewById(R.id.iv_scale_data_item_point);
        lineView = view.findViewById(R.id.v_line);
        RelativeLayout rootLayout = view.findViewById(R.id.rl_root);
    }

    public void setData(Object model){
        // Any other input clears the stored model and returns without touching the views, so they
        // keep the previous content.
        if (model == null || !(model instanceof ICAFBodyIndexInfo)) {
            this.bodyIndexInfo = null;
            return;
        }
        bodyIndexInfo = (ICAFBodyIndexInfo) model;

        // 指标范围
        double[] scopes = bodyIndexInfo.getBodyIndexRange();

        iconView.setImageResource(bodyIndexInfo.getnIconRes());
        // 指标名字
        nameView.setText(bodyIndexInfo.getStrIndexName());
        // true 表示 有评级
        boolean evaluate = scopes != null && scopes.length > 0;

        // 评级栏 保持GONE
        evaluateValueView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the dot keeps its space when there is no range.
        pointView.setVisibility(evaluate ? View.VISIBLE : View.INVISIBLE);

        weightValueView.setText(bodyIndexInfo.getValue());
        unitView.setText(bodyIndexInfo.getUnit());
        // With a range, the unit hides when it is empty. A non-transparent status color repaints
        // the dot, while a transparent one hides it and keeps the earlier drawable. For example, a
        // range of length 2 with a transparent status color leaves the dot INVISIBLE. Without a
        // range, the unit keeps whatever visibility it had before.
        if (evaluate) {
            unitView.setVisibility(TextUtils.isEmpty(bodyIndexInfo.getUnit()) ? View.GONE : View.VISIBLE);
            if (bodyIndexInfo.getStatusColor() != Color.TRANSPARENT) {
                Drawable drawable = DrawableUtils.createRoundBackground(bodyIndexInfo.getStatusColor(), ViewUtils.dpToPx(6.0F));
                pointView.setImageDrawable(drawable);
            }
            pointView.setVisibility(bodyIndexInfo.getStatusColor() == Color.TRANSPARENT ? View.INVISIBLE : View.VISIBLE);
        }
    }


    /**
     * Shows the divider, or removes it from the layout with GONE; does nothing if the line view
     * was not found.
     */
    public void setViewLineVisi(boolean isVisi) {
        if (lineView == null) return;
        lineView.setVisibility(isVisi ? View.VISIBLE : View.GONE);
    }
}

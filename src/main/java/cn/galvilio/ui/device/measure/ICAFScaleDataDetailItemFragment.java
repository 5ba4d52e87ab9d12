/*
 * Renders one body index: its value and unit, an explanatory tip, range labels, evaluation labels,
 * coloured bars and a ball marking where the value sits. initView binds the views, and initData
 * fills them from the ICAFBodyIndexInfo stored in the fragment arguments. The range array controls
 * most of the layout. When it is null, only the value, unit and tip are set. The same
 * positive-first-bound test decides both whether range labels appear and whether the ball is
 * shown.
 */
package cn.galvilio.ui.device.measure;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.ColorUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMDynamicConstraintLayout;
import cn.galvilio.uikit.ICMDynamicLinearLayout;

import drawable.DrawableUtils;

public class ICAFScaleDataDetailItemFragment extends ICAFInitBaseFragment {

    public ICMCommonTextView valueText;
    public ICMCommonTextView unitText;
    public ICMCommonTextView tipText; // 提示语
    public ICMDynamicConstraintLayout rangeLayout; // 范围布局
    public ICMDynamicLinearLayout barLayout; // bar布局
    public ICMDynamicLinearLayout displayLayout; // 描述布局

    // 小球
    public View ballView;

    /**
     * Read from the arguments in initData; it stays null when the argument is absent.
     */
    public ICAFBodyIndexInfo bodyIndexInfo; // bodyIndex

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_scale_data_detail;
    }

    @Override
    public final void initView(View view) {
        valueText = view.findViewById(R.id.tv_scale_data_detail_value);
        unitText = view.findViewById(R.id.tv_scale_data_detail_unit);
        tipText = view.findViewById(R.id.tv_standard_tips);
        rangeLayout = view.findViewById(R.id.range_ll);
        barLayout = view.findViewById(R.id.bar_ll);
        displayLayout = view.findViewById(R.id.display_ll);
        ballView = view.findViewById(R.id.v_ball);
    }

    @Override
    public final void initData() {
        Bundle arguments = getArguments();

        bodyIndexInfo = (ICAFBodyIndexInfo) arguments.getSerializable("PAGE_TRANSPORT_ICAF_BODY_INDEX");

        // Without an info object the views keep their layout defaults.
        if(bodyIndexInfo == null) {
            return ;
        }

        // 赋值
        valueText.setText(bodyIndexInfo.getValue());
        unitText.setText(bodyIndexInfo.getUnit());
        // 数值存在, 则显示单位字符
        unitText.setVisibility(!TextUtils.isEmpty(bodyIndexInfo.getUnit()) && !(bodyIndexInfo.getValueOrigin() <= 0) ? View.VISIBLE : View.GONE);
        tipText.setText(bodyIndexInfo.getExplainText());

        // 范围内容获取
        double[] bodyIndexRange = bodyIndexInfo.getBodyIndexRange();
        // When the range is null, the range labels, evaluation labels, colour bars and ball are
        // all left untouched.
        if(bodyIndexRange != null) {
            // The container is cleared first so that running initData again does not stack a
            // second set of labels.
            rangeLayout.removeAllViews();
            // Labels are skipped when the info asks to hide them, or when the first boundary is
            // not positive.
            if(!bodyIndexInfo.isHideRangeValue() && bodyIndexRange != null && bodyIndexRange.length > 0 && bodyIndexRange[0] > 0) {

                rangeLayout.addValueViews(bodyIndexRange, bodyIndexInfo.getDecimal(),bodyIndexInfo.getnUnit(), bodyIndexInfo.getnIndexType());
            }

            // 展示描述
            String[] bodyIndexEvaluate = bodyIndexInfo.getBodyIndexEvaluate();

            displayLayout.removeAllViews();
            // 多文字显示
            if(bodyIndexEvaluate != null && bodyIndexInfo.getnIndexType() == 2) {
                    displayLayout.removeAllViews();
                    for (int i = 0; i<bodyIndexEvaluate.length; i++) {
                        TextView textView = new TextView(displayLayout.getContext());
                        textView.setGravity(Gravity.CENTER);
                        // With more than four labels the text drops from 11 to 8 so that the
                        // narrower cells still fit.
                        if(bodyIndexEvaluate.length > 4) {
                            textView.setTextSize(8);
                        } else {
                            textView.setTextSize(11);
                        }
                        textView.setTypeface(FontUtils.loadTypeface("fonts/GravityNormal.otf"));
                        textView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
                        // A width of 0 with weight 1 gives each label an equal share of the row.
                        // For example, five labels get a fifth each.
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.weight = 1;
                        textView.setLayoutParams(layoutParams);
                        textView.setMaxLines(2);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setText(bodyIndexEvaluate[i]);
                        displayLayout.addView(textView, layoutParams);
                    }
            }

            // 色彩显示
            int[] bodyIndexSupportColor = bodyIndexInfo.getBodyIndexSupportColor();
            if(bodyIndexSupportColor != null) {
                barLayout.addColorBars(bodyIndexSupportColor);
            }

            // The ball needs a positive raw value and a positive first range boundary; unlike the
            // labels, it ignores the hide-range flag.
            if(bodyIndexInfo.getValueOrigin()>0 && bodyIndexRange != null && bodyIndexRange.length > 0 && bodyIndexRange[0] > 0){
                // 有范围值时则显示球
                int ballSize  = ViewUtils.dpToPx(10);
                // The track width is taken as 90% of the screen width; for example, a 1080px
                // screen gives 972.
                double w = ViewUtils.getScreenWidth() * 0.9 ;
                GradientDrawable ballDraw = DrawableUtils.createStrokeDrawable(
                        Color.WHITE, ViewUtils.dpToPx(2.5F), bodyIndexInfo.getStatusColor(), ViewUtils.dpToPx(5));
                ViewGroup.LayoutParams params = ballView.getLayoutParams();
                params.width = ViewUtils.dpToPx(10);
                params.height = ViewUtils.dpToPx(10);
                ballView.setLayoutParams(params);
                ballView.setBackground(ballDraw);
                // The offset is derived from the raw value, its decimal count, the range
                // boundaries, the track width and the 10dp ball size.
                float translationX = (float) ColorUtils.computeBallOffset(bodyIndexInfo.getValueOrigin(), bodyIndexInfo.getDecimal(), bodyIndexRange, w, ballSize);
                ColorUtils.setTranslationX(translationX, ballView);
                ballView.setVisibility(View.VISIBLE);
            } else {
                ballView.setVisibility(View.GONE);
                // 隐藏球
            }
        }
    }
}

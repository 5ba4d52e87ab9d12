/*
 * Shows one body index: its value and unit, range labels, coloured bars and a ball marker placed
 * along the bar according to the original value. All the data comes from the ICAFBodyIndexInfo
 * serialized into the fragment arguments. initView must find the views before initData fills them.
 */
package cn.galvilio.ui.ruler_girth.fragment;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import color.ColorUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMDynamicConstraintLayout;
import cn.galvilio.uikit.ICMDynamicLinearLayout;

import drawable.DrawableUtils;

public class ICAFGirthStandardFragment extends ICAFInitBaseFragment {
    public ICAFBodyIndexInfo bodyIndexInfo;
    public View ballView;
    public ICMDynamicLinearLayout barLayout;
    public ICMDynamicConstraintLayout rangeLayout;
    public ICMCommonTextView unitText;
    public ICMCommonTextView valueText;

    @Override // cn.galvilio.base.page.ICAFInitBaseFragment
    public final int getLayoutId() {
        return R.layout.icm_fragment_girth_standard;
    }

    @Override // cn.galvilio.base.page.ICAFInitBaseFragment
    public final void initData() {
        // Expects non-null arguments. If no info is stored under this key, the views keep their
        // layout defaults.
        ICAFBodyIndexInfo indexInfo = (ICAFBodyIndexInfo) getArguments().getSerializable("PAGE_TRANSPORT_ICAF_BODY_INDEX");
        this.bodyIndexInfo = indexInfo;
        if (indexInfo == null) {
            return;
        }
        this.valueText.setText(indexInfo.getValue());
        this.unitText.setText(this.bodyIndexInfo.getUnit());
        // The unit is hidden when it is empty or the original value is not positive. For example,
        // a value origin of 0.0 hides the unit even when unit text exists.
        this.unitText.setVisibility((TextUtils.isEmpty(this.bodyIndexInfo.getUnit()) || this.bodyIndexInfo.getValueOrigin() <= 0.0d) ? View.GONE : View.VISIBLE);
        double[] bodyIndexRange = this.bodyIndexInfo.getBodyIndexRange();
        double[] bodyIndexOrgRange = this.bodyIndexInfo.getBodyIndexOrgRange();
        // When there is no range, the range labels, bars and ball are all left untouched.
        if (bodyIndexRange != null) {
            this.rangeLayout.removeAllViews();
            // Old labels are removed first so that a rerun does not stack them. New labels appear
            // only when they are not hidden and the first range bound is above 0.
            if (!this.bodyIndexInfo.isHideRangeValue() && (bodyIndexRange.length > 0 && bodyIndexRange[0] > 0.0d)) {
                this.rangeLayout.addValueViews(bodyIndexRange, this.bodyIndexInfo.getDecimal(), this.bodyIndexInfo.getnUnit(), this.bodyIndexInfo.getnIndexType());
            }
            int[] bodyIndexSupportColor = this.bodyIndexInfo.getBodyIndexSupportColor();
            if (bodyIndexSupportColor != null) {
                this.barLayout.addColorBars(bodyIndexSupportColor);
            }
            // The ball uses the same positive-first-bound test as the labels and also needs a
            // positive original value. Otherwise it is hidden.
            if (!(this.bodyIndexInfo.getValueOrigin() > 0.0d) || bodyIndexRange.length <= 0 || !(bodyIndexRange[0] > 0.0d)) {
                this.ballView.setVisibility(View.GONE);
                return;
            }
            int ballSize = ViewUtils.dpToPx(10.0f);
            // The track is taken as 90% of the screen width. For example, a 1080 px screen gives
            // 972.0. The ball is 10dp across with a 2.5dp stroke in the status colour and a 5dp
            // corner radius, half its size.
            double screenWidth = ViewUtils.getScreenWidth() * 0.9d;
            GradientDrawable ballDrawable = DrawableUtils.createStrokeDrawable(-1, ViewUtils.dpToPx(2.5f), this.bodyIndexInfo.getStatusColor(), ViewUtils.dpToPx(5.0f));
            ViewGroup.LayoutParams layoutParams = this.ballView.getLayoutParams();
            layoutParams.width = ViewUtils.dpToPx(10.0f);
            layoutParams.height = ViewUtils.dpToPx(10.0f);
            this.ballView.setLayoutParams(layoutParams);
            this.ballView.setBackground(ballDrawable);
            // The offset comes from the original value and the original range, not the display
            // range, and takes the track width and ball size into account.
            ColorUtils.setViewOffset((float) ColorUtils.calculateOffset(this.bodyIndexInfo.getValueOrigin(), this.bodyIndexInfo.getDecimal(), bodyIndexOrgRange, screenWidth, ballSize), this.ballView);
            this.ballView.setVisibility(View.VISIBLE);
        }
    }

    @Override // cn.galvilio.base.page.ICAFInitBaseFragment
    public final void initView(View view) {
        this.valueText = (ICMCommonTextView) view.findViewById(R.id.tv_scale_data_detail_value);
        this.unitText = (ICMCommonTextView) view.findViewById(R.id.tv_scale_data_detail_unit);
        this.rangeLayout = (ICMDynamicConstraintLayout) view.findViewById(R.id.range_ll);
        this.barLayout = (ICMDynamicLinearLayout) view.findViewById(R.id.bar_ll);
        view.findViewById(R.id.display_ll);
        this.ballView = view.findViewById(R.id.v_ball);
    }
}

/*
 * Renders the trend banner's body-index cards, each showing a name, a value and a unit, and
 * highlights the card at selectedPosition. The selected card gets selectedBgColor as its shadow
 * background and white text. Every other card gets a white background with darker text.
 */
package cn.galvilio.ui.device.measure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import color.ColorUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ShadowPadding6DpLayout;

import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

public class ICAFScaleTrendBannerAdapter extends BaseBannerAdapter<ICAFBodyIndexInfo> {
    /**
     * Compared with the bound position on each bind, so changing it affects only cards bound
     * afterwards.
     */
    public int selectedPosition = 0;
    public final int selectedBgColor;

    /**
     * The value goes straight to setShadowBgColor for the selected card, so it must already be a
     * resolved color.
     */
    public ICAFScaleTrendBannerAdapter(int colorRes) {
        this.selectedBgColor = colorRes;
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void bindItem(BaseViewHolder<ICAFBodyIndexInfo> baseViewHolder, ICAFBodyIndexInfo icafBodyIndexInfo, int item) {
        boolean isSelected = selectedPosition == item;
        ShadowPadding6DpLayout cardContainer = baseViewHolder.findView(R.id.sp6_layout);
        TextView tvName = (ICMCommonTextView) baseViewHolder.findView(R.id.tv_scale_trend_banner_name);
        TextView tvValue = (ICMCommonTextView) baseViewHolder.findView(R.id.tv_scale_trend_banner_value);
        TextView tvUnit = (ICMCommonTextView) baseViewHolder.findView(R.id.tv_scale_trend_banner_unit);
        tvName.setText(icafBodyIndexInfo.getStrIndexName());
        // A null or empty value shows "--".
        tvValue.setText(TextUtils.isEmpty(icafBodyIndexInfo.getValue()) ? "--" : icafBodyIndexInfo.getValue());
        tvUnit.setText(icafBodyIndexInfo.getUnit());
        tvName.setTextColor(ColorUtils.getColor(isSelected ? R.color.white : R.color.icm_black_262626));
        tvValue.setTextColor(ColorUtils.getColor(isSelected ? R.color.white : R.color.icm_text_color));
        tvUnit.setTextColor(ColorUtils.getColor(isSelected ? R.color.white : R.color.icm_text_color));
        int bgColor = isSelected ? selectedBgColor : Color.WHITE;
        cardContainer.setShadowBgColor(bgColor);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_adapter_scale_trend_banner;
    }
}

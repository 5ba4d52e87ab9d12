/*
 * Binds each chart-mode entry of a banner to a text label. The entry whose position equals
 * selectedPosition is drawn as white bold text on the theme color, and every other entry is drawn
 * as grey regular text on a white shadow background. The highlight is decided only during binding,
 * so the banner must rebind its items after selectedPosition changes before the new choice shows.
 */
package cn.galvilio.uikit.skip;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ShadowPadding6DpLayout;

import com.galvilio.bannerview.BaseBannerAdapter;
import com.galvilio.bannerview.BaseViewHolder;

import drawable.DrawableUtils;

public class ICAFSkipActivityChartBannerAdapter extends BaseBannerAdapter<ICAFRvCommonInfo> {

    /**
     * Starts at 0, so the first entry is highlighted until the caller assigns another position.
     */
    public int selectedPosition = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_adapter_skip_activity_chart_data_banner;
    }

    //选择切换>View操作
    @SuppressLint("WrongConstant")
    @Override
    public final void bindItem(BaseViewHolder helper, ICAFRvCommonInfo obj, int position) {
        ICAFRvCommonInfo info = (ICAFRvCommonInfo) obj;
        boolean isSelect = selectedPosition == position;

        ShadowPadding6DpLayout itemLayout = (ShadowPadding6DpLayout) helper.findView(R.id.sp6_layout);
        ICMCommonTextView tvItem = (ICMCommonTextView) helper.findView(R.id.tv_skip_chart_mode);

        tvItem.setText(info.getName());
        int textColor = ColorUtils.getColor(isSelect ? R.color.white : R.color.grey_700);

        tvItem.setTextColor(textColor);
        tvItem.setTypeface(isSelect ? Typeface.BOLD : Typeface.NORMAL);
        itemLayout.setShadowBgColor(isSelect ? DrawableUtils.getThemeColor() : Color.WHITE);
    }
}

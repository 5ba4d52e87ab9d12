/*
 * Binds the shareable version of the girth compare list, where each ICAFBodyIndexInfo's view type
 * selects one part of the image. The parts are a user header (6), the time-gap header (2), list
 * rows (0 and 7) and a slogan footer (602). The user header and footer are filled with the girth
 * primary color. The compare header and type 7 rows use the half-rounded helper, and type 0 rows
 * get a plain white fill. Gap, value and arrow binding follow the same rules as the on-screen
 * compare adapter.
 */
package cn.galvilio.ui.ruler_girth.history.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMSvgImageView;

import java.util.ArrayList;

import app.util.WeightUtils;

import image.ImageLoader;

import drawable.DrawableUtils;

public class ICAFGirthItemCompareShareAdapter extends RecyclerAdatper {
    public ICAFGirthItemCompareShareAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final int getLayoutId(int i) {
        // Types 0 and 7 both fall through to the list layout; 2, 6 and 602 have their own layouts,
        // and anything else maps to 0.
        if (i != 0) {
            if (i == 2) {
                return R.layout.icm_adapter_common_compare_header;
            }
            if (i == 602) {
                return R.layout.icm_adapter_skip_share_footer;
            }
            if (i == 6) {
                return R.layout.icm_adapter_skip_share_header;
            }
            if (i != 7) {
                return 0;
            }
        }
        return R.layout.icm_adapter_common_compare_list;
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final void bindItem(RecyclerHolder recyclerHolder, Object obj, int i) {
        ICAFBodyIndexInfo iCAFBodyIndexInfo = (ICAFBodyIndexInfo) obj;
        int itemViewType = recyclerHolder.getItemViewType();
        // Type 6 skips this whole block and is bound by the user-header code after it; every other
        // type returns from inside the block.
        if (itemViewType != 6) {
            if (recyclerHolder.getItemViewType() == 2) {
                ((ConstraintLayout) recyclerHolder.findView(R.id.consly_compare_header)).setBackground(DrawableUtils.halfRoundedDrawable(-1, 8, true));
                recyclerHolder.findView(R.id.rl_compared_days).setBackgroundResource(R.drawable.ic_bg_girth_data_compare_flag);
                recyclerHolder.setTextColor(R.id.tv_days, ColorUtils.getColor(R.color.colorPrimaryGirth));
                recyclerHolder.setTextColor(R.id.tv_days_unit, ColorUtils.getColor(R.color.colorPrimaryGirth));
                long right_measured_time = iCAFBodyIndexInfo.getRight_measured_time();
                long left_measured_time = iCAFBodyIndexInfo.getLeft_measured_time();
                // Gap between the two measurements, shown in the largest whole unit
                int minutes = (int) ((right_measured_time / 60) - (left_measured_time / 60));
                // Flooring each side first matters: left 30 and right 3630 become 0 and 60, giving
                // 60 minutes, 1 hour and 0 days, so the badge reads 1 with the hour unit.
                int hours = minutes / 60;
                int days = hours / 24;
                if (days != 0) {
                    recyclerHolder.setText(R.id.tv_days, String.valueOf(days));
                    recyclerHolder.setText(R.id.tv_days_unit, AppUtil.getTranslatedString(R.string.scale_history_compared_day));
                } else if (hours != 0) {
                    recyclerHolder.setText(R.id.tv_days, String.valueOf(hours));
                    recyclerHolder.setText(R.id.tv_days_unit, AppUtil.getTranslatedString(R.string.scale_history_compared_hour));
                } else {
                    recyclerHolder.setText(R.id.tv_days, String.valueOf(minutes));
                    recyclerHolder.setText(R.id.tv_days_unit, AppUtil.getTranslatedString(R.string.scale_history_compared_minute));
                }
                recyclerHolder.setText(R.id.tv_date_left, WeightUtils.formatDateTimeShort(left_measured_time));
                recyclerHolder.setText(R.id.tv_year_left, WeightUtils.formatYear(left_measured_time));
                recyclerHolder.setText(R.id.tv_date_right, WeightUtils.formatDateTimeShort(right_measured_time));
                recyclerHolder.setText(R.id.tv_year_right, WeightUtils.formatYear(right_measured_time));
                return;
            } else if (recyclerHolder.getItemViewType() == 602) {
                int primaryColor = ColorUtils.getColor(R.color.colorPrimaryGirth);
                recyclerHolder.findView(R.id.ll_footer).setBackgroundColor(primaryColor);
                recyclerHolder.setText(R.id.tv_share_slogan, AppUtil.getTranslatedString(R.string.scale_history_share_slogan));
                return;
            } else if (recyclerHolder.getItemViewType() != 0 && recyclerHolder.getItemViewType() != 7) {
                return;
            } else {
                ConstraintLayout constraintLayout = (ConstraintLayout) recyclerHolder.findView(R.id.con_list_compare_root);
                recyclerHolder.setText(R.id.tv_item_name, iCAFBodyIndexInfo.getStrIndexName());
                recyclerHolder.setText(R.id.tv_value_left, iCAFBodyIndexInfo.getLeftValue());
                recyclerHolder.setText(R.id.tv_value_right, iCAFBodyIndexInfo.getRightValue());
                recyclerHolder.setText(R.id.tv_gap, iCAFBodyIndexInfo.getCompareResult());
                recyclerHolder.setTextColor(R.id.tv_gap, ColorUtils.getColor(R.color.colorPrimaryGirth));
                AppCompatImageView appCompatImageView = (AppCompatImageView) recyclerHolder.findView(R.id.iv_up_and_down);
                // A positive difference gets the up arrow; zero or negative gets the down one.
                if (iCAFBodyIndexInfo.getCompareResultDouble() > 0.0d) {
                    appCompatImageView.setImageResource(R.drawable.ic_up_and_down);
                } else {
                    appCompatImageView.setImageResource(R.drawable.ic_down);
                }
                appCompatImageView.setColorFilter(ColorUtils.getColor(R.color.colorPrimaryGirth));
                // The arrow shows only when both raw values are above 0 and the difference is
                // non-zero. INVISIBLE keeps its width, so a hidden arrow does not shift the text.
                appCompatImageView.setVisibility((iCAFBodyIndexInfo.getLeftValueOrigin() > 0.0d && iCAFBodyIndexInfo.getRightValueOrigin() > 0.0d && iCAFBodyIndexInfo.getCompareResultDouble() != 0.0d) ? View.VISIBLE : View.INVISIBLE);
                // Type 7 rows get the half-rounded shape with the false flag; type 0 rows get
                // setBackgroundColor(-1), which is opaque white.
                if (recyclerHolder.getItemViewType() == 7) {
                    constraintLayout.setBackground(DrawableUtils.halfRoundedDrawable(-1, 8, false));
                    return;
                } else {
                    constraintLayout.setBackgroundColor(-1);
                    return;
                }
            }
        }
        // The active user may be null; then the name and avatar views keep whatever the layout or
        // an earlier bind left there, while the color and title are still set.
        ICAFUser userActive = ICAFCommonlyCenter.getInstance().getUserActive();
        int primaryColor = ColorUtils.getColor(R.color.colorPrimaryGirth);
        recyclerHolder.findView(R.id.con_header).setBackgroundColor(primaryColor);
        recyclerHolder.setText(R.id.tv_measured_data, AppUtil.getTranslatedString(R.string.scale_history_share_measured_data));
        // Hidden but still taking up its space.
        recyclerHolder.findView(R.id.tv_time).setVisibility(View.INVISIBLE);
        if (userActive != null) {
            ICMSvgImageView iCMSvgImageView = (ICMSvgImageView) recyclerHolder.findView(R.id.iv_user);
            recyclerHolder.setText(R.id.tv_username, userActive.getNickname());
            // The avatar is loaded into the SVG image view as a circle, using this adapter's
            // context.
            ImageLoader.loadImage(this.context, userActive.getAvatar(), iCMSvgImageView, ImageShapes.CIRCLE);
        }
    }

    @Override
    public final int getItemViewType(int i) {
        return ((ICAFBodyIndexInfo) getItem(i)).getViewType();
    }
}

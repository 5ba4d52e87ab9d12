/*
 * Binds the shareable girth detail image: a user header (type 2) with name, avatar and measurement
 * time, detail rows (801 to 804) sharing one list layout, and a slogan footer (602). All three are
 * chosen from each ICAFBodyIndexInfo's view type. The rows differ only in background, which is set
 * per corner type. Detail content and the divider rule match the on-screen detail adapter.
 */
package cn.galvilio.ui.ruler_girth.history.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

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
import cn.galvilio.uikit.ruler_girth.ICMGirthItemDataDetailLayout;

import java.util.ArrayList;

import app.util.WeightUtils;

import image.ImageLoader;

import drawable.DrawableUtils;

public class ICAFGirthItemDetailShareAdapter extends RecyclerAdatper {
    public ICAFGirthItemDetailShareAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final int getLayoutId(int i) {
        // All four corner types share the list layout, so the corner look comes from the
        // background set in bindItem, not from the layout.
        if (i != 2) {
            if (i == 602) {
                return R.layout.icm_adapter_skip_share_footer;
            }
            switch (i) {
                case 801:
                case 802:
                case 803:
                case 804:
                    return R.layout.icm_adapter_skip_share_list;
                default:
                    return 0;
            }
        }
        return R.layout.icm_adapter_skip_share_header;
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final void bindItem(RecyclerHolder recyclerHolder, Object obj, int i) {
        ICAFBodyIndexInfo iCAFBodyIndexInfo = (ICAFBodyIndexInfo) obj;
        int itemViewType = recyclerHolder.getItemViewType();
        if (itemViewType == 2) {
            ICAFUser userActive = ICAFCommonlyCenter.getInstance().getUserActive();
            int primaryColor = ColorUtils.getColor(R.color.colorPrimaryGirth);
            recyclerHolder.findView(R.id.con_header).setBackgroundColor(primaryColor);
            recyclerHolder.setText(R.id.tv_measured_data, AppUtil.getTranslatedString(R.string.scale_history_share_measured_data));
            // The header shows this item's own measured time, formatted with date and time.
            recyclerHolder.setText(R.id.tv_time, WeightUtils.formatDateTime(iCAFBodyIndexInfo.getMeasured_time()));
            // With no active user the name and avatar are left unset, while the color, title and
            // time are still bound.
            if (userActive != null) {
                ICMSvgImageView iCMSvgImageView = (ICMSvgImageView) recyclerHolder.findView(R.id.iv_user);
                recyclerHolder.setText(R.id.tv_username, userActive.getNickname());
                ImageLoader.loadImage(context, userActive.getAvatar(), iCMSvgImageView, ImageShapes.CIRCLE);
            }
        } else if (recyclerHolder.getItemViewType() == 602) {
            int primaryColor = ColorUtils.getColor(R.color.colorPrimaryGirth);
            recyclerHolder.findView(R.id.ll_footer).setBackgroundColor(primaryColor);
            recyclerHolder.setText(R.id.tv_share_slogan, AppUtil.getTranslatedString(R.string.scale_history_share_slogan));
        } else {
            RelativeLayout relativeLayout = (RelativeLayout) recyclerHolder.findView(R.id.rl_root);
            // 801 gets the half-rounded helper with the true flag and 803 with false. 804 gets
            // roundedDrawable with 8, and any other type, 802 included, gets roundedDrawable with
            // 0.
            if (recyclerHolder.getItemViewType() == 801) {
                relativeLayout.setBackground(DrawableUtils.halfRoundedDrawable(-1, 8, true));
            } else if (recyclerHolder.getItemViewType() == 803) {
                relativeLayout.setBackground(DrawableUtils.halfRoundedDrawable(-1, 8, false));
            } else if (recyclerHolder.getItemViewType() == 804) {
                relativeLayout.setBackground(DrawableUtils.roundedDrawable(-1, 8, false));
            } else {
                relativeLayout.setBackground(DrawableUtils.roundedDrawable(-1, 0, false));
            }
            ICMGirthItemDataDetailLayout iCMGirthItemDataDetailLayout;
            // Created on the first bind of a holder and reused as child 0 afterwards.
            if (relativeLayout.getChildCount() <= 0) {
                iCMGirthItemDataDetailLayout = new ICMGirthItemDataDetailLayout(context);
                relativeLayout.addView(iCMGirthItemDataDetailLayout);
            } else {
                iCMGirthItemDataDetailLayout = (ICMGirthItemDataDetailLayout) relativeLayout.getChildAt(0);
            }
            iCMGirthItemDataDetailLayout.setData(iCAFBodyIndexInfo);
            // Only position size - 2 hides its divider; with 10 items, that is position 8.
            iCMGirthItemDataDetailLayout.setViewLineVisi(i != this.items.size() - 2);
        }
    }

    @Override
    public final int getItemViewType(int i) {
        return ((ICAFBodyIndexInfo) this.items.get(i)).getViewType();
    }
}

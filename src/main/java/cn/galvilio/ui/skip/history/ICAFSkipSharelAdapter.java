/*
 * Builds the shareable list for one skip session. A header (type 2) shows the main user's name and
 * avatar with the measurement time. Body rows (801 to 803) are shown through
 * ICMSkipItemDataDetailLayout, and a footer (602) shows a slogan. Each row's view type comes from
 * the item itself and picks one of three layouts. Body rows get a background made in code, whose
 * corners depend on whether the row is first, last or in between.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.WeightUtils;
import app.util2.AppUtil;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;

import java.util.ArrayList;

import image.ImageLoader;
import drawable.DrawableUtils;

public class ICAFSkipSharelAdapter extends RecyclerAdatper {


    public ICAFSkipSharelAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public final int getItemViewType(int position) {
        // Items must be BaseListItem, or the cast throws.
        return ((BaseListItem) this.items.get(position))
                .getViewType();
    }

    @Override
    public final int getLayoutId(int viewType) {
        // 801, 802 and 803 share one layout; bindItem tells them apart only by the background it
        // sets.
        switch(viewType) {
            case 801:
            case 802:
            case 803: {
                return R.layout.icm_adapter_skip_share_list;
            }
            case 602: {
                return R.layout.icm_adapter_skip_share_footer;
            }
            case 2: {
                return R.layout.icm_adapter_skip_share_header;
            }
        }

        return 0;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        // The cast applies to every row, the footer included, so all items must be
        // ICAFSkipDetailItem.
        ICAFSkipDetailItem skipItem = (ICAFSkipDetailItem) item;
        if(holder.getItemViewType() == 2) {
            ImageView imageView = (ImageView) holder.findView(R.id.iv_user);
            ICAFUser user = ICAFCommonlyCenter.getInstance().getUserMain();
            holder.setText(R.id.tv_measured_data,  AppUtil.getTranslatedString(R.string.skip_detail_share_jump_rope_data));
            holder.setText(R.id.tv_time, WeightUtils.formatDateTime(skipItem.getMeasure_time()));
            // With no main user, the name and avatar views are left untouched.
            if(user != null) {
                holder.setText(R.id.tv_username, user.getNickname());
                ImageLoader.load(context, user.getAvatar(), imageView, ImageShapes.CIRCLE);
            }
        } else if(holder.getItemViewType() == 602) {
            holder.setText(R.id.tv_share_slogan, AppUtil.getTranslatedString(R.string.scale_history_share_slogan));
        } else {
            RelativeLayout rl_root = (RelativeLayout) holder.findView(R.id.rl_root);
            // 801 gets a corner background with the flag true and 803 one with the flag false,
            // both with value -1 and radius 8; any other type, which here is 802, gets a solid
            // background with radius 0.
            if(holder.getItemViewType() == 801) {
                rl_root.setBackground(DrawableUtils.createCornerBackground(-1, 8, true));
            } else if(holder.getItemViewType() == 803) {
                rl_root.setBackground(DrawableUtils.createCornerBackground(-1, 8, false));
            } else {
                rl_root.setBackground(DrawableUtils.createSolidBackground(-1, 0, false));
            }

            ICMSkipItemDataDetailLayout dataLayout;
            // The detail layout is created on a holder's first bind and taken from child 0 when
            // the holder is reused.
            if(rl_root.getChildCount() <= 0) {
                dataLayout = new ICMSkipItemDataDetailLayout(context);
                rl_root.addView(dataLayout);
            } else {
                dataLayout = (ICMSkipItemDataDetailLayout) rl_root.getChildAt(0);
            }

            dataLayout.setData(skipItem);
        }

    }
}

/*
 * Binds one row per entry of a user list into a head-and-name layout, and treats the final
 * position as a fixed user-management entry rather than a user. For user rows it loads the avatar
 * as a circle, shows the nickname, and colors the name with the theme color when the row's uid
 * matches the active user. It shows the cover icon only for the main user. Both users are read
 * from the shared common center on every bind, so rebound rows reflect the current state.
 */
package cn.galvilio.ui.device.measure;

import android.view.View;
import android.widget.ImageView;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;

import java.util.ArrayList;

import image.ImageLoader;

import drawable.DrawableUtils;

import app.util2.AppUtil;

public class ICAFUserPopWindowAdapter extends RecyclerAdatper<ICAFUser>{

    /**
     * Read once when the adapter is created, so a theme change made afterwards is not seen by this
     * adapter.
     */
    public final int themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor() ;

    public ICAFUserPopWindowAdapter(ICAFBluetoothSDKManagerActivity context, ArrayList<ICAFUser> datas) {
        super(context, datas);
    }

    @Override
    public final int getLayoutId(int viewtype) {
        return R.layout.icm_widget_head_and_username;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, ICAFUser itemData, int position) {
        // The cover view gets its image and theme background on every bind; only its visibility
        // differs between rows below.
        ImageView ivCover = holder.findView(R.id.iv_main_user_head_cover);
        ivCover.setImageResource(R.drawable.ic_icm_svg_device_scale_main_user);
        ivCover.setBackground(DrawableUtils.createBackground(themeColor));

        // The last item is the user management entry
        if (position < items.size() - 1) {
            // With three items, positions 0 and 1 take this branch and position 2 becomes the
            // management row; with a single item, that item is shown as the management row.
            String url = itemData.getAvatar();

            ImageLoader.load(context, url, (ImageView) holder.findView(R.id.sdv_head), ImageShapes.CIRCLE);
            holder.setText(R.id.tv_username, itemData.getNickname());

            ICAFUser mainUser = ICAFCommonlyCenter.getInstance().getUserMain();
            ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();

            // Each branch sets the color explicitly because a recycled holder may still carry the
            // highlight from another user.
            if(activeUser != null && itemData.getUid() == activeUser.getUid()){
                holder.setTextColor(R.id.tv_username, themeColor);
            }else{
                holder.setTextColor(R.id.tv_username, ColorUtils.getColor(R.color.icm_text_color));
            }

            if(mainUser != null && itemData.getUid() == mainUser.getUid()){
                ivCover.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the cover's layout space.
                ivCover.setVisibility(View.INVISIBLE);
            }
            holder.setVisible(R.id.sdv_active,activeUser != null && itemData.getUid() == activeUser.getUid());
        } else {
            // Every view this row uses is reset here, so a holder recycled from a user row shows
            // no cover, highlight or active mark.
            holder.setImageRes(R.id.sdv_head, R.drawable.ic_management);
            holder.setText(R.id.tv_username, AppUtil.getTranslatedString(R.string.frame_user_management_short));
            ivCover.setVisibility(View.INVISIBLE);
            holder.setTextColor(R.id.tv_username, ColorUtils.getColor(R.color.icm_text_color));
            holder.setVisible(R.id.sdv_active,false);
        }
    }
}

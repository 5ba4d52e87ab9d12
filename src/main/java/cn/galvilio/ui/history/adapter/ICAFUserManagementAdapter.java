/*
 * Lists member profiles, one row per ICAFUser, followed by a final row that serves as the
 * add-member entry. Ordinary rows load the avatar as a circle and show the nickname. The main
 * user, found by matching uid against the globally held main user, also gets a badge tinted in the
 * module theme color.
 */
package cn.galvilio.ui.history.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMSvgImageView;

import java.util.ArrayList;

import image.ImageLoader;
import drawable.DrawableUtils;

public class ICAFUserManagementAdapter extends RecyclerAdatper {

    public ICAFUserManagementAdapter(Context context, ArrayList groups) {
        super(context, groups);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_widget_user_management_item;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        // The cast runs on every row, the last one included, although the add-member row never
        // reads user.
        ICAFUser user = (ICAFUser) item;

        // The last row is the "add member" entry
        if (position == getItemCount() - 1) {
            // The badge is hidden explicitly because a recycled holder may have shown it for the
            // main user.
            holder.findView(R.id.user_primary).setVisibility(View.GONE);
            holder.setImageRes(R.id.user_list_avatar, R.drawable.img_user_management_add_member);
            holder.setText(R.id.user_list_nick, AppUtil.getTranslatedString(R.string.frame_user_member_add));
        } else {
            ICMSvgImageView avatar = holder.findView(R.id.user_list_avatar);

            ICAFUser userMain = ICAFCommonlyCenter.getInstance().getUserMain();
            Context context = this.context;

            // When no main user is set, every row takes the else branch and shows no badge.
            if (userMain != null && user.getUid() == userMain.getUid()) {
                holder.findView(R.id.user_primary).setVisibility(View.VISIBLE);

                AppCompatImageView primaryView = holder.findView(R.id.user_primary);
                // The badge background is rebuilt from the current theme color on every bind, so a
                // theme change applies once rows rebind.
                Drawable drawable = DrawableUtils.createBackground(ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor());
                primaryView.setBackground(drawable);

                ImageLoader.loadImage(context, user.getAvatar(), avatar, ImageShapes.CIRCLE);
            } else {
                ImageLoader.loadImage(context, user.getAvatar(), avatar, ImageShapes.CIRCLE);
                // Both branches load the avatar the same way and differ only in whether the badge
                // is visible.
                holder.findView(R.id.user_primary).setVisibility(View.GONE);
            }

            holder.setText(R.id.user_list_nick, user.getNickname());
        }
    }
}

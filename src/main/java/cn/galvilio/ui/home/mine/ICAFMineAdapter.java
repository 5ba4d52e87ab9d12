/*
 * Binds the profile list: a header with the user's nickname, masked email and avatar, plain menu
 * rows, and a footer with a sign-out button. Each item's view type, read from its
 * ICAFRvCommonInfo, picks both the layout in getLayoutId and the branch in bindItem, so a new row
 * kind needs entries in both. Header data is read from ICAFCommonlyCenter at bind time, not from
 * the item.
 */
package cn.galvilio.ui.home.mine;

import android.content.Context;
import android.text.TextUtils;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMSvgImageView;

import app.request.ApiEndpoints;

import image.ImageLoader;

import app.dialog.JudgementDialog;
import app.route.PageRouter;
import mine.DialogClickListener;

import java.util.ArrayList;

public class ICAFMineAdapter extends RecyclerAdatper {

    public ICAFMineAdapter(Context context, ArrayList<ICAFRvCommonInfo> items) {
        super(context, items);
    }

    /**
     * 根据类型复写此方法返回不同的layoutid
     */
    @Override
    public final int getLayoutId(int viewType) {
        // 2: header, 602: footer, anything else: list item
        if (viewType == 2) {
            return R.layout.icm_adapter_mine_header;
        } else if (viewType == 602) {
            return R.layout.icm_adapter_mine_footer;
        }
        return R.layout.icm_adapter_mine_list;
    }

    /**
     * 返回Item类型
     */
    @Override
    public final int getItemViewType(int position) {
        // Every element of items must be an ICAFRvCommonInfo or this cast throws; the returned
        // type is what getLayoutId and bindItem receive.
        return ((ICAFRvCommonInfo) items.get(position)).getViewType();
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        switch (holder.getItemViewType()) {
            // Any type other than 2 or 602 is a menu row, so its layout, the fallback in
            // getLayoutId, must contain icm_mine_item.
            default:
                ICMListItemLayout itemLayout = holder.findView(R.id.icm_mine_item);
                ICAFRvCommonInfo entity = (ICAFRvCommonInfo) item;
                itemLayout.setTitleTextSize(15.0f);
                itemLayout.setTitleText(entity.getName());
                itemLayout.setLeftIcon1(entity.getIconResId());
                itemLayout.setLeftIconGasViewVis(false);
                itemLayout.setTitleGasVis(true);
                // getDimension returns pixels as a float; the cast drops the fraction, and the
                // same value pads left and right.
                int pwd = (int) ColorUtils.getResources().getDimension(R.dimen.px_32);
                itemLayout.rootLayout.setPadding(pwd, 0, pwd, 0);
                break;
            case 2:
                ICAFUser userMain = ICAFCommonlyCenter.getInstance().getUserMain();
                // With no signed-in user, the nickname, email and avatar keep whatever the holder
                // showed before; only the edit button below is still wired.
                if (userMain != null) {
                    holder.setText(R.id.iv_mine_nick,userMain.getNickname());
                    ICMSvgImageView imageView=(ICMSvgImageView) holder.findView(R.id.icm_mine_avatar);
                    // An empty avatar path skips loading; otherwise the server base URL is
                    // prefixed, and the default avatar serves as both placeholder and error image.
                    if (!TextUtils.isEmpty(userMain.getAvatar())) {
                        ImageLoader.load(context, ApiEndpoints.baseUrl + userMain.getAvatar(),imageView,R.drawable.ic_user_avatar_default,R.drawable.ic_user_avatar_default, ImageShapes.CIRCLE);
                    }
                    String email = ICAFCommonlyCenter.getInstance().getEmail();
                    if (email.length() > 0) {
                        char[] chars = email.toCharArray();
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < chars.length; i++) {
                            if (i < 5) {
                                sb.append(chars[i]);
                            } else {
                                sb.append("*");
                            }
                        }
                        holder.setText(R.id.iv_mine_email, sb.toString());
                    } else {
                        holder.setText(R.id.iv_mine_email, "");
                    }
                }
                // The user is read again at click time, so the edit page gets the current account
                // even if it changed after binding.
                holder.setOnClick(R.id.icm_mine_user_edit, v -> PageRouter.createPostcard("/ic_common/page/user_info")
                        .withSerializable("PAGE_TRANSPORT_ICAF_USER", ICAFCommonlyCenter.getInstance().getUserMain())
                        .navigation(context));
                holder.setText(R.id.icm_mine_user_edit, AppUtil.getTranslatedString(R.string.common_edit));
                break;
            case 602:
                // Tapping only opens a confirmation dialog; the right button's action is left to
                // DialogClickListener.
                holder.setOnClick(R.id.icm_mine_login_out, v -> {
                    JudgementDialog dialog = new JudgementDialog(context);
                    dialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_sign_out));
                    dialog.setTitle(AppUtil.getTranslatedString(R.string.frame_mine_is_logout));
                    dialog.rightListener = new DialogClickListener(0);
                    dialog.show();
                });
                holder.setText(R.id.icm_mine_login_out, AppUtil.getTranslatedString(R.string.common_sign_out));
                break;
        }
    }

}

/*
 * Popup that lists users in a RecyclerView, with one blank ICAFUser always appended after the real
 * ones. The constructor sets up the content view, copies the given users, adds the blank entry,
 * and wires the adapter, divider decoration and item-click listener. setUsers replaces the list
 * but keeps the blank entry last. updateContentHeight caps the list container at half the screen
 * height once the list has more than eight entries.
 */
package cn.galvilio.ui.device.measure;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorUtils;
import app.scale.ui.UserPopWindowItemListener;
import app.theme.ColorScheme;
import app.theme.TintStyle;

import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;
import cn.galvilio.uikit.popwindow.util.animation.AnimationBuilder;
import cn.galvilio.uikit.popwindow.util.animation.AnimationStyle;

import java.util.ArrayList;
import java.util.List;

public class ICAFUserPopWindow extends BasePopupWindow {
    public final ICAFUserPopWindowAdapter userAdapter;
    public final ArrayList userList;
    public final FrameLayout contentContainer;

    public ICAFUserPopWindow(ICAFBluetoothSDKManagerActivity context, List<ICAFUser> list) {
        super(context);
        new Handler();
        // setupContentView must run before the findViewById calls below, which look up views
        // inside that content.
        this.setupContentView();
        // The users are copied, so later setUsers calls clear and refill this popup's own list
        // rather than the caller's.
        this.userList = new ArrayList(list);
        // trailing empty user as the last list entry
        this.userList.add(new ICAFUser());
        this.userAdapter = new ICAFUserPopWindowAdapter(context, this.userList);
        RecyclerView rv = this.findViewById(R.id.icm_rv_pop);
        rv.addItemDecoration(new UserDividerDecoration(context));
        this.findViewById(R.id.pop_arrow);
        LinearLayoutCompat containerLayout = this.findViewById(R.id.pop_container);
        this.contentContainer = this.findViewById(R.id.fl_content);
        rv.setAdapter(this.userAdapter);
        this.userAdapter.itemClickListener = new UserPopWindowItemListener(this);
    }
    @Override
    public final Animation createEnterAnimation() {
        AnimationBuilder builder = new AnimationBuilder();
        builder.setStyle(AnimationStyle.ENTER);
        return builder.buildEnter();
    }
    @Override
    public final Animation createExitAnimation() {
        AnimationBuilder builder = new AnimationBuilder();
        builder.setStyle(AnimationStyle.EXIT);
        return builder.buildExit();
    }

    public final void updateContentHeight() {
        // Example: a 2000 px high screen gives 1000 px.
        double maxHeight = (double) ViewUtils.getScreenHeight() * 0.5;
        ArrayList<ICAFUser> users = this.userList;
        // The count includes the blank entry. So 7 real users (8 entries) wrap their content,
        // while 8 real users (9 entries) get the capped height.
        int finalHeight;
        // more than 8 users: limit the list to half the screen height
        if (null == users || users.size() <= 8) {
            finalHeight = LinearLayoutCompat.LayoutParams.WRAP_CONTENT;
        } else {
            finalHeight = (int)maxHeight;
        }
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, finalHeight);
        this.contentContainer.setLayoutParams(params);
    }
    /**
     * The height is not recalculated here; updateContentHeight has to be called again after the
     * list changes.
     */
    public final void setUsers(List<ICAFUser> users) {
        if (null == this.userAdapter) return;
        this.userList.clear();
        this.userList.addAll(users);
        // The blank entry is appended again so it stays the last item after a refill.
        this.userList.add(new ICAFUser());
        this.userAdapter.setItems(this.userList);
    }

    public static final class UserDividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor = ColorUtils.getColor(R.color.icm_gray_f6f8);

        public UserDividerDecoration(ICAFBluetoothSDKManagerActivity context) {
            super(context);
        }

        /**
         * Of the four styles returned, only the second varies. It is flagged true for any view
         * type other than 0, using dividerColor and 1.0F, while the other three share a style
         * flagged false with 0.0F.
         */
        @Override
        public final ColorScheme getDividerSpec(int viewType) {
            TintStyle topStyle = new TintStyle(viewType != 0, this.dividerColor, 1.0F);
            TintStyle sideStyle = new TintStyle(false, -10066330, 0.0F);
            return new ColorScheme(sideStyle, topStyle, sideStyle, sideStyle);
        }
    }
}

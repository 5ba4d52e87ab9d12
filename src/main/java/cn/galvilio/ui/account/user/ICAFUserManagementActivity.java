/*
 * Shows the stored users in a list followed by an extra add entry, and opens the member info page
 * for a tapped user or, from the add entry, with no user. loadUsers builds the list from the
 * common center when data is first initialized and again on every onRestart. The first call
 * creates the adapter, divider and click handler; later calls only replace the adapter's items.
 * DividerDecoration gives every row the same divider scheme.
 */
package cn.galvilio.ui.account.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.route.PageRouter;
import app.theme.ColorScheme;
import app.theme.TintStyle;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.history.adapter.ICAFUserManagementAdapter;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import ui.recycler.listener.OnItemClickCallback;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/user_management")
public class ICAFUserManagementActivity extends ICMInitBaseActivity {
    /**
     * Created on the first loadUsers call. Once it is non-null, later calls refresh the items
     * instead of building a new adapter.
     */
    public ICAFUserManagementAdapter userAdapter;
    public RecyclerView userRecyclerView;
    public ICMTitleBar titleBar;

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final void initView() {
        this.titleBar = findViewById(R.id.title_bar);
        this.userRecyclerView = findViewById(R.id.rv_user_management);

        this.titleBar.setLeftIconVisibility(true);
        this.titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        this.titleBar.setTitleBarListener(() -> ICAFUserManagementActivity.this.onBackPressed());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_user_management;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        loadUsers();
    }

    @Override
    public final void refreshTexts() {
        this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_user_management));
    }

    public final void loadUsers() {
        ArrayList<ICAFUser> userItemList = new ArrayList<>();
        List<ICAFUser> users = ICAFCommonlyCenter.getInstance().getListUser();
        if (this.userAdapter == null) {
            for (ICAFUser user : users) {
                userItemList.add(user);
            }
            // the trailing empty user is the "add member" entry
            userItemList.add(new ICAFUser());
            this.userRecyclerView.addItemDecoration(new DividerDecoration(this));
            ICAFUserManagementAdapter userManagementAdapter = new ICAFUserManagementAdapter(this, userItemList);
            this.userAdapter = userManagementAdapter;
            userManagementAdapter.itemClickListener = new OnItemClickCallback() {
                @Override
                public final void onItemClick(RecyclerHolder viewHolder, int position) {
                    // The last position is always the trailing blank user, so it opens member info
                    // without a user extra. Other rows pass the tapped user. Both routes use
                    // request code 1.
                    if (position == ICAFUserManagementActivity.this.userAdapter.getItemCount() - 1) {
                        PageRouter.getInstance().createPostcard("/ic_common/page/member_info").navigation(ICAFUserManagementActivity.this, 1);
                        return;
                    }
                    ICAFUser user = (ICAFUser) ICAFUserManagementActivity.this.userAdapter.getItem(position);
                    PageRouter.getInstance().createPostcard("/ic_common/page/member_info").withSerializable("PAGE_TRANSPORT_ICAF_USER", user).navigation(ICAFUserManagementActivity.this, 1);
                }
            };
            this.userRecyclerView.setAdapter(this.userAdapter);
            return;
        }
        for (ICAFUser user : users) {
            userItemList.add(user);
        }
        userItemList.add(new ICAFUser());
        // A fresh list is swapped in, with the blank add entry appended again, so users changed in
        // the common center show up.
        this.userAdapter.setItems(userItemList);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Reloads when this page comes back to the foreground after being stopped, such as on
        // return from the member info page.
        loadUsers();
    }

    public static final class DividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor;

        public DividerDecoration(Context context) {
            super(context);
            this.dividerColor = ColorUtils.getColor(R.color.icm_gray_f6f8);
        }

        /**
         * Position is ignored, so every row gets the same scheme. Only the second style draws a
         * divider, 1.0 thick in the light grey colour; the other three are disabled.
         */
        @Override
        public final ColorScheme getDividerSpec(int position) {
            TintStyle divider = new TintStyle(true, this.dividerColor, 1.0f);
            TintStyle noDivider = new TintStyle(false, -10066330, 0.0f);
            return new ColorScheme(noDivider, divider, noDivider, noDivider);
        }
    }
}

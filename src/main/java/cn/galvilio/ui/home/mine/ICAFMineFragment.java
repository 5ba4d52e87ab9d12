/*
 * Shows the profile tab: a header with nickname, avatar and masked email, a menu whose entries
 * open settings pages, and a sign-out button. Menu entries are refilled into one shared list that
 * the adapter, the divider decoration and the click handler all read by position. The fragment
 * listens on the event bus for the logout and email-change responses. After a logout it clears the
 * stored account, signs out of Google for that account type and routes to the login entrance.
 * After a successful email change it refreshes the masked email.
 */
package cn.galvilio.ui.home.mine;


import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.member.ActionClickListener;
import app.request.ApiEndpoints;
import app.request.MessageKeyHelper;
import app.listeners.ClickDispatcher2;
import app.util2.AppUtil;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.XLogger;
import app.route.PageRouter;
import app.theme.ColorScheme;
import app.theme.TintStyle;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountLogoutRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMTextButton;

import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICAFMineFragment extends ICAFInitBaseFragment implements EventListener {

    public AppCompatTextView nickView;
    public AppCompatTextView emailView;
    public ImageView avatarView;
    public ICMTextButton signOutButton;
    public ICMTextButton editButton;
    public RecyclerView recyclerView;

    public ICAFMineAdapter adapter;
    /**
     * One list shared with the adapter and MineListDivider; it is cleared and refilled in place,
     * never replaced, so both keep seeing the same entries.
     */
    public final ArrayList<ICAFRvCommonInfo> items = new ArrayList<>();

    public static final int DEFAULT_INDEX = 0;

    /**
     * Event keys derived from the request class names in registerEvents; onEvent compares against
     * them, so they must be set before any event arrives.
     */
    public String logoutRequestTag;
    public String emailModifyRequestTag;
    public SignInClient signInClient;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_mine;
    }

    @Override
    public final void initData() {
        loadMenuItems();
        setupAdapter();
    }

    @Override
    public final void initView(View view) {
        recyclerView = view.findViewById(R.id.icm_rv_mine);
        avatarView = view.findViewById(R.id.icm_mine_avatar);
        nickView = view.findViewById(R.id.iv_mine_nick);
        emailView = view.findViewById(R.id.iv_mine_email);
        signOutButton = view.findViewById(R.id.icm_mine_login_out);
        editButton = view.findViewById(R.id.icm_mine_user_edit);
        view.findViewById(R.id.cl_root).setOnClickListener(new ActionClickListener(this,7));
        signOutButton.setOnClickListener(new ClickDispatcher2(this, 9));
        // With nested scrolling off, the RecyclerView takes no part in nested scroll dispatch with
        // a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public final void onPostInit() {
        signOutButton.setText(AppUtil.getTranslatedString(R.string.common_sign_out));
        editButton.setText(AppUtil.getTranslatedString(R.string.common_edit));
        // The menu is filled again after initData; loadMenuItems clears first so the list does not
        // grow, and setupAdapter passes the refilled list to the existing adapter.
        updateEmailText();
        loadMenuItems();
        setupAdapter();
    }

    @Override
    public final void registerEvents() {
        logoutRequestTag = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountLogoutRequest.class.getName());
        emailModifyRequestTag = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountEmailModifyRequest.class.getName());
        EventBus.getInstance().register(logoutRequestTag, this);
        EventBus.getInstance().register(emailModifyRequestTag, this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(logoutRequestTag, this);
        EventBus.getInstance().unregister(emailModifyRequestTag, this);
    }

    /**
     * Builds the menu from two maps keyed by entry id, one for the translated title and one for
     * the icon; key 8, for example, gets the About title and the warning icon. Titles are fetched
     * anew on each call.
     */
    public final void loadMenuItems() {
        // Clearing first keeps repeated calls from duplicating entries.
        items.clear();
        HashMap<Integer, String> titleMap = new HashMap<>();
        titleMap.put(1, AppUtil.getTranslatedString(R.string.frame_mine_account_management));
        titleMap.put(2, AppUtil.getTranslatedString(R.string.frame_mine_privacy_and_authority));
        titleMap.put(3, AppUtil.getTranslatedString(R.string.frame_mine_unit_switch));
        titleMap.put(4, AppUtil.getTranslatedString(R.string.frame_mine_3rd_part_sysc_data));
        titleMap.put(5, AppUtil.getTranslatedString(R.string.frame_mine_language));
        titleMap.put(6, AppUtil.getTranslatedString(R.string.frame_feedback));
        titleMap.put(7, AppUtil.getTranslatedString(R.string.scale_more_faq));
        titleMap.put(8, AppUtil.getTranslatedString(R.string.frame_mine_about));

        HashMap<Integer, Integer> iconResIdMap = new HashMap<>();
        iconResIdMap.put(1, R.drawable.ic_icm_mine_list_user_info);
        iconResIdMap.put(2, R.drawable.ic_icm_svg_mine_left_icon_password);
        iconResIdMap.put(3, R.drawable.ic_icm_mine_list_unit);
        iconResIdMap.put(4, R.drawable.ic_icm_mine_list_sync_3rd);
        iconResIdMap.put(5, R.drawable.ic_icm_svg_language);
        iconResIdMap.put(6, R.drawable.ic_icm_svg_partner);
        iconResIdMap.put(7, R.drawable.ic_icm_svg_more_faq);
        iconResIdMap.put(8, R.drawable.ic_icm_svg_warn);

        List<ICAFRvCommonInfo> menuList = new ArrayList<>();
        // Entries in display order; entry 7 (FAQ) is not listed
        int[] keys = {1, 2, 3, 4, 5, 6, 8};
        for (int key : keys) {
            menuList.add(new ICAFRvCommonInfo(key, titleMap.get(key), iconResIdMap.get(key)));
        }

        items.addAll(menuList);
    }

    /**
     * Needs recyclerView from initView. The first call creates the adapter and attaches it and the
     * divider over the same items list, and a tapped position is mapped back to its entry. Later
     * calls only pass the list to setItems.
     */
    public final void setupAdapter() {
        if (adapter == null) {
            adapter = new ICAFMineAdapter(getContext(), items);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new MineListDivider(requireContext(), items));
            adapter.itemClickListener = (holder, position) -> openMenuItem(items.get(position));
        } else {
            adapter.setItems(items);
        }
    }

    /**
     * Opens the page of a menu entry by its key (7, the FAQ, is not listed) and hands it the
     * entry as extra "setting", whose name the page shows as its title.
     */
    public final void openMenuItem(ICAFRvCommonInfo info) {
        // Indexed by entry id, so a path's position must equal its key: id 6 resolves to the
        // feedback list. Slots 0 and 7 are null because no listed entry has those ids.
        String[] paths = {null, "/ic_common/page/account_manager", "/ic_common/page/privacy_authority",
                "/ic_common/page/device_detail_unit", "/ic_common/page/3rd_part", "/ic_common/page/language_setting",
                "/ic_common/page/feedback_product_category_list", null, "/ic_common/page/about_us"};
        PageRouter.createPostcard(paths[info.getId()]).withSerializable("setting", info).navigation(getActivity());
    }

    /**
     * Supplies a divider under each menu row except the last, using the size of the same list the
     * fragment fills.
     */
    public static final class MineListDivider extends ICMDividerItemDecoration {

        public final List<ICAFRvCommonInfo> items;
        public final int grayColor = ColorUtils.getColor(R.color.icm_gray_f6f8);

        public MineListDivider(Context context, ArrayList<ICAFRvCommonInfo> items) {
            super(context);
            this.items = items;
        }

        @Override
        public final ColorScheme getDividerSpec(int position) {
            // With the 7 entries loadMenuItems builds, position 6 gets no divider and positions 0
            // through 5 do.
            if (position == items.size() - 1) return null; // No divider for the last item

            TintStyle lineColor = new TintStyle(true, grayColor, 1.0f);
            TintStyle noneColor = new TintStyle(false, 0xFF666666, 0.0f);

            // Only the fourth style is enabled, a line in the light gray color with a value of
            // 1.0; the other three slots get the disabled style.
            return new ColorScheme(noneColor, noneColor, noneColor, lineColor);
        }
    }

    /**
     * Uses the same masking as the adapter header: the first five characters are kept and each
     * later one becomes an asterisk. It reads the stored email from ICAFCommonlyCenter, not from
     * any response.
     */
    public final void updateEmailText() {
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
            emailView.setText(sb.toString());
        } else {
            emailView.setText("");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The header is refreshed on every resume, so changes to the stored user show on return;
        // with no user, the views are left as they were.
        ICAFUser user = ICAFCommonlyCenter.getInstance().getUserMain();
        if (user != null) {
            nickView.setText(user.getNickname());
            if (!TextUtils.isEmpty(user.getAvatar())) {
                ImageLoader.load(getContext(), ApiEndpoints.baseUrl + user.getAvatar(),avatarView,R.drawable.ic_user_avatar_default,R.drawable.ic_user_avatar_default, ImageShapes.CIRCLE);
            }
        }
        if (adapter != null) {
            // Rebinds position 0 so that row is drawn again with current data.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public final void onEvent(String event, EventMessage message) {
        if (logoutRequestTag.equals(event)) {
            // The account is cleared before its type is read. The route to the login entrance
            // below runs without waiting for the Google sign-out, whose callbacks only log.
            ICAFCommonlyCenter.getInstance().clearAccount();
            String accountType = ICAFCommonlyCenter.getInstance().getAccountType();
            // 1004: Google sign-in account
            if (String.valueOf(1004).equalsIgnoreCase(accountType)) {
                signInClient = Identity.getSignInClient(getActivity());
                signInClient.signOut()
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(@NonNull Void unused) {
                                XLogger.logError("Frame", simpleName, "google sign out Success ");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                XLogger.logError("Frame", simpleName, "google sign out onFailure: " + e.getLocalizedMessage());
                            }
                        });
            }
            PageRouter.getInstance().createPostcard("/ic_common/page/login_register_entrance").withBoolean("isLogoutFromMain", true).navigation();
        } else if (emailModifyRequestTag.equals(event)) {
            boolean isSuccess = false;
            ICAFResponse response = (ICAFResponse) message.data;
            // Only the response code "0" counts as success; any other code leaves the shown email
            // unchanged.
            if ("0".equals(response.getCode())) {
                isSuccess = true;
            }
            if (isSuccess) {
                updateEmailText();
            }
        }
    }

}

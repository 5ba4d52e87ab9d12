/*
 * Manages the account-binding screen. buildSettingItems turns the account state held by
 * ICAFCommonlyCenter into two rows: email, then a third-party login. A tap on a row either
 * navigates to an email page, shows a dialog, or starts the third-party login. A successful login
 * builds a bind request and posts it on the EventBus. Replies come back to onEvent under the keys
 * stored by registerEvents. onEvent then edits the shared third-party list in ICAFCommonlyCenter
 * and rebuilds the rows. bindRequest and unBindRequest are shared between the code that sends a
 * request and the code that handles its reply.
 */
package cn.galvilio.ui.setting;

import app.route.PageRouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFThirdPart;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountUnBindRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.parse.CssUnits;
import app.log.XLogger;
import app.event.EventBus;
import app.event.EventMessage;
import app.util2.AppUtil;
import app.login.callback.FacebookLogin;
import app.login.callback.ThirdLoginListener;
import app.dialog.HintDialog;
import app.dialog.JudgementDialog;
import settings.AccountUnbindClickListener;
import app.request.MessageKeyHelper;
import ui.recycler.listener.OnItemClickCallback;
import app.theme.ColorScheme;
import app.theme.TintStyle;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/setting_group_account_bind")
public class ICAFAccountBindActivity extends ICMInitBaseActivity implements OnItemClickCallback {

    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    public ICAFCommonSettingAdapter adapter;

    public String unbindRequestKey;
    public String bindRequestKey;
    public String emailModifyRequestKey;

    public ICAFNetworkAccountUnBindRequest unBindRequest;
    public ICAFNetworkAccountBindRequest bindRequest;

    public FacebookLogin thirdLoginManager;

    /**
     * The Handler is created when the activity is constructed on the main thread, so the login
     * callbacks use it to run hideLoading and toasts on that thread.
     */
    public final Handler handler = new Handler();
    public String openId;
    public String accessToken;
    /**
     * Holds its last value between logins. Starting at 0 means no bind request is sent until a
     * platform type listed in onSuccess has arrived.
     */
    public int loginType = 0;
    /**
     * Callbacks from FacebookLogin. Every path first clears the loading dialog; only onSuccess
     * goes on to send a bind request.
     */
    public final ThirdLoginListener thirdLoginListener = new ThirdLoginListener() {

        @Override
        public final void onCancel() {
            handler.post(ICAFAccountBindActivity.this::hideLoading);
        }

        @Override
        public final void onSuccess(int platformType, String platformOpenId, String platformToken) {
            handler.post(ICAFAccountBindActivity.this::hideLoading);
            // Maps the platform type reported by the login to the bind type the request carries:
            // 234 becomes 1002, 741 becomes 1000 and 963 becomes 1003. Any other value leaves
            // loginType as it was.
            if (platformType == 234) {
                loginType = 1002;
            } else if (platformType == 741) {
                loginType = 1000;
            } else if (platformType == 963) {
                loginType = 1003;
            }
            openId = platformOpenId;
            accessToken = platformToken;
            XLogger.logVerbose("--", TAG, "thirdLoginListener onComplete() PlatformType:" + platformType + " strOpenID:" + platformOpenId);

            // The request is sent only when a type is known and both the open id and the token are
            // non-empty. Otherwise the login ends silently after the loading dialog is hidden.
            if (loginType > 0 && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                showLoading();
                ICAFNetworkAccountBindRequest request = bindRequest = new ICAFNetworkAccountBindRequest();
                request
                        .setType_bind(1)
                        .setType(loginType)
                        .setAccount(openId)
                        .setAccess_code(accessToken)
                        .setAccount_id_bind(ICAFCommonlyCenter.getInstance().getAccountID());

                // This request is posted on the bus under a key built from its class name. It is
                // kept in bindRequest, from which the bind reply adds the bound entry.
                EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_" + request.getClass().getName());
            }
        }

        @Override
        public final void onStart(int i) {
            handler.post(ICAFAccountBindActivity.this::hideLoading);
        }

        @Override
        public final void onError(String str) {
            XLogger.logVerbose("--", TAG, CssUnits.concat("thirdLoginListener onError():", str));
            // The dialog and toast work is posted together so both happen on the main thread, in
            // that order.
            handler.post(() -> {
                hideLoading();
                LoadingDialog.showToast(0, str);
            });
        }
    };

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_account_bind;
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_mine_account_management_bind));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // Each key is built from a request class name, so the reply to every request type arrives
        // under its own key. unregisterEvents reuses these stored keys, so it relies on this
        // method having run first.
        unbindRequestKey = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountUnBindRequest.class.getName());
        bindRequestKey = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountBindRequest.class.getName());
        emailModifyRequestKey = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountEmailModifyRequest.class.getName());

        EventBus.getInstance().register(unbindRequestKey, this);
        EventBus.getInstance().register(bindRequestKey, this);
        EventBus.getInstance().register(emailModifyRequestKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(unbindRequestKey, this);
        EventBus.getInstance().unregister(bindRequestKey, this);
        EventBus.getInstance().unregister(emailModifyRequestKey, this);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {

        recyclerView.addItemDecoration(new AccountBindDividerDecoration(getContext()));
        // The cast holds because buildSettingItems always returns an ArrayList.
        ArrayList<ICAFRvCommonInfo> items = (ArrayList<ICAFRvCommonInfo>) buildSettingItems();
        adapter = new ICAFCommonSettingAdapter(getContext(), items);
        adapter.itemClickListener = this;
        recyclerView.setAdapter(adapter);


        // The login manager receives thirdLoginListener, which ties login results back to the bind
        // flow above.
        thirdLoginManager = new FacebookLogin(this, thirdLoginListener);
    }

    @Override
    public final void initView() {
        recyclerView = findViewById(R.id.rv_common_setting);
        titleBar = findViewById(R.id.title_bar);
    }

    /**
     * 手动构建设置的选项
     *
     * @return List<ICAFRvCommonInfo>
     */
    public final List<ICAFRvCommonInfo> buildSettingItems() {
        // Called again after each bind, unbind or restart, so the rows always reflect the current
        // third-party list and email held by the center.
        List<ICAFThirdPart> thirdParts = ICAFCommonlyCenter.getInstance().getListThirdPart();
        ArrayList<ICAFRvCommonInfo> infoArrayList = new ArrayList<>();
        String email = ICAFCommonlyCenter.getInstance().getEmail();
        ICAFRvCommonInfo emailInfo = new ICAFRvCommonInfo();
        emailInfo.setName(AppUtil.getTranslatedString(R.string.account_email));
        // An empty email shows the "unbound" text and leaves the row's value and check flag unset.
        // A non-empty email is used as both the display text and the value, and marks the row
        // checked.
        if (TextUtils.isEmpty(email)) {
            emailInfo.setRightInfoText(AppUtil.getTranslatedString(R.string.common_unbound));
        } else {
            emailInfo.setRightInfoText(email);
            emailInfo.setValue(email);
            emailInfo.setSBCheck(true);
        }


        ICAFRvCommonInfo fbInfo = new ICAFRvCommonInfo();
        fbInfo.setName(AppUtil.getTranslatedString(R.string.frame_3rd_part_login_facebook));
        fbInfo.setRightInfoText(AppUtil.getTranslatedString(R.string.common_unbound));

        // The third-party row can only be tapped once an email exists; onItemClick ignores
        // disabled rows.
        if (TextUtils.isEmpty(email)) {
            fbInfo.setEnable(false);
        } else {
            fbInfo.setEnable(true);
        }

        infoArrayList.add(emailInfo);
        infoArrayList.add(fbInfo);

        // An entry of type 1000 switches the second row to its bound state: the text changes to
        // the unbind label, the value takes the entry's key content, and the check flag is set. If
        // several entries have type 1000, the last one supplies the value.
        for (ICAFThirdPart thirdPart : thirdParts) {
            if (thirdPart.getType() == 1000) {
                fbInfo.setRightInfoText(AppUtil.getTranslatedString(R.string.common_unbind));
                fbInfo.setValue(thirdPart.getKey_content());
                fbInfo.setSBCheck(true);
            }
        }


        return infoArrayList;
    }

    @Override
    public final void onItemClick(RecyclerHolder holder, int position) {
        ICAFRvCommonInfo item = (ICAFRvCommonInfo) adapter.getItem(position);
        // Disabled rows ignore taps, so with no email the second row does nothing.
        if (!item.isEnable()) return;

        ICAFAccount userInfo = ICAFCommonlyCenter.getInstance().getAccount();

        // A new request is built on every click and kept in the field. The bind-success branch of
        // onEvent reads its type and account from the last request kept there.
        bindRequest = new ICAFNetworkAccountBindRequest();
        bindRequest.setAccount_id_bind(String.valueOf(userInfo.getAccount_id()));
        bindRequest.setType_bind(1);

        String router;
        // With an email on file the request carries it with type 1 and the tap routes to the
        // email-modify page; without one the type is 1000 and the route goes to the bind-email
        // page.
        if (!TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getEmail())) {
            bindRequest.setAccount_bind(ICAFCommonlyCenter.getInstance().getEmail());
            bindRequest.setType(1);
            router = "/ic_common/page/login_email_modify_step1";
        } else {
            bindRequest.setType(1000);
            router = "/ic_common/page/bind_email_step1";
        }
        // Row 0 passes its checked flag as "emailModify" together with the prepared request to the
        // routed page.
        if (position == 0) {
            PageRouter.createPostcard(router)
                    .withBoolean("emailModify", item.isSBCheck())
                    .withSerializable("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST", bindRequest)
                    .navigation();
        } else if (position == 1) {

            // A checked third-party row means the account is bound. Bound with no email shows a
            // notice asking the user to bind an email first. Bound with an email asks for
            // confirmation, and the confirm button's listener receives the stored key content. An
            // unbound row starts the login, whose result arrives in thirdLoginListener.
            if (item.isSBCheck()) {
                // 是否是安全邮箱
                if (TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getEmail())) {
                    HintDialog dialog = new HintDialog(this, 1);
                    TextView contentView = dialog.contentView;
                    contentView.setVisibility(View.GONE);
                    TextView titleView = dialog.titleView;
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    titleView.setTextColor(ColorUtils.getColor(R.color.grey_800));
                    titleView.setText(ColorUtils.getString(R.string.account_bind_email_first_title));
                    titleView.setVisibility(View.VISIBLE);
                    String okText = ColorUtils.getString(R.string.common_ok);
                    TextView confirmView = dialog.rightButton;
                    confirmView.setVisibility(View.VISIBLE);
                    confirmView.setText(okText);
                    confirmView.setBackgroundResource(R.drawable.icm_shape_bottom_corner_picker_dialog_bg);
                    contentView.setText(ColorUtils.getString(R.string.account_bind_email_first_content));
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setTextColor(ColorUtils.getColor(R.color.grey_800));
                    dialog.show();

                } else {
                    String fbAccount = item.getValue();
                    JudgementDialog dialog = new JudgementDialog(this);
                    dialog.setTitle(AppUtil.getTranslatedString(R.string.account_bind_is_unbind));
                    dialog.rightListener = new AccountUnbindClickListener(this, fbAccount);
                    dialog.show();
                }
            } else {
                // fb绑定
                thirdLoginManager.startFacebookLogin();
            }
        }
    }


    /**
     * Divider for the bind list. Only the second of the four styles is switched on, using the
     * stored divider color and a size of 1.0F.
     */
    public static final class AccountBindDividerDecoration extends ICMDividerItemDecoration {

        public final int dividerColor;

        public AccountBindDividerDecoration(Context context) {
            super(context);
            this.dividerColor = ColorUtils.getColor(R.color.icm_gray_f6f8);
        }

        @Override
        public final ColorScheme getDividerSpec(int i) {
            TintStyle b = new TintStyle(true, this.dividerColor, 1.0F);
            TintStyle ts = new TintStyle(false, 0xFF666666, 0.0F);

            return new ColorScheme(ts, b, ts, ts);
        }
    }

    @Override
    public final void onEvent(String eventKey, EventMessage message) {
        // The loading dialog is closed for every event, before the key is even checked.
        hideLoading();
        if (unbindRequestKey.equals(eventKey)) {
            // On a transport error the reply is dropped without a message; a non-"0" code shows
            // the server's message instead.
            if (message.error != null) return;
            ICAFResponse response = (ICAFResponse) message.data;
            if (!"0".equals(response.getCode())) {
                LoadingDialog.showToast(0, response.getMsg());
                return;
            }

            // Removes the first third-party entry whose type equals unBindRequest's bind type. The
            // rows are rebuilt only if such an entry was found, but the success toast appears
            // whenever the code is "0".
            List<ICAFThirdPart> thirdParts = ICAFCommonlyCenter.getInstance().getListThirdPart();
            ICAFThirdPart deleteThirdPart = null;
            for (ICAFThirdPart thirdPart : thirdParts) {
                if (thirdPart.getType() == unBindRequest.getType_bind()) {
                    deleteThirdPart = thirdPart;
                    break;
                }
            }
            if (deleteThirdPart != null) {
                ICAFCommonlyCenter.getInstance().getListThirdPart().remove(deleteThirdPart);
                adapter.setItems(buildSettingItems());
            }
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_bind_success_unbind));

        } else if (bindRequestKey.equals(eventKey)) {
            // 绑定事件返回
            if (message.error != null)
                return;
            ICAFResponse response = (ICAFResponse) message.data;
            if (!"0".equals(response.getCode())) {
                LoadingDialog.showToast(0, response.getMsg());
                return;
            }
            // The new entry takes its type and account from the last bindRequest sent. For
            // example, after a login mapped to type 1000, the rebuilt second row shows as bound.
            List<ICAFThirdPart> thirdParts = ICAFCommonlyCenter.getInstance().getListThirdPart();
            ICAFThirdPart thirdPart = new ICAFThirdPart();
            thirdPart.setType(bindRequest.getType());
            thirdPart.setKey_content(bindRequest.getAccount());
            thirdParts.add(thirdPart);
            adapter.setItems(buildSettingItems());
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_bind_success_bind));

        } else if (emailModifyRequestKey.equals(eventKey) && "0".equals(((ICAFResponse) message.data).getCode())) {
            ((ICAFRvCommonInfo) adapter.getItem(0)).setRightInfoText(ICAFCommonlyCenter.getInstance().getEmail());
            // Only row 0's display text is refreshed to the center's current email; onRestart
            // later rebuilds all rows.
            adapter.notifyItemChanged(0);
        }
    }


    public static final int initialCode = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data, or with any code other than RESULT_OK, leaves the list unchanged.
        // Otherwise row 0 shows the "NewEmail" extra.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String emailNew = data.getStringExtra("NewEmail");
            ((ICAFRvCommonInfo) adapter.getItem(0)).setRightInfoText(emailNew);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        // The adapter is null if initData has not run yet. When it exists, the rows are rebuilt so
        // changes made on other pages show up on return.
        if (adapter != null) {
            adapter.setItems(buildSettingItems());
        }
    }
}

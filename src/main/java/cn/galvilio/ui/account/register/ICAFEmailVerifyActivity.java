/*
 * Verifies a new account's email during registration. It receives the email and password as route
 * extras and requests a code with is_reg 1 as soon as initData runs. On a next tap it posts a
 * register request with the typed code. Replies to both requests arrive through onEvent under the
 * keys built in registerEvents, and those listeners are removed in onDestroy, not in an unregister
 * hook. After a successful register, the page routes to user info or to unit setting, depending on
 * whether the account already has a weight unit stored.
 */
package cn.galvilio.ui.account.register;

import app.route.PageRouter;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.cache.store.PrefsStore;
import app.event.EventBus;
import app.event.EventMessage;
import app.request.MessageKeyHelper;
import app.util.AppUtils;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTimerButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.blur_view.ShapeBlurView;

import app.route.PageRouter;
import app.ui.click.ViewClickDispatcher;

@Route(path = "/ic_common/page/email_verify")
public class ICAFEmailVerifyActivity extends ICMInitBaseActivity{

    public static final int DEFAULT_FLAG = 0;

    // 背景模糊
    public ShapeBlurView blurView;

    // 下一步
    public ICMTextButton nextButton;
    // 验证码
    public ICMTimerButton sendCodeButton;

    public ICMTitleBar titleBar;
    // 邮箱
    public ICMEditTextInputLayout emailInput;
    // 验证码输入
    public ICAFVerificationCodeInputView codeInput;
    // 验证码tips
    public ICMCommonTextView tipsView;
    // 验证码帮助
    public ICMCommonTextView helpView;

    // 用户email
    public String email;

    // 用户密码
    public String password;

    /**
     *  " 发送邮件 "
     */
    public String sendCodeKey;
    /**
     * Reply key for the register request, set in registerEvents alongside sendCodeKey.
     */
    public String registerKey;


    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_common_login_email_verify;
    }

    @Override
    public final void initView() {

        needsEditTextScan = true;

        titleBar = this.findViewById(R.id.title_bar);
        blurView = this.findViewById(R.id.bg_login_blur);
        nextButton = findViewById(R.id.icm_common_email_verify_next_btn);
        sendCodeButton = findViewById(R.id.icm_common_email_verify_code_get);
        emailInput = findViewById(R.id.icm_common_email_verify_edt);
        codeInput = findViewById(R.id.icm_common_email_verify_code_input);
        tipsView = findViewById(R.id.icm_common_email_verify_code_tips);
        helpView = findViewById(R.id.icm_common_email_verify_help);

        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // 根据输入设置下一步按钮状态
        nextButton.setEnabled(isInputValid());

        // 邮箱输入
        emailInput.setTitle(AppUtil.getTranslatedString(R.string.account_email));
        // The email is display-only on this page; setContent uses this.email, which initData
        // assigns from the intent.
        emailInput.disableEdit();
        emailInput.setContent(this.email);
        emailInput.titleView.setTextColor(Color.WHITE);
        emailInput.editText.setTextColor(Color.WHITE);
        emailInput.editText.setLines(1);
        emailInput.editText.setHintTextColor(ColorUtils.getColor(R.color.white_50));
        emailInput.setTitle(AppUtil.getTranslatedString(R.string.account_email));
        // When loadTypeface returns null, the field keeps its default typeface.
        Typeface typeface = FontUtils.loadTypeface("fonts/GravityBold.otf");
        if (typeface != null) {
            emailInput.editText.setTypeface(typeface);
        }
        emailInput.invalidate();
        // titleBar
        titleBar.rightTextView.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
        titleBar.setLeftIconVisibility(true);
        titleBar.backIcon.setColorFilter(Color.WHITE);
        // Avatar click closes the page, and back click opens the feedback category list.
        titleBar.setTitleBarListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onAvatarClick() {
                finish();
            }

            @Override
            public void onBackClick() {
                PageRouter.navigate("/ic_common/page/feedback_product_category_list");
            }
        });

        // 验证码输入
        codeInput.inputEditText.setTextColor(Color.WHITE);

        // 无法获取验证码
        helpView.setOnClickListener(new ViewClickDispatcher(this, DEFAULT_FLAG));


        // 背景色高斯模糊
        ShapeBlurView.Builder builder = new ShapeBlurView.Builder(this);
        // Only the shape mode and the first two radii entries are changed from the builder
        // defaults before the builder is applied to blurView.
        builder.shapeMode = 0;
        float[] radii = builder.radii;
        radii[0] = 50.0F;
        radii[1] = 50.0F;
        blurView.applyBuilder(builder);
        blurView.setVisibility(View.VISIBLE);

    }

    @Override
    public final void refreshTexts() {
        titleBar.setRightText(AppUtil.getTranslatedString(R.string.frame_feedback));
        emailInput.setTitle(AppUtil.getTranslatedString(R.string.account_email));
        emailInput.setHint(AppUtil.getTranslatedString(R.string.account_email_enter));
        codeInput.showTitle(AppUtil.getTranslatedString(R.string.account_verification_code));
        // The text is kept in defaultText as well as shown, the same setup as the email-input
        // page's timer button.
        sendCodeButton.defaultText = AppUtil.getTranslatedString(R.string.account_obtain);
        sendCodeButton.setText(sendCodeButton.defaultText);
        tipsView.setText(AppUtil.getTranslatedString(R.string.account_via_code_notice));
        nextButton.setText(AppUtil.getTranslatedString(R.string.common_next));
        helpView.setText(AppUtil.getTranslatedString(R.string.account_can_not_receive_verification_code));

    }

    @Override
    public final void registerEvents() {

        // Keys are built from the request class names; unlike the reset page, no service-change
        // key is registered here.
        this.sendCodeKey = MessageKeyHelper.buildResponseKey(ICAFNetworkSendCodeRequest.class.getName());
        this.registerKey = MessageKeyHelper.buildResponseKey(ICAFNetworkRegisterRequest.class.getName());
        EventBus.getInstance().register(this.registerKey, this);
        EventBus.getInstance().register(this.sendCodeKey, this);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // 邮箱输入
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");

        // When a password was passed, the email field is filled and locked and focus moves
        // straight to the code input.
        if (!TextUtils.isEmpty(this.password)){
            // 邮箱输入
            emailInput.setContent(email);
            emailInput.clearEditStyle();
            emailInput.disableEdit();
            emailInput.editText.setBackground(null);
            codeInput.requestFocus();
        }

        // 监听输入内容变化
        codeInput.setOnInputListener(new ICAFVerificationCodeInputView.OnInputListener() {
            @Override
            public void onIncomplete() {
                nextButton.setEnabled(isInputValid());
            }

            @Override
            public void onComplete() {
                nextButton.setEnabled(isInputValid());
            }
        });
        // 请求发送验证码
        this.sendVerificationCode();
    }

    /**
     *   请求发送验证码
     */
    public final void sendVerificationCode() {
        // Unlike the reset page, the email is not validated first: the request goes out with
        // this.email as passed in, both from initData and on each tap of the timer button.
        this.showLoading();
        // Only is_reg differs from the reset page, 1 here against 0 there; type and code_type are
        // the same.
        ICAFNetworkSendCodeRequest request = new ICAFNetworkSendCodeRequest()
                .setIs_reg(1).setType(1)
                .setCode_type(0)
                .setAccount(this.email);
        EventBus.getInstance().post(request,
                "ICAFApiConfigRequestPrefix_".concat(request.getClass().getName()));
    }


    /**
     * 校验邮箱和验证码输入是否全部合法
     */
    public final boolean isInputValid(){
        String email = emailInput.getEditTextContent().trim();
        String code =  codeInput.getCode().trim();
        // 校验邮箱和验证码输入是否完整
        if (email.isEmpty() || !AppUtils.isValidEmail(email) || code.isEmpty() || code.length() < 4) {
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        // 注册
        if (view.getId() == R.id.icm_common_email_verify_next_btn){
            // 注册 弹窗
            this.showLoading();

            // The code is sent untrimmed, while isInputValid trimmed it for the length check.
            String code= codeInput.getCode();

            // 保存 对应的邮箱
            PrefsStore.getInstance().putString("CacheEmail", email);

            // The cached email is saved before the request is posted, so it is stored whatever the
            // outcome; the password from the intent is sent as access_code as received.
            ICAFNetworkRegisterRequest request = new ICAFNetworkRegisterRequest().setType(1)
                    .setVcode(code)
                    .setAccess_code(password)
                    .setAccount(email);

            // The account type is set before posting, independent of whether registration
            // succeeds.
            ICAFCommonlyCenter.getInstance().setAccountType("1");

            EventBus.getInstance().post(request,
                    "ICAFApiConfigRequestPrefix_".concat(request.getClass().getName()));

        }else if (view.getId() == R.id.icm_common_email_verify_code_get){
            // 请求发送验证码
            this.sendVerificationCode();
        }
    }

    @Override
    public final void onEvent(String action, EventMessage message) {
        // Loading is hidden first for every event; this override does not call super.onEvent.
        this.hideLoading();
        if (sendCodeKey.equals(action)) {
            if (message.error != null) {
                // 更多的类型的错误, 需要在这里添加对应的逻辑处理
                return;
            }
            // The countdown starts only when an error-free send reply arrives, not on the tap
            // itself.
            sendCodeButton.startCountDown();
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_verification_code_obtained_successfully));
            return;
        }

        if( registerKey.equals(action)){
            this.hideLoading();
            // 正常请求, 但是收到error的错误
            if (message.error != null) {
                // 更多的类型的错误, 需要在这里添加对应的逻辑处理
                return;
            }
            // responseSuccess comes from the base page; the weight-unit check for the current
            // account id runs only when it returns true.
            if (super.responseSuccess(message.data)) {
                ICAFCommonlyCenter instance = ICAFCommonlyCenter.getInstance();
                String accountID = instance.getAccountID();
                boolean hasSetUnit = instance.hasSetWeightUnit(accountID);
                // 已经设置了单位
                if (hasSetUnit){
                    PageRouter.navigate("/ic_common/page/user_info");
                } else {
                    // 注册成功, 跳转到单位设置界面
                    PageRouter.navigate("/ic_common/page/unit_setting");
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The listeners stay registered until the activity is destroyed, including while it is
        // paused.
        EventBus.getInstance().unregister(this.registerKey, this);
        EventBus.getInstance().unregister(this.sendCodeKey, this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

}

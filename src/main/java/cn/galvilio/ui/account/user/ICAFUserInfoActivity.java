/*
 * Lets a person create a new user profile or edit an existing one, gathering avatar, nickname,
 * gender, birthday, height and weight into a single ICAFUser. initData takes the user from the
 * intent or builds a fresh one. The picker callbacks and the nickname watcher are each given this
 * activity, and isInputValid decides whether the next button is enabled. Pressing the button posts
 * a create request when the user has no positive uid and an update request otherwise, both through
 * the EventBus. Their replies come back to onEvent under tags registered in registerEvents and
 * unregistered in onDestroy. Avatar uploads take the same post-and-reply path and store the
 * returned path on the user.
 */
package cn.galvilio.ui.account.user;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.member.AvatarSourceListener;
import app.member.BirthdayPickListener;
import app.member.UserNicknameWatcher;
import app.member.UserHeightPickerCallback;
import app.member.WeightPickListener;
import app.parse.AppHelper;
import app.picker.DatePicker;
import app.picker.HeightPickerDialog;
import app.picker.WeightPickerDialog;
import app.request.MessageKeyHelper;
import app.route.PageRouter;
import app.util2.AppUtil;
import app.dialog.JudgementDialog;
import app.sheet.ActionSheetDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import color.ColorUtils;

import cn.galvilio.base.ActivityStack;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAvatarUploadRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.center.user.response.ICAFNetworkAvatarUploadResponse;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.account.register.ICAFRegisterActivity;
import cn.galvilio.ui.utils.DateUtils;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.fastjson.JSON;

import app.event.EventBus;
import app.event.EventMessage;

import image.ImageLoader;

import drawable.DrawableUtils;

import app.util.WeightUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opened by this route path; an ICAFUser passed as the "PAGE_TRANSPORT_ICAF_USER" extra puts the
 * page in edit mode, and its absence means a new user.
 */
@Route(path = "/ic_common/page/user_info")
public class ICAFUserInfoActivity extends ICMInitBaseActivity {
    public static final int DEFAULT_INT = 0;
    public ICMSvgImageView avatarImage;
    public String avatarUploadTag;
    /**
     * Built on the first birthday tap and reused afterwards, so its starting selection is taken
     * from the user only once.
     */
    public DatePicker birthdayPicker;
    /**
     * The profile being edited. isInputValid, refreshTexts, handleBack, onClick and both requests
     * dereference it, so it is never left null after initData.
     */
    public ICAFUser user;
    public ImageView avatarCameraImage;
    public ICMListItemLayout birthdayLayout;
    public ICMTextButton nextButton;
    /**
     * Unlike the birthday and weight pickers, this one is rebuilt on every height tap, so it
     * always starts from the user's current height.
     */
    public HeightPickerDialog heightPicker;
    public ICMListItemLayout heightLayout;
    public ICMEditText nicknameEdit;
    public ICMCommonTextView nickTitleText;
    public ICMCommonTextView nameCountText;
    public ICMListItemLayout weightLayout;
    /**
     * Built lazily on the first weight tap and kept; its unit and starting weight are read only at
     * that moment.
     */
    public WeightPickerDialog weightPicker;
    public ICMTitleBar titleBar;
    public String updateTag;
    public int titleColor;
    public String createTag;
    /**
     * Weight unit code from the common center: 2 gives pounds, 3 gives stone and pounds, and any
     * other value gives kilograms in the weight picker.
     */
    public int unitWeight;
    public ICMListItemLayout genderLayout;
    /**
     * Height unit code from the common center: 1 gives the cm label in the height picker, and any
     * other value gives the ft-in label.
     */
    public int unitHeight;
    public String heightUnitCm;
    public String heightUnitFtIn;

    @Override
    public final void initView() {
        titleColor = ColorUtils.getColor(R.color.icm_text_black_3a41);
        this.titleBar = findViewById(R.id.title_bar);
        this.avatarImage = findViewById(R.id.icm_common_user_info_avatar);
        this.genderLayout = findViewById(R.id.icm_common_user_info_gender_list_ly);
        this.birthdayLayout = findViewById(R.id.icm_common_user_info_birthday_list_ly);
        this.heightLayout = findViewById(R.id.icm_common_user_info_height_list_ly);
        this.weightLayout = findViewById(R.id.icm_common_user_info_weight_list_ly);
        this.nicknameEdit = findViewById(R.id.icm_common_user_info_nick_edt);
        // The nickname field background is chosen from the device type and sub-type of the module
        // theme params.
        this.nicknameEdit.setBackgroundRes(DrawableUtils.getEditTextBackgroundRes(getModuleThemeParams().getDeviceType(), getModuleThemeParams().getDeviceTypeSub()));
        this.nickTitleText = findViewById(R.id.icm_common_user_info_nick_title);
        this.avatarCameraImage = findViewById(R.id.icm_common_user_info_avatar_camera);
        this.nameCountText = findViewById(R.id.tv_name_count);
        this.nextButton = findViewById(R.id.icm_common_user_info_next);
        ((AppCompatImageView) findViewById(R.id.iv_primary_user)).setBackground(DrawableUtils.createThemeBackground(getModuleThemeParams().getThemeColor()));
        this.genderLayout.setTitleTextColor(titleColor);
        this.birthdayLayout.setTitleTextColor(titleColor);
        this.heightLayout.setTitleTextColor(titleColor);
        this.weightLayout.setTitleTextColor(titleColor);
        this.genderLayout.setTitleTextSize(15.0f);
        this.heightLayout.setTitleTextSize(15.0f);
        this.weightLayout.setTitleTextSize(15.0f);
        this.birthdayLayout.setTitleTextSize(15.0f);
        // The "--" placeholders stay for a new user until values are picked, and for an existing
        // user who has no stored weight.
        this.birthdayLayout.setInfoTextRight("--");
        this.weightLayout.setInfoTextRight("--");
        this.heightLayout.setInfoTextRight("--");
        this.birthdayLayout.setHasArrow(true);
        this.weightLayout.setHasArrow(true);
        this.heightLayout.setHasArrow(true);
        // The activity handles all six clicks in onClick by view id. A tap on the gender row
        // itself reaches that method's default branch and does nothing; gender is chosen through
        // the row's two images below.
        this.avatarImage.setOnClickListener(this);
        this.birthdayLayout.setOnClickListener(this);
        this.heightLayout.setOnClickListener(this);
        this.weightLayout.setOnClickListener(this);
        this.genderLayout.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.titleBar.titleView.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
        this.titleBar.setLeftIconVisibility(true);
        this.titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        this.titleBar.setTitleBarListener(() -> ICAFUserInfoActivity.this.handleBack());
        // The right image stands for female and the right2 image for male, which matches the
        // mapping used in setGenderSelected.
        this.genderLayout.setOnClickRightImageListener(() -> setGenderSelected(false));
        this.genderLayout.setOnClickRight2ImageListener(() -> setGenderSelected(true));
        this.nicknameEdit.addTextChangedListener(new UserNicknameWatcher(this));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_common_user_info;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra yields null, which is taken as creating a new user.
        this.user = (ICAFUser) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_USER");
        this.unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        this.unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
        this.heightUnitCm = AppUtil.getTranslatedString(R.string.unit_height_cm);
        this.heightUnitFtIn = AppUtil.getTranslatedString(R.string.unit_height_ft_in);
        this.weightLayout.setVisibility(View.VISIBLE);
        if (this.user == null) {
            this.user = new ICAFUser();
            HashMap<String, String> extMap = new HashMap<>();
            // A new user starts with an ext JSON of three flags, each "0", serialized with
            // fastjson. Only the update request later sends ext.
            extMap.put("weightDirection", "0");
            extMap.put("disableMeasureImp", "0");
            extMap.put("disableMeasureHr", "0");
            this.user.setExt(JSON.toJSONString(extMap));
            // New users get no back icon, but the system back key still reaches handleBack through
            // onBackPressed.
            this.titleBar.setLeftIconVisibility(false);
        } else {
            this.titleBar.setLeftIconVisibility(true);
            if (!TextUtils.isEmpty(this.user.getAvatar())) {
                // The camera badge is shown only when an avatar URL exists, and the avatar is
                // drawn cropped to a circle.
                this.avatarCameraImage.setVisibility(View.VISIBLE);
                ImageLoader.load(getContext(), this.user.getAvatar(), this.avatarImage, ImageShapes.CIRCLE);
            } else {
                this.avatarCameraImage.setVisibility(View.GONE);
            }
            this.nicknameEdit.setText(this.user.getNickname());
            // Sex 1 selects the male image; any other value, including an unset 0, selects the
            // female image.
            setGenderSelected(this.user.getSex() == 1);
            this.birthdayLayout.setInfoTextRight(this.user.getBirthday());
            this.heightLayout.setInfoTextRight(WeightUtils.formatHeight(this.user.getHeight(), this.unitHeight));
            // An existing user with no weight shows none. The stored value is in kilograms and is
            // converted to unitWeight only for display.
            if (!TextUtils.isEmpty(this.user.getWeight())) {
                String weightStr = WeightUtils.formatWeightInUnit(Double.parseDouble(this.user.getWeight()), this.unitWeight);
                this.weightLayout.setInfoTextRight(weightStr);
            }
        }
        this.nextButton.setBgColor(getModuleThemeParams().getThemeColor());
        // Evaluated once here. Gender taps and avatar selection evaluate it again later.
        this.nextButton.setEnabled(isInputValid());
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        // After super runs, the module theme params from the common center replace the defaults
        // and their theme resource is applied.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final void registerEvents() {
        // Each tag is derived from the request class, so a reply can be matched to its request by
        // comparing the method against these tags in onEvent. All three are unregistered
        // in onDestroy.
        this.createTag = MessageKeyHelper.buildResponseKey(ICAFNetworkUserCreateRequest.class.getName());
        this.updateTag = MessageKeyHelper.buildResponseKey(ICAFNetworkUserUpdateRequest.class.getName());
        this.avatarUploadTag = MessageKeyHelper.buildResponseKey(ICAFNetworkAvatarUploadRequest.class.getName());
        EventBus.getInstance().register(this.createTag, this);
        EventBus.getInstance().register(this.updateTag, this);
        EventBus.getInstance().register(this.avatarUploadTag, this);
    }

    @Override
    public final void refreshTexts() {
        this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_user_user_info));
        this.nickTitleText.setText(AppUtil.getTranslatedString(R.string.common_nickname));
        this.nicknameEdit.setHint(AppUtil.getTranslatedString(R.string.frame_user_nickname_enter));
        this.genderLayout.setTitleText(AppUtil.getTranslatedString(R.string.common_gender));
        this.birthdayLayout.setTitleText(AppUtil.getTranslatedString(R.string.common_birthday));
        this.heightLayout.setTitleText(AppUtil.getTranslatedString(R.string.common_height));
        this.weightLayout.setTitleText(AppUtil.getTranslatedString(R.string.common_weight_estimate));
        // A positive uid marks an existing user, so the button reads Save. Otherwise it reads
        // Next, matching the create branch in onClick.
        if (this.user.getUid() > 0) {
            this.nextButton.setText(AppUtil.getTranslatedString(R.string.common_save));
        } else {
            this.nextButton.setText(AppUtil.getTranslatedString(R.string.common_next));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar opens the photo source sheet and the next button submits. The switch handles
        // the three picker rows, and any other id returns without action.
        if (id != R.id.icm_common_user_info_avatar) {
            if (id != R.id.icm_common_user_info_next) {
                switch (id) {
                    case R.id.icm_common_user_info_birthday_list_ly:
                        if (this.birthdayPicker == null) {
                            String yearStr = AppUtil.getTranslatedString(R.string.common_year);
                            String monthStr = AppUtil.getTranslatedString(R.string.common_month);
                            String dayStr = AppUtil.getTranslatedString(R.string.common_day);
                            this.birthdayPicker = new DatePicker(this);
                            this.birthdayPicker.titleView.setText(AppUtil.getTranslatedString(R.string.common_birthday));
                            this.birthdayPicker.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                            this.birthdayPicker.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save));
                            // The subtitle reads month/day/year, which is the same order as the
                            // arguments of setSelectedDate below.
                            String subTitle = AppHelper.appendTwoAndGet(new StringBuilder().append(monthStr).append("/").append(dayStr), "/", yearStr);
                            TextView subTitleView = this.birthdayPicker.subTitleView;
                            subTitleView.setVisibility(View.VISIBLE);
                            subTitleView.setText(subTitle);
                            this.birthdayPicker.setRightTextColor(getModuleThemeParams().getThemeColor());
                            if (!TextUtils.isEmpty(this.user.getBirthday())) {
                                // Indices 1, 2 and 0 of the parsed birthday go into the month, day
                                // and year slots. With no birthday, the picker starts at 1/1/1997.
                                int[] split = DateUtils.getYearMonthDay(this.user.getBirthday());
                                this.birthdayPicker.setSelectedDate(String.valueOf(split[1]), String.valueOf(split[2]), String.valueOf(split[0]));
                            } else {
                                this.birthdayPicker.setSelectedDate("1", "1", "1997");
                            }
                            this.birthdayPicker.callback = new BirthdayPickListener(this);
                        }
                        this.birthdayPicker.show();
                        return;
                    case R.id.icm_common_user_info_height_list_ly:
                        this.heightPicker = new HeightPickerDialog(getActivity(), this.unitHeight);
                        this.heightPicker.titleView.setText(AppUtil.getTranslatedString(R.string.common_height));
                        this.heightPicker.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                        this.heightPicker.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save));
                        this.heightPicker.setRightTextColor(getModuleThemeParams().getThemeColor());
                        HeightPickerDialog heightPickerDialog = this.heightPicker;
                        // The feet and inch-by-feet lists feed the imperial wheels, while cmValues
                        // is passed to setInchValues. Both sets are loaded whatever unitHeight is.
                        ArrayList<String> feetValues = HeightPickerDialog.feetValues();
                        heightPickerDialog.setHeightValues(feetValues, HeightPickerDialog.inchValuesByFeet());
                        this.heightPicker.setInchValues(HeightPickerDialog.cmValues());
                        // A height of 0 or less starts the picker at 172. That value is also split
                        // with splitFeetInches so the feet-inch wheels agree with the cm
                        // selection.
                        if (this.user.getHeight() > 0) {
                            String heightValue = String.valueOf(this.user.getHeight());
                            this.heightPicker.selectedInch = heightValue;
                            this.heightPicker.secondaryPicker.setSelectedByContent(heightValue);
                            this.heightPicker.setSelectedHeight(WeightUtils.splitFeetInches(this.user.getHeight()));
                        } else {
                            this.heightPicker.selectedInch = "172";
                            this.heightPicker.secondaryPicker.setSelectedByContent("172");
                            this.heightPicker.setSelectedHeight(WeightUtils.splitFeetInches(172.0d));
                        }
                        this.heightPicker.setUnit(this.unitHeight == 1 ? this.heightUnitCm : this.heightUnitFtIn);
                        this.heightPicker.callback = new UserHeightPickerCallback(this);
                        this.heightPicker.show();
                        return;
                    case R.id.icm_common_user_info_weight_list_ly:
                        if (this.weightPicker == null) {
                            this.weightPicker = new WeightPickerDialog(this, this.unitWeight);
                            this.weightPicker.titleView.setText(AppUtil.getTranslatedString(R.string.common_weight));
                            this.weightPicker.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                            this.weightPicker.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save));
                            this.weightPicker.setRightTextColor(getModuleThemeParams().getThemeColor());
                            // A missing or non-numeric stored weight leaves the 60 kg default.
                            // Float.parseFloat throws on null and on empty text, and the catch
                            // absorbs that.
                            float weight = 60.0f;
                            try {
                                weight = Float.parseFloat(this.user.getWeight());
                            } catch (Exception e) {
                                // keeps the default weight
                            }
                            // For unit 2 the kilogram value is converted to pounds. For unit 3 the
                            // same pound value goes to setStWeight under "st:lb". Otherwise the
                            // kilograms are used as they are. The inner parses repeat the outer
                            // one with the same 60 default.
                            if (this.unitWeight == 2) {
                                this.weightPicker.setUnit("lb");
                                float weightKg = 60.0f;
                                try {
                                    weightKg = Float.parseFloat(this.user.getWeight());
                                } catch (Exception e) {
                                    // keeps the default weight
                                }
                                this.weightPicker.setWeight((float) WeightUtils.kgToLb(weightKg));
                            } else if (this.unitWeight == 3) {
                                this.weightPicker.setUnit("st:lb");
                                this.weightPicker.setStWeight((float) WeightUtils.kgToLb(weight));
                            } else {
                                this.weightPicker.setUnit("kg");
                                float weightKg = 60.0f;
                                try {
                                    weightKg = Float.parseFloat(this.user.getWeight());
                                } catch (Exception e) {
                                    // keeps the default weight
                                }
                                this.weightPicker.setWeight(weightKg);
                            }
                            this.weightPicker.callback = new WeightPickListener(this);
                        }
                        this.weightPicker.show();
                        return;
                    default:
                        return;
                }
            } else {
                // The typed nickname and chosen gender are copied onto the user only at submit.
                // Sex becomes 2 when the female image is selected and 1 otherwise.
                this.user.setNickname(this.nicknameEdit.getEditableText().toString());
                this.user.setSex(!this.genderLayout.getIvRightImg().isSelected() ? 1 : 2);
                // The update request carries uid and ext; the create request below sends neither.
                if (this.user.getUid() > 0) {
                    ICAFNetworkUserUpdateRequest sr = new ICAFNetworkUserUpdateRequest().setNickname(this.user.getNickname()).setUid(this.user.getUid()).setAvatar(this.user.getAvatar()).setBirthday(this.user.getBirthday()).setHeight(this.user.getHeight()).setWeight(String.valueOf(this.user.getWeight())).setExt(this.user.getExt()).setSex(this.user.getSex());
                    // Posting under this prefix sends the request. Its reply arrives in
                    // onEvent under the matching tag from initEvent.
                    EventBus.getInstance().post(sr, "ICAFApiConfigRequestPrefix_" + sr.getClass().getName());
                    return;
                }
                ICAFNetworkUserCreateRequest createRequest = new ICAFNetworkUserCreateRequest().setNickname(this.user.getNickname()).setBirthday(this.user.getBirthday()).setAvatar(this.user.getAvatar()).setHeight(this.user.getHeight()).setWeight(String.valueOf(this.user.getWeight())).setSex(this.user.getSex());
                EventBus.getInstance().post(createRequest, "ICAFApiConfigRequestPrefix_" + createRequest.getClass().getName());
                return;
            }
        } else {
            // Offers two avatar sources, take photo and select from albums, in that order. The
            // sheet title is set but hidden, and the choice goes to AvatarSourceListener.
            ActionSheetDialog sheet = new ActionSheetDialog(getContext());
            ArrayList<String> itemArrs = new ArrayList<>();
            itemArrs.add(AppUtil.getTranslatedString(R.string.common_take_photo));
            itemArrs.add(AppUtil.getTranslatedString(R.string.common_select_from_albums));
            sheet.setItems(itemArrs);
            sheet.setTitle(AppUtil.getTranslatedString(R.string.common_action));
            sheet.titleView.setVisibility(View.GONE);
            sheet.show();
            sheet.itemClickListener = new AvatarSourceListener(this);
        }
    }

    public final void handleBack() {
        // A user with a positive uid already exists, so the page closes without asking.
        if (this.user.getUid() > 0) {
            finish();
            return;
        }
        // A new user has no account yet, so leaving asks for confirmation first; confirming
        // closes the page.
        JudgementDialog js = new JudgementDialog(getContext());
        js.icon.setVisibility(View.VISIBLE);
        js.icon.setImageResource(R.drawable.ic_icm_icon_dialog_user_default);
        js.setContent(AppUtil.getTranslatedString(R.string.frame_user_info_is_no_create_exit));
        js.rightButton.setText(AppUtil.getTranslatedString(R.string.common_exit));
        js.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363));
        // Only the right (exit) button is given a listener here.
        js.rightListener = v -> finish();
        js.show();
    }

    /**
     * The selected state of the two images is what isInputValid and the submit step read. The
     * colour filter only mirrors it: theme colour for the selected image, disabled grey for the
     * other.
     */
    public final void setGenderSelected(boolean isMale) {
        int unSelectColor = ColorUtils.getColor(R.color.icm_gray_disable);
        ICMSvgImageView maleImage = this.genderLayout.getIvRight2Img();
        ICMSvgImageView femaleImage = this.genderLayout.getIvRightImg();
        maleImage.setSelected(isMale);
        femaleImage.setSelected(!isMale);
        maleImage.setColorFilter(isMale ? getModuleThemeParams().getThemeColor() : unSelectColor);
        femaleImage.setColorFilter(!isMale ? getModuleThemeParams().getThemeColor() : unSelectColor);
        this.nextButton.setEnabled(isInputValid());
    }

    /**
     * Checks run in order: birthday, height, weight, nickname, gender. The first failing check
     * returns false. Height must be nonzero, the text fields non-empty, and at least one gender
     * image selected. The avatar is not required.
     */
    public final boolean isInputValid() {
        if (TextUtils.isEmpty(this.user.getBirthday())) {
            return false;
        }
        if (this.user.getHeight() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(this.user.getWeight())) {
            return false;
        }
        if (TextUtils.isEmpty(this.nicknameEdit.getEditableText()) || (!this.genderLayout.getIvRightImg().isSelected() && !this.genderLayout.getIvRight2Img().isSelected())) {
            return false;
        }
        return true;
    }

    @Override
    public final void onEvent(String method, EventMessage data) {
        // Loading is cleared before any check, so a failed or rejected reply still dismisses it.
        ICAFCommonlyCenter.getInstance().setUpLoading(false);
        hideLoading();
        // A transport error, or a response that responseSuccess rejects, ends handling without a
        // toast or any state change.
        if (data.error != null) {
            return;
        }
        Object responseObject = data.data;
        if (!responseSuccess(responseObject)) {
            return;
        }
        ICAFResponse responseData = (ICAFResponse) responseObject;
        // On create success: show a toast, open the main page, close the login, register-entrance
        // and register activities on the stack, then close this page.
        if (this.createTag.equals(method)) {
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.frame_user_success_create_user));
            PageRouter.getInstance().navigate("/ic_common/page/main");
            ActivityStack.getInstance().finishActivity(ICAFLoginActivity.class);
            ActivityStack.getInstance().finishActivity(ICAFRegisterLoginEntranceActivity.class);
            ActivityStack.getInstance().finishActivity(ICAFRegisterActivity.class);
            finish();
        } else if (this.updateTag.equals(method)) {
            // On update success the page closes first and then the toast is shown.
            finish();
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.frame_user_success_update_user));
        } else if (this.avatarUploadTag.equals(method)) {
            // The reply data is cast to the upload response, and its path replaces the avatar
            // value that the next create or update sends.
            ICAFNetworkAvatarUploadResponse response = (ICAFNetworkAvatarUploadResponse) responseData.getData();
            this.user.setAvatar(response.getPath());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // All three tags registered in registerEvents are removed. The loading flag is cleared so
        // an upload still in flight does not leave it set.
        EventBus.getInstance().unregister(this.createTag, this);
        EventBus.getInstance().unregister(this.updateTag, this);
        EventBus.getInstance().unregister(this.avatarUploadTag, this);
        ICAFCommonlyCenter.getInstance().setUpLoading(false);
    }

    @Override
    public final void onBackPressed() {
        // The system back key follows the same exit rule as the title bar's back action.
        handleBack();
    }

    public final void onAvatarSelected(ArrayList<MediaData> mediaDataList) {
        // A null or empty selection is ignored, and only the first item is uploaded. The loading
        // flag stays set until onEvent or onDestroy clears it. The local preview appears at once;
        // if the upload fails, the preview stays but the user's avatar value is unchanged.
        if (mediaDataList != null && mediaDataList.size() > 0) {
            ICAFCommonlyCenter.getInstance().setUpLoading(true);
            this.nextButton.setEnabled(isInputValid());
            MediaData info = mediaDataList.get(0);
            ICAFNetworkAvatarUploadRequest sr = new ICAFNetworkAvatarUploadRequest().setPath(info.path);
            EventBus.getInstance().post(sr, "ICAFApiConfigRequestPrefix_" + sr.getClass().getName());
            ImageLoader.loadLocal(this, info.path, this.avatarImage, ImageShapes.CIRCLE);
        }
    }
}

/*
 * Edits one household member's profile (nickname, gender, birthday, height, weight, athlete mode
 * and two measurement flags) and sends it to the server as a create or an update request. initView
 * binds the widgets and their listeners, and initData fills them from the ICAFUser passed in the
 * intent, or from a blank user. Pickers, toggles and the nickname field write into the shared user
 * and extMap, and every change re-runs isFormValid to gate the confirm button. Requests go out on
 * EventBus, and replies come back through onEvent under the four tags built in registerEvents;
 * onEvent closes the page or stores the uploaded avatar path. When opened from the measuring flow
 * (source 2) with a weight record, creating the member also saves that measurement under the new
 * member's id.
 */
package cn.galvilio.ui.account.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.member.AvatarPickerListener;
import app.member.BirthdayPickerListener;
import app.member.MemberDeleteClickListener;
import app.member.MemberHeightPickerCallback;
import app.member.NicknameWatcher;
import app.member.WeightPickerListener;

import app.parse.AppHelper;
import app.request.MessageKeyHelper;
import app.util.WeightUtils;
import app.util2.AppUtil;
import app.data.WeightData;
import app.dialog.JudgementDialog;
import app.picker.DatePicker;
import app.picker.HeightPickerDialog;
import app.picker.WeightPickerDialog;
import app.event.EventBus;
import app.event.EventMessage;

import color.ColorUtils;

import cn.galvilio.base.ActivityStack;
import cn.galvilio.base.DeviceHolder;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserActiveResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAvatarUploadRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserDeleteRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.center.user.response.ICAFNetworkAvatarUploadResponse;
import cn.galvilio.center.user.response.ICAFNetworkUserCreateResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleFatBodyOrWeightMeasuringActivity;
import cn.galvilio.ui.utils.DateUtils;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;

import app.sheet.ActionSheetDialog;

import image.ImageLoader;

import drawable.DrawableUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callers pass the user, the source code and an optional weight record as intent extras, which
 * initData reads.
 */
@Route(path = "/ic_common/page/member_info")
public class ICAFMemberInfoActivity extends ICMInitBaseActivity {
    /**
     * The member being edited, shared by every picker, toggle and request builder; a uid of zero
     * or below means the member has not been saved yet, which selects create over update and
     * triggers the exit confirmation.
     */
    public ICAFUser user;
    /**
     * Event keys derived from the request class names in registerEvents; onEvent tells replies
     * apart by comparing against them, so they must be set before any reply arrives.
     */
    public String createUserTag;
    public String updateUserTag;
    public String avatarUploadTag;
    public String deleteUserTag;

    /**
     * Picker dialogs are built on first tap and then reused, so their initial selection comes from
     * the user values present at that first tap.
     */
    public HeightPickerDialog heightDialog;
    public DatePicker birthdayDialog;

    public WeightPickerDialog weightDialog;

    public int titleColor;

    /**
     * Where the page was opened from; -1 when the extra is missing, and 2 enables the
     * weight-record path in initData and onEvent.
     */
    public int sourceFrom;
    /**
     * Measurement handed over when sourceFrom is 2; after a successful create it is reassigned to
     * the new member and saved.
     */
    public ICAFWeight weightData;

    /**
     * Reads the intent extras and fills the form. It writes to widgets bound in initView, so those
     * view fields must already be set when it runs.
     */
    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        user = (ICAFUser) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_USER");
        ICAFUser user_main = ICAFCommonlyCenter.getInstance().getUserMain();
        // The primary-user badge shows only when both users exist and the edited uid equals the
        // main user's uid; for a new member the user is still null here, so the badge is hidden.
        if( user == null || user_main == null || user.getUid() != user_main.getUid() ) {
            primaryUserImage.setVisibility(View.GONE);
        } else {
            primaryUserImage.setVisibility(View.VISIBLE);
        }

        sourceFrom = getIntent().getIntExtra("PAGE_TRANSPORT_FROM", -1);

        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
        heightUnitCm = AppUtil.getTranslatedString(R.string.unit_height_cm);
        heightUnitFtIn = AppUtil.getTranslatedString(R.string.unit_height_ft_in);

        // No user extra means add mode: a blank user with default ext flags, an "add member" title
        // and no delete button.
        if (user == null) {
            user = new ICAFUser();
            initExt(user);
            titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_user_member_add));
            deleteButton.setVisibility(View.GONE);
        } else {
            // Editing the account's own record: only then can weight be changed here, and the
            // delete button is hidden.
            Boolean isSelf =
                    user.getUid() == ICAFCommonlyCenter.getInstance().getAccount().getMuid();
            weightItem.setHasArrow(isSelf);
            weightItem.setEnabled(isSelf);
            initExt(user);
            if(!TextUtils.isEmpty(user.getAvatar())) {
                avatarCameraImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, user.getAvatar(), avatarImage, ImageShapes.CIRCLE);
            } else {
                avatarCameraImage.setVisibility(View.GONE);
            }
            nicknameEdit.setText(user.getNickname());
            // Sex 1 selects the second right image and any other value selects the first;
            // selectGender also writes the user's sex, so a stored value other than 1 becomes 2
            // after this call.
            selectGender(user.getSex() == 1);
            birthdayItem.setInfoTextRight(user.getBirthday());
            heightItem.setInfoTextRight(WeightUtils.formatHeight(user.getHeight(), unitHeight));
            // Weight is kept as a kg string and is formatted in the user's weight unit; when it is
            // empty the row keeps its "--" placeholder.
            if (!TextUtils.isEmpty(user.getWeight())) {
                String weightstr = WeightUtils.formatWeightInUnit(Double.parseDouble(user.getWeight()), unitWeight);
                weightItem.setInfoTextRight(weightstr);
            }
            athleteModeItem.setToggle(user.getPeople_type() == 1);
            // A missing ext key counts as "0"; only the value "1" turns a toggle on.
            this.weightOnlyItem.setToggle(((extMap.get("disableMeasureImp")==null?"0":extMap.get("disableMeasureImp"))).equals("1"));
            this.heartRateItem.setToggle(((extMap.get("disableMeasureHr")==null?"0":extMap.get("disableMeasureHr"))).equals("1"));
            deleteButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            titleBar.setLeftText(isSelf ? AppUtil.getTranslatedString(R.string.frame_user_user_info) :
                    AppUtil.getTranslatedString(R.string.frame_user_member_info) );
        }

        // With a weight record from the measuring flow, the weight row is hidden and the user's
        // weight comes from the record's kg value, which also lets isFormValid pass its weight
        // check.
        if (sourceFrom == 2) {
            this.weightData =
                    (ICAFWeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_WEIGHT");
            if (this.weightData != null) {
                weightItem.setVisibility(View.GONE);
                user.setWeight(String.valueOf(this.weightData.getWeight_kg()));
            }
        }
        nextButton.setBgColor(getModuleThemeParams().getThemeColor());
        // Sets the confirm button's initial state; later changes re-evaluate it the same way.
        nextButton.setEnabled(isFormValid());
    }

    /**
     * Binds every widget field and wires listeners; clicks on the avatar, rows and buttons are
     * routed to onClick.
     */
    @Override
    public final void initView() {
        titleColor = ColorUtils.getColor(R.color.icm_text_black_3a41);
        titleBar = findViewById(R.id.title_bar);
        avatarImage = findViewById(R.id.icm_common_user_info_avatar);
        genderItem = findViewById(R.id.icm_common_user_info_gender_list_ly);
        birthdayItem = findViewById(R.id.icm_common_user_info_birthday_list_ly);
        heightItem = findViewById(R.id.icm_common_user_info_height_list_ly);
        weightItem = findViewById(R.id.icm_common_user_info_weight_list_ly);
        athleteModeItem = findViewById(R.id.icm_common_user_info_athlete_mode_list_ly);
        athleteModeItem.getViewToggle()
                .setCheckThemeColor(getModuleThemeParams().getThemeColor());
        offlineMeasureItem =
                findViewById(R.id.icm_common_user_info_off_line_measurement_list_ly);
        weightOnlyItem = findViewById(R.id.icm_common_user_info_weight_only_mode_list_ly);
        heartRateItem = findViewById(R.id.icm_common_user_info_heartrate_measurment_list_ly);
        nicknameEdit = findViewById(R.id.icm_common_user_info_nick_edt);
        nicknameEdit.setBackgroundRes(
                DrawableUtils.getEditTextBackground(getModuleThemeParams().getDeviceType(),
                        getModuleThemeParams().getDeviceTypeSub()));

        nicknameTitle = findViewById(R.id.icm_common_user_info_nick_title);
        nameCountText = findViewById(R.id.tv_name_count);
        personalInfoTips = findViewById(R.id.tv_personal_info_tips);
        heartRateTips = findViewById(R.id.tv_heart_rate_measurement_tips);
        primaryUserImage = findViewById(R.id.iv_primary_user);
        avatarCameraImage = findViewById(R.id.icm_common_user_info_avatar_camera);
        nextButton = findViewById(R.id.icm_common_user_info_next);
        deleteButton = findViewById(R.id.icm_common_user_info_del);

        primaryUserImage.setBackground(DrawableUtils.createColorBackground(getModuleThemeParams().getThemeColor()));
        genderItem.setTitleTextColor(titleColor);
        birthdayItem.setTitleTextColor(titleColor);
        heightItem.setTitleTextColor(titleColor);
        weightItem.setTitleTextColor(titleColor);
        athleteModeItem.setTitleTextColor(titleColor);
        genderItem.setTitleTextSize(15);
        heightItem.setTitleTextSize(15);
        weightItem.setTitleTextSize(15);
        athleteModeItem.setTitleTextSize(15);
        offlineMeasureItem.setTitleTextSize(15);
        weightOnlyItem.setTitleTextSize(15);
        heartRateItem.setTitleTextSize(15);
        birthdayItem.setTitleTextSize(15);

        // Placeholders that remain until initData or a picker writes a real value.
        birthdayItem.setInfoTextRight("--");
        weightItem.setInfoTextRight("--");
        heightItem.setInfoTextRight("--");

        birthdayItem.setHasArrow(true);
        weightItem.setHasArrow(true);
        heightItem.setHasArrow(true);

        athleteModeItem.setHasArrow(false);
        athleteModeItem.setHasToggle(true);

        offlineMeasureItem.setHasArrow(false);
        offlineMeasureItem.setHasToggle(true);

        weightOnlyItem.setHasArrow(false);
        weightOnlyItem.setHasToggle(true);

        heartRateItem.setHasArrow(false);
        heartRateItem.setHasToggle(true);

        this.avatarImage.setOnClickListener(this);
        this.birthdayItem.setOnClickListener(this);
        this.heightItem.setOnClickListener(this);
        this.weightItem.setOnClickListener(this);
        this.genderItem.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.titleBar.rightTextView.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
        this.titleBar.rightTextView.setVisibility(View.VISIBLE);
        this.titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        // Leaving an unsaved member (uid zero or below) asks for confirmation first; a saved
        // member just closes the page, matching onBackPressed.
        this.titleBar.setTitleBarListener(() -> {
            if( user.getUid() <= 0 ) {
                JudgementDialog dialog = new JudgementDialog(this);
                dialog.rightButton.setTextColor(getModuleThemeParams().getThemeColor());
                dialog.setTitle(AppUtil.getTranslatedString(
                        R.string.frame_user_is_exit_in_create_member));
                dialog.rightListener = new MemberDeleteClickListener(this, 1);
                dialog.show();
            } else {
                finish();
            }
        });
        // The first right image stands for sex 2 and the second for sex 1, the same mapping the
        // confirm step reads back.
        this.genderItem.setOnClickRightImageListener(() -> {
            this.selectGender(false);
        });
        this.genderItem.setOnClickRight2ImageListener(() -> {
            this.selectGender(true);
        });
        nicknameEdit.addTextChangedListener(new NicknameWatcher(this));
        // Athlete mode is stored as people_type 1, otherwise 0.
        athleteModeItem.setOnCheckedChangeListener((checked) -> {
            this.user.setPeople_type(checked ? 1 : 0);
            this.nextButton.setEnabled(this.isFormValid());
        });
        // These flags only change extMap; they reach the server when confirm serialises extMap
        // into the user's ext.
        weightOnlyItem.setOnCheckedChangeListener((isCheck) -> {
            this.extMap.put("disableMeasureImp", isCheck ? "1" : "0");
        });
        heartRateItem.setOnCheckedChangeListener((isCheck) -> {
            this.extMap.put("disableMeasureHr", isCheck ? "1" : "0");
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_common_member_info;
    }

    @Override
    public final void refreshTexts() {
        nicknameTitle.setText(AppUtil.getTranslatedString(R.string.common_nickname));
        nicknameEdit.setHint(AppUtil.getTranslatedString(R.string.frame_user_nickname_enter));
        genderItem.setTitleText(AppUtil.getTranslatedString(R.string.common_gender));
        birthdayItem.setTitleText(AppUtil.getTranslatedString(R.string.common_birthday));
        heightItem.setTitleText(AppUtil.getTranslatedString(R.string.common_height));
        weightItem.setTitleText(AppUtil.getTranslatedString(R.string.common_weight_estimate));
        athleteModeItem.setTitleText(AppUtil.getTranslatedString(R.string.frame_user_athlete_mode));
        offlineMeasureItem.setTitleText(AppUtil.getTranslatedString(R.string.frame_user_off_line_measurement));
        weightOnlyItem.setTitleText(AppUtil.getTranslatedString(R.string.frame_user_weight_only_mode));
        heartRateItem.setTitleText(AppUtil.getTranslatedString(R.string.frame_user_heartrate_measurement));

        personalInfoTips
                .setText(AppUtil.getTranslatedString(R.string.frame_user_personal_info_tips));
        heartRateTips.setText(AppUtil
                .getTranslatedString(R.string.frame_user_heart_rate_measurement_tips));

        deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
        nextButton.setText(AppUtil.getTranslatedString(R.string.common_confirm));
    }

    @Override
    public final void registerEvents() {
        // Each tag has to be built before registration. onEvent compares the incoming key
        // against these same fields.
        this.createUserTag = MessageKeyHelper.buildResponseKey(ICAFNetworkUserCreateRequest.class.getName());
        this.updateUserTag = MessageKeyHelper.buildResponseKey(ICAFNetworkUserUpdateRequest.class.getName());
        this.avatarUploadTag = MessageKeyHelper.buildResponseKey(ICAFNetworkAvatarUploadRequest.class.getName());
        this.deleteUserTag = MessageKeyHelper.buildResponseKey(ICAFNetworkUserDeleteRequest.class.getName());
        EventBus.getInstance().register(this.createUserTag, this);
        EventBus.getInstance().register(this.updateUserTag, this);
        EventBus.getInstance().register(this.avatarUploadTag, this);
        EventBus.getInstance().register(this.deleteUserTag, this);
    }

    /**
     * The confirm button is enabled only when every check passes. Example: a filled nickname, sex
     * 1, a birthday, height 170 and weight "65" still fail if neither gender image is selected.
     */
    public final boolean isFormValid() {
        if (TextUtils.isEmpty(nicknameEdit.getEditableText())) {
            return false;
        }

        if (user.getSex() <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(user.getBirthday())) {
            return false;
        }

        if (user.getHeight() <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(user.getWeight())) {
            return false;
        }

        // Guards against the sex field and the gender images disagreeing.
        if (!genderItem.getIvRightImg().isSelected() && !genderItem.getIvRight2Img().isSelected()) {
            return false;
        }
        return true;
    }

    /**
     * While the page is paused the default back behaviour runs with no dialog.
     */
    @Override
    public final void onBackPressed() {
        if (isOnPause()) {
            super.onBackPressed();
            return;
        }

        // An unsaved member gets the same exit confirmation as the title bar's back action.
        if (user.getUid() <= 0) {
            JudgementDialog dialog = new JudgementDialog(this);
            dialog.rightButton.setTextColor(getModuleThemeParams().getThemeColor());
            dialog.setTitle(AppUtil.getTranslatedString(
                    R.string.frame_user_is_exit_in_create_member));
            dialog.rightListener = new MemberDeleteClickListener(this, 1);
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each row opens its picker, and the two buttons either save or ask to delete; picker results
     * return through the listener objects given the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icm_common_user_info_avatar:
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getContext());
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(AppUtil.getTranslatedString(R.string.common_take_photo));
                arrayList.add(AppUtil.getTranslatedString(R.string.common_select_from_albums));
                actionSheetDialog.setItems(arrayList);
                actionSheetDialog.setTitleText(AppUtil.getTranslatedString(R.string.common_action));
                actionSheetDialog.setCancelText(AppUtil.getTranslatedString(R.string.common_cancel));
                actionSheetDialog.titleView.setVisibility(View.GONE);
                actionSheetDialog.show();
                // The item listener is attached after show(); it only has to be in place before
                // the user taps an item.
                actionSheetDialog.itemClickListener = new AvatarPickerListener(this);
                break;
            case R.id.icm_common_user_info_birthday_list_ly:
                // Built once; later taps show the same dialog with whatever date it last held.
                if (birthdayDialog == null) {
                    String yearStr = AppUtil.getTranslatedString(R.string.common_year);
                    String monthStr = AppUtil.getTranslatedString(R.string.common_month);
                    String dayStr = AppUtil.getTranslatedString(R.string.common_day);
                    birthdayDialog = new DatePicker(ICAFMemberInfoActivity.this);
                    birthdayDialog.titleView.setText(AppUtil.getTranslatedString(R.string.common_birthday));
                    birthdayDialog.leftButton
                            .setText(AppUtil.getTranslatedString(R.string.common_cancel));
                    // The subtitle reads month/day/year, the same order in which setSelectedDate
                    // takes its arguments below.
                    String subTitle = AppHelper.appendTwoAndGet(new StringBuilder().append(monthStr).append("/").append(dayStr), "/", yearStr);
                    birthdayDialog.subTitleView.setVisibility(View.VISIBLE);
                    birthdayDialog.subTitleView.setText(subTitle);
                    birthdayDialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save));
                    birthdayDialog.setRightTextColor(getModuleThemeParams().getThemeColor());

                    if (!TextUtils.isEmpty(user.getBirthday())) {
                        int[] date = DateUtils.getYearMonthDay(user.getBirthday());
                        // The date array is indexed year, month, day and is reordered to month,
                        // day, year; with no birthday the picker opens at 1/1/1997.
                        birthdayDialog.setSelectedDate(String.valueOf(date[1]), String.valueOf(date[2]),
                                String.valueOf(date[0]));
                    } else {
                        birthdayDialog.setSelectedDate("1", "1", "1997");
                    }

                    birthdayDialog.callback = new BirthdayPickerListener(this);
                }

                birthdayDialog.show();
                break;
            case R.id.icm_common_user_info_height_list_ly:
                // Built once with the display unit read in initData.
                if (heightDialog == null) {
                    heightDialog = new HeightPickerDialog(ICAFMemberInfoActivity.this, unitHeight);
                    heightDialog.titleView.setText(AppUtil.getTranslatedString(R.string.common_height));
                    heightDialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                    heightDialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save));
                    heightDialog.setRightTextColor(getModuleThemeParams().getThemeColor());

                    heightDialog.setHeightValues(HeightPickerDialog.feetValues(),
                            HeightPickerDialog.inchValuesByFeet());
                    heightDialog.setInchValues(HeightPickerDialog.cmValues());

                    // selectedInch takes the stored height, the same number passed to splitFeetInches, so
                    // both unit views open at the same height. The fallback is 172.
                    if (user.getHeight() > 0) {
                        heightDialog.selectedInch = String.valueOf(user.getHeight());
                        heightDialog.secondaryPicker.setSelectedByContent(heightDialog.selectedInch);
                        heightDialog.setSelectedHeight(WeightUtils.splitFeetInches(user.getHeight()));
                    } else {
                        heightDialog.selectedInch = "172";
                        heightDialog.secondaryPicker.setSelectedByContent(heightDialog.selectedInch);
                        heightDialog.setSelectedHeight(WeightUtils.splitFeetInches(172));
                    }

                    // Unit 1 shows the centimetre label; any other value shows feet and inches.
                    heightDialog.setUnit(unitHeight == 1 ? heightUnitCm : heightUnitFtIn);
                    heightDialog.callback = new MemberHeightPickerCallback(this);
                }
                heightDialog.show();
                break;
            case R.id.icm_common_user_info_weight_list_ly:
                // Built once; the starting value is computed from the stored kg weight.
                if (weightDialog == null) {
                    weightDialog = new WeightPickerDialog(this, unitWeight);
                    weightDialog.titleView.setText(AppUtil.getTranslatedString(R.string.common_weight));
                    weightDialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                    weightDialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save));
                    weightDialog.setRightTextColor(getModuleThemeParams().getThemeColor());
                    // 60 kg is used when the stored weight is null or cannot be parsed, for
                    // example an empty string.
                    float value = 60;
                    try {
                        value = Float.parseFloat(user.getWeight());
                    } catch (Exception ignored) {
                    }
                    // Unit 2 opens in pounds and unit 3 in stone and pounds, both fed the kg value
                    // converted to pounds; any other unit shows kg directly.
                    if (unitWeight == 2) {
                        weightDialog.setUnit("lb");
                        weightDialog.setWeight((float) WeightUtils.kgToLb(value));
                    } else if (unitWeight == 3) {
                        weightDialog.setUnit("st:lb");
                        weightDialog.setStWeight((float) WeightUtils.kgToLb(value));
                    } else {
                        weightDialog.setUnit("kg");
                        // Parses the weight again with the same 60 kg fallback, so a stored "70.5"
                        // opens at 70.5 kg.
                        try {
                            value = Float.parseFloat(user.getWeight());
                        } catch (Exception ignored) {
                            value = 60;
                        }
                        weightDialog.setWeight(value);
                    }

                    weightDialog.callback = new WeightPickerListener(this);
                }
                weightDialog.show();
                break;
            // Collects the form into the user and sends a create request for an unsaved member or
            // an update otherwise; the loading indicator stays up until onEvent receives a reply.
            case R.id.icm_common_user_info_next:
                showLoading();
                // The ext flags changed by the toggles are written into the user only at this
                // point.
                this.user.setExt(JSON.toJSONString(this.extMap));
                user.setNickname(nicknameEdit.getEditableText().toString());
                // Reads gender back from the images: the first right image gives 2, anything else
                // gives 1.
                user.setSex((genderItem.getIvRightImg().isSelected()) ? 2 : 1);
                if (user.getUid() <= 0) {

                    ICAFNetworkUserCreateRequest createRequest = new ICAFNetworkUserCreateRequest()
                            .setNickname(user.getNickname())
                            .setBirthday(user.getBirthday())
                            .setAvatar(user.getAvatar())
                            .setHeight(user.getHeight())
                            .setWeight(String.valueOf(user.getWeight()))
                            .setPeople_type(user.getPeople_type())
                            .setExt(user.getExt())
                            .setSex(user.getSex());
                    // Requests are posted under a prefix plus the request class name, and replies
                    // are matched in onEvent by the tags from registerEvents.
                    EventBus.getInstance().post(createRequest,
                            "ICAFApiConfigRequestPrefix_" + createRequest.getClass().getName());
                } else {
                    ICAFNetworkUserUpdateRequest updateRequest = new ICAFNetworkUserUpdateRequest()
                            .setNickname(user.getNickname())
                            .setUid(user.getUid())
                            .setAvatar(user.getAvatar())
                            .setBirthday(user.getBirthday())
                            .setHeight(user.getHeight())
                            .setWeight(String.valueOf(user.getWeight()))
                            .setPeople_type(user.getPeople_type())
                            .setExt(user.getExt())
                            .setSex(user.getSex());
                    EventBus.getInstance().post(updateRequest,
                            "ICAFApiConfigRequestPrefix_" + updateRequest.getClass().getName());
                }
                break;
            // Deletion is only asked for here; the confirm listener, built with mode 0 rather than
            // the exit dialog's 1, carries it out.
            case R.id.icm_common_user_info_del:
                JudgementDialog dialog = new JudgementDialog(this);
                String title = AppUtil.getTranslatedString(R.string.frame_user_delete_title);
                dialog.setTitle(title);
                dialog.setContent(AppUtil.getTranslatedString(R.string.frame_user_delete_description));
                dialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
                dialog.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363));
                dialog.rightListener = new MemberDeleteClickListener(this, 0);
                dialog.show();
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // All four tags registered in registerEvents are released.
        EventBus.getInstance().unregister(this.createUserTag, this);
        EventBus.getInstance().unregister(this.updateUserTag, this);
        EventBus.getInstance().unregister(this.avatarUploadTag, this);
        EventBus.getInstance().unregister(this.deleteUserTag, this);
        // Clears the upload flag that uploadAvatar sets, in case the page closes before the upload
        // reply arrives.
        ICAFCommonlyCenter.getInstance().setUpLoading(false);
    }

    /**
     * Loads the user's ext JSON into extMap, which the toggles and the confirm step share;
     * initData calls it before reading any flag.
     */
    public final void initExt(ICAFUser user) {
        // Parsing goes through ExtMapTypeReference so the result is typed as a string-to-string
        // map.
        this.extMap = (HashMap<String, String>) ICAFJson.typeToObject(user.getExt(), new ExtMapTypeReference().getType());
        // Users without stored ext flags get the defaults
        if (this.extMap == null) {
            this.extMap = new HashMap<>();
            this.extMap.put("weightDirection", "0");
            this.extMap.put("disableMeasureImp", "0");
            this.extMap.put("disableMeasureHr", "0");
        }
    }

    /**
     * Uploads the first picked image as the avatar; a null or empty list does nothing.
     */
    public final void uploadAvatar(ArrayList<MediaData> data) {
        if (data != null && data.size() > 0) {
            // Marks an upload in progress; onEvent clears it on any reply and onDestroy clears it
            // on exit.
            ICAFCommonlyCenter.getInstance().setUpLoading(true);
            nextButton.setEnabled(isFormValid());
            MediaData media = data.get(0);
            showLoading();

            ICAFNetworkAvatarUploadRequest request =
                    new ICAFNetworkAvatarUploadRequest().setPath(media.path);
            EventBus.getInstance().post(request,
                    "ICAFApiConfigRequestPrefix_" + request.getClass().getName());
            // The local file is shown right away, while the user's avatar field changes only once
            // onEvent gets the server path, so a confirm pressed before that sends the previous
            // avatar.
            ImageLoader.loadLocalImage(this, media.path, avatarImage, ImageShapes.CIRCLE);
        }
    }

    /**
     * Highlights one gender image in the theme colour and greys the other, stores the matching sex
     * (true gives 1, false gives 2) and re-checks the form.
     */
    public final void selectGender(boolean isM) {
        int color = getModuleThemeParams().getThemeColor();
        int grayColor = ColorUtils.getColor(R.color.icm_gray_disable);
        ICMSvgImageView femaleImageView = genderItem.getIvRight2Img();
        ICMSvgImageView maleImageView = genderItem.getIvRightImg();
        femaleImageView.setSelected(isM);
        maleImageView.setSelected(!isM);
        femaleImageView.setColorFilter(isM ? color : grayColor);
        maleImageView.setColorFilter(isM ? grayColor : color);
        user.setSex(isM ? 1 : 2);
        nextButton.setEnabled(isFormValid());
    }

    /**
     * Copies the shared module theme into this page and applies its theme resource; later code
     * reads getModuleThemeParams() for the theme colour, so this has to be set before it runs.
     */
    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    /**
     * Handles every registered reply: the loading state is cleared first whatever the outcome, and
     * failed calls or codes other than "0" end here with no message.
     */
    @Override
    public final void onEvent(String key, EventMessage event) {
        ICAFCommonlyCenter.getInstance().setUpLoading(false);
        hideLoading();
        if (event.error != null) return;
        ICAFResponse response = (ICAFResponse) event.data;
        if (!response.getCode().equals("0")) return;

        // Member created: a user-active event is posted under its class name for listeners
        // elsewhere.
        if (createUserTag.equals(key)) {
            ICAFDBUserActiveResponse userActiveResponse = new ICAFDBUserActiveResponse();
            EventBus.getInstance().post(userActiveResponse, ICAFDBUserActiveResponse.class.getName());
            hideLoading();

            ICAFNetworkUserCreateResponse data = (ICAFNetworkUserCreateResponse) response.getData();
            // From the measuring flow, the measuring page is closed and the pending record is
            // rebuilt for the new member and saved.
            if (sourceFrom == 2) {
                ActivityStack.getInstance().finishActivity(ICAFScaleFatBodyOrWeightMeasuringActivity.class);

                if (this.weightData != null) {
                    WeightData weightData =
                            WeightUtils.buildBodyMeasure(this.weightData, this.user);
                    DeviceHolder deviceHolder =
                            new DeviceHolder();
                    deviceHolder.device = new ICAFDevice();
                    // The holder pairs a new empty device with the body data built from the record
                    // and the user, and copyMeasurementToWeight uses it to fill the record.
                    deviceHolder.sessionInfo = weightData;
                    WeightUtils.copyMeasurementToWeight(this.weightData,
                            ICAFCommonlyCenter.getInstance().getAccount(), this.user,
                            deviceHolder);
                    // Ties the record to the id returned for the new member before saving; this
                    // page registers no reply for the save and finishes right after posting it.
                    this.weightData.setUid(data.getAuid());
                    this.weightData.setExtByWeightExt();
                    EventBus.getInstance().post(new ICAFNetworkWeightSaveRequest(this.weightData),
                            "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightSaveRequest.class.getName());
                }
            }
            finish();
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.frame_user_success_add_member));
        } else if (updateUserTag.equals(key)) {
            hideLoading();
            finish();
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.frame_user_success_update_user));
        } else if (avatarUploadTag.equals(key)) {
            hideLoading();

            ICAFNetworkAvatarUploadResponse data =
                    (ICAFNetworkAvatarUploadResponse) response.getData();
            this.user.setAvatar(data.getPath());
        } else if (deleteUserTag.equals(key)) {
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.frame_user_success_delete_member));
            finish();
        }
    }

    /**
     * Display units from the shared settings: height 1 is centimetres, anything else feet and
     * inches; weight 2 is pounds, 3 is stone and pounds, anything else kilograms.
     */
    public int unitHeight;
    public int unitWeight;
    public String heightUnitCm;
    public String heightUnitFtIn;
    /**
     * Free-form per-user flags serialised into the user's ext string; keys used here are
     * weightDirection, disableMeasureImp and disableMeasureHr, each holding "0" or "1".
     */
    public HashMap<String, String> extMap;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Widget fields assigned in initView; other methods use them without null checks.
     */
    public ICMTitleBar titleBar;
    public ICMListItemLayout genderItem;
    public ICMListItemLayout birthdayItem;
    public ICMListItemLayout heightItem;
    public ICMListItemLayout weightItem;
    public ICMListItemLayout athleteModeItem;
    public ICMListItemLayout offlineMeasureItem;
    public ICMListItemLayout weightOnlyItem;
    public ICMListItemLayout heartRateItem;

    public ImageView primaryUserImage;
    public ICMSvgImageView avatarImage;
    public ICMEditText nicknameEdit;
    public ICMCommonTextView nicknameTitle;
    public ICMCommonTextView nameCountText;
    public ICMCommonTextView personalInfoTips;
    public ICMCommonTextView heartRateTips;

    public ImageView avatarCameraImage;
    public ICMTextButton nextButton;
    public ICMTextButton deleteButton;
}

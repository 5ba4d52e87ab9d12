/*
 * Guides a three-step weighing on a Bluetooth scale and saves the difference between two stable
 * readings as a new weight record. Both weight callbacks bind the first reporting scale's MAC
 * through bindDeviceInfo, ignore readings from any other scale, and pass live readings to
 * handleWeightData, which fills stepOneWeight at step 1 and stepTwoWeight at step 2. Each new
 * stabilized reading advances step and redraws the screen through updateStepView. Reaching step 3
 * computes resultWeight, clears the bound MAC and calls chooseUser, which either saves directly or
 * lets the user pick an owner; saveWeight adds a BMI and posts the save request on the EventBus.
 */
package cn.galvilio.ui.device.measure;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.listeners.ClickActionListener;
import app.ui.click.ViewClickDispatcher;
import app.util2.AppUtil;
import app.data.WeightData;
import scale.model.MacAddress;
import app.dialog.BabyModeNoticeDialog;
import app.dialog.JudgementDialog;
import app.event.EventBus;
import app.scale.ui.BabyModeClickListener;
import app.scale.ui.BabyModeTitleBarListener;
import app.scale.ui.BabyUserSelectListener;
import app.cache.store.PrefsStore;
import color.ColorUtils;
import app.userselect.UserSelectDialog;
import app.util.WeightUtils;

import cn.galvilio.base.DeviceHolder;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description 婴儿模式
 */
@Route(path = "/ic_common/page/device_scale_baby_mode")
public class ICAFScaleBabyModeActivity extends ICAFBluetoothSDKManagerActivity {
    /**
     * tag
     */
    @Override
    public final String getLogTag() {
        return "SCALE";
    }

    /**
     * Unit code read from the account center in initData; showWeightResult formats every displayed
     * value with it, so it must be set before the first display.
     */
    public int unitWeight;
    public UserSelectDialog userSelectDialog;

    public ICMTitleBar titleBar;
    public ICMTextButton measureAgainButton;
    public AppCompatTextView stepTipText;
    public AppCompatTextView resultText;
    public AppCompatTextView resultUnitText;
    public AppCompatTextView measureTipsText;

    public ImageView babyImage;
    public FrameLayout bottomLayout;

    public ICMConnectStatusLayout connectStatusLayout;

    /**
     * Each step reading is overwritten by every live packet during its own step and stays fixed
     * once step moves on; resultWeight holds their difference from step 3 onward.
     */
    public final ICAFWeight stepOneWeight = new ICAFWeight();
    public final ICAFWeight stepTwoWeight = new ICAFWeight();
    public final ICAFWeight resultWeight = new ICAFWeight();

    /**
     * Current stage, 1 to 3; both weight callbacks return early once it is 3, so it is never
     * incremented past 3.
     */
    public int step = DEFAULT_STEP_INDEX;
    private static final int DEFAULT_STEP_INDEX = 0x01;

    /**
     * Time and grams of the last stable reading that advanced the step. A stable reading that
     * matches both is treated as a repeat, so one weighing moves only one step.
     */
    public long lastMeasureTime;
    public int lastMeasureWeightG;

    /**
     * MAC of the scale being followed; while it is empty, bindDeviceInfo adopts the next device
     * that reports.
     */
    public String deviceMac;
    public ICAFDevice device;
    public ArrayList<ICAFUser> users;
    public ICAFUser activeUser;

    @Override
    public final void onConnectStatusChanged(int connectStatus) {
        connectStatusLayout.setConnectStatusView(connectStatus);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // The unit is read first because the showWeightResult call on the next line formats with
        // it; the still-empty stepOneWeight gives the initial readout.
        unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
        showWeightResult(stepOneWeight);
        ICAFBindInfo deviceMsg = (ICAFBindInfo) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND");
        device = (ICAFDevice) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");


        connectStatusLayout.setConnectStatusView(connectStatus);

        PrefsStore pref = PrefsStore.getInstance();
        // The don't-show flag is keyed per account ID, so each account sees the notice until it
        // sets its own flag; a missing SharedPreferences object counts as not set.
        String key = ICAFCommonlyCenter.getInstance().getAccountID() + "SCALE_BABY_MODE_DIALOG_DESCRIPTION_NO_SHOW";
        SharedPreferences preferences = pref.sharedPreferences;
        if (preferences == null || !preferences.getBoolean(key, false)) {
            showDescriptionDialog();
        }
    }

    @Override
    public final void onWeightDataMeasure(ICAFBluetoothWeightDataMeasureResponse mDataMeasureResponse) {
        super.onWeightDataMeasure(mDataMeasureResponse);
        MacAddress deviceMac = mDataMeasureResponse.getIcDevice();
        WeightData data = mDataMeasureResponse.getIcWeightData();
        // Binding runs before the device check, so the very first response sets deviceMac and is
        // then accepted, while later responses from another MAC fail the check.
        bindDeviceInfo(mDataMeasureResponse.getIcDevice());
        boolean isNotDevice = deviceMac == null || TextUtils.isEmpty(this.deviceMac) || !this.deviceMac.equals(deviceMac.mac);

        if (!isNotDevice && data != null) {
            // Once the result exists, further readings are dropped, so resultWeight and the shown
            // difference stay fixed.
            if (step >= 3) {
                return;
            }
            measureTipsText.setVisibility(View.VISIBLE);
            handleWeightData(data);
            // Only a stabilized reading that differs from the last accepted one in time or grams
            // advances the step; unstable readings only refresh the readout.
            if (data.isStabilized && (lastMeasureTime != data.time || lastMeasureWeightG != data.weightG)) {
                lastMeasureTime = data.time;
                lastMeasureWeightG = data.weightG;
                step++;
                updateStepView();

                if (step == 3) {
                    // handleWeightData already ran at step 2 for this reading and stored it as
                    // stepTwoWeight; running it again now that step is 3 computes and shows the
                    // difference.
                    handleWeightData(data);
                    // Clearing the MAC lets bindDeviceInfo adopt a scale again on the next
                    // response.
                    this.deviceMac = null;
                    // 弹出选择的页面
                    chooseUser();
                }
            }
        }
    }

    @Override
    public final void onWeightStepData(ICAFBluetoothWeightStepDataResponse mStepDataResponse) {
        super.onWeightStepData(mStepDataResponse);
        if (mStepDataResponse == null) return;
        bindDeviceInfo(mStepDataResponse.getIcDevice());
        ICConstant.ICMeasureStep measureStep = mStepDataResponse.getIcMeasureStep();
        Object weightData = mStepDataResponse.getObject();

        MacAddress deviceMac = mStepDataResponse.getIcDevice();
        WeightData data = null;
        // A payload of any other type leaves data null, so that response changes nothing beyond
        // binding the device.
        if (weightData == null || weightData instanceof WeightData) {
            data = (WeightData) weightData;
        }

        // The step check comes after bindDeviceInfo, so a response arriving at step 3 can still
        // rebind a cleared MAC.
        if (step >= 3) {
            return;
        }
        boolean isNotDevice = deviceMac == null || TextUtils.isEmpty(this.deviceMac) || !this.deviceMac.equals(deviceMac.mac);

        if (!isNotDevice && data != null) {
            handleWeightData(data);
            measureTipsText.setVisibility(View.VISIBLE);
            // Only the measure-over step can advance; responses for other steps just refresh the
            // readout.
            if (ICConstant.ICMeasureStep.ICMeasureStepMeasureOver == measureStep) {
                // A stable "measure over" event repeated with the same timestamp and weight would
                // otherwise advance two steps for one weighing.
                if (data.isStabilized && (lastMeasureTime != data.time || lastMeasureWeightG != data.weightG)) {
                    lastMeasureTime = data.time;
                    lastMeasureWeightG = data.weightG;
                    step++;
                    updateStepView();

                    if (step == 3) {
                        // As in onWeightDataMeasure, this second call at step 3 turns the two
                        // stored readings into the result.
                        handleWeightData(data);
                        this.deviceMac = null;
                        // 弹出选择的页面
                        chooseUser();
                    }
                }
            }
        }
    }

    @Override
    public final void onWeightCenterMeasure(ICAFBluetoothWeightCenterMeasureResponse mCenterMeasureResponse) {
        super.onWeightCenterMeasure(mCenterMeasureResponse);
    }

    /**
     * Saves to the active user when there are no weight records yet or when the result is near
     * that user's weight; otherwise it shows a picker. The picker puts the user whose weight is
     * closest to the result first, then the other users in their stored order, then a placeholder
     * whose nickname is the add-member text. For users A, B, C with B closest, the list is B, A,
     * C, add. With one or no stored user the list is copied as is, and if no closest user is
     * found, only the placeholder remains.
     */
    public final void chooseUser(){
        activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        if (!ICAFCommonlyCenter.getInstance().getListAllWeightData().isEmpty()) {
            if (!WeightUtils.isWeightNearUser(activeUser, resultWeight.getWeight_kg())) {
                userSelectDialog = new UserSelectDialog(this);
                List<ICAFUser> listUser = ICAFCommonlyCenter.getInstance().getListUser();
                if (listUser.size() <= 1) {
                    users = new ArrayList<>(listUser);
                } else {
                    ICAFUser user = WeightUtils.findClosestUser(resultWeight.getWeight_kg(), listUser);
                    users = new ArrayList<>();
                    for (ICAFUser itemUser : listUser) {
                        if (user != null && user.getUid() != itemUser.getUid()) {
                            users.add(itemUser);
                        }
                    }
                    if (user != null) {
                        users.add(0, user);
                    }
                }

                ICAFUser addUser = new ICAFUser();
                addUser.setNickname(AppUtil.getTranslatedString(R.string.frame_user_member_add));
                users.add(addUser);

                userSelectDialog.showUsers(users);
                // The first entry is preselected, and its nickname replaces the xxxx token in the
                // title, so the question names the proposed owner.
                userSelectDialog.setCheckedUsers(Collections.singletonList(users.get(0)));
                String content = ColorUtils.getString(R.string.frame_user_is_xxxx);
                userSelectDialog.setTitle(content.replace("xxxx", users.get(0).getNickname()));
                userSelectDialog.cancelView.setText(ViewUtils.getYesNoText(false));
                userSelectDialog.doneView.setText(ViewUtils.getYesNoText(true));
                userSelectDialog.listener = new BabyUserSelectListener(this);
                userSelectDialog.show();
            } else {
                // 保存结果
                saveWeight(activeUser);
            }
        }else {
            // 保存结果
            saveWeight(activeUser);
        }
    }

    /**
     * Sets the value and unit labels from one weight in the unit read in initData; updateStepView
     * passes an empty ICAFWeight here to reset the readout at step 2.
     */
    public final void showWeightResult(ICAFWeight weight) {
        String weightValue = WeightUtils.formatWeightForDisplay(weight, unitWeight);
        String weightUnit = WeightUtils.getWeightUnitSymbol(unitWeight);
        resultText.setText(weightValue);
        resultUnitText.setText(weightUnit);
    }

    public final void saveWeight(ICAFUser user) {
        WeightUtils.initWeightData(resultWeight,null);
        double weightKG = resultWeight.getWeight_kg();
        // Height in centimetres squared, divided by 10000, is height in metres squared, so the
        // next line's ratio is a BMI: 170 cm gives 2.89, and 4.5 kg over that is about 1.56.
        double heightCM = user.getHeight() * user.getHeight() / 10000.0;
        resultWeight.setBmi(WeightUtils.formatWeightWithUnit(weightKG / heightCM, -1, ""));
        ICAFAccount account =  ICAFCommonlyCenter.getInstance().getAccount();
        DeviceHolder deviceHolder = new DeviceHolder();
        deviceHolder.device = device;
        // The holder carries the device set in initData or replaced by bindDeviceInfo into the
        // saved record.
        WeightUtils.copyMeasurementToWeight(resultWeight, account, user, deviceHolder);
        EventBus eventBus = EventBus.getInstance();
        ICAFNetworkWeightSaveRequest request = new ICAFNetworkWeightSaveRequest(resultWeight);
        // The EventBus key is the fixed request prefix plus the request class name, the same
        // pattern the body-index settings page uses for its request.
        String key = "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightSaveRequest.class.getName();
        eventBus.post(request,key);
    }

    /**
     * Binds only when no MAC is held and the argument is non-null. The device is then looked up in
     * the center's MAC map and replaces the one read from the intent, so it is null for a MAC
     * missing from that map.
     */
    public final void bindDeviceInfo(MacAddress deviceMac) {
        if (TextUtils.isEmpty(this.deviceMac) && deviceMac != null) {
            this.deviceMac = deviceMac.mac;
            this.device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(this.deviceMac);
            if (this.device != null) {
                ICAFCommonlyCenter.getInstance()
                        .findBindByDeviceId(this.device.getDevice_id());
            }
        }
    }

    /**
     * Redraws the image and instruction text for the current step, and shows the bottom area only
     * at step 3. Entering step 2 also hides the measuring tip and resets the readout to an empty
     * weight until the next reading arrives.
     */
    public final void updateStepView() {
        bottomLayout.setVisibility(step == 3 ? View.VISIBLE : View.GONE);

        if (step == 1) {
            babyImage.setImageResource(R.mipmap.ic_icm_baby_mode_adult);
            stepTipText.setText(AppUtil.getTranslatedString(R.string.scale_weight_baby_mode_step1_tips));
        } else if (step == 2) {
            measureTipsText.setVisibility(View.GONE);
            showWeightResult(new ICAFWeight());
            babyImage.setImageResource(R.mipmap.ic_icm_baby_mode_hold_baby);
            stepTipText.setText(AppUtil.getTranslatedString(R.string.scale_weight_baby_mode_step2_tips));
        } else if (step == 3) {
            measureTipsText.setVisibility(View.GONE);
            babyImage.setImageResource(R.mipmap.ic_icm_baby_mode_baby);
            stepTipText.setText(AppUtil.getTranslatedString(R.string.scale_weight_baby_mode_step3_tips));
        }
    }

    public final void handleWeightData(WeightData data) {
        // The connection status bar is hidden once the result is shown.
        connectStatusLayout.setVisibility(step == 3 ? View.GONE : View.VISIBLE);
        connectStatusLayout.setConnectStatusView(1006);

        // During steps 1 and 2 each call overwrites that step's reading. The stored value is
        // therefore the latest packet, which is the stable one when the step advances.
        if (step == 1) {
            copyWeightData(stepOneWeight, data);
            showWeightResult(stepOneWeight);
        } else if (step == 2) {
            copyWeightData(stepTwoWeight, data);
            showWeightResult(stepTwoWeight);
        } else if (step == 3) {
            resultWeight.setMeasure_time(data.time);
            // Every unit is subtracted separately rather than converted from one; stone-and-pound
            // is subtracted as total pounds. abs makes the order irrelevant: 74.5 kg and 70.0 kg
            // give 4.5 kg.
            resultWeight.setWeight_g(Math.abs(stepTwoWeight.getWeight_g() - stepOneWeight.getWeight_g()));
            resultWeight.setWeight_kg(Math.abs(stepTwoWeight.getWeight_kg() - stepOneWeight.getWeight_kg()));
            resultWeight.setWeight_lb(Math.abs(stepTwoWeight.getWeight_lb() - stepOneWeight.getWeight_lb()));
            double pounds = Math.abs(stepTwoWeight.getWeight_st() * 14 + stepTwoWeight.getWeight_st_lb()
                    - stepOneWeight.getWeight_st() * 14 - stepOneWeight.getWeight_st_lb());
            // Example: 11 st 2 lb minus 10 st 12 lb is 156 minus 152, which is 4 lb; 4 / 14
            // truncates to 0 st and 4 % 14 leaves 4 lb.
            resultWeight.setWeight_st((int) (pounds / 14));
            resultWeight.setWeight_st_lb(pounds % 14);
            showWeightResult(resultWeight);
        }
    }

    /**
     * Dialog that showDescriptionDialog uses for the baby-mode notice; it is created on first use
     * and then kept.
     */
    public BabyModeNoticeDialog exitDialog;

    /**
     * Copies one scale reading, including the kg and lb scale divisions, into a weight record; the
     * time is cast to int, and a null target is left untouched.
     */
    public static void copyWeightData(ICAFWeight weight, WeightData data) {
        if (weight == null) {
            return;
        }

        weight.setMeasure_time((int) data.time);

        weight.setWeight_g(data.weightG);
        weight.setWeight_kg(data.weightKg);
        weight.setWeight_lb(data.weightLb);
        weight.setWeight_st(data.weightSt);
        weight.setWeight_st_lb(data.weightStLb);

        weight.setKg_div(data.kgScaleDivision);
        weight.setLb_div(data.lbScaleDivision);
    }

    @Override
    public final void onBackPressed() {
        if (step <= 3) {
            JudgementDialog dialog = new JudgementDialog(this);
            dialog.setTitle(AppUtil.getTranslatedString(R.string.scale_weight_baby_mode_is_exit));
            dialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_yes));
            dialog.rightListener = new ClickActionListener(this,2);
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Reuses a single notice dialog; a copy that is already showing is dismissed before show(), so
     * only one notice window is open.
     */
    public final void showDescriptionDialog() {
        if (exitDialog == null) {
            exitDialog = new BabyModeNoticeDialog(this);
        }

        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        exitDialog.show();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_baby_mode;
    }

    /**
     * Binds the views and their listeners and sets the step 1 instruction; the measuring tip gets
     * its text here, while the weight callbacks and updateStepView toggle its visibility.
     */
    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        babyImage = findViewById(R.id.bg_baby);
        stepTipText = findViewById(R.id.tv_baby_mode_step);
        resultText = findViewById(R.id.tv_baby_mode_result);
        resultUnitText = findViewById(R.id.tv_baby_mode_result_unit);
        measureAgainButton = findViewById(R.id.btn_measuring_again);
        bottomLayout = findViewById(R.id.fl_bottom);
        measureTipsText = findViewById(R.id.tv_measure_tips);

        titleBar.setRightIconResource(R.drawable.ic_baby_measure_question);
        connectStatusLayout = findViewById(R.id.v_connect_status_layout);

        titleBar.setTitleBarListener(new BabyModeTitleBarListener(this));
        measureAgainButton.setOnClickListener(new BabyModeClickListener(this));
        connectStatusLayout.setViewsOnClickListener(new ViewClickDispatcher(this,2));

        measureTipsText.setText(AppUtil.getTranslatedString(R.string.scale_weight_measuring));
        stepTipText.setText(AppUtil.getTranslatedString(R.string.scale_weight_baby_mode_step1_tips));
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_weight_baby_mode));
        measureAgainButton.setText(AppUtil.getTranslatedString(R.string.scale_weight_baby_mode_measure_again));
    }

}

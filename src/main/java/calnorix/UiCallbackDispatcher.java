/*
 * One listener object serves many screens. Each callback casts target to the single screen, dialog
 * or view type it serves and then drives that object: it saves records, shows delete
 * confirmations, routes through PageRouter, updates picker state, or posts requests on EventBus.
 * Only onPickerChanged and the recycler onItemClick read kind, which picks the target type in
 * those two methods. The other callbacks ignore kind, so a dispatcher must be registered only for
 * the callback that matches its target.
 */
package calnorix;

import app.parse.CssUnits;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import color.ColorUtils;

import app.util2.AppUtil;
import app.request.ApiEndpoints;
import app.route.PageRouter;
import app.dialog.FourPickerDialog;
import app.dialog.GirthMeasuringDialog;
import app.dialog.JudgementDialog;
import app.dialog.UnitPickerDialog;
import format.DurationFormatter;
import app.picker.HeightPickerDialog;
import app.ui.listeners.GirthPartAddListener;
import app.util.AppUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.ICAFDeviceScanActivity;
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimActivity;
import cn.galvilio.ui.device.measure.ICAFScaleTrendFragment;
import cn.galvilio.ui.device.measure.pop.ICAFRulerGirthHomePopWindow;
import cn.galvilio.ui.home.ICAFHomePopWindow;
import cn.galvilio.ui.home.ICMPopWindowModel;
import cn.galvilio.ui.permission.PermissionRequester;
import cn.galvilio.ui.ruler_girth.custom.ICAFRulerGirthCustomObjectSetActivity;
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaFoodDetailActivity;
import cn.galvilio.ui.scale_kitchen.fragment.ICAFLorleRiaFragment;
import cn.galvilio.ui.scale_kitchen.library.ICAFLorleRiaFoodCategoryRecentFragment;
import cn.galvilio.ui.setting.ICAFWeighingReminderActivity;
import cn.galvilio.ui.setting.threepart.ICAFHealthConnectActivity;
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.ui.utils.HealthConnectUtil;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFBarChart;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.dialog.ICMCommonPickerFourView;
import cn.galvilio.uikit.rulser_height.ICMChartHeightView;
import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout;
import cn.galvilio.uikit.scale_item.ICMScaleMoreDataLayout;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import com.alibaba.android.arouter.facade.Postcard;

import e3.HealthConnectStateListener;

import app.sheet.ActionSheetDialog;

import callback.ChooserListener;
import callback.ClickCallback;
import listener.TextChangeListener;

import app.event.EventBus;

import java.util.List;

import ui.recycler.listener.OnItemClickCallback;

/**
 * One callback object shared by several screens. {@code target} is the screen or view that
 * handles the callback; {@code kind} selects the target type where one callback serves several screens.
 */
public final class UiCallbackDispatcher implements TextChangeListener,
        ICMListItemLayout.CheckedListener,
        ICMListItemLayout.IconClickListener,
        OnItemClickCallback,
        ICMHeaderTwoSelectLayout.HeaderSelectListener,
        ICMScaleTrendTimeHeaderLayout.TimeModeChangeListener,
        PermissionRequester.PermissionCallback,
        ClickCallback,
        ChooserListener,
        ActionSheetDialog.ExportActionListener,
        ICMTitleBar.TitleBarListener,
        HealthConnectUtil.PermissionCallback,
        FourPickerDialog.PickerListener,
        ICAFBarChart.BarMarkerClickListener,
        WheelPicker.WheelListener,
        GirthMeasuringDialog.GirthMeasureListener,
        ICMChartHeightView.OnTitleChangeListener {
    /**
     * Cast without a type check in every callback, so a target of the wrong type throws
     * ClassCastException on the first call.
     */
    public final Object target;
    /**
     * Read only by onPickerChanged (17, 18, anything else) and the recycler onItemClick (3, 6, 7,
     * 12, anything else).
     */
    public final int kind;

    public UiCallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The weight popup is dismissed first. Indexes 0 to 3 save with index plus one, so index 2
     * saves with 3. Any other index only dismisses.
     */
    @Override
    public void onItemClick(int index) {
        ICAFLorleRiaFragment frag = (ICAFLorleRiaFragment)target;
        frag.weightInfo.dismiss();
        switch (index) {
            case 0:
                frag.saveRecord(1);
                break;
            case 1:
                frag.saveRecord(2);
                break;
            case 2:
                frag.saveRecord(3);
                break;
            case 3:
                frag.saveRecord(4);
                break;
        }
    }
    /**
     * Closes the reminder screen.
     */
    @Override
    public void onAvatarClick() {
        ((ICAFWeighingReminderActivity)target).finish();
    }
    /**
     * Id 307 asks to confirm a delete and id 304 opens the share page; any other id does nothing.
     */
    @Override
    public void onChoose(int id) {
        ICAFLorleRiaFoodDetailActivity act = (ICAFLorleRiaFoodDetailActivity)target;
        if (id == 307) {
            Dialog shownDialog = act.shareHelper;
            // The dialog is kept in shareHelper, so a second tap while it is showing opens nothing
            // new. A new dialog is built only when none is stored or the stored one is hidden.
            if (shownDialog == null || !shownDialog.isShowing()) {
                // Ask for confirmation before deleting the record
                JudgementDialog deleteDialog = new JudgementDialog(act);
                act.shareHelper = deleteDialog;
                deleteDialog.setTitle(AppUtil.getTranslatedString(R.string.scale_history_delete_data_title));
                deleteDialog.setContent(AppUtil.getTranslatedString(R.string.scale_history_delete_data_description));
                deleteDialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
                deleteDialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                deleteDialog.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363));
                deleteDialog.rightListener = new PageClickListener(act, 11);
                deleteDialog.show();
            }
        } else {
            switch (id) {
                case 304:
                    // The current food goes to the share page serialized under
                    // PAGE_TRANSPORT_FOOD_DATA.
                    PageRouter.createPostcard("/ic_common/page/device_scale_kitchen_food_detail_share").withSerializable("PAGE_TRANSPORT_FOOD_DATA", act.foodViewInfo.getFood()).navigation();
                    break;
            }
        }

    }

    @Override
    public void onItemClick(int position, View view) {
        ICAFRulerGirthCustomObjectSetActivity act = (ICAFRulerGirthCustomObjectSetActivity) target;
        // Only the add/remove icon of a row opens the confirmation; clicks anywhere else in the
        // row are ignored.
        if (view.getId() == R.id.iv_scale_weight_index_custom_add_or_remove) {
            JudgementDialog deleteDialog = new JudgementDialog(act);
            deleteDialog.setTitle(AppUtil.getTranslatedString(R.string.ruler_custom_object_delete_title));
            deleteDialog.setContent(AppUtil.getTranslatedString(R.string.ruler_custom_object_delete_description));
            deleteDialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
            deleteDialog.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363));
            // The row position is passed to the confirm listener, so confirming acts on the row
            // that was tapped.
            deleteDialog.rightListener = new GirthPartAddListener(act, position);
            deleteDialog.show();
        }
    }


    @Override
    public void onTimeModeChanged(int timeMode) {
        // The mode is stored before the banner is refreshed, so the refresh sees the new mode.
        ICAFScaleTrendFragment f = (ICAFScaleTrendFragment) target;
        f.timeMode = timeMode;
        f.updateBanner(false);
    }
    /**
     * Any edit sets passwordEdited. Empty text keeps the gray hint, and red appears only for
     * non-empty text that fails the length check. The login button is re-evaluated on every
     * change.
     */
    @Override
    public void onTextChanged(String s) {
        ICAFLoginActivity activity = (ICAFLoginActivity) target;
        activity.passwordEdited = true;
        // The empty case is checked as well, so a cleared field shows gray rather than the red
        // error color.
        if (AppUtils.isValidPasswordLength(s) || TextUtils.isEmpty(s)) {
            activity.passwordTipsView.setTextColor(ColorUtils.getColor(R.color.icm_gray_7676));
        } else {
            activity.passwordTipsView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
        }
        activity.loginButton.setEnabled(activity.isLoginInputValid());
    }
    @Override
    public void onChecked(boolean checked) {
        // The checkbox state is stored in extMap as the string "1" or "0", and then the next
        // button is re-checked against the whole form.
        ICAFMemberInfoActivity act = (ICAFMemberInfoActivity) target;
        act.extMap.put("disableMeasureImp", (checked ? "1" : "0"));
        act.nextButton.setEnabled(act.isFormValid());
    }


    @Override
    public void onPickerChanged(Object item, int index) {
        Object obj = target;
        // Any kind other than 17 or 18 treats the target as a HeightPickerDialog.
        switch (kind) {
            case 17: {
                ICMCommonPickerFourView pk = (ICMCommonPickerFourView) obj;
                // Kind 17 stores the index and then refreshes the four-column picker view.
                pk.selectedIndex = index;
                pk.updateSelection();
                return;
            }
            case 18: {
                UnitPickerDialog pk = (UnitPickerDialog) obj;
                // Kind 18 stores the index as the first-column selection and then notifies the
                // dialog's listener.
                pk.selectedFirst = index;
                pk.notifyListener();
                return;
            }
            default: {
                HeightPickerDialog pk = (HeightPickerDialog) obj;
                // This branch ignores index and casts item to String. TextUtils.equals tolerates
                // null, so a null unit falls through to selectedSecondary.
                if (TextUtils.equals(pk.selectedUnit, "cm")) {
                    pk.selectedInch = (String) item;
                } else {
                    pk.selectedSecondary = (String) item;
                }
            }
        }
    }

    @Override
    public void onItemClick(RecyclerHolder holder, int position) {
        int kindSnapshot = kind;
        // Each kind names the screen whose list raised the click, and the position is read from
        // that screen's own adapter.
        switch (kindSnapshot) {
            case 3: {
                ICAFDeviceScanActivity scanActivity = (ICAFDeviceScanActivity) target;
                int type = scanActivity.adapter.getItemViewType(position);
                // Only rows of view type 0 hold devices; other row types do nothing.
                if (type == 0) {
                    ICAFDevice device = (ICAFDevice) scanActivity.adapter.getItem(position);
                    if (device != null) {
                        // Scanning stops and loading shows before the bind request goes out, so
                        // the list stops changing while binding. The device ext is refreshed
                        // first, and only then copied into the request.
                        scanActivity.stopScan();
                        scanActivity.showLoading();
                        device.setExtByDeviceExt();
                        ICAFNetworkDeviceBindRequest request = new ICAFNetworkDeviceBindRequest().setName(device.getName()).setMac(device.getMac()).setDevice_type(device.getDevice_type()).setDevice_sub_type(device.getDevice_sub_type()).setCommunication(device.getCommunication()).setCommunication_sub(device.getCommunication_sub()).setDevice_tag(device.getDevice_tag()).setExt(device.getExt());
                        // The request is posted under the key "ICAFApiConfigRequestPrefix_"
                        // followed by its class name, the same key form that DbMessageHandler
                        // checks for requests.
                        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(request.getClass().getName()));
                    }
                }
                return;
            }
            case 6: {
                ICAFRulerGirthHomePopWindow pw = (ICAFRulerGirthHomePopWindow) target;
                // The popup is dismissed before its item is read. A null item then ends the click
                // with nothing routed.
                pw.dismiss(true);
                ICAFRvCommonInfo item = pw.adapter.items.get(position);
                if (item == null) {
                    return;
                }
                // Id 303 opens the device manager with type 2 and sub type 1. Id 304 opens the
                // last girth record and does nothing when there is none. Id 305 opens the history
                // with flag 2, id 306 opens the FAQ page, and other ids do nothing.
                switch (item.getId()) {
                    case 303:
                        PageRouter.getInstance().createPostcard("/ic_common/page/device_home_device_manager").withInt("PAGE_TRANSPORT_DEVICE_TYPE", 2).withInt("PAGE_TRANSPORT_DEVICE_TYPE_SUB", 1).navigation();
                        return;
                    case 304: {
                        ICAFHeight lastHeight = ICAFCommonlyCenter.getInstance().getActiveUserGirthLast();
                        if (lastHeight == null) return;
                        PageRouter.getInstance().createPostcard("/ic_common/page/device_ruler_girth_data_detail").withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", lastHeight).navigation();
                        return;
                    }
                    case 305:
                        PageRouter.getInstance().createPostcard("/ic_common/page/device_ruler_girth_history").withInt("PAGE_TRANSPORT_HISTORY_RECORD_FLAG",  2).navigation();
                        return;
                    case 306:
                        PageRouter.createPostcard("/ic_common/page/web_view").withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.scale_more_faq)).withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getFaqUrl()).navigation();
                        return;
                    default:
                        return;
                }
            }
            case 7: {
                ICAFHomePopWindow pw = (ICAFHomePopWindow) target;
                pw.dismiss(true);
                ICMPopWindowModel pop = (ICMPopWindowModel) pw.adapter.getItem(position);
                // The route path comes from the menu model itself, not from a fixed id.
                Postcard card = PageRouter.getInstance().createPostcard(pop.getRouterPath());
                // An extra is added only when both its key and its value are present. For example,
                // an empty serializable key skips that extra even if a value is set.
                if (!TextUtils.isEmpty(pop.getStrKeySerializable()) && pop.getSerializable() != null) {
                    card.withSerializable(pop.getStrKeySerializable(), pop.getSerializable());
                }
                if (!TextUtils.isEmpty(pop.getStrKeyStrValue()) && !TextUtils.isEmpty(pop.getStrValue())) {
                    card.withString(pop.getStrKeyStrValue(), pop.getStrValue());
                }
                card.navigation();
                return;
            }
            case 12: {
                // A recent-food item is wrapped in a new ICAFFood before being passed on, and a
                // null item opens nothing.
                ICAFLorleRiaFoodCategoryRecentFragment f = (ICAFLorleRiaFoodCategoryRecentFragment) target;
                ICAFRecentFood info = (ICAFRecentFood) f.recentAdapter.getItem(position);
                if (info != null) {
                    PageRouter.createPostcard("/ic_common/page/device_scale_kitchen_food_select_detail").withSerializable("PAGE_TRANSPORT_FOOD_DATA", new ICAFFood(info)).navigation();
                }
                return;
            }
            default: {
                // Ids 9901 to 9909 each open one page, except 9902, which like any unknown id does
                // nothing.
                ICMScaleMoreDataLayout scc = (ICMScaleMoreDataLayout)target;
                ICAFRvCommonInfo info = (ICAFRvCommonInfo) scc.adapter.getItem(position);
                switch (info.getId()) {
                    case 9901:
                        PageRouter.navigate("/ic_common/page/user_management");
                        break;
                    case 9903:
                        PageRouter.navigate("/ic_common/page/device_detail_unit");
                        break;
                    case 9904:
                        PageRouter.navigate("/ic_common/page/weighing_reminder");
                        break;
                    case 9905:
                        PageRouter.navigate("/ic_common/page/device_scale_home_card_custom_set");
                        break;
                    case 9906: {
                        // The claim page opens first, and then each scale message of type 1 is
                        // deleted. DbMessageHandler forwards each delete as a database command and
                        // queries the message list again after every delete response, so n
                        // matching messages cause n reloads.
                        PageRouter.getInstance().createPostcard("/ic_common/page/device_scale_data_claim").navigation();

                        List<ICAFMessage> scaleMessages = ICAFCommonlyCenter.getInstance().getListScaleMessage();
                        for (ICAFMessage msg : scaleMessages) {
                            if (msg.getMessage_type() == 1) {
                                // Delete the scale messages of type 1 from the database
                                EventBus.getInstance().post(new ICAFDBMessageDeleteRequest(msg.getData_id()), "ICAFApiConfigRequestPrefix_".concat(ICAFDBMessageDeleteRequest.class.getName()));
                            }
                        }
                        break;
                    }
                    case 9907:
                        PageRouter.getInstance().createPostcard("/ic_common/page/feedback_category_list").withInt("FeedbackProductId", 2).navigation();
                        break;
                    case 9908:
                        PageRouter.createPostcard("/ic_common/page/web_view").withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.scale_more_faq)).withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getFaqUrl()).navigation();
                        break;
                    case 9909:
                        PageRouter.getInstance().createPostcard("/ic_common/page/device_home_device_manager").withInt("PAGE_TRANSPORT_DEVICE_TYPE", 1).navigation();
                        break;
                }
            }

        }
    }
    @Override
    public void onPicked(int hundreds, int tens, int units, int fourthColumn) {
        ICAFSkipVoiceSettingActivity activity = (ICAFSkipVoiceSettingActivity) target;
        // The frequency is built by CssUnits.mulAddAdd from the three digit columns; the fourth
        // column is not used.
        int frequencyMs = CssUnits.mulAddAdd(tens, 10, hundreds * 100, units);
        // Values outside 50..600 are reset to the nearest limit
        if (frequencyMs < 50) {
            activity.voiceFrequencyListener.setSelected(DurationFormatter.format(50));
        } else if (frequencyMs > 600) {
            activity.voiceFrequencyListener.setSelected(DurationFormatter.format(600));
        }
    }

    @Override
    public void onSelectChanged(boolean isLeft) {
        ICAFScaleDataClaimActivity act = (ICAFScaleDataClaimActivity) target;
        // The left choice shows page 0 and the right choice shows page 1.
        act.viewPager.setCurrentItem(!isLeft ? 1 : 0);
    }

    @Override
    public void onIconClick() {
        ICAFUserInfoActivity activity = (ICAFUserInfoActivity) target;
        // The icon click passes false to setGenderSelected.
        activity.setGenderSelected(false);
    }
    @Override
    public void onResult(int code) {
        ICAFHealthConnectActivity act = (ICAFHealthConnectActivity) target;
        // There are three cases. If code is not 1, the request time is recorded, the permissions
        // are requested, and then the permission state is checked again. If code is 1 and the
        // feature is off, the setting becomes "1" and the state is checked. If code is 1 and the
        // feature is already on, the setting becomes "0" and nothing is checked.
        if (!act.healthConnectEnabled || code != 1) {
            if (code != 1) {
                // The time is recorded before the permission request is launched.
                act.requestTime = System.currentTimeMillis();
                act.permissionLauncher.launch(HealthConnectUtil.getInstance().requiredPermissions);
            } else {
                act.updateSetting("1");
            }
            HealthConnectUtil.getInstance().checkHealthConnectPermission(new HealthConnectStateListener(act));
        } else {
            act.updateSetting("0");
        }
    }
}

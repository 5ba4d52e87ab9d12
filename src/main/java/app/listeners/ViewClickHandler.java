/*
 * One shared click listener serves many unrelated screens, dialogs and widgets. The int type
 * chosen at construction selects a branch of onClick, and target is cast to the class that branch
 * expects before the work is delegated to it. Most branches only call a method or flip a field on
 * the target. The longer ones build and post a network delete request, route by view id, update
 * checked-item lists per selection mode, or create and cache a dialog on first use. Because the
 * cast runs on every click, a type paired with a target of another class throws ClassCastException
 * when clicked.
 */
package app.listeners;

import app.route.PageRouter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.sheet.ActionSheetDialog;
import clicks.ItemClickListener;
import calnorix.UiCallbackDispatcher;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.weight.entity.ICWeightDelteReq;
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest;
import cn.galvilio.component.selectpicture.activity.PhotoPreviewActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimUnsignedFragment;
import cn.galvilio.ui.device.measure.ICAFScaleMeasureAdapter;
import cn.galvilio.ui.device.measure.ICAFScaleSetTargetActivity;
import cn.galvilio.ui.history.activity.ICAFWeightDataCompareActivity;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordPopupWindowWidget;
import cn.galvilio.ui.permission.ICAPermissionConnectConditionActivity;
import cn.galvilio.ui.permission.PermissionRequester;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightClaimItemWidget;
import cn.galvilio.ui.ruler_height.claim.ICAHeightClaimPopupWindow;
import cn.galvilio.ui.ruler_height.history.ICMHeightHistoryItemLayout;
import cn.galvilio.ui.setting.ICAFConnectHelpActivity;
import cn.galvilio.ui.setting.ICAFWeighingReminderActivity;
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeJumpFragment;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.rulser_height.ICMChartHeightView;
import cn.galvilio.uikit.rulser_height.ICMHeightChartLayout;
import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout;
import cn.galvilio.uikit.scale_item.ICMMessageLayout;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;
import cn.galvilio.uikit.skip.ICMSkipActivityStatisticsLayout;
import cn.galvilio.uikit.skip.ICMSkipJumpHeaderLayout;
import app.dialog.BottomDialog;
import app.dialog.GirthManualInputDialog;
import app.dialog.HintDialog;
import app.dialog.MusicSelectDialog;
import app.dialog.WeekdayPickerDialog;
import event.DataChangedEvent;
import app.event.EventBus;
import color.ColorUtils;
import app.dialog.select.CheckableDialogAdapter;
import settings.WeighingReminder;
import settings.WeighingReminderPickerListener;
import skip.MusicDialogCallback;
import app.util2.AppUtil;

import java.util.ArrayList;
import java.util.List;

public final class ViewClickHandler implements View.OnClickListener {
    /**
     * Branch selector. Values 0 to 23 have their own case, and any other value falls to the
     * default branch, which treats target as an ICMSkipJumpHeaderLayout.
     */
    public final int type;
    /**
     * Object whose state each branch reads or changes; its class must match the branch chosen by
     * type.
     */
    public final Object target;

    public ViewClickHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PhotoPreviewActivity photoPreviewActivity = (PhotoPreviewActivity) this.target;
                photoPreviewActivity.handleClick();
                return;
            case 1:
                ICAFDeviceDetailActivity iCAFDeviceDetailActivity = (ICAFDeviceDetailActivity) this.target;
                iCAFDeviceDetailActivity.backToMain();
                return;
            case 2:
                ICAFScaleDataClaimUnsignedFragment iCAFScaleDataClaimUnsignedFragment = (ICAFScaleDataClaimUnsignedFragment) this.target;
                // Loading is shown before the request is posted, and this branch itself does not
                // hide it again.
                iCAFScaleDataClaimUnsignedFragment.showLoading();
                ICAFNetworkWeightDeleteRequest iCAFNetworkWeightDeleteRequest = new ICAFNetworkWeightDeleteRequest();
                ArrayList arrayList = new ArrayList();
                // Builds one delete entry per checked record, copying its data id and flag from
                // the record's origin; with no checked items, an empty list is posted.
                for (ICAFWeightHistoryRecordItem iCAFWeightHistoryRecordItem : (ArrayList<ICAFWeightHistoryRecordItem>) iCAFScaleDataClaimUnsignedFragment.checkedItems) {
                    ICWeightDelteReq iCWeightDelteReq = new ICWeightDelteReq();
                    iCWeightDelteReq.setData_id(iCAFWeightHistoryRecordItem.origin.getData_id());
                    iCWeightDelteReq.setData_flag(iCAFWeightHistoryRecordItem.origin.getData_flag());
                    arrayList.add(iCWeightDelteReq);
                }
                iCAFNetworkWeightDeleteRequest.setDatas(arrayList);
                EventBus instance = EventBus.getInstance();
                // The request goes out on the app's own EventBus under a topic built from a fixed
                // prefix and the request class name, so only subscribers to that exact string
                // receive it.
                instance.post(iCAFNetworkWeightDeleteRequest, "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightDeleteRequest.class.getName());
                return;
            case 3:
                ICAFScaleMeasureAdapter iCAFScaleMeasureAdapter = (ICAFScaleMeasureAdapter) this.target;
                // Several header views share this handler, which routes on view id. The
                // weight-edit icon opens the manual weight page, the disconnect icon opens the
                // connect help screen, the connect-error frame may post a permission event, and
                // any other id does nothing.
                int id = view.getId();
                if (id != R.id.fl_scale_header_connect_error) {
                    if (id != R.id.iv_scale_header_disconnect) {
                        if (id == R.id.iv_scale_header_weight_edit) {
                            PageRouter.navigate("/ic_common/page/device_scale_manual_set_weight");
                            return;
                        }
                        return;
                    }
                    Context context = iCAFScaleMeasureAdapter.context;
                    context.startActivity(new Intent(context, ICAFConnectHelpActivity.class));
                    return;
                }
                int i4 = iCAFScaleMeasureAdapter.connectStatus;
                // Status values 1005 and 1006 suppress the permission event; any other status
                // posts a fresh ICAFPageRequestPermissionsResponse keyed by its class name.
                if (!(i4 == 1005 || i4 == 1006)) {
                    EventBus instance2 = EventBus.getInstance();
                    ICAFPageRequestPermissionsResponse iCAFPageRequestPermissionsResponse = new ICAFPageRequestPermissionsResponse();
                    instance2.post(iCAFPageRequestPermissionsResponse, ICAFPageRequestPermissionsResponse.class.getName());
                    return;
                }
                return;
            case 4:
                ICAFScaleSetTargetActivity iCAFScaleSetTargetActivity = (ICAFScaleSetTargetActivity) this.target;
                iCAFScaleSetTargetActivity.switchTab(true);
                return;
            case 5:
                ((ICAFWeightDataCompareActivity) this.target).finish();
                return;
            case 6:
                ((ICAFWeightHistoryRecordPopupWindowWidget) this.target).onItemClick(view);
                return;
            case 7:
                ICAPermissionConnectConditionActivity iCAPermissionConnectConditionActivity = (ICAPermissionConnectConditionActivity) this.target;
                PermissionRequester permissionRequester = iCAPermissionConnectConditionActivity.permissionHelper;
                // Nothing happens when the activity has no permission helper.
                if (permissionRequester != null) {
                    UiCallbackDispatcher uiCallbackDispatcher = new UiCallbackDispatcher(iCAPermissionConnectConditionActivity, 8);
                    // Log tag and callback are assigned before request(), so the request runs with
                    // this activity's tag and reports back through the new dispatcher.
                    permissionRequester.logTag = iCAPermissionConnectConditionActivity.logTag;
                    permissionRequester.callback = uiCallbackDispatcher;
                    permissionRequester.request();
                    return;
                }
                return;
            case 8:
                ICAFHeightClaimItemWidget iCAFHeightClaimItemWidget = (ICAFHeightClaimItemWidget) this.target;
                // The widget's current mode decides what a tap does. NORMAL opens the weight
                // detail page with the record's origin. Each other listed mode edits checkedItems
                // and then posts a DataChangedEvent on the greenrobot default bus, which is
                // separate from the app EventBus used above.
                switch (iCAFHeightClaimItemWidget.mode.getValue()) {
                    case NORMAL:
                        PageRouter.createPostcard("/ic_common/page/device_scale_weight_data_detail").withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", iCAFHeightClaimItemWidget.item.origin).navigation();
                        break;
                    case DELETE:
                    case EXPORT:
                    case CLAIM:
                        // remove returns false when the item was absent, so this toggles
                        // membership with no limit on the count.
                        if (!iCAFHeightClaimItemWidget.checkedItems.remove(iCAFHeightClaimItemWidget.item)) {
                            iCAFHeightClaimItemWidget.checkedItems.add(iCAFHeightClaimItemWidget.item);
                        }
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DataChangedEvent());
                        break;
                    case USER_SELECT_COMPARE:
                        // Only one item may be checked here: picking a new one clears the rest
                        // first, and picking the checked one clears it.
                        if (iCAFHeightClaimItemWidget.checkedItems.contains(iCAFHeightClaimItemWidget.item)) {
                            iCAFHeightClaimItemWidget.checkedItems.remove(iCAFHeightClaimItemWidget.item);
                        } else {
                            iCAFHeightClaimItemWidget.checkedItems.clear();
                            iCAFHeightClaimItemWidget.checkedItems.add(iCAFHeightClaimItemWidget.item);
                        }
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DataChangedEvent());
                        break;
                    case COMPARE:
                        // At most two items may be checked. Tapping a checked one removes it, and
                        // a new one is added only if fewer than two are checked. With two checked,
                        // a third tap changes nothing but still posts the event.
                        if (!iCAFHeightClaimItemWidget.checkedItems.remove(iCAFHeightClaimItemWidget.item) && iCAFHeightClaimItemWidget.checkedItems.size() < 2) {
                            iCAFHeightClaimItemWidget.checkedItems.add(iCAFHeightClaimItemWidget.item);
                        }
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DataChangedEvent());
                        break;
                    default:
                        break;
                }
                return;
            case 9:
                ((ICAHeightClaimPopupWindow) this.target).handleClick(view);
                return;
            case 10:
                ICMHeightHistoryItemLayout iCMHeightHistoryItemLayout = (ICMHeightHistoryItemLayout) this.target;
                // Uses the same toggle rules as the claim widget above, but no event is posted;
                // the parent is told through clickListener instead, in every mode.
                switch (iCMHeightHistoryItemLayout.mode) {
                    case DELETE:
                    case EXPORT:
                    case CLAIM:
                        if (!iCMHeightHistoryItemLayout.checkedItems.remove(iCMHeightHistoryItemLayout.dataItem)) {
                            iCMHeightHistoryItemLayout.checkedItems.add(iCMHeightHistoryItemLayout.dataItem);
                        }
                        break;
                    case COMPARE:
                        // The cap of two is counted by getChildItemCheckSize, and an item whose
                        // selected flag is already set is never added.
                        if (!iCMHeightHistoryItemLayout.checkedItems.remove(iCMHeightHistoryItemLayout.dataItem) && iCMHeightHistoryItemLayout.getChildItemCheckSize() < 2) {
                            if (!iCMHeightHistoryItemLayout.dataItem.selected) {
                                iCMHeightHistoryItemLayout.checkedItems.add(iCMHeightHistoryItemLayout.dataItem);
                            }
                        }
                        break;
                    default:
                        break;
                }
                ItemClickListener itemClickListener = iCMHeightHistoryItemLayout.clickListener;
                if (itemClickListener != null) {
                    itemClickListener.onChildClick(-1, view);
                    return;
                }
                return;
            case 11:
                ICAFWeighingReminderActivity iCAFWeighingReminderActivity = (ICAFWeighingReminderActivity) this.target;
                // The weekday picker is built and configured only on the first click and cached in
                // pendingSubscription; later clicks show the same dialog without rebuilding it.
                if (iCAFWeighingReminderActivity.pendingSubscription == null) {
                    WeekdayPickerDialog weekdayPickerDialog = iCAFWeighingReminderActivity.pendingSubscription = new WeekdayPickerDialog(iCAFWeighingReminderActivity);
                    String repeatText = AppUtil.getTranslatedString(R.string.common_repeat);
                    TextView repeatTitle = weekdayPickerDialog.titleView;
                    repeatTitle.setText(repeatText);
                    repeatTitle.setVisibility(View.VISIBLE);
                    String saveText = AppUtil.getTranslatedString(R.string.common_save);
                    TextView saveButton = iCAFWeighingReminderActivity.pendingSubscription.doneView;
                    saveButton.setText(saveText);
                    saveButton.setVisibility(View.VISIBLE);
                    WeekdayPickerDialog pickerDialog = iCAFWeighingReminderActivity.pendingSubscription;
                    ArrayList names = iCAFWeighingReminderActivity.weekdayNames;
                    Context dialogContext = pickerDialog.getContext();
                    // The adapter lists every entry of weekdayNames and uses the dialog's
                    // selectionMode.
                    CheckableDialogAdapter checkableDialogAdapter = pickerDialog.selectionAdapter = new CheckableDialogAdapter(dialogContext, names, pickerDialog.selectionMode);
                    pickerDialog.listView.setAdapter(checkableDialogAdapter);
                    WeekdayPickerDialog weekdayPickerDialog2 = iCAFWeighingReminderActivity.pendingSubscription;
                    // With saved content and a reminder, names is swapped for the names at the
                    // saved indices, and an index at or past the list size is skipped. For seven
                    // names and saved dates [0, 2, 9], names becomes the entries at 0 and 2.
                    if (!TextUtils.isEmpty(iCAFWeighingReminderActivity.setting.getCls_content())) {
                        WeighingReminder weighingReminder = iCAFWeighingReminderActivity.reminderSetting;
                        if (weighingReminder != null) {
                            List<Integer> list = weighingReminder.date;
                            ArrayList savedNames = new ArrayList();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (names.size() > list.get(i)) {
                                        savedNames.add((String) names.get(list.get(i)));
                                    }
                                }
                            }
                            names = savedNames;
                        }
                    }
                    // Pre-check the weekdays that are already saved
                    CheckableDialogAdapter selectAdapter = weekdayPickerDialog2.selectionAdapter;
                    if (selectAdapter != null && names != null && !names.isEmpty()) {
                        // Each adapter row is compared with every name and toggled on each match.
                        // When there is no saved content, names is still the full weekday list, so
                        // every row matching it is toggled.
                        for (int i = 0; i < selectAdapter.items.size(); i++) {
                            for (int j = 0; j < names.size(); j++) {
                                if (selectAdapter.items.get(i).equals(names.get(j))) {
                                    selectAdapter.toggleItem(i);
                                }
                            }
                        }
                    }
                    // The listener is attached last, after the rows have been pre-checked.
                    iCAFWeighingReminderActivity.pendingSubscription.listener = new WeighingReminderPickerListener(iCAFWeighingReminderActivity);
                }
                iCAFWeighingReminderActivity.pendingSubscription.show();
                return;
            case 12:
                ICAFSkipVoiceSettingActivity iCAFSkipVoiceSettingActivity = (ICAFSkipVoiceSettingActivity) this.target;
                // Nothing opens while the voice setting's total switch is off.
                if (iCAFSkipVoiceSettingActivity.voiceParams.isOpenTotal()) {
                    // As with the weekday picker, the music dialog is created and labelled only
                    // once and cached in voiceMusicPicker.
                    if (iCAFSkipVoiceSettingActivity.voiceMusicPicker == null) {
                        MusicSelectDialog musicSelectDialog = new MusicSelectDialog(iCAFSkipVoiceSettingActivity);
                        iCAFSkipVoiceSettingActivity.voiceMusicPicker = musicSelectDialog;
                        musicSelectDialog.titleView.setText(AppUtil.getTranslatedString(R.string.skip_voice_bg_music));
                        musicSelectDialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                        musicSelectDialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save));
                        musicSelectDialog.setRightTextColor(ColorUtils.getColor(R.color.colorPrimaryRope));
                        ICMHeaderTwoSelectLayout headerLayout = iCAFSkipVoiceSettingActivity.voiceMusicPicker.headerLayout;
                        String musicTitle = AppUtil.getTranslatedString(R.string.skip_voice_music);
                        String metronomeTitle = AppUtil.getTranslatedString(R.string.skip_voice_metronome);
                        headerLayout.leftTitleView.setText(musicTitle);
                        headerLayout.rightTitleView.setText(metronomeTitle);
                        iCAFSkipVoiceSettingActivity.voiceMusicPicker.callback = new MusicDialogCallback(iCAFSkipVoiceSettingActivity);
                    }
                    // Page and sound are applied from the saved params on every open: a musicType
                    // of 0 opens page 0, and any other value opens page 1.
                    iCAFSkipVoiceSettingActivity.voiceMusicPicker.viewPager.setCurrentItem(iCAFSkipVoiceSettingActivity.voiceParams.getMusicType() != 0 ? 1 : 0);
                    iCAFSkipVoiceSettingActivity.voiceMusicPicker.applySound(iCAFSkipVoiceSettingActivity.voiceParams.getMusicFileName());
                    iCAFSkipVoiceSettingActivity.voiceMusicPicker.show();
                    return;
                }
                return;
            case 13:
                ICAFSkipHomeJumpFragment iCAFSkipHomeJumpFragment = (ICAFSkipHomeJumpFragment) this.target;
                iCAFSkipHomeJumpFragment.showTimingDialog();
                return;
            case 14:
                ICMListItemLayout iCMListItemLayout = (ICMListItemLayout) this.target;
                // The flag is flipped first, so the icon and the listener both see the new state.
                boolean checked = !iCMListItemLayout.checked;
                iCMListItemLayout.checked = checked;
                if (!checked) {
                    iCMListItemLayout.rightImageView.setSVG("svg/icm_checkbox_default.svg");
                } else {
                    iCMListItemLayout.rightImageView.setSVG("svg/icm_checkbox_select.svg");
                }
                ICMListItemLayout.CheckedListener checkedListener = iCMListItemLayout.checkedListener;
                if (checkedListener != null) {
                    checkedListener.onChecked(iCMListItemLayout.checked);
                    return;
                }
                return;
            case 15:
                ((ICMTitleBar) this.target).listener.onAvatarClick();
                return;
            case 16:
                BottomDialog bottomDialog = (BottomDialog) this.target;
                BottomDialog.Callback callback = bottomDialog.callback;
                // Without a callback the left button does nothing and the dialog stays open; with
                // one, the callback runs before dismiss.
                if (callback != null) {
                    callback.onLeftClick();
                    bottomDialog.dismiss();
                    return;
                }
                return;
            case 17:
                GirthManualInputDialog girthManualInputDialog = (GirthManualInputDialog) this.target;
                // Only closes the dialog; no callback is invoked.
                girthManualInputDialog.dismiss();
                return;
            case 18:
                HintDialog hintDialog = (HintDialog) this.target;
                HintDialog.Callback callback2 = hintDialog.callback;
                // The hint dialog's positive action follows the same rule: callback first, then
                // dismiss, and nothing when no callback is set.
                if (callback2 != null) {
                    callback2.onPositive();
                    hintDialog.dismiss();
                    return;
                }
                return;
            case 19:
                ActionSheetDialog exportActionDialog = (ActionSheetDialog) this.target;
                ActionSheetDialog.ExportActionListener exportActionListener = exportActionDialog.itemClickListener;
                // The listener is told the tapped row (its tag) before dismiss. Without a listener
                // the click does nothing.
                if (exportActionListener != null) {
                    exportActionListener.onItemClick((Integer) view.getTag());
                    exportActionDialog.dismiss();
                    return;
                }
                return;
            case 20:
                ICMChartHeightView iCMChartHeightView = ((ICMHeightChartLayout) this.target).chartView;
                // moveHighlight(false) runs only when both the chart view and its helper exist.
                if (iCMChartHeightView != null && iCMChartHeightView.chartHelper != null) {
                    iCMChartHeightView.chartHelper.moveHighlight(false);
                    return;
                }
                return;
            case 21:
                ICMMessageLayout iCMMessageLayout = (ICMMessageLayout) this.target;
                // The first message is deleted only when exactly one message is shown; with none
                // or several, the click does nothing.
                if (iCMMessageLayout.messages.size() == 1) {
                    iCMMessageLayout.deleteFirstMessage();
                    return;
                }
                return;
            case 22:
                ICMScaleTrendTimeHeaderLayout iCMScaleTrendTimeHeaderLayout = (ICMScaleTrendTimeHeaderLayout) this.target;
                iCMScaleTrendTimeHeaderLayout.selectTimeMode(1013);
                return;
            case 23:
                ICMSkipActivityStatisticsLayout iCMSkipActivityStatisticsLayout = (ICMSkipActivityStatisticsLayout) this.target;
                // The tab is set before updateTabs and updateViews so that both redraw from the
                // new selection.
                iCMSkipActivityStatisticsLayout.selectedTab = 601;
                iCMSkipActivityStatisticsLayout.updateTabs();
                iCMSkipActivityStatisticsLayout.updateViews();
                return;
            default:
                // Any type outside 0 to 23 lands here, so the target must be an
                // ICMSkipJumpHeaderLayout.
                ICMSkipJumpHeaderLayout iCMSkipJumpHeaderLayout = (ICMSkipJumpHeaderLayout) this.target;
                iCMSkipJumpHeaderLayout.selectMode(2);
                return;
        }
    }
}

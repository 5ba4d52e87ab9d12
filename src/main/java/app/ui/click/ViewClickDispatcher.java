/*
 * Routes clicks from many screens, dialogs and custom layouts through one listener class. Each
 * instance pairs an integer kind with the object it acts on, and onClick casts that object to the
 * type that kind expects before running its handler. Handlers navigate by route path, post
 * requests or events on an event bus, open picker dialogs built on first use and cached on the
 * owning activity, or change layout state and refresh it. Kind and target must agree at
 * construction, because a mismatch only shows up as a ClassCastException on click. Any kind other
 * than 0 to 23 runs the jump header handler.
 */
package app.ui.click;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;


import calnorix.UiCallbackDispatcher;

import app.chart2.HeightChartManager;

import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.page.response.ICAFPageActionResponse;
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.measure.ICAFScaleBabyModeActivity;
import cn.galvilio.ui.device.measure.ICAFScaleMeasureAdapter;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordPopupWindowWidget;
import cn.galvilio.ui.permission.ICAPermissionConnectConditionActivity;
import cn.galvilio.ui.ruler_height.ICAFHeightManualSetActivity;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightClaimGroupItemWidget;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightClaimItem;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightDataClaimActivity;
import cn.galvilio.ui.setting.ICAFConnectHelpActivity;
import cn.galvilio.ui.setting.ICAFWeighingReminderActivity;
import cn.galvilio.ui.setting.threepart.ICAFHealthConnectActivity;
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.ui.utils.HealthConnectUtil;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.uikit.ICMInputLayout;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.ruler_girth.ICMGirthManualMeasureLayout;
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;
import cn.galvilio.uikit.ruler_girth.ManualMeasureLayoutHolder;
import cn.galvilio.uikit.rulser_height.ICMChartHeightView;
import cn.galvilio.uikit.rulser_height.ICMHeightChartLayout;
import cn.galvilio.uikit.scale_item.ICMMessageLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemEleLayout;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;
import cn.galvilio.uikit.skip.ICMSkipChartDataLayout;
import cn.galvilio.uikit.skip.ICMSkipJumpHeaderLayout;

import color.ColorUtils;

import app.dialog.BottomDialog;
import app.dialog.FourPickerDialog;
import app.dialog.GirthManualInputDialog;
import app.dialog.HintDialog;
import app.dialog.MessageDialog;

import format.DurationFormatter;

import event.DataChangedEvent;

import app.request.HeightDataLoader;

import heightset.ManualTimeSelectedCallback;

import java.util.ArrayList;

import app.event.EventBus;

import app.picker.TimePickerDialog;

import app.route.PageRouter;

import settings.ReminderTimeListener;

import skip.RpmDialogCallback;

import app.util2.AppUtil;

// Shared click listener; kind selects which handler runs for the target object.
public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * Picks the handler branch: values 0 to 23 have explicit cases, and every other value runs the
     * default branch.
     */
    public final int kind;
    /**
     * The object the handler acts on. Its runtime type must match the cast for the chosen kind.
     * Case 0 never reads it.
     */
    public final Object target;

    /**
     * The target comes first and the kind second, the reverse of the field order.
     */
    public ViewClickDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        final int i = this.kind;
        final Object obj = this.target;
        switch (i) {
            case 0: {
                // Case 0 uses neither the target nor the clicked view; it always opens the
                // feedback category page.
                PageRouter.getInstance().navigate("/ic_common/page/feedback_product_category_list");
                return;
            }
            case 1: {
                ICAFDeviceDetailActivity activity = (ICAFDeviceDetailActivity) obj;
                // Loading is shown before the unbind request is posted, and this branch does not
                // hide it. The request carries only the bound device id. It is posted under a key
                // built from a fixed prefix and the request class's fully qualified name.
                activity.showLoading();
                ICAFNetworkDeviceUnBindRequest request = new ICAFNetworkDeviceUnBindRequest();
                request.setDevice_id(activity.bindInfo.getDevice_id());
                EventBus notificationCenter = EventBus.getInstance();
                String key = "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkDeviceUnBindRequest.class.getName());
                notificationCenter.post(request, key);
                return;
            }
            case 2: {
                ICAFScaleBabyModeActivity activity = (ICAFScaleBabyModeActivity) obj;
                // Only the connect error frame and the disconnect icon are handled; a click on any
                // other view of this page returns without action.
                int id = view.getId();
                if (id == R.id.fl_scale_header_connect_error) {
                    // Once allowed, the page connects its scale again.
                    activity.requestPermission(activity.className, activity::sendAddDevices);
                    return;
                } else if (id != R.id.iv_scale_header_disconnect) {
                    return;
                } else {
                    // The disconnect icon opens the connection help page, with the activity's
                    // context as the intent source.
                    activity.startActivity(new Intent(activity.getContext(), ICAFConnectHelpActivity.class));
                    return;
                }
            }
            case 3: {
                RecyclerAdatper adapter = (ICAFScaleMeasureAdapter) obj;
                // The adapter's context is the navigation origin for opening the target setting
                // page.
                PageRouter.getInstance().createPostcard("/ic_common/page/device_scale_set_target").navigation(adapter.context);
                return;
            }
            case 4:
                ((ICAFWeightHistoryRecordPopupWindowWidget) obj).onItemClick(view);
                return;
            case 5: {
                ICAPermissionConnectConditionActivity activity = (ICAPermissionConnectConditionActivity) obj;
                // If no installed app can handle the parsed bleDocUrl, startActivity throws
                // ActivityNotFoundException.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(activity.bleDocUrl)));
                return;
            }
            case 6: {
                ICAFHeightManualSetActivity activity = (ICAFHeightManualSetActivity) obj;
                // A visible picker is dismissed first and then reused. The setup block below runs
                // only when no picker exists yet, so the title, buttons, initial time and callback
                // are set once and keep their state on later clicks.
                Dialog dialog = activity.timePicker;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (activity.timePicker == null) {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(activity);
                    activity.timePicker = timePickerDialog;
                    String title = AppUtil.getTranslatedString(R.string.common_time);
                    timePickerDialog.titleView.setText(title);
                    String cancelText = AppUtil.getTranslatedString(R.string.common_cancel);
                    timePickerDialog.leftButton.setText(cancelText);
                    String saveText = AppUtil.getTranslatedString(R.string.common_save);
                    timePickerDialog.rightButton.setText(saveText);
                    timePickerDialog.setRightTextColor(activity.getModuleThemeParams().getThemeColor());
                    TimePickerDialog currentDialog = activity.timePicker;
                    // Two-digit hour and minute values for the picker
                    String[] time = {
                            (activity.hour < 10 ? "0" : "") + activity.hour,
                            (activity.minute < 10 ? "0" : "") + activity.minute};
                    // For hour 7 and minute 5, the picker is preselected with "07" and "05";
                    // values of 10 or more are used unchanged.
                    currentDialog.timePicker.setSelectValue(time);
                    // The selected time is handed back to the activity through this callback.
                    activity.timePicker.callback = new ManualTimeSelectedCallback(activity);
                }
                activity.timePicker.show();
                return;
            }
            case 7: {
                ICAFHeightClaimGroupItemWidget widget = (ICAFHeightClaimGroupItemWidget) obj;
                // Group toggling applies only in delete, export and claim modes; any other mode
                // ignores the click and posts nothing.
                switch (widget.mode.getValue()) {
                    case DELETE:
                    case EXPORT:
                    case CLAIM:
                        // Toggle the selection of the whole group
                        if (widget.checkedItems.containsAll(widget.groupItem.items)) {
                            widget.checkedItems.removeAll(widget.groupItem.items);
                        } else {
                            for (ICAFHeightClaimItem item : widget.groupItem.items) {
                                if (!widget.checkedItems.contains(item)) {
                                    widget.checkedItems.add(item);
                                }
                            }
                        }
                        // The change goes to the greenrobot default bus, not to the app's own
                        // EventBus singleton used elsewhere in this class.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DataChangedEvent());
                        return;
                    default:
                        return;
                }
            }
            case 8: {
                ICAFHeightDataClaimActivity activity = (ICAFHeightDataClaimActivity) obj;
                activity.showLoading();
                new ICAFNetworkWeightDeleteRequest();
                ArrayList origins = new ArrayList<>();
                // The origin of each checked item is collected in iteration order and passed to
                // the height loader for deletion. With nothing checked, an empty list is passed.
                // Loading is shown and not hidden in this branch.
                for (ICAFHeightClaimItem item : activity.checkedItems) {
                    origins.add(item.origin);
                }
                HeightDataLoader.getInstance().deleteHeights(origins);
                return;
            }
            case 9: {
                ICAFWeighingReminderActivity activity = (ICAFWeighingReminderActivity) obj;
                // The reminder time picker is built once and cached in pendingHelper; later clicks
                // only show it again with whatever state it holds.
                if (activity.pendingHelper == null) {
                    activity.pendingHelper = new TimePickerDialog(activity);
                    String title = AppUtil.getTranslatedString(R.string.common_time);
                    activity.pendingHelper.titleView.setText(title);
                    String time = activity.reminderSetting.time;
                    // The stored time is split on colons and applied only when it yields at least
                    // two parts; for example, "08:30" selects "08" and "30". A null or empty time,
                    // or one with no colon, leaves the picker at its default.
                    if (!TextUtils.isEmpty(time)) {
                        String[] split = time.split(":");
                        if (split.length > 1) {
                            activity.pendingHelper.timePicker.setSelectValue(split);
                        }
                    }
                    activity.pendingHelper.callback = new ReminderTimeListener(activity);
                }
                activity.pendingHelper.show();
                return;
            }
            case 10: {
                ICAFHealthConnectActivity activity = (ICAFHealthConnectActivity) obj;
                HealthConnectUtil healthConnectUtil = HealthConnectUtil.instance;
                // The Health Connect permission check runs through the provider singleton, and its
                // result returns through a UI callback dispatcher of kind 14 bound to this
                // activity.
                HealthConnectUtil.Provider.getInstance().checkPermission(new UiCallbackDispatcher(activity, 14));
                return;
            }
            case 11: {
                ICAFSkipVoiceSettingActivity activity = (ICAFSkipVoiceSettingActivity) obj;
                // The frequency picker opens only while the total voice switch is on; otherwise
                // the click does nothing.
                if (activity.voiceParams.isOpenTotal()) {
                    if (activity.voiceFrequencyListener == null) {
                        // The four-column picker is built once and cached on the activity, so
                        // later clicks skip column setup and only reselect the value.
                        FourPickerDialog fourPickerDialog = new FourPickerDialog(activity.getContext());
                        activity.voiceFrequencyListener = fourPickerDialog;
                        String title = AppUtil.getTranslatedString(R.string.skip_voice_full_marks_model);
                        fourPickerDialog.titleView.setText(title);
                        String cancelText = AppUtil.getTranslatedString(R.string.common_cancel);
                        fourPickerDialog.leftButton.setText(cancelText);
                        String saveText = AppUtil.getTranslatedString(R.string.common_save);
                        fourPickerDialog.rightButton.setText(saveText);
                        fourPickerDialog.setRightTextColor(ColorUtils.getColor(R.color.colorPrimaryRope));
                        FourPickerDialog currentDialog = activity.voiceFrequencyListener;
                        ArrayList hundreds = new ArrayList<>();
                        ArrayList tens = new ArrayList<>();
                        ArrayList ones = new ArrayList<>();
                        ArrayList unitLabels = new ArrayList<>();
                        // The columns hold hundreds 0 to 6, tens and ones 0 to 9, and one
                        // translated rpm label, so the digits can express 000 to 699.
                        for (int digit = 0; digit <= 6; digit++) {
                            hundreds.add(String.valueOf(digit));
                        }
                        for (int digit = 0; digit <= 9; digit++) {
                            tens.add(String.valueOf(digit));
                            ones.add(String.valueOf(digit));
                        }
                        unitLabels.add(AppUtil.getTranslatedString(R.string.unit_rpm));
                        ArrayList columns = new ArrayList<>();
                        columns.add(hundreds);
                        columns.add(tens);
                        columns.add(ones);
                        columns.add(unitLabels);
                        currentDialog.setData(columns);
                        FourPickerDialog pickerDialog = activity.voiceFrequencyListener;
                        // Two hooks are attached: a UI callback dispatcher of kind 15 as listener,
                        // and an rpm callback that receives the selection.
                        pickerDialog.listener = new UiCallbackDispatcher(activity, 15);
                        pickerDialog.callback = new RpmDialogCallback(activity);
                    }
                    activity.voiceFrequencyListener.show();
                    // The stored full-mark rpm is clamped to 50 to 600 before preselection, so 30
                    // becomes 50 and 650 becomes 600. DurationFormatter.toDigits then converts it
                    // into the picker's selection after the dialog is shown.
                    int fullMarkRpm = activity.voiceParams.getFullMarkRpm();
                    if (fullMarkRpm < 50) {
                        fullMarkRpm = 50;
                    }
                    if (fullMarkRpm > 600) {
                        fullMarkRpm = 600;
                    }
                    activity.voiceFrequencyListener.setSelected(DurationFormatter.toDigits(fullMarkRpm));
                }
                return;
            }
            case 12: {
                EditText editText = (EditText) obj;
                // Focus is taken first, then the caret moves to the end of the current text, so
                // the soft keyboard opens with the cursor after the last character.
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
                SoftInputUtils.showSoftInput(editText);
                return;
            }
            case 13:
                ((ICMInputLayout) obj).hintInput.editView.setText("");
                return;
            case 14:
                ((ICMTitleBar) obj).listener.onAvatarClick();
                return;
            case 15: {
                BottomDialog bottomDialog = (BottomDialog) obj;
                BottomDialog.Callback callback = bottomDialog.callback;
                // The dialog closes only after a callback exists and has run; without a callback,
                // the click leaves the dialog open.
                if (callback != null) {
                    callback.onRightClick();
                    bottomDialog.dismiss();
                }
                return;
            }
            case 16: {
                GirthManualInputDialog inputDialog = (GirthManualInputDialog) obj;
                int value = inputDialog.value;
                // A value of zero or below changes nothing and keeps the dialog open. For a
                // positive value, the listener is cast to ManualMeasureLayoutHolder. The current
                // option receives the value as both its new and temporary value, the adapters
                // refresh, and the data listener is told. The dialog closes even when no listener
                // or option is set.
                if (value > 0) {
                    GirthManualInputDialog.ManualInputListener manualInputListener = inputDialog.listener;
                    if (manualInputListener != null) {
                        ICMGirthManualMeasureLayout girthManualMeasureLayout = ((ManualMeasureLayoutHolder) manualInputListener).layout;
                        ICAFGirthOption girthOption = girthManualMeasureLayout.currentOption;
                        if (girthOption != null) {
                            girthOption.setnNewValue(value);
                            girthManualMeasureLayout.currentOption.setnTempValue(value);
                            girthManualMeasureLayout.refreshAdapters();
                            ICMGirthMeasuringContentLayout.OnSetDataListener onSetDataListener = girthManualMeasureLayout.onSetDataListener;
                            if (onSetDataListener != null) {
                                onSetDataListener.onSetData();
                            }
                        }
                    }
                    inputDialog.dismiss();
                }
                return;
            }
            case 17: {
                HintDialog hintDialog = (HintDialog) obj;
                HintDialog.Callback callback = hintDialog.callback;
                // As with the bottom dialog, the dialog stays open unless a callback exists, and
                // it is dismissed only after onNeutral has run.
                if (callback != null) {
                    callback.onNeutral();
                    hintDialog.dismiss();
                }
                return;
            }
            case 18: {
                Dialog dialog = (MessageDialog) obj;
                // A message dialog closes on any click handled here, with no callback involved.
                dialog.dismiss();
                return;
            }
            case 19: {
                ICMChartHeightView chartView = ((ICMHeightChartLayout) obj).chartView;
                if (chartView != null) {
                    HeightChartManager heightChartManager = chartView.chartHelper;
                    if (heightChartManager != null) {
                        // The highlight is moved with true as argument. The step is skipped when
                        // the chart view or its helper is absent.
                        heightChartManager.moveHighlight(true);
                    }
                }
                return;
            }
            case 20: {
                ICMMessageLayout layout = (ICMMessageLayout) obj;
                ArrayList messages = layout.messages;
                // With exactly one message, its type picks the action. Type 1 opens scale data
                // claim, type 3 opens height data claim, and type 4 posts a page action response
                // built from the message's action. Other types take no routing step. In every
                // single-message case, the action listener then runs and the first message is
                // deleted.
                if (messages.size() == 1) {
                    int message_type = ((ICAFMessage) messages.get(0)).getMessage_type();
                    if (message_type != 1) {
                        if (message_type != 3) {
                            if (message_type == 4) {
                                ICAFMessage message = (ICAFMessage) messages.get(0);
                                ICAFPageActionResponse response = new ICAFPageActionResponse(message.getAction());
                                EventBus.getInstance().post(response, ICAFPageActionResponse.class.getName());
                            }
                        } else {
                            PageRouter.navigate("/ic_common/page/device_ruler_height_data_claim");
                        }
                    } else {
                        PageRouter.navigate("/ic_common/page/device_scale_data_claim");
                    }
                    View.OnClickListener onClickListener = layout.actionClickListener;
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                    layout.deleteFirstMessage();
                } else if (messages.size() > 0) {
                    View.OnClickListener onClickListener = layout.moreClickListener;
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                }
                return;
            }
            case 21: {
                ICMScaleItemEleLayout layout = (ICMScaleItemEleLayout) obj;
                // Each click flips between percentage and the other display mode and redraws the
                // cards to match.
                layout.displayPercent = !layout.displayPercent;
                layout.refreshCards();
                return;
            }
            case 22: {
                ICMScaleTrendTimeHeaderLayout layout = (ICMScaleTrendTimeHeaderLayout) obj;
                // The trend header always switches to time mode 1012, whatever mode it was in.
                layout.selectTimeMode(1012);
                return;
            }
            case 23: {
                ICMSkipChartDataLayout layout = (ICMSkipChartDataLayout) obj;
                // The type is applied only when it differs, so repeated clicks do not restyle the
                // tabs or refill the charts. fillChartViewsData receives true.
                if (layout.timeType != 1013) {
                    layout.timeType = 1013;
                    layout.updateTabStyles();
                    layout.fillChartViewsData(true);
                }
                return;
            }
            default: {
                ICMSkipJumpHeaderLayout layout = (ICMSkipJumpHeaderLayout) obj;
                // The jump header is set to mode 1 for every kind that has no explicit case.
                layout.selectMode(1);
                return;
            }
        }
    }
}

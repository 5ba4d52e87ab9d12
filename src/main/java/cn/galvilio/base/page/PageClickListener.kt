/*
 * Turns one click handler type into many screen actions: each instance carries a target object and
 * an integer kind, and every click runs the branch for that kind against the target. Most branches
 * cast the target to one screen, view or dialog type and then change that target's own fields.
 * Those fields include cached dialogs, checked-item lists, chart modes and tab selections. Other
 * branches show a dialog, post an event on the app event bus, navigate through the page router, or
 * forward the click to a listener the target holds. The kind passed at construction must match the
 * target's type, because each branch assumes that type.
 */
package cn.galvilio.base.page

import app.route.PageRouter

import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat

import color.ColorUtils

import app.util2.AppUtil
import app.dialog.EditDialog
import app.dialog.JudgementDialog
import app.dialog.SkipBcGuideDialog
import app.dialog.AgreementDialog
import app.dialog.WeekdayPickerDialog
import app.picker.TimePickerDialog
import app.scale.ui.ManualTimeDialogListener
import app.userselect.UserSelectDialog
import app.height.claim.ClaimSelectCallback
import app.permission.PermissionRequest
import app.ui.listener.FunctionResultHandler
import event.DataChangedEvent
import app.event.EventBus
import feedbackui.TitleLengthColorWatcher
import feedbackui.TitleDialogCallback
import skiphistory.SkipEntry
import cn.galvilio.base.ActivityStack
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.page.response.ICAFPageKitchenFoodDeleteResponse
import cn.galvilio.center.page.response.ICAFPageKitchenFoodSelectResponse
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse
import cn.galvilio.center.page.response.ICAFPageSkipJumpingResponse
import cn.galvilio.center.user.entity.ICAFUser
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.account.register.ICAFRegisterActivity
import cn.galvilio.ui.device.ICAFDeviceAddDetailActivity
import cn.galvilio.ui.device.measure.ICAFScaleManualSetWeightActivity
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity
import cn.galvilio.ui.history.activity.ICAFClaimRecordActivity
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem
import cn.galvilio.ui.permission.ICAPermissionControl
import cn.galvilio.ui.permission.ICAPermissionControlActivity
import cn.galvilio.ui.ruler_girth.history.ICMGirthHistoryItemLayout
import cn.galvilio.ui.ruler_height.claim.ICAFHeightDataClaimActivity
import cn.galvilio.ui.ruler_height.claim.ICAHeightClaimPopupWindow
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaFoodDetailActivity
import cn.galvilio.ui.scale_kitchen.library.ICAFLorleRiaFoodCategoryActivity
import cn.galvilio.ui.scale_kitchen.library.ICAFLorleRiaFoodSelectActivity
import cn.galvilio.ui.scale_kitchen.library.search.ICAFLorleRiaFoodAllSearchActivity
import cn.galvilio.ui.scale_kitchen.library.search.ICAFLorleRiaFoodCategorySearchActivity
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeJumpFragment
import cn.galvilio.ui.skip.history.ICAFSkipHistoryActivity
import cn.galvilio.ui.skip.history.ICMSkipHistoryItemLayout
import cn.galvilio.ui.utils.ViewUtils
import cn.galvilio.uikit.ICMSettingDescView
import cn.galvilio.uikit.ICMTitleBar
import cn.galvilio.uikit.rulser_height.ICMHeightChartDataLayout
import cn.galvilio.uikit.rulser_height.ICMHeightShareAnalysisLayout
import cn.galvilio.uikit.scale_item.ICMScaleItemDataLayout
import cn.galvilio.uikit.scale_item.ICMScaleTrendChartLayout
import cn.galvilio.uikit.scale_kitchen.ICMNutritionCalendarLayout
import cn.galvilio.uikit.skip.ICMSkipActivityStatisticsLayout
import cn.galvilio.uikit.skip.ICMSkipChartLayout
import cn.galvilio.uikit.skip.ICMSkipJumpLayout

import java.util.ArrayList
import java.util.Collections

/**
 * Click listener that runs the action selected by [kind] on [target].
 */
class PageClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    /**
     * The kind is fixed at construction, so a click can only run one branch. Each branch uses an
     * unchecked as-cast, so a target of the wrong type throws ClassCastException here instead of
     * being ignored.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> ICBaseActivity.onBackClick(target as ICBaseActivity, v)
            1 -> {
                // Flips the agreement view's selected state. The next button's enabled state is
                // then recomputed on every click, so it follows the new selection.
                val activity = target as ICAFRegisterActivity
                activity.agreementView.isSelected = !activity.agreementView.isSelected
                activity.nextButton.setEnabled(activity.isInputValid())
            }
            2 -> {
                val activity = target as ICAFDeviceAddDetailActivity
                // The connect-condition check reports back through a FunctionResultHandler built
                // with kind 0 for this activity.
                PermissionRequest.getInstance().requestConnectCondition2(activity, FunctionResultHandler(activity, 0))
            }
            3 -> {
                val activity = target as ICAFScaleManualSetWeightActivity
                // Any showing picker is dismissed first. The picker is then built only once and
                // reused, so the hour and minute below are applied only when it is created; later
                // clicks show it with its last state.
                activity.timePickerDialog?.dismiss()
                if (activity.timePickerDialog == null) {
                    activity.timePickerDialog = TimePickerDialog(activity)
                    activity.timePickerDialog!!.titleView.setText(AppUtil.getTranslatedString(R.string.common_time))
                    activity.timePickerDialog!!.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel))
                    activity.timePickerDialog!!.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save))
                    // Zero-pads single digits for the picker. For example, hour 7 and minute 5
                    // become "07" and "05", while hour 12 stays "12".
                    val hourStr = if (activity.hour < 10) "0${activity.hour}" else activity.hour.toString()
                    val minStr = if (activity.minute < 10) "0${activity.minute}" else activity.minute.toString()
                    activity.timePickerDialog!!.timePicker.setSelectValue(hourStr, minStr)
                    activity.timePickerDialog!!.callback = ManualTimeDialogListener(activity)
                }
                activity.timePickerDialog!!.show()
            }
            4 -> {
                val activity = target as ICAFFeedbackCreateActivity
                // The name dialog is created lazily on the first click and cached on the activity.
                // Later clicks re-show the same instance along with whatever text it still holds.
                if (activity.pendingRequestA != null) {
                    activity.pendingRequestA!!.show()
                } else {
                    activity.pendingRequestA = EditDialog(activity.getContext(), activity.getModuleThemeParams().deviceType, activity.getModuleThemeParams().deviceTypeSub)
                    activity.pendingRequestA!!.setTitle(AppUtil.getTranslatedString(R.string.frame_feedback_user_name))
                    activity.pendingRequestA!!.inputLayout.setTitle(AppUtil.getTranslatedString(R.string.frame_feedback_user_name_optional))
                    activity.pendingRequestA!!.inputLayout.setEditHint(AppUtil.getTranslatedString(R.string.frame_feedback_user_name_enter))
                    activity.pendingRequestA!!.inputLayout.getEditText().setInputStyle(1)
                    activity.pendingRequestA!!.inputLayout.setContentListener(TitleLengthColorWatcher(activity))
                    activity.pendingRequestA!!.input.setText("")
                    activity.pendingRequestA!!.input.setVisibility(View.VISIBLE)
                    activity.pendingRequestA!!.listener = TitleDialogCallback(activity)
                    activity.pendingRequestA!!.setLeftText(AppUtil.getTranslatedString(R.string.common_cancel))
                    activity.pendingRequestA!!.setRightText(AppUtil.getTranslatedString(R.string.common_save))
                    // The save text starts in the disabled colour. TitleLengthColorWatcher is
                    // attached to the input, so the colour is left for it to change as the user
                    // types.
                    activity.pendingRequestA!!.setRightTextColor(ColorUtils.getColor(R.color.icm_off_disabled))
                    activity.pendingRequestA!!.show()
                }
            }
            5 -> {
                val activity = target as ICAFClaimRecordActivity
                // Select-all toggle. If every item is already checked, the checked list is
                // cleared. Otherwise only the missing items are added, so nothing is duplicated.
                // For example, with all = [a,b,c] and checked = [a], one click gives [a,b,c] and
                // the next click gives []. An empty item list counts as fully checked, so the
                // branch clears.
                val list = activity.checkedItems as ArrayList<ICAFWeightHistoryRecordItem>
                val allList = activity.allItems as ArrayList<ICAFWeightHistoryRecordItem>
                if (list.containsAll(allList)) {
                    list.clear()
                } else {
                    for (item in allList) {
                        if (!list.contains(item)) list.add(item)
                    }
                }
                // The change is announced on the greenrobot default bus, not on the app EventBus
                // used by the other branches.
                org.greenrobot.eventbus.EventBus.getDefault().post(DataChangedEvent())
            }
            6 -> {
                (target as ICAFWeightHistoryRecordActivity).toggleSelectAll()
            }
            7 -> {
                val activity = target as ICAPermissionControlActivity
                Log.i(activity.logTag, "requestPermission()")
                // The request time is stored before the system dialog opens, so it marks when this
                // permission request started.
                activity.requestTime = System.currentTimeMillis()
                val permissions = ICAPermissionControl.getPermissionsByFunction(activity.permissionFunction)
                // The result of this request comes back to the activity with request code 88888.
                ActivityCompat.requestPermissions(activity, permissions, 88888)
            }
            8 -> {
                val layout = target as ICMGirthHistoryItemLayout
                // The mode is matched by its name. In DELETE, EXPORT and CLAIM, a click toggles
                // the item: remove returns false when the item was not checked, and the item is
                // then added.
                when (layout.mode.name) {
                    "DELETE", "EXPORT", "CLAIM" -> {
                        if (!layout.checkedItems.remove(layout.item)) layout.checkedItems.add(layout.item)
                    }
                    "COMPARE" -> {
                        // COMPARE caps the selection at two. A checked item is always unchecked.
                        // An unchecked item is added only while fewer than two are checked and the
                        // item is not already marked selected, so a third click does nothing.
                        if (!layout.checkedItems.remove(layout.item) && layout.getChildItemCheckSize() < 2) {
                            val item = layout.item
                            if (!item.selected) layout.checkedItems.add(item)
                        }
                    }
                    else -> {}
                }
                // The owner is notified with position -1 after every click, whatever the mode,
                // including modes that changed nothing.
                layout.clickListener?.onChildClick(-1, v)
            }
            9 -> {
                val activity = target as ICAFHeightDataClaimActivity
                val activeUser = ICAFCommonlyCenter.getInstance().getUserActive()
                val dialog = UserSelectDialog(activity.getContext())
                // The user list is copied into a new ArrayList before the extra entry is appended,
                // so the common center's list is not touched.
                activity.users = ArrayList(ICAFCommonlyCenter.getInstance().getListUser())
                // A blank user whose only field set here is the "add member" nickname is placed
                // last in the list, so it appears as the final choice.
                val addUser = ICAFUser()
                addUser.setNickname(AppUtil.getTranslatedString(R.string.frame_user_member_add))
                activity.users!!.add(addUser)
                dialog.showUsers(activity.users)
                // The active user starts checked. The callback receives both the activity and the
                // dialog so it can act on what is chosen.
                dialog.setCheckedUsers(Collections.singletonList(activeUser))
                dialog.setTitle(AppUtil.getTranslatedString(R.string.common_choose_user))
                dialog.cancelView.setText(ViewUtils.getYesNoText(false))
                dialog.doneView.setText(ViewUtils.getYesNoText(true))
                dialog.doneView.setTextColor(activity.getModuleThemeParams().themeColor)
                dialog.listener = ClaimSelectCallback(activity, dialog)
                dialog.show()
            }
            10 -> {
                (target as ICAHeightClaimPopupWindow).handleClick(v)
            }
            11 -> {
                val activity = target as ICAFLorleRiaFoodDetailActivity
                // The share helper is closed before the delete request is posted. The food info is
                // flagged as coming from the detail page, and it is sent under its class name as
                // the event key.
                activity.shareHelper.dismiss()
                activity.foodViewInfo.setFromDetail(true)
                EventBus.getInstance().post(ICAFPageKitchenFoodDeleteResponse(activity.foodViewInfo), ICAFPageKitchenFoodDeleteResponse::class.java.name)
            }
            12 -> {
                val activity = target as ICAFLorleRiaFoodSelectActivity
                // The chosen food is stored as the latest selection before the result is posted.
                // The search and category screens are then finished along with this one, which
                // takes the user back past the whole food library flow.
                ICAFCommonlyCenter.getInstance().setLatestFoodSelect(activity.food)
                EventBus.getInstance().post(ICAFPageKitchenFoodSelectResponse(activity.food), ICAFPageKitchenFoodSelectResponse::class.java.name)
                ActivityStack.getInstance().finishActivity(ICAFLorleRiaFoodCategorySearchActivity::class.java)
                ActivityStack.getInstance().finishActivity(ICAFLorleRiaFoodAllSearchActivity::class.java)
                ActivityStack.getInstance().finishActivity(ICAFLorleRiaFoodCategoryActivity::class.java)
                activity.finish()
            }
            13 -> {
                val fragment = target as ICAFSkipHomeJumpFragment
                when (v.id) {
                    R.id.fl_scale_header_connect_error -> {
                        // A tap on the connection-error header asks for permissions through the
                        // event bus, except while connectState is 1005 or 1006.
                        if (fragment.connectState != 1005 && fragment.connectState != 1006) {
                            EventBus.getInstance().post(ICAFPageRequestPermissionsResponse(), ICAFPageRequestPermissionsResponse::class.java.name)
                        }
                    }
                    R.id.ic_bt_start -> {
                        val mode = fragment.jumpLayout.getnSkipMode()
                        var value = 0
                        // The value check runs only before jumping starts. Mode 2 needs a positive
                        // count and mode 1 a positive duration; otherwise a tip is shown and the
                        // method returns without posting. Any other mode, or a tap while already
                        // jumping, posts with value 0.
                        if (!fragment.jumpLayout.jumping) {
                            when (mode) {
                                2 -> {
                                    value = fragment.jumpLayout.getnCountingValue()
                                    if (value <= 0) { fragment.showCountingTip(); return }
                                }
                                1 -> {
                                    value = fragment.jumpLayout.getnDurationValue()
                                    if (value <= 0) { fragment.showDurationTip(); return }
                                }
                            }
                        }
                        EventBus.getInstance().post(ICAFPageSkipJumpingResponse(mode, value), ICAFPageSkipJumpingResponse::class.java.name)
                    }
                    R.id.iv_skip_voice -> {
                        // The voice params are changed in place on the skip activity. The setting
                        // request is posted under an event name made of a fixed prefix plus the
                        // request's class name.
                        val params = fragment.skipActivity.voiceParams
                        // Flips the total switch.
                        params.setOpenTotal(!params.isOpenTotal())
                        val eventName = "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest::class.java.name
                        EventBus.getInstance().post(ICAFNetworkAccountSettingRequest(app.internal.SharedHelpers.voiceSettingWith(params)), eventName)
                    }
                }
            }
            14 -> {
                val activity = target as ICAFSkipHistoryActivity
                val adapter = activity.adapter
                val all = activity.selectedList as ArrayList<SkipEntry>
                val list = adapter.checkedItems as ArrayList<SkipEntry>
                // The same select-all toggle as above, with one difference: an empty adapter never
                // counts as fully checked, so it falls through to adding the selected entries.
                if (adapter.items.size > 0 && list.containsAll(all)) {
                    list.clear()
                } else {
                    for (item in all) {
                        if (!list.contains(item)) list.add(item)
                    }
                }
                adapter.notifyDataSetChanged()
                // selectedItems is assigned the adapter's own checked list rather than a copy. The
                // bottom state is refreshed after the adapter is notified.
                activity.selectedItems = activity.adapter.checkedItems as ArrayList<SkipEntry>
                activity.updateBottomState()
            }
            15 -> {
                val layout = target as ICMSkipHistoryItemLayout
                // Only DELETE, EXPORT and CLAIM toggle the item here; any other mode just forwards
                // the click with position -1.
                when (layout.mode.name) {
                    "DELETE", "EXPORT", "CLAIM" -> {
                        if (!layout.checkedItems.remove(layout.item)) {
                            layout.checkedItems.add(layout.item)
                        }
                    }
                    else -> {}
                }
                layout.clickListener?.onChildClick(-1, v)
            }
            16 -> {
                val view = target as ICMSettingDescView
                // The click is forwarded only when the setting view has a button listener;
                // otherwise it does nothing.
                view.onButtonClickListener?.onClick(v)
            }
            17 -> {
                (target as ICMTitleBar).listener.onLeftClick()
            }
            18 -> {
                val agreementDialog = target as AgreementDialog
                // The exit path runs only when the dialog has a listener. It finishes every
                // activity in the stack before ending the process. With no listener set, the click
                // does nothing.
                if (agreementDialog.listener != null) {
                    ActivityStack.getInstance().finishAllActivity()
                    android.os.Process.killProcess(android.os.Process.myPid())
                    System.exit(0)
                    agreementDialog.dismiss()
                }
            }
            19 -> {
                val weekdayDialog = target as WeekdayPickerDialog
                val adapter = weekdayDialog.selectionAdapter
                if (adapter != null) {
                    // Copies each index's checked state into selectedItems so the adapter's
                    // selection matches what is checked. Indices run from 0 to items.size - 1, and
                    // the branch is skipped entirely when there is no adapter.
                    for (i in adapter.items.indices) {
                        adapter.selectedItems.put(i, adapter.checkedItems.get(i))
                    }
                    adapter.notifyDataSetChanged()
                }
                // The dialog closes only when a listener is set; without one it stays open after
                // the copy.
                if (weekdayDialog.listener != null) {
                    weekdayDialog.dismiss()
                }
            }
            20 -> {
                (target as SkipBcGuideDialog).dismiss()
            }
            21 -> {
                val judgementDialog = target as JudgementDialog
                // The left listener, if any, runs before the dialog is dismissed, so it still sees
                // the dialog open.
                judgementDialog.leftListener?.onClick(v)
                judgementDialog.dismiss()
            }
            22 -> {
                val layout = target as ICMHeightChartDataLayout
                // The chart is restyled and redrawn only when it switches into mode 1011. Repeated
                // taps in that mode change nothing.
                if (layout.chartMode != 1011) {
                    layout.chartMode = 1011
                    layout.updateButtonStyles()
                    layout.updateChart()
                }
            }
            23 -> {
                val layout = target as ICMHeightShareAnalysisLayout
                // Navigates to the height standard source page with the height passed as a
                // serializable extra. The route is skipped when there is no height.
                if (layout.height != null) {
                    PageRouter.createPostcard("/ic_common/page/device_ruler_height_standard_source")
                        .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", layout.height)
                        .navigation()
                }
            }
            24 -> {
                val layout = target as ICMScaleItemDataLayout
                // Flips the expanded flag and rebuilds the list so it shows the new state.
                layout.isExpanded = !layout.isExpanded
                layout.refreshList()
            }
            25 -> {
                val layout = target as ICMScaleTrendChartLayout
                val mChartView = layout.chartView
                // The chart view and its helper may both be absent. moveHighlight(true) is called
                // only when both exist.
                if (mChartView != null) {
                    val chartHelper = mChartView.chartHelper
                    if (chartHelper != null) {
                        chartHelper.moveHighlight(true)
                    }
                }
            }
            26 -> {
                val layout = target as ICMNutritionCalendarLayout
                val calendarView = layout.calendarView
                // The next button pages to the later month; in right-to-left layouts that is the
                // controller's next month.
                if (calendarView.controller.isRightToLeft) {
                    calendarView.controller.scrollToNextMonth()
                } else {
                    calendarView.controller.scrollToPreviousMonth()
                }
                calendarView.invalidate()
            }
            27 -> {
                val layout = target as ICMSkipActivityStatisticsLayout
                // Selects tab 603. Tabs are updated before the views so both reflect the same
                // selection.
                layout.selectedTab = 603
                layout.updateTabs()
                layout.updateViews()
            }
            28 -> {
                val layout = target as ICMSkipChartLayout
                val mChartView = layout.chartView
                if (mChartView != null) {
                    val chartHelper = mChartView.chartHelper
                    if (chartHelper != null) {
                        // Same null-guarded highlight move as the trend chart branch, here on the
                        // skip chart.
                        chartHelper.moveHighlight(true)
                    }
                }
            }
            else -> {
                // Every kind outside 0 to 28 lands here and treats the target as a skip jump
                // layout. The click reaches the duration listener only while a device is
                // connected, skipMode is 1 and no jump is running.
                val layout = target as ICMSkipJumpLayout
                if (layout.deviceConnected && layout.skipMode == 1 && !layout.jumping) {
                    val listener = layout.durationSelectListener
                    if (listener != null) listener.onClick(v)
                }
            }
        }
    }
}

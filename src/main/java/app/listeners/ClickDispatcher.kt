/*
 * A single View.OnClickListener serves many screens, widgets and dialogs, and an integer action id
 * fixed at construction picks the handler that runs. On each click the stored target is cast to
 * the type that id expects, then the branch works on that object's fields and methods. Branches
 * dismiss or build dialogs, finish activities, toggle checked-item collections, or post request
 * objects on the EventBus under a topic made from a prefix and a class name. A target whose type
 * does not match its id throws ClassCastException on the first click. Any id outside 0 to 24 falls
 * into the final branch.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View

import app.event.EventBus
import app.parse.AppHelper
import app.request.GirthDataLoader
import app.request.HeightDataLoader
import app.route.PageRouter
import app.util.WeightUtils
import app.log.XLogger
import app.dialog.EditDialog
import app.dialog.HealthConnectGuideDialog
import app.picker.DatePicker
import app.scale.ui.ManualDateDialogListener
import app.userselect.UserSelectDialog
import app.history.ClaimRecordMemberSelector
import feedbackui.ContentLengthColorWatcher
import feedbackui.InputDialogCallback
import app.sheet.ActionSheetDialog
import app.util2.AppUtil

import color.ColorUtils

import cn.galvilio.base.ActivityStack
import cn.galvilio.base.ICAFJson
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.girth.entity.ICAFGirthOption
import cn.galvilio.center.girth.request.ICAFNetworkGirthDeleteRequest
import cn.galvilio.center.height.entity.ICAFHeight
import cn.galvilio.center.height.entity.ICAFHeightDeleteReq
import cn.galvilio.center.message.entity.ICAFMessage
import cn.galvilio.center.page.response.ICAFPageActionResponse
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse
import cn.galvilio.center.user.entity.ICAFUser
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest
import cn.galvilio.component.selectpicture.activity.CropPhotoActivity
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity
import cn.galvilio.ui.device.ICAFDeviceDetailActivity
import cn.galvilio.ui.device.measure.ICAFScaleManualSetWeightActivity
import cn.galvilio.ui.device.measure.ICAFScaleMeasureAdapter
import cn.galvilio.ui.device.measure.ICAFScaleSetTargetActivity
import cn.galvilio.ui.feedback.ICAFFeedbackCategoryActivity
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity
import cn.galvilio.ui.feedback.ICAFFeedbackCreateResultActivity
import cn.galvilio.ui.history.activity.ICAFClaimRecordActivity
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordPopupWindowWidget
import cn.galvilio.ui.ruler_girth.history.ICAFGirthHistoryActivity
import cn.galvilio.ui.ruler_height.ICAFHeightManualSetActivity
import cn.galvilio.ui.ruler_height.claim.ICAHeightClaimPopupWindow
import cn.galvilio.ui.ruler_height.history.ICAFHeightHistoryActivity
import cn.galvilio.ui.setting.ICAFConnectHelpActivity
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeJumpFragment
import cn.galvilio.ui.skip.history.ICAFSkipHistoryRecordItemWidget
import cn.galvilio.ui.utils.HealthConnectUtil
import cn.galvilio.ui.utils.ViewUtils
import cn.galvilio.uikit.ICMSegmentLayout
import cn.galvilio.uikit.ICMTitleBar
import cn.galvilio.uikit.dialog.ICAFMessageAdapter
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout
import cn.galvilio.uikit.rulser_height.ICMHeightAnalysisLayout
import cn.galvilio.uikit.scale_item.ICMMessageLayout
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout
import cn.galvilio.uikit.skip.ICMSkipActivityStatisticsLayout

import java.util.Calendar
import java.util.Collections

/**
 * Shared click listener; [actionId] selects which handler runs against [target].
 */
class ClickDispatcher : View.OnClickListener {

    /**
     * The object the chosen branch acts on; its runtime type must match what the branch for
     * actionId casts it to.
     */
    @JvmField
    val target: Any
    /**
     * Selects the branch in onClick; values 0 to 24 have their own branch and every other value
     * runs the final one.
     */
    @JvmField
    val actionId: Int

    /**
     * Both values are set once, so each listener instance is bound to exactly one target and one
     * action for its whole life.
     */
    constructor(target: Any, actionId: Int) {
        this.target = target
        this.actionId = actionId
    }

    /**
     * The clicked view matters only to some branches: 4 reads its id, 16 and 20 read its tag as an
     * Int, and 9, 12 and 15 pass it on.
     */
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val obj = target as CropPhotoActivity
                obj.finish()
            }
            1 -> {
                val obj = target as ICAFRegisterLoginEntranceActivity
                val name = ICAFRegisterLoginEntranceActivity.unsetAccountType
                obj.showLoading()
                // Characters at or below a space are trimmed from both ends, so stray spaces or
                // control characters do not reach the account check.
                val str = obj.emailLayout.editTextContent.trim { it <= ' ' }
                // The request is only posted here and no reply is awaited, so the loading state
                // shown above is not cleared by this branch.
                val request = ICAFNetworkAccountCheckRequest().setType(1).setAccount(str)
                // The topic is the prefix joined to the request's fully qualified class name; a
                // subscriber only receives it if it listens on the same string.
                EventBus.getInstance().post(
                    request,
                    "ICAFApiConfigRequestPrefix_" + request.javaClass.name
                )
            }
            2 -> {
                val obj = target as ICAFDeviceDetailActivity
                obj.javaClass
                // The setting request is built from the activity's bind info and posted before
                // leaving; backToMain runs right after the post, without waiting for any reply.
                EventBus.getInstance().post(
                    ICAFNetworkAccountSettingRequest(app.internal.SharedHelpers.activeRopeSettingWith(obj.bindInfo)),
                    "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest::class.java.name
                )
                obj.backToMain()
            }
            3 -> {
                val obj = target as ICAFScaleManualSetWeightActivity
                // An existing picker is dismissed and, because the null check below then fails,
                // the same instance is shown again with its earlier state; only the first click
                // builds and configures it.
                if (obj.datePicker != null) {
                    obj.datePicker!!.dismiss()
                }
                if (obj.datePicker == null) {
                    val yearText = AppUtil.getTranslatedString(R.string.common_year)
                    val monthText = AppUtil.getTranslatedString(R.string.common_month)
                    val dayText = AppUtil.getTranslatedString(R.string.common_day)
                    obj.datePicker = DatePicker(obj)
                    obj.datePicker!!.titleView.text = AppUtil.getTranslatedString(R.string.common_date)
                    // The subtitle is built in month, day, year order from the translated labels,
                    // with "/" placed between each pair.
                    val strAppendTwoAndGet = AppHelper.appendTwoAndGet(StringBuilder()
                        .append(monthText)
                        .append("/")
                        .append(dayText), "/", yearText)
                    obj.datePicker!!.subTitleView.visibility = View.VISIBLE
                    obj.datePicker!!.subTitleView.text = strAppendTwoAndGet
                    obj.datePicker!!.leftButton.text = AppUtil.getTranslatedString(R.string.common_cancel)
                    obj.datePicker!!.rightButton.text = AppUtil.getTranslatedString(R.string.common_save)
                    // The end of the range is left at the moment of the click, so the latest date
                    // offered is today.
                    val startCalendar = Calendar.getInstance()
                    val endCalendar = Calendar.getInstance()
                    // Calendar months count from 0, so this range starts on 1 January 1990 and
                    // ends at the current time.
                    startCalendar.set(1990, 0, 1)
                    obj.datePicker!!.setDateRange(startCalendar, endCalendar)
                    // obj.month is passed with 1 added while day and year are passed unchanged, so
                    // a stored month of 0 is preselected as "1"; all three values go in as
                    // strings.
                    obj.datePicker!!.setSelectedDate(
                        (obj.month + 1).toString() + "",
                        obj.day.toString() + "",
                        obj.year.toString() + ""
                    )
                    // The listener wraps the activity, so the chosen date is reported back to it.
                    obj.datePicker!!.callback = ManualDateDialogListener(obj)
                }
                obj.datePicker!!.show()
            }
            4 -> {
                val obj = target as ICAFScaleMeasureAdapter
                obj.javaClass
                val id = view.id
                // Only two view ids react: the connect-error area and the disconnect icon, which
                // opens the connect help screen; clicks from any other id do nothing.
                if (id != R.id.fl_scale_header_connect_error) {
                    if (id == R.id.iv_scale_header_disconnect) {
                        obj.context.startActivity(Intent(obj.context, ICAFConnectHelpActivity::class.java))
                    }
                } else {
                    val i = obj.connectStatus
                    // A permissions request is posted for every connect status except 1005 and
                    // 1006; for example, status 1005 leaves the click with no effect.
                    if (i != 1005 && i != 1006) {
                        EventBus.getInstance().post(ICAFPageRequestPermissionsResponse(), ICAFPageRequestPermissionsResponse::class.java.name)
                    }
                }
            }
            5 -> {
                val obj = target as ICAFScaleSetTargetActivity
                obj.switchTab(false)
            }
            6 -> {
                val obj = target as ICAFFeedbackCreateActivity
                // The email dialog is cached in pendingRequestB, so it is built once and later
                // clicks re-show it with whatever text was typed before.
                if (obj.pendingRequestB != null) {
                    obj.pendingRequestB!!.show()
                } else {
                    val editDialog = EditDialog(obj.context, obj.moduleThemeParams.deviceType, obj.moduleThemeParams.deviceTypeSub)
                    obj.pendingRequestB = editDialog
                    val dialog = editDialog
                    dialog.setTitle(AppUtil.getTranslatedString(R.string.account_email))
                    dialog.inputLayout.setTitle(AppUtil.getTranslatedString(R.string.frame_feedback_email_optional))
                    dialog.inputLayout.setEditHint(AppUtil.getTranslatedString(R.string.account_email_enter))
                    dialog.inputLayout.editText.setInputStyle(1)
                    dialog.inputLayout.setContentListener(ContentLengthColorWatcher(obj))
                    // The input is cleared and made visible only when the dialog is first built.
                    dialog.input.setText("")
                    dialog.input.visibility = View.VISIBLE
                    dialog.listener = InputDialogCallback(obj)
                    dialog.setLeftText(AppUtil.getTranslatedString(R.string.common_cancel))
                    dialog.setRightText(AppUtil.getTranslatedString(R.string.common_save))
                    // The save button starts in the disabled color; the content watcher attached
                    // above is given the activity.
                    dialog.setRightTextColor(ColorUtils.getColor(R.color.icm_off_disabled))
                    dialog.show()
                }
            }
            7 -> {
                val obj = target as ICAFFeedbackCreateResultActivity
                obj.javaClass
                // Both earlier feedback screens are finished before navigating to the feedback
                // list, so Back from the list does not return to the create or category form.
                ActivityStack.getInstance().finishActivity(ICAFFeedbackCreateActivity::class.java)
                ActivityStack.getInstance().finishActivity(ICAFFeedbackCategoryActivity::class.java)
                PageRouter.getInstance().javaClass
                PageRouter.navigate("/ic_common/page/feedback_list")
                obj.finish()
            }
            8 -> {
                val obj = target as ICAFClaimRecordActivity
                obj.javaClass
                val userActive = ICAFCommonlyCenter.getInstance().getUserActive()
                val rawSelectDialog = UserSelectDialog(obj)
                val listUser = ICAFCommonlyCenter.getInstance().getListUser()
                // A new ArrayList is made from the center's list, so appending the placeholder
                // below changes only the activity's copy.
                obj.users = ArrayList(listUser)
                // A placeholder user holding only a translated nickname is appended last, so it
                // shows as the final row of the picker.
                val icaFUser = ICAFUser()
                icaFUser.setNickname(AppUtil.getTranslatedString(R.string.frame_user_member_add))
                obj.users.add(icaFUser)
                rawSelectDialog.showUsers(obj.users)
                // Only the active user is pre-checked when the dialog opens.
                rawSelectDialog.setCheckedUsers(Collections.singletonList(userActive))
                rawSelectDialog.setTitle(AppUtil.getTranslatedString(R.string.common_choose_user))
                rawSelectDialog.cancelView.setText(ViewUtils.getYesNoText(false))
                rawSelectDialog.doneView.setText(ViewUtils.getYesNoText(true))
                // The selector receives both the activity and the dialog, so it can act on the
                // activity's users list and close the dialog.
                rawSelectDialog.listener = ClaimRecordMemberSelector(obj, rawSelectDialog)
                rawSelectDialog.show()
            }
            // The clicked view is forwarded so the widget can tell which of its items was tapped.
            9 -> (target as ICAFWeightHistoryRecordPopupWindowWidget).onItemClick(view)
            10 -> {
                val obj = target as ICAFGirthHistoryActivity
                val type = ICAFGirthHistoryActivity.DEFAULT_FLAG
                obj.showLoading()
                val arrayList = ArrayList<ICAFHeight>()
                // Each checked item is cast to HistoryItemModel and its payload to ICAFHeight; a
                // payload of any other type throws here.
                val it = obj.adapter.checkedItems.iterator()
                while (it.hasNext()) {
                    arrayList.add((it.next() as app.ui.history.HistoryItemModel).payload as ICAFHeight)
                }
                GirthDataLoader.getInstance().javaClass
                // Each delete request carries only the record's data id and data flag, copied in
                // the same order as the checked items.
                val deleteReqs = ArrayList<ICAFHeightDeleteReq>()
                for (entry in arrayList) {
                    val icaFHeightDeleteReq = ICAFHeightDeleteReq()
                    icaFHeightDeleteReq.setData_id(entry.getData_id())
                    icaFHeightDeleteReq.setData_flag(entry.getData_flag())
                    deleteReqs.add(icaFHeightDeleteReq)
                }
                // With nothing checked, an empty list is still wrapped and posted.
                val request = ICAFNetworkGirthDeleteRequest(deleteReqs)
                EventBus.getInstance().post(
                    request,
                    "ICAFApiConfigRequestPrefix_" + ICAFNetworkGirthDeleteRequest::class.java.name
                )
            }
            11 -> {
                val obj = target as ICAFHeightManualSetActivity
                // Nothing is saved and no message appears when the height value is zero or
                // negative.
                val i = obj.heightValue
                if (i > 0) {
                    val calendarInstance = Calendar.getInstance()
                    // Seconds and milliseconds keep their values from the moment getInstance()
                    // was called.
                    calendarInstance.set(Calendar.YEAR, obj.year)
                    calendarInstance.set(Calendar.MONTH, obj.month)
                    calendarInstance.set(Calendar.DAY_OF_MONTH, obj.day)
                    calendarInstance.set(Calendar.HOUR_OF_DAY, obj.hour)
                    calendarInstance.set(Calendar.MINUTE, obj.minute)
                    // Milliseconds are cut to whole seconds and stored as an Int; for example
                    // 1700000000123 ms becomes 1700000000.
                    val measureTime = (calendarInstance.getTimeInMillis() / 1000).toInt()
                    val activeUser = ICAFCommonlyCenter.getInstance().getUserActive()
                    val icaFHeightCreateHeight = ColorUtils.createHeight()
                    // Index 0 is used as the centimeter precision and index 1 as the inch
                    // precision in the setters below.
                    val iArrDefaultPrecisions = intArrayOf(1, 2)
                    icaFHeightCreateHeight.setDistance(i.toLong())
                    // The same raw value is converted twice, with unit code 1 for the centimeter
                    // field and code 2 for the inch field, using the same precision pair.
                    icaFHeightCreateHeight.setDistance_cm(WeightUtils.convertWeightValue(iArrDefaultPrecisions, i.toLong(), 1))
                    icaFHeightCreateHeight.setDistance_in(WeightUtils.convertWeightValue(iArrDefaultPrecisions, i.toLong(), 2))
                    icaFHeightCreateHeight.setPrecision_cm(iArrDefaultPrecisions[0])
                    icaFHeightCreateHeight.setPrecision_in(iArrDefaultPrecisions[1])
                    icaFHeightCreateHeight.setMeasure_time(measureTime.toLong())
                    // Every manual entry gets this fixed device id string.
                    icaFHeightCreateHeight.setDevice_id("00000000000d9038")
                    // User details are filled in only after the measurement fields are set, and
                    // then the extension data is derived from the finished record.
                    ColorUtils.fillUserInfo(icaFHeightCreateHeight, activeUser)
                    icaFHeightCreateHeight.setExtByHeightExt()
                    // The whole record is logged as JSON before it is handed to the loader for
                    // saving.
                    XLogger.logVerbose("RULER_HEIGHT", obj.TAG, "Save Manual Height:" + ICAFJson.beanToJson(icaFHeightCreateHeight))
                    HeightDataLoader.getInstance().javaClass
                    HeightDataLoader.saveHeight(icaFHeightCreateHeight)
                }
            }
            12 -> (target as ICAHeightClaimPopupWindow).handleClick(view)
            13 -> {
                val obj = target as ICAFHeightHistoryActivity
                // This acts as select-all: if the list is non-empty and the adapter already holds
                // every item in obj.checkedItems, all checks are cleared; otherwise only the
                // missing items are added, so none is duplicated. With items {a,b,c} and {a}
                // checked, one click gives {a,b,c} and a second clears them.
                val copy = obj.checkedItems
                val size = obj.adapter.items.size
                val checkedItems = obj.adapter.checkedItems
                if (size > 0 && checkedItems.containsAll(copy)) {
                    checkedItems.clear()
                } else {
                    for (entry in copy) {
                        if (!checkedItems.contains(entry)) {
                            checkedItems.add(entry)
                        }
                    }
                }
                obj.adapter.notifyDataSetChanged()
                // selectedItems is assigned the adapter's collection object itself, so both names
                // refer to the same collection afterwards.
                obj.selectedItems = obj.adapter.checkedItems
                obj.updateBottomButtons()
            }
            14 -> {
                val obj = target as ICAFSkipHomeJumpFragment
                obj.showCountingDialog()
            }
            15 -> {
                val obj = target as ICAFSkipHistoryRecordItemWidget
                obj.javaClass
                // In DELETE, EXPORT and CLAIM modes the entry is toggled: remove returns true when
                // it was present, and otherwise it is added.
                when (obj.mode) {
                    ICAFCommonHistoryRecordMode.DELETE, ICAFCommonHistoryRecordMode.EXPORT, ICAFCommonHistoryRecordMode.CLAIM -> {
                        if (!obj.checkedItems!!.remove(null)) {
                            obj.checkedItems!!.add(null)
                        }
                    }
                    // In this mode only one entry stays checked: tapping it again unchecks it, and
                    // a new pick clears all others first.
                    ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE -> {
                        if (obj.checkedItems!!.contains(null)) {
                            obj.checkedItems!!.remove(null)
                        } else {
                            obj.checkedItems!!.clear()
                            obj.checkedItems!!.add(null)
                        }
                    }
                    ICAFCommonHistoryRecordMode.COMPARE -> {
                        // At most two records can be picked for comparison
                        if (!obj.checkedItems!!.remove(null) && obj.checkedItems!!.size < 2) {
                            obj.checkedItems!!.add(null)
                        }
                    }
                    else -> {
                    }
                }
                // The child-click listener is called with -1 and the view after every mode,
                // including the ones that change nothing.
                if (obj.clickListener != null) {
                    obj.clickListener!!.onChildClick(-1, view)
                }
            }
            16 -> {
                val obj = target as ICMSegmentLayout
                // Both flags must be true; the view's tag must be the Int index of the tab.
                if (obj.tabEnable && obj.tabClickable) {
                    obj.setSelectIndex(view.tag as Int)
                }
            }
            // The title bar's listener must already be set, because it is dereferenced without a
            // null check.
            17 -> (target as ICMTitleBar).listener.onBackClick()
            // The dialog is dismissed only when one has been attached to the adapter.
            18 -> if ((target as ICAFMessageAdapter).dialog != null) {
                (target as ICAFMessageAdapter).dialog!!.dismiss()
            }
            19 -> {
                val obj = target as HealthConnectGuideDialog
                // The dialog closes first for every guide type; type 1 opens a store page through
                // a VIEW intent, types 2 and 3 both open the health data app, and any other value
                // only closes it.
                obj.dismiss()
                val guideType = obj.guideType
                if (guideType == 1) {
                    obj.getContext().startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata")))
                } else if (guideType == 2) {
                    HealthConnectUtil.Provider.getInstance().openHealthConnect(obj.getContext())
                } else if (guideType == 3) {
                    HealthConnectUtil.Provider.getInstance().openHealthConnect(obj.getContext())
                }
            }
            20 -> {
                val obj = target as ActionSheetDialog
                // Without an item listener, the sheet stays open. When one exists, it is told the
                // tapped row (its tag) before the dismiss.
                if (obj.itemClickListener != null) {
                    obj.itemClickListener.onItemClick(view.tag as Int)
                    obj.dismiss()
                }
            }
            21 -> {
                val obj = target as ICMGirthMeasuringContentLayout
                // The tab flag chooses which option list is scanned: device options with the
                // manager's precisions, or manual options with the default precisions.
                val deviceTab = obj.deviceTab
                val dataManager = obj.dataManager
                if (deviceTab) {
                    var hasNewValue = false
                    val it2 = dataManager.deviceOptions.iterator()
                    while (true) {
                        if (!it2.hasNext()) break
                        // The scan stops at the first option with a new value above 0, and one
                        // such option is enough to trigger a save.
                        if ((it2.next() as ICAFGirthOption).getnNewValue() > 0) {
                            hasNewValue = true
                            break
                        }
                    }
                    if (hasNewValue) {
                        ICMGirthMeasuringContentLayout.saveGirthData(false, dataManager.deviceOptions, dataManager.precisions)
                        obj.deviceReceiverLayout.setListPartNew(true)
                        obj.updateSaveButton()
                        // Returning here skips the manual-tab check; if the device tab has no new
                        // value, the second check also fails and the click does nothing.
                        return
                    }
                }
                if (!obj.deviceTab) {
                    var zEquals = false
                    val it3 = dataManager.options.iterator()
                    while (true) {
                        if (!it3.hasNext()) break
                        if (it3.next().getnNewValue() > 0) {
                            zEquals = true
                            break
                        }
                    }
                    if (zEquals) {
                        ICMGirthMeasuringContentLayout.saveGirthData(true, dataManager.options, WeightUtils.defaultPrecisions())
                        // The manual options are reloaded after saving so the layout reflects the
                        // stored values, and then the save button state is refreshed.
                        obj.manualMeasureLayout.loadOptions()
                        obj.updateSaveButton()
                        return
                    }
                }
            }
            22 -> {
                val obj = target as ICMHeightAnalysisLayout
                // Without a height nothing happens; otherwise the height object is passed to the
                // standard-source page as a Serializable under this key.
                if (obj.height != null) {
                    PageRouter.createPostcard("/ic_common/page/device_ruler_height_standard_source")
                        .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", obj.height).navigation()
                }
            }
            // Only the first message's action is sent, so an empty message list throws
            // IndexOutOfBoundsException.
            23 -> EventBus.getInstance().post(
                ICAFPageActionResponse(((target as ICMMessageLayout).messages[0] as ICAFMessage).action),
                ICAFPageActionResponse::class.java.getName()
            )
            24 -> {
                val obj = target as ICMScaleTrendTimeHeaderLayout
                // The time header is always switched to mode 1014, whatever view was clicked.
                obj.selectTimeMode(1014)
            }
            else -> {
                // This branch runs for every id not matched above, so an unexpected id must still
                // carry a statistics layout as its target; the tab is set to 602, then the tabs
                // are redrawn before the views.
                val obj = target as ICMSkipActivityStatisticsLayout
                obj.selectedTab = 602
                obj.updateTabs()
                obj.updateViews()
            }
        }
    }
}

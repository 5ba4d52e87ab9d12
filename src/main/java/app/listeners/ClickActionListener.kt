/*
 * Routes one View click to a screen-specific action chosen by the actionId fixed at construction.
 * Each branch casts target to the type that id expects, so a mismatched pair fails with a
 * ClassCastException only when the view is tapped. Most branches do one of four things. They
 * toggle selection state held by the target and then refresh an adapter or post an event. They
 * build a dialog, cache it on the target and reuse it. They navigate through PageRouter with a
 * route string. Or they post a request object on the app EventBus, tagged with a prefix plus the
 * request class name. Some branches also switch on the clicked view's id, so one listener can
 * serve several buttons on the same target, and any actionId outside 0 to 27 falls to the last
 * branch.
 */
package app.listeners

import app.sheet.ActionSheetDialog
import android.text.InputFilter
import android.view.View
import app.event.EventBus
import calnorix.UiCallbackDispatcher
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.feedback.entity.ICAFFeedback
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackDeleteRequest
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse
import cn.galvilio.center.user.entity.ICAFUser
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest
import cn.galvilio.component.selectpicture.activity.PhotoPreviewActivity
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep1Activity
import cn.galvilio.ui.device.measure.ICAFScaleBabyModeActivity
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimUnsignedFragment
import cn.galvilio.ui.device.measure.ICAFScaleManualSetWeightActivity
import cn.galvilio.ui.feedback.ICAFFeedbackListActivity
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordItemWidget
import cn.galvilio.ui.ruler_girth.ICAFRulerGirthHomeActivity
import cn.galvilio.ui.ruler_girth.history.ICAFGirthHistoryActivity
import cn.galvilio.ui.ruler_height.ICAFHeightManualSetActivity
import cn.galvilio.ui.scale_kitchen.fragment.ICAFLorleRiaFragment
import cn.galvilio.ui.setting.threepart.ICAFGoogleFitActivity
import cn.galvilio.ui.skip.ICAFSkipHomeActivity
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeJumpFragment
import cn.galvilio.ui.utils.DensityUtils
import cn.galvilio.uikit.ICAFHistoryCommonBottomMenu
import cn.galvilio.uikit.ICMTableBar
import cn.galvilio.uikit.dialog.ICMCommonPickerFourView
import cn.galvilio.uikit.ruler_girth.ICMGirthTrendChartLayout
import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout
import cn.galvilio.uikit.scale_item.ICMScaleItemEleHeaderLayout
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout
import cn.galvilio.uikit.skip.ICMSkipChartDataLayout
import cn.galvilio.uikit.skip.ICMSkipJumpHeaderLayout
import app.dialog.BabyModeNoticeDialog
import app.dialog.EditDialog
import app.dialog.TwoPickerDialog
import app.dialog.UnitPickerDialog
import format.DurationFormatter
import height.DatePickedListener
import app.parse.AppHelper
import app.parse.CssUnits
import event.DataChangedEvent
import app.food2.NumberInputFilter
import app.util2.AppUtil
import app.log.XLogger
import app.util.WeightUtils
import app.request.PayloadKeyHelper
import app.picker.DatePicker
import color.ColorUtils
import app.route.PageRouter
import lorleria.KitchenInputListener
import lorleria.KitchenPickerListener
import lorleria.LorleRiaCancelListener
import skip.DurationPickerListener
import skip.GapDialogCallback
import skip.TimesGapPickerListener
import app.userselect.UserSelectDialog
import app.cache.store.AppUtils
import app.cache.store.PrefsStore
import app.cache.store.ScaleUnits
import app.history.ExportShareListener
import java.util.Calendar

/**
 * Click listener shared by several screens; [actionId] selects the action run on [target].
 */
class ClickActionListener(@JvmField val target: Any, @JvmField val actionId: Int) :
    View.OnClickListener {
    /**
     * Runs one branch per click. The casts happen inside each branch at click time, not when the
     * listener is built, so a wrong target type goes unnoticed until the user taps.
     */
    override fun onClick(v: View) {
        when (actionId) {
            0 -> (target as PhotoPreviewActivity).finish()
            1 -> {
                val activity = target as ICAFEmailModifyStep1Activity
                // The password is hashed with md5 twice, over the trimmed input followed by a
                // fixed suffix. The trim drops every character at or below a space at both ends,
                // so leading and trailing spaces or control characters never reach the hash.
                val encodedPassword = AppUtils.md5(
                    AppUtils.md5(
                        activity.passwordInputLayout.editTextContent.trim { it <= ' ' } + "fitdayspro"
                    )
                )
                // Stores the hash on the pending email-modify request. The same value is sent as
                // the access code in the check below, so the two requests carry the same hash.
                activity.emailModifyRequest.setPassword(encodedPassword)

                val checkReq = ICAFNetworkAccountCheckRequest()
                    .setType(1)
                    .setAccess_code(encodedPassword)
                    .setAccount(ICAFCommonlyCenter.getInstance().getEmail())
                // Requests are sent by posting on the app EventBus with a tag made of a shared
                // prefix plus the request's class name. Branches 4 and 7 use the same pattern, so
                // renaming a request class changes its tag.
                EventBus.getInstance().post(
                    checkReq,
                    "ICAFApiConfigRequestPrefix_" + checkReq.javaClass.name
                )
            }

            2 -> (target as ICAFScaleBabyModeActivity).finish()
            3 -> {
                // Acts as a select-all toggle. If every item is already checked, the checked list
                // is cleared. Otherwise missing items are appended, which keeps the earlier order
                // and adds no duplicates. Example: all=[a,b,c] and checked=[b] gives [b,a,c], and
                // a second click clears it.
                val fragment = target as ICAFScaleDataClaimUnsignedFragment
                val checked = fragment.checkedItems
                val all = fragment.allItems
                // containsAll on an empty all list is true, so with no items this branch just
                // clears checked.
                if (checked.containsAll(all)) {
                    checked.clear()
                } else {
                    for (item in all) {
                        if (!checked.contains(item)) {
                            checked.add(item)
                        }
                    }
                }
                // The adapter is given the same list instance that was just changed and is then
                // redrawn in full.
                fragment.adapter.checkedItems = checked
                fragment.adapter.notifyDataSetChanged()

                // The header checkbox shows level 1 only for a non-empty, fully checked list. The
                // emptiness checks matter because containsAll on an empty list is true, so an
                // empty list still shows level 0.
                if (!checked.isEmpty() && !all.isEmpty() && checked.containsAll(all)) {
                    fragment.claimCheckBox.setImageLevel(1)
                } else {
                    fragment.claimCheckBox.setImageLevel(0)
                }
                // Claim and delete are enabled exactly when at least one item is checked.
                fragment.claimButton.setEnabled(!checked.isEmpty())
                fragment.deleteButton.setEnabled(!checked.isEmpty())
            }

            4 -> {
                val activity = target as ICAFScaleManualSetWeightActivity
                // Nothing is built or sent until a positive weight has been entered. A zero or
                // negative pending weight just returns.
                if (activity.pendingWeight <= 0.0) {
                    return
                }

                // A fresh record is initialised and filled from the account and active user. Only
                // then do the manual values below override its weight, fat and time fields, so
                // this order must be kept.
                val weight = ICAFWeight()
                WeightUtils.initWeightData(weight, null)
                WeightUtils.copyMeasurementToWeight(
                    weight,
                    ICAFCommonlyCenter.getInstance().getAccount(),
                    ICAFCommonlyCenter.getInstance().getUserActive(),
                    null
                )
                val weightKg = activity.pendingWeight
                val bfrPercent = activity.lastBfr
                val center = ICAFCommonlyCenter.getInstance()
                // Body fat comes from the activity's lastBfr and is stored as text.
                weight.setPbf(bfrPercent.toString())
                // Both units are rounded to three decimals, and pounds are kilograms times 2.2046.
                // Example: 70 kg is stored as 70.0 kg and 154.322 lb.
                weight.setWeight_kg(WeightUtils.roundThreeDecimals(weightKg))
                weight.setWeight_lb(WeightUtils.roundThreeDecimals(weightKg * 2.2046))
                // Both division fields are set to 3 on every manual record.
                weight.setKg_div(3)
                weight.setLb_div(3)
                // Every record saved through this branch carries the same fixed device id string.
                weight.setDevice_id("00000000000d9038")
                // When there is no active user, BMI is not computed. The uid, sex, height, people
                // type and age then stay as the earlier copy step left them.
                val activeUser: ICAFUser? = center?.getUserActive()
                if (activeUser != null) {
                    // BMI is computed from the entered weight and the active user's height, then
                    // stored as text.
                    weight.setBmi(app.internal.SharedHelpers.bmi(weightKg.toFloat(), activeUser.getHeight()).toString())
                    weight.setUid(activeUser.getUid())
                    weight.setSex(activeUser.getSex())
                    weight.setHeight(activeUser.getHeight())
                    weight.setPeople_type(activeUser.getPeople_type())
                    weight.setAge(ScaleUnits.calculateAge(activeUser.getBirthday()))
                }
                weight.setExtByWeightExt()

                // The calendar starts from the current time. Only year, month, day, hour and
                // minute are overwritten, so seconds and milliseconds still come from the clock.
                // Calendar.MONTH is zero-based, so activity.month must be in 0..11.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, activity.year)
                calendar.set(Calendar.MONTH, activity.month)
                calendar.set(Calendar.DAY_OF_MONTH, activity.day)
                calendar.set(Calendar.HOUR_OF_DAY, activity.hour)
                calendar.set(Calendar.MINUTE, activity.minute)
                // Measure time is stored in whole seconds: the milliseconds are divided by 1000
                // and the remainder is dropped. Example: 1 234 567 ms becomes 1234 s.
                weight.setMeasure_time(calendar.getTimeInMillis() / 1000)

                XLogger.logVerbose("SCALE", activity.TAG, "Save Manual Weight:" + weight.toString())
                EventBus.getInstance().post(
                    ICAFNetworkWeightSaveRequest(weight),
                    "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightSaveRequest::class.java.getName()
                )
            }

            5 -> {
                // Here the target is the weight record itself. The clicked view id decides between
                // the edit page and the report page. Any other id does nothing.
                val weight = target as ICAFWeight
                when (v.id) {
                    // The edit icon opens the manual weight page without passing this record
                    // along.
                    R.id.iv_scale_header_weight_edit -> PageRouter.navigate("/ic_common/page/device_scale_manual_set_weight")
                    R.id.ll_scale_ele_info_report -> {
                        PageRouter.getInstance()
                        // The report preview receives this record as a serializable extra under
                        // the weight transport key.
                        PageRouter.createPostcard("/ic_common/page/device_scale_report_data_preview")
                            .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weight)
                            .navigation()
                    }
                }
            }

            6 -> {
                val dialog = target as UserSelectDialog
                // With no adapter, the selection copy is skipped and only the listener step below
                // runs.
                val adapter = dialog.adapter
                if (adapter != null) {
                    // For every row index, copies the checked state into selected, then redraws so
                    // the rows show that state before the listener is told about the cancel.
                    for (i in adapter.items.indices) {
                        adapter.selected.put(i, adapter.checked.get(i))
                    }
                    adapter.notifyDataSetChanged()
                }
                // The dialog is dismissed only when a listener is set. Without one, the adapter is
                // still updated but the dialog stays open.
                dialog.listener?.let {
                    it.onCancel()
                    dialog.dismiss()
                }
            }

            7 -> {
                val activity = target as ICAFFeedbackListActivity
                val adapter = activity.adapter
                // Collects every feedback whose select flag is set, in adapter order. Each item is
                // cast to ICAFFeedback, so an item of another type throws.
                val checked = ArrayList<ICAFFeedback>()
                val itemIterator = adapter.items.iterator()
                while (itemIterator.hasNext()) {
                    val item = itemIterator.next() as ICAFFeedback
                    if (item.isSelect()) {
                        checked.add(item)
                    }
                }
                activity.selectedFeedbacks = checked
                // selectedIds is cleared and rebuilt from the new selection, so ids from an
                // earlier click are not carried over.
                activity.selectedIds.clear()
                val feedbackIterator = activity.selectedFeedbacks.iterator()
                while (feedbackIterator.hasNext()) {
                    val feedback = feedbackIterator.next() as ICAFFeedback
                    activity.selectedIds.add(feedback.getFeedback_no())
                }
                // With nothing selected, no loading indicator is shown and no delete request is
                // posted.
                if (activity.selectedIds.size > 0) {
                    // Loading is shown before the request is posted. The request carries the
                    // feedback numbers collected above.
                    activity.showLoading()
                    PayloadKeyHelper.getInstance()
                    val request =
                        ICAFNetworkFeedbackDeleteRequest().setDatas(activity.selectedIds)
                    EventBus.getInstance().post(
                        request,
                        "ICAFApiConfigRequestPrefix_" + ICAFNetworkFeedbackDeleteRequest::class.java.getName()
                    )
                }
            }

            8 -> {
                val activity =
                    target as ICAFWeightHistoryRecordActivity
                // Any earlier action sheet is dismissed before a new one replaces it in the helper
                // field, so repeated clicks do not leave several sheets open.
                if (activity.helper != null) {
                    activity.helper.dismiss()
                }
                // The sheet offers two choices in this order, save to local and then share, with
                // translated title and cancel text. Handling the choice is left to
                // ExportShareListener bound to this activity.
                val items = ArrayList<String>()
                items.add(AppUtil.getTranslatedString(R.string.common_save_to_local))
                items.add(AppUtil.getTranslatedString(R.string.common_share))
                activity.helper = ActionSheetDialog(activity)
                activity.helper.setTitleText(AppUtil.getTranslatedString(R.string.common_action))
                activity.helper.setCancelText(AppUtil.getTranslatedString(R.string.common_cancel))
                activity.helper.setItems(items)
                activity.helper.itemClickListener = ExportShareListener(activity)
                activity.helper.show()
            }

            9 -> {
                val widget = target as ICAFWeightHistoryRecordItemWidget
                // Behaviour depends on the widget's current mode value. Normal mode opens a detail
                // page, the selection modes change checkedItems, and any other mode ignores the
                // click.
                when (widget.mode.value) {
                    // In normal mode the row opens the weight detail page for the record stored as
                    // the row's origin.
                    ICAFCommonHistoryRecordMode.NORMAL -> PageRouter.createPostcard("/ic_common/page/device_scale_weight_data_detail")
                        .withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", widget.item.origin)
                        .navigation()

                    // Claim, export and delete toggle freely. remove returns false when the item
                    // was not checked, and only then is it added.
                    ICAFCommonHistoryRecordMode.CLAIM,
                    ICAFCommonHistoryRecordMode.EXPORT,
                    ICAFCommonHistoryRecordMode.DELETE -> {
                        if (!widget.checkedItems.remove(widget.item)) {
                            widget.checkedItems.add(widget.item)
                        }
                        // A DataChangedEvent on the default greenrobot bus announces the change.
                        // It is posted whether the item was added or removed.
                        org.greenrobot.eventbus.EventBus.getDefault().post(DataChangedEvent())
                    }

                    ICAFCommonHistoryRecordMode.COMPARE -> {
                        // Compare keeps at most two items checked. An unchecked row is added only
                        // while fewer than two are checked. Example: [a,b] plus a tap on c stays
                        // [a,b], while a tap on a leaves [b]. The event is posted even when
                        // nothing changed.
                        if (!widget.checkedItems.remove(widget.item) && widget.checkedItems.size < 2) {
                            widget.checkedItems.add(widget.item)
                        }
                        org.greenrobot.eventbus.EventBus.getDefault().post(DataChangedEvent())
                    }

                    ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE -> {
                        // Single choice: tapping the checked row unchecks it, and tapping any
                        // other row replaces the whole selection with just that row.
                        if (widget.checkedItems.contains(widget.item)) {
                            widget.checkedItems.remove(widget.item)
                        } else {
                            widget.checkedItems.clear()
                            widget.checkedItems.add(widget.item)
                        }
                        org.greenrobot.eventbus.EventBus.getDefault().post(DataChangedEvent())
                    }

                    else -> {}
                }
            }

            10 -> {
                val activity = target as ICAFRulerGirthHomeActivity
                // removeAllDevices runs before finish, so it is called while the activity is still
                // open.
                activity.removeAllDevices()
                activity.finish()
            }

            11 -> {
                val activity = target as ICAFGirthHistoryActivity
                val adapter = activity.adapter
                val selectedItems = activity.selectedItems
                // The adapter must be non-null here, because each !! throws otherwise.
                val totalCount = adapter!!.items.size
                val checked = adapter!!.checkedItems
                // A select-all toggle measured against selectedItems. Unlike branch 3, an empty
                // adapter never clears: with zero items it takes the add path, which only appends
                // selected items that are missing.
                if (totalCount > 0 && checked.containsAll(selectedItems)) {
                    checked.clear()
                } else {
                    for (item in selectedItems) {
                        if (!checked.contains(item)) {
                            // Each item is cast to HistoryItemModel as it is added, so a
                            // selectedItems entry of another type throws.
                            checked.add(item as app.ui.history.HistoryItemModel)
                        }
                    }
                }
                adapter!!.notifyDataSetChanged()
                // The activity's checkedItems is pointed at the adapter's list after the change,
                // and the button state is then refreshed from it.
                activity.checkedItems = activity.adapter!!.checkedItems as List<app.ui.history.HistoryItemModel>
                activity.updateButtonState()
            }

            12 -> {
                val activity = target as ICAFHeightManualSetActivity
                // An open picker is dismissed first and then reused. The build block below runs
                // only when no picker exists yet.
                if (activity.datePicker != null) {
                    activity.datePicker.dismiss()
                }

                // Because this block runs only once, setSelectedDate is applied only on first
                // build. Later opens show whatever the picker last held rather than rereading the
                // activity's date.
                if (activity.datePicker == null) {
                    val yearLabel = AppUtil.getTranslatedString(R.string.common_year)
                    val monthLabel = AppUtil.getTranslatedString(R.string.common_month)
                    val dayLabel = AppUtil.getTranslatedString(R.string.common_day)
                    activity.datePicker = DatePicker(activity)

                    val titleText = AppUtil.getTranslatedString(R.string.common_date)
                    activity.datePicker.titleView.setText(titleText)
                    val subTitle = StringBuilder().append(monthLabel).append("/").append(dayLabel)
                    // The subtitle is built from the translated month and day labels joined by a
                    // slash, then passed with a slash and the year label to
                    // AppHelper.appendTwoAndGet.
                    val subTitleText = AppHelper.appendTwoAndGet(
                        subTitle,
                        "/",
                        yearLabel
                    )
                    activity.datePicker.subTitleView.setVisibility(View.VISIBLE)
                    activity.datePicker.subTitleView.setText(subTitleText)

                    val leftText = AppUtil.getTranslatedString(R.string.common_cancel)
                    activity.datePicker.leftButton.setText(leftText)
                    val rightText = AppUtil.getTranslatedString(R.string.common_save)
                    activity.datePicker.rightButton.setText(rightText)
                    activity.datePicker.setRightTextColor(activity.getModuleThemeParams().themeColor)

                    // The range starts at year 1990, month index 0 (January in Calendar), day 1,
                    // and ends at the current moment taken when the picker is built.
                    val startCal = Calendar.getInstance()
                    startCal.set(1990, 0, 1)
                    val endCal = Calendar.getInstance()
                    activity.datePicker.setDateRange(startCal, endCal)
                    // The picker takes month, day and year as strings in that order. The month is
                    // shifted by one because the activity holds Calendar's zero-based month.
                    // Example: month 0 and day 5 are passed as "1" and "5".
                    activity.datePicker.setSelectedDate(
                        (activity.month + 1).toString(),
                        activity.day.toString(),
                        activity.year.toString()
                    )
                    // DatePickedListener bound to the activity receives the picker's result.
                    activity.datePicker.callback = DatePickedListener(activity)
                }
                activity.datePicker.show()
            }

            13 -> {
                val fragment = target as ICAFLorleRiaFragment
                when (v.id) {
                    R.id.bt_save -> {
                        // A second tap while the meal sheet is still open does nothing, so sheets
                        // do not stack. A closed sheet is rebuilt from scratch.
                        val isShowing =
                            fragment.weightInfo != null && fragment.weightInfo!!.isShowing
                        if (!isShowing) {
                            // Four meal choices in fixed order: breakfast, lunch, dinner, snacks.
                            // The sheet's choice is handled by UiCallbackDispatcher with id 11,
                            // and cancelling by LorleRiaCancelListener.
                            val items = ArrayList<String>()
                            items.add(
                                ColorUtils.getString(R.string.scale_kitchen_meals_breakfast)
                            )
                            items.add(
                                ColorUtils.getString(R.string.scale_kitchen_meals_lunch)
                            )
                            items.add(
                                ColorUtils.getString(R.string.scale_kitchen_meals_dinner)
                            )
                            items.add(
                                ColorUtils.getString(R.string.scale_kitchen_meals_snacks)
                            )
                            fragment.weightInfo =
                                ActionSheetDialog(fragment.requireContext())
                            fragment.weightInfo!!.setItems(items)
                            fragment.weightInfo!!.setTitleText(
                                ColorUtils.getString(R.string.scale_kitchen_save_as)
                            )
                            fragment.weightInfo!!.setCancelText(
                                ColorUtils.getString(R.string.common_close)
                            )
                            fragment.weightInfo!!.itemClickListener = UiCallbackDispatcher(fragment, 11)
                            fragment.weightInfo!!.setOnCancelListener(
                                LorleRiaCancelListener(fragment)
                            )
                            fragment.weightInfo!!.show()
                        }
                    }

                    R.id.fl_scale_header_connect_error -> {
                        // Tapping the connection-error header posts a permissions event on the app
                        // EventBus unless connectStatus is 1005 or 1006. This tag is the bare
                        // class name, without the prefix used for the network requests above.
                        if (fragment.connectStatus != 1005 && fragment.connectStatus != 1006) {
                            EventBus.getInstance().post(
                                ICAFPageRequestPermissionsResponse(),
                                ICAFPageRequestPermissionsResponse::class.java.getName()
                            )
                        }
                    }

                    R.id.iv_kitchen_header_edit -> {
                        // The kitchen unit is reread from the shared center on every click and
                        // written to fragment.unit. Unit 4 gets the multi-column picker titled
                        // with "(lb:oz)"; every other unit gets a numeric text field.
                        fragment.unit = ICAFCommonlyCenter.getInstance().getUnitKitchen()
                        if (fragment.unit == 4) {
                            // The picker is kept in the field deviceMac and built only once. Later
                            // clicks skip this block and only reshow the picker and reset its
                            // positions.
                            if (fragment.deviceMac == null) {
                                fragment.deviceMac = UnitPickerDialog(
                                    fragment.getContext()
                                )
                                val precision =
                                    AppUtil.getTranslatedString(R.string.scale_kitchen_weight) + "(lb:oz)"
                                fragment.deviceMac!!.titleView.setText(precision)
                                val leftButtonText =
                                    AppUtil.getTranslatedString(R.string.common_cancel)
                                fragment.deviceMac!!.leftButton
                                    .setText(leftButtonText)
                                val rightButtonText =
                                    AppUtil.getTranslatedString(R.string.common_save)
                                fragment.deviceMac!!.rightButton
                                    .setText(rightButtonText)
                                fragment.deviceMac!!.setRightTextColor(
                                    ColorUtils.getColor(R.color.colorPrimaryKitchenScale)
                                )
                                // Five columns: list1 holds 0 and 1, list2 and list4 hold 0..9,
                                // list3 holds 0 and 1, and list5 holds ".0" to ".9".
                                val list1 = ArrayList<String>()
                                val list2 = ArrayList<String>()
                                val list3 = ArrayList<String>()
                                val list4 = ArrayList<String>()
                                val list5 = ArrayList<String>()
                                var i = 0
                                while (i < 2) {
                                    list1.add(i.toString())
                                    ++i
                                }
                                i = 0
                                while (i < 10) {
                                    list2.add(i.toString())
                                    list4.add(i.toString())
                                    list5.add(".$i")
                                    ++i
                                }
                                list3.add(0.toString())
                                list3.add(1.toString())
                                val list = ArrayList<ArrayList<String>>()
                                list.add(list1)
                                list.add(list2)
                                list.add(list3)
                                list.add(list4)
                                list.add(list5)
                                // list always has five columns here, so every size check passes
                                // and all five pickers become visible and receive their data. The
                                // checks only change anything if the column count changes.
                                if (list.size > 0) {
                                    fragment.deviceMac!!.firstPicker
                                        .setVisibility(View.VISIBLE)
                                    fragment.deviceMac!!.secondPicker
                                        .setVisibility(
                                            if (list.size >= 2) View.VISIBLE else View.GONE
                                        )
                                    fragment.deviceMac!!.thirdPicker
                                        .setVisibility(
                                            if (list.size >= 3) View.VISIBLE else View.GONE
                                        )
                                    fragment.deviceMac!!.fourthPicker
                                        .setVisibility(
                                            if (list.size >= 4) View.VISIBLE else View.GONE
                                        )
                                    fragment.deviceMac!!.fifthPicker
                                        .setVisibility(
                                            if (list.size >= 5) View.VISIBLE else View.GONE
                                        )
                                    if (list.size >= 1) {
                                        fragment.deviceMac!!.firstPicker
                                            .setData(list[0])
                                    }
                                    if (list.size >= 2) {
                                        fragment.deviceMac!!.secondPicker
                                            .setData(list[1])
                                    }
                                    if (list.size >= 3) {
                                        fragment.deviceMac!!.thirdPicker
                                            .setData(list[2])
                                    }
                                    if (list.size >= 4) {
                                        fragment.deviceMac!!.fourthPicker
                                            .setData(list[3])
                                    }
                                    if (list.size >= 5) {
                                        fragment.deviceMac!!.fifthPicker
                                            .setData(list[4])
                                    }
                                }

                                // CssUnits becomes the picker's listener, and
                                // KitchenPickerListener bound to the fragment receives the result.
                                fragment.deviceMac!!.listener = CssUnits()
                                fragment.deviceMac!!.callback = KitchenPickerListener(fragment)
                            }
                            // The picker is shown first, and then every column is reset to index 0
                            // on each open, so an earlier selection is not kept. The third
                            // column's value goes into selectedValue, not a field named for its
                            // position.
                            fragment.deviceMac!!.show()
                            val defaultIndexes = intArrayOf(0, 0, 0, 0, 0)
                            fragment.deviceMac!!.selectedFirst = defaultIndexes[0]
                            fragment.deviceMac!!.firstPicker
                                .setSelectedPosition(defaultIndexes[0], false)
                            fragment.deviceMac!!.selectedSecond = defaultIndexes[1]
                            fragment.deviceMac!!.secondPicker
                                .setSelectedPosition(defaultIndexes[1], false)
                            fragment.deviceMac!!.selectedValue = defaultIndexes[2]
                            fragment.deviceMac!!.thirdPicker
                                .setSelectedPosition(defaultIndexes[2], false)
                            fragment.deviceMac!!.selectedFourth = defaultIndexes[3]
                            fragment.deviceMac!!.fourthPicker
                                .setSelectedPosition(defaultIndexes[3], false)
                            fragment.deviceMac!!.selectedFifth = defaultIndexes[4]
                            fragment.deviceMac!!.fifthPicker
                                .setSelectedPosition(defaultIndexes[4], false)
                        } else {
                            // Text-entry path. If the edit dialog is already showing, the click
                            // returns. Otherwise a new EditDialog replaces the old one, so every
                            // setting below is applied again on each open.
                            val isShowing = fragment.listener?.isShowing
                            if (fragment.listener != null && isShowing == true) {
                                return
                            }
                            fragment.listener = EditDialog(fragment.getContext(), 1, 3)
                            fragment.listener!!.inputLayout.getEditText()
                                .setInputStyle(1)
                            fragment.listener!!.allowEmpty = false
                            // The current text of the input is read and written back into the same
                            // field.
                            val input = fragment.listener!!.input
                            input.setText(input.getText())
                            fragment.listener!!.decimalInput = true
                            fragment.listener!!.setTitle(
                                AppUtil.getTranslatedString(R.string.scale_kitchen_weight)
                            )
                            fragment.listener!!.inputLayout
                                .setTitle(AppUtil.getTranslatedString(R.string.scale_kitchen_weight) + ":")
                            fragment.listener!!.inputLayout
                                .setEditHint(AppUtil.getTranslatedString(R.string.scale_kitchen_food_weight_enter))
                            // The unit name is shown as text on the right of the field, and the
                            // end padding set below keeps the typed digits clear of it.
                            val unitDescription: String =
                                WeightUtils.getKitchenUnitName(fragment.unit)
                            val paddingDp: Int
                            // End padding by unit: 1, 3 and 7 get 15 dp; 4 and 5 get 30; 2 gets
                            // 40; 6 gets 50; any other unit gets 10. Example: unit 2 uses 40 dp,
                            // converted to pixels by DensityUtils.dp2px.
                            if (fragment.unit != 1 && fragment.unit != 3 && fragment.unit != 7) {
                                paddingDp =
                                    if (fragment.unit == 4 || fragment.unit == 5) 30 else (if (fragment.unit == 2) 40 else (if (fragment.unit == 6) 50 else 10))
                            } else {
                                paddingDp = 15
                            }

                            fragment.listener!!.inputLayout.editText.setPaddingRelative(
                                0,
                                0,
                                DensityUtils.dp2px(paddingDp.toFloat()),
                                0
                            )
                            fragment.listener!!.inputLayout.rightTextView
                                .setVisibility(View.VISIBLE)
                            fragment.listener!!.inputLayout.rightTextView
                                .setText(unitDescription)
                            // Input must pass NumberInputFilter and is capped at 6 characters, so
                            // an entry such as 1234.5 is the longest accepted.
                            fragment.listener!!.inputLayout.getEditText().setFilters(
                                arrayOf<InputFilter>(
                                    NumberInputFilter(), InputFilter.LengthFilter(6)
                                )
                            )
                            fragment.listener!!.inputLayout.getEditText().setInputType(8194)
                            // Runs on each content change. Text that does not parse as a number,
                            // such as "." or an empty field, counts as 0.0, so Save stays disabled
                            // for it.
                            fragment.listener!!.inputLayout.setContentListener { content ->
                                // Save is offered only for a weight above zero.
                                val enabled = (content.toDoubleOrNull() ?: 0.0) > 0.0
                                fragment.listener!!.setRightEnabled(enabled)
                                fragment.listener!!.setRightTextColor(
                                    ColorUtils.getColor(if (enabled) R.color.colorPrimaryKitchenScale else R.color.icm_off_disabled)
                                )
                            }
                            // KitchenInputListener bound to the fragment receives the dialog's
                            // confirm and cancel events.
                            fragment.listener!!.listener = KitchenInputListener(fragment)
                            fragment.listener!!.setLeftText(AppUtil.getTranslatedString(R.string.common_cancel))
                            fragment.listener!!.setRightText(AppUtil.getTranslatedString(R.string.common_save))
                            // Save starts disabled and in the off colour. Only the content
                            // listener above can enable it, once the first valid weight has been
                            // typed.
                            fragment.listener!!.setRightTextColor(
                                ColorUtils.getColor(R.color.icm_off_disabled)
                            )
                            fragment.listener!!.setRightEnabled(false)
                            fragment.listener!!.show()
                        }
                    }

                    // The plate area opens the food category page through CssUnits.openPage.
                    R.id.rl_kitchen_plate -> CssUnits.openPage("/ic_common/page/device_scale_kitchen_food_category")
                }
            }

            14 -> (target as ICAFGoogleFitActivity).saveSetting("0")
            15 -> (target as ICAFSkipHomeActivity).showQuitDialog()
            16 -> {
                val activity = target as ICAFSkipVoiceSettingActivity
                // The selector opens only when voice prompts are switched on overall. voiceParams
                // must be non-null, or the !! throws.
                if (activity.voiceParams!!.isOpenTotal) {
                    // The two-page selector is built once and kept on the activity. Later opens
                    // skip this block and only reset the values and the current page.
                    if (activity.voiceTimeSelector == null) {
                        activity.voiceTimeSelector = TwoPickerDialog(activity)
                        var title =
                            AppUtil.getTranslatedString(R.string.skip_voice_prompt)
                        activity.voiceTimeSelector!!.titleView.setText(title)
                        title =
                            AppUtil.getTranslatedString(R.string.common_cancel)
                        activity.voiceTimeSelector!!.leftButton.setText(title)
                        title = AppUtil.getTranslatedString(R.string.common_save)
                        activity.voiceTimeSelector!!.rightButton.setText(title)
                        activity.voiceTimeSelector!!.setRightTextColor(ColorUtils.getColor(R.color.colorPrimaryRope))
                        title =
                            AppUtil.getTranslatedString(R.string.skip_voice_times)
                        val title2 =
                            AppUtil.getTranslatedString(R.string.skip_voice_duration)
                        activity.voiceTimeSelector!!.headerLayout.leftTitleView.setText(title)
                        activity.voiceTimeSelector!!.headerLayout.rightTitleView.setText(title2)
                        // First page: three 0..9 digit columns followed by a single translated
                        // "jumps" label column, so it can express counts from 000 to 999.
                        val firstPicker: ICMCommonPickerFourView =
                            activity.voiceTimeSelector!!.firstPicker
                        val firstList = ArrayList<String>()
                        val dataList2 = ArrayList<String>()
                        val dataList3 = ArrayList<String>()
                        val dataList4 = ArrayList<String>()
                        for (i in 0..9) {
                            firstList.add(i.toString())
                            dataList2.add(i.toString())
                            dataList3.add(i.toString())
                        }
                        dataList4.add(
                            AppUtil.getTranslatedString(R.string.skip_voice_unit_jumps)
                        )
                        val allList = ArrayList<ArrayList<String>>()
                        allList.add(firstList)
                        allList.add(dataList2)
                        allList.add(dataList3)
                        allList.add(dataList4)
                        firstPicker.setData(allList)
                        // Second page: minutes 0..5, a minute label, seconds 0..59 and a seconds
                        // label.
                        val secondPicker = activity.voiceTimeSelector!!.secondPicker
                        val firstList2 = ArrayList<String>()
                        val dataList22 = ArrayList<String>()
                        val dataList32 = ArrayList<String>()
                        val dataList42 = ArrayList<String>()
                        for (i in 0..5) {
                            firstList2.add(i.toString())
                        }
                        for (i in 0..59) {
                            dataList32.add(i.toString())
                        }
                        dataList22.add(
                            AppUtil.getTranslatedString(R.string.unit_minute)
                        )
                        dataList42.add(
                            AppUtil.getTranslatedString(R.string.unit_second_short)
                        )
                        val allList2 = ArrayList<ArrayList<String>>()
                        allList2.add(firstList2)
                        allList2.add(dataList22)
                        allList2.add(dataList32)
                        allList2.add(dataList42)
                        secondPicker.setData(allList2)
                        // TimesGapPickerListener and DurationPickerListener receive each picker's
                        // changes, and GapDialogCallback receives the dialog result.
                        firstPicker.setOnSelectChangeListener(
                            TimesGapPickerListener(activity)
                        )
                        secondPicker.setOnSelectChangeListener(
                            DurationPickerListener(activity)
                        )
                        activity.voiceTimeSelector!!.callback = GapDialogCallback(activity)
                    }
                    // The times gap is clamped to 50..999 and then split into hundreds, tens and
                    // ones. Example: 275 gives 2, 7 and 5, and a stored 30 is raised to 50 and
                    // shows as 0, 5, 0. The fourth index, 0, points at the only label entry.
                    var value = activity.voiceParams!!.timesGapTimes
                    val MAX_SPLIT_TIMES: Int = 999
                    if (value < 50) {
                        value = 50
                    }
                    if (value > MAX_SPLIT_TIMES) {
                        value = MAX_SPLIT_TIMES
                    }
                    activity.voiceTimeSelector!!.firstPicker.setSelectValue(
                        value / 100,
                        (value - value / 100 * 100) / 10,
                        value % 10,
                        0
                    )
                    // The duration gap is clamped to 20..300 seconds.
                    // DurationFormatter.toSelectValues turns it into an index array that is spread
                    // into setSelectValue.
                    var second = activity.voiceParams!!.durationGapSecond
                    if (second < 20) {
                        second = 20
                    }
                    if (second > 300) {
                        second = 300
                    }
                    activity.voiceTimeSelector!!.secondPicker.setSelectValue(
                        *DurationFormatter.toSelectValues(second)
                    )
                    // The selector opens on the times page when the times gap is enabled and on
                    // the duration page otherwise.
                    activity.voiceTimeSelector!!.viewPager
                        .setCurrentItem(if (activity.voiceParams!!.isTimesGapOpen) 0 else 1)
                    activity.voiceTimeSelector!!.show()
                }
            }

            17 -> {
                val fragment = target as ICAFSkipHomeJumpFragment
                // Only when the jump layout reports no connected device does the click open the
                // device manager, passing device type 3.
                if (!fragment.jumpLayout.deviceConnected) {
                    PageRouter.getInstance()
                    PageRouter.createPostcard("/ic_common/page/device_home_device_manager")
                        .withInt("PAGE_TRANSPORT_DEVICE_TYPE", 3)
                        .navigation()
                }
            }

            18 -> {
                val user = target as ICAFUser
                PageRouter.getInstance()
                // Opens the user info page with this user passed as a serializable extra.
                PageRouter.createPostcard("/ic_common/page/user_info")
                    .withSerializable("PAGE_TRANSPORT_ICAF_USER", user)
                    .navigation()
            }

            // The cast still runs, so a target of the wrong type throws even though nothing else
            // happens.
            19 -> {
                // The bottom menu has no action of its own here
                target as ICAFHistoryCommonBottomMenu
            }

            // Sets the table bar's selection with false.
            20 -> (target as ICMTableBar).updateSelection(false)
            21 -> {
                val dialog = target as BabyModeNoticeDialog
                // The don't-show-again choice is stored under a key that starts with the account
                // id, so it is kept per account. An unticked box leaves any stored value
                // untouched, and the dialog closes either way.
                if (dialog.checkImage.isSelected) {
                    PrefsStore.getInstance().putBoolean(
                        ICAFCommonlyCenter.getInstance().getAccountID() + "SCALE_BABY_MODE_DIALOG_DESCRIPTION_NO_SHOW",
                        true
                    )
                }
                dialog.dismiss()
            }

            22 -> {
                val dialog = target as EditDialog
                // The raw text of the field is passed to onConfirm without trimming. With no
                // listener, nothing is confirmed and the dialog stays open.
                if (dialog.listener != null) {
                    dialog.listener!!.onConfirm(dialog.inputLayout.getEditText().getText().toString())
                    dialog.dismiss()
                }
            }

            23 -> {
                val gCharLayout = target as ICMGirthTrendChartLayout
                val chartView = gCharLayout.chartView
                // The null checks make the click do nothing until the chart view and its helper
                // exist. Once they do, it calls moveHighlight with false.
                if (chartView != null) {
                    val chartHelper = chartView.chartHelper
                    if (chartHelper != null) {
                        chartHelper.moveHighlight(false)
                    }
                }
            }

            24 -> {
                val layout = target as ICMHeaderTwoSelectLayout
                // With clickJustSend, the layout's own selection is left as it is and only the
                // listener is told. Otherwise the selection is updated first, so the listener is
                // called after the layout has changed.
                if (layout.clickJustSend) {
                    val listener: ICMHeaderTwoSelectLayout.HeaderSelectListener? = layout.selectListener
                    listener?.onSelectChanged(false)
                } else {
                    layout.updateSelection(false)
                    val listener: ICMHeaderTwoSelectLayout.HeaderSelectListener? = layout.selectListener
                    listener?.onSelectChanged(false)
                }
            }

            // Calls setMuscleSelected with false on the header layout.
            25 -> (target as ICMScaleItemEleHeaderLayout).setMuscleSelected(false)
            // Switches the trend header to time mode 1011.
            26 -> (target as ICMScaleTrendTimeHeaderLayout).selectTimeMode(1011)
            27 -> {
                val view = target as ICMSkipChartDataLayout
                // The guard skips restyling and refilling when timeType is already 1012, so
                // repeated taps on the active tab do no work.
                if (view.timeType != 1012) {
                    view.timeType = 1012
                    view.updateTabStyles()
                    view.fillChartViewsData(true)
                }
            }

            else -> (target as ICMSkipJumpHeaderLayout).selectMode(0)
        }
    }
}

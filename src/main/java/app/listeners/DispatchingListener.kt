/*
 * Routes callbacks from many dialogs, pickers, lists and screens through one class that implements
 * all their listener interfaces. Each callback casts b_3 to the one type it expects and then
 * changes that object's state, navigates or shows a dialog. Where one callback serves several
 * screens, the integer a picks the branch. The callbacks for the export sheet, avatar loading,
 * time mode, reminder switch and finish events ignore a. A listener built with a receiver of the
 * wrong type fails with a ClassCastException when its callback fires.
 */
package app.listeners

import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import color.ColorUtils
import cn.galvilio.base.ICAFRvCommonInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.device.entity.ICAFBindInfo
import cn.galvilio.center.girth.entity.ICAFGirthOption
import cn.galvilio.center.page.response.ICAFPageCalculateStatisticResponse
import cn.galvilio.fitdayspro.MainActivity
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.account.user.ICAFUserInfoActivity
import cn.galvilio.ui.adapter.recycler.RecyclerHolder
import cn.galvilio.ui.device.ICAFDeviceDetailActivity
import cn.galvilio.ui.device.measure.ICAFScaleBodyIndexCustomSetActivity
import cn.galvilio.ui.feedback.ICAFFeedbackCategoryActivity
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode
import cn.galvilio.ui.home.ICAFHealthFragment
import cn.galvilio.ui.ruler_height.history.ICAFHeightHistoryActivity
import cn.galvilio.ui.ruler_height.history.ICAFHeightHistoryAdapter
import cn.galvilio.ui.scale_kitchen.library.ICAFLorleRiaFoodCategoryActivity
import cn.galvilio.ui.setting.ICAFWeighingReminderActivity
import cn.galvilio.ui.skip.ICAFSkipHomeActivity
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeActivityFragment
import cn.galvilio.ui.skip.history.ICAFSkipHistoryActivity
import cn.galvilio.ui.skip.history.ICAFSkipHistoryAdapter
import cn.galvilio.ui.utils.permission.ICMPermissionType
import cn.galvilio.ui.utils.permission.PermissionRequester
import cn.galvilio.uikit.ICMListItemLayout
import cn.galvilio.uikit.ruler_girth.ICMGirthManualMeasureLayout
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout
import cn.galvilio.uikit.scale_kitchen.ICMLorleRiaMoreDataLayout
import cn.galvilio.uikit.skip.ICMSkipMoreDataLayout
import cn.galvilio.uikit.wheelpicker.WheelPicker
import app.dialog.DataExportSheet
import app.dialog.JudgementDialog
import app.dialog.FourPickerDialog
import app.dialog.UnitPickerDialog
import app.dialog.ShareActionListener
import app.picker.DatePicker
import app.picker.WeightPickerDialog
import app.progress.CountdownSelectionListener
import app.ui.main.MainSwitchListener
import app.util2.AppUtil
import app.route.PageRouter
import app.request.ApiEndpoints
import app.permission.PermissionRequest
import app.cache.store.PrefsStore
import app.media.MediaLoadListener
import ui.recycler.listener.OnItemClickCallback
import app.event.EventBus
import callback.ClickCallback
import callback.ChooserListener
import clicks.ItemClickListener
import app.sheet.ActionSheetDialog
import drawable.DrawableUtils
import java.io.File

/**
 * Shared listener: [a] selects which behaviour runs, [b_3] is the object it acts on.
 */
class DispatchingListener(@JvmField val b_3: Any, @JvmField val a: Int) : MediaLoadListener,
    ClickCallback,
    OnItemClickCallback,
    ItemClickListener,
    ICMScaleTrendTimeHeaderLayout.TimeModeChangeListener,
    ICMListItemLayout.CheckedListener,
    ICAFCommonlyCenter.FinishCallback,
    WheelPicker.WheelListener, ActionSheetDialog.ExportActionListener {

    /**
     * Handles the export sheet's actions. Option 0 saves locally, option 1 shares, and any other
     * option only dismisses the sheet. b_3 must be a DataExportSheet whatever a is.
     */
    override fun onItemClick(option: Int) {
        val newTarget = b_3 as DataExportSheet
        val parentActivity = newTarget.activity
        when (option) {
            // Exports at once only when storage permission is already granted. Otherwise it
            // requests the permission under the "FUNCTION_ALBUM" key, passes a ShareActionListener
            // that wraps the sheet, and does not call exportToLocal here.
            0 -> {
                //保存到本地
                if (PermissionRequester.isAllGranted(
                        newTarget.context,
                        ICMPermissionType.Storage
                    )
                ) {
                    newTarget.exportToLocal()
                } else {
                    PermissionRequest.getInstance().request2(
                        parentActivity,
                        "FUNCTION_ALBUM",
                        ShareActionListener(
                            newTarget
                        )
                    )
                }
            }
            1 -> {
                //分享
                newTarget.prepareExportData()
                // The share path is read from the "excel_path" preference after prepareExportData
                // runs. If the export failed, the path is empty or the file is missing, no chooser
                // opens and the callback is not told, but the sheet is still dismissed below.
                val path: String =
                    PrefsStore.getInstance().getString("excel_path")
                if (!newTarget.exportFailed && path.isNotEmpty() && File(path).exists()) {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.setType("text/csv")
                    // The authority is the app's package name plus ".cameraalbum.fileprovider".
                    // FileProvider throws IllegalArgumentException if no provider with that
                    // authority covers the file's path.
                    val fileUri = FileProvider.getUriForFile(
                        parentActivity,
                        newTarget.context.packageName + ".cameraalbum.fileprovider",
                        File(path)
                    )
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                    val chooserIntent = Intent.createChooser(
                        shareIntent, AppUtil.getTranslatedString(
                            R.string.common_share
                        )
                    )
                    // Finds each activity that can resolve the chooser intent and grants its
                    // package read and write access to the content URI, so the receiving app can
                    // open the CSV.
                    val resInfoList = parentActivity.getPackageManager()
                        .queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        parentActivity.grantUriPermission(
                            packageName, fileUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    parentActivity.startActivity(chooserIntent)
                    // The callback is told 1 only after the chooser has started. A null callback
                    // is skipped.
                    val callback: ChooserListener? = newTarget.callback
                    callback?.onChoose(1)
                }
            }
            else -> {
            }
        }
        // Runs for every option, so the sheet also closes right after a permission request and
        // after an unknown option.
        newTarget.dismiss()
    }

    /**
     * With a == 3 this handles a device detail screen's logout row. Any other a handles the
     * add/remove icon on the body-index customisation list.
     */
    override fun onItemClick(position: Int, childView: View) {
        when (a) {
            3 -> {
                val newTarget = b_3 as ICAFDeviceDetailActivity
                // Clicks on any other child view are ignored.
                if (childView.id == R.id.icm_mine_login_out) {
                    var isSame = false
                    // For a skip rope, isSame becomes true only when the device id is non-empty,
                    // an active rope binding exists and both ids are equal. A device that is not a
                    // rope goes straight to backToMain.
                    if (app.internal.SharedHelpers.isSkipRope(newTarget.device)) {
                        val inputDeviceId: String? = newTarget.device!!.device_id
                        // 判断当前所有权设备与操作设备
                        if (!TextUtils.isEmpty(inputDeviceId)) {
                            val skipBindInfo: ICAFBindInfo? = app.internal.SharedHelpers.activeRopeBinding()
                            if (skipBindInfo != null) {
                                if (inputDeviceId == skipBindInfo.device_id) {
                                    isSame = true
                                }

                            }

                        }
                        // Example: the device id is "A" and the active binding is "B", so a
                        // confirmation dialog opens and backToMain is not called here. If bindInfo
                        // is null, nothing happens at all.
                        if (!isSame) {
                            //需要激活
                            if (newTarget.bindInfo == null) {
                                return
                            }
                            var dialog = JudgementDialog(newTarget.context)
                            dialog.leftButton.setText(
                                AppUtil.getTranslatedString(
                                    R.string.common_cancel
                                )
                            )
                            dialog.rightButton.setText(
                                AppUtil.getTranslatedString(
                                    R.string.common_ok
                                )
                            )
                            // The confirm button is tinted with the theme colour derived from this
                            // device, matching the rest of the screen.
                            var od: Int = DrawableUtils.getThemeColor(newTarget.device)
                            dialog.rightButton.setTextColor(od)
                            dialog.setCancelable(true);
                            dialog.setContent(
                                AppUtil.getTranslatedString(
                                    R.string.skip_more_device_active_description
                                )
                            )
                            // The cancel and confirm buttons are handled by objects built from the
                            // activity with codes 1 and 2. The return below leaves the rest to
                            // them.
                            dialog.leftListener = ViewClickHandler(newTarget, 1)
                            dialog.rightListener = ClickDispatcher(newTarget, 2)
                            dialog.show()
                            return
                        } else {
                            newTarget.backToMain()
                        }
                    } else {
                        newTarget.backToMain()
                    }
                }
            }
            else -> {
                // Moves the clicked item from shownList to the front of hiddenList and then
                // refreshes both lists. position must be a valid index in shownList or get throws.
                // remove(data) drops the first element equal to it.
                val newTarget = b_3 as ICAFScaleBodyIndexCustomSetActivity
                val viewId = childView.id
                if (viewId == R.id.iv_scale_weight_index_custom_add_or_remove) {
                    val list = newTarget.shownList
                    var data = list.get(position) as ICAFRvCommonInfo
                    newTarget.hiddenList.add(0, data)
                    list.remove(data)
                    newTarget.refreshLists()
                }
            }
        }
    }

    /**
     * With a == 7 this acts on the height history screen, otherwise on the skip history screen.
     * Index 1 selects delete and index 2 selects export. An empty record list ignores the click.
     */
    override fun onChildClick(index: Int, view: View) {
        when (a) {
            7 -> {
                val newTarget = b_3 as ICAFHeightHistoryActivity
                if (!newTarget.displayList.isEmpty()) {
                    if (index == 2) {
                        newTarget.recordMode = ICAFCommonHistoryRecordMode.EXPORT
                    }
                    if (index == 1) {
                        newTarget.recordMode = ICAFCommonHistoryRecordMode.DELETE
                    }
                    // Only the height history supports compare mode, on index 3.
                    if (index == 3) {
                        newTarget.recordMode = ICAFCommonHistoryRecordMode.COMPARE
                    }
                    // Clears the selection in both the activity and the adapter before
                    // notifyDataSetChanged, so no check marks carry over into the new mode. Then
                    // the activity applies the mode and updates its bottom buttons.
                    newTarget.selectedItems.clear()
                    val adapter: ICAFHeightHistoryAdapter = newTarget.adapter
                    adapter.recordMode = newTarget.recordMode
                    adapter.checkedItems.clear()
                    adapter.notifyDataSetChanged()
                    newTarget.applyMode(newTarget.recordMode)
                    newTarget.updateBottomButtons()
                }
            }
            else -> {
                val newTarget = b_3 as ICAFSkipHistoryActivity
                if (!newTarget.skipList.isEmpty()) {
                    // The skip history has no compare mode. Index 3 or any other index keeps the
                    // previous recordMode, but the selections are still cleared and the views
                    // refreshed.
                    if (index == 2) {
                        newTarget.recordMode = ICAFCommonHistoryRecordMode.EXPORT
                    }
                    if (index == 1) {
                        newTarget.recordMode = ICAFCommonHistoryRecordMode.DELETE
                    }
                    newTarget.selectedItems.clear()
                    val adapter: ICAFSkipHistoryAdapter = newTarget.adapter
                    adapter.mode = newTarget.recordMode
                    adapter.checkedItems.clear()
                    adapter.notifyDataSetChanged()
                    newTarget.updateMode(newTarget.recordMode)
                    newTarget.updateBottomState()
                }
            }
        }
    }

    /**
     * The cast is unchecked because of generic erasure. Elements that are not MediaData fail only
     * later, when the activity reads them.
     */
    override fun onLoaded(list: ArrayList<*>) {
        @Suppress("UNCHECKED_CAST")
        (b_3 as ICAFUserInfoActivity).onAvatarSelected(list as ArrayList<cn.galvilio.component.selectpicture.bean.MediaData>)
    }

    /**
     * Time mode 1012 shows page 0 and 1013 shows page 1. Any other value leaves the pager where it
     * is.
     */
    override fun onTimeModeChanged(timeMode: Int) {
        val newTarget = b_3 as ICAFLorleRiaFoodCategoryActivity
        if (timeMode == 1012) {
            newTarget.viewPager.setCurrentItem(0);
        } else if (timeMode == 1013) {
            newTarget.viewPager.setCurrentItem(1);
        }
    }

    /**
     * Dispatches list item clicks by a: 5 is feedback categories, 6 is health home cards, 17 is
     * girth options, 18 is the kitchen scale's more-data list and any other value is the skip
     * rope's more-data list.
     */
    override fun onItemClick(item: RecyclerHolder, position: Int) {
        when (a) {
            5 -> {
                // Opens the feedback form with the screen's product id and the clicked category's
                // id as FeedbackType.
                val newTarget = b_3 as ICAFFeedbackCategoryActivity
                val data = newTarget.adapter.getItem(position) as ICAFRvCommonInfo
                PageRouter.getInstance()
                PageRouter.createPostcard(
                    "/ic_common/page/common_feedback_create",
                ).withInt(
                    "FeedbackProductId",
                    newTarget.productId,
                ).withInt(
                    "FeedbackType",
                    data.getId(),
                ).navigation()
            }
            6 -> {
                val newTarget = b_3 as ICAFHealthFragment
                val adapter = newTarget.adapter
                // card view types: 3 opens the card manager, 11 to 15 open a device home page
                val type = adapter!!.getItemViewType(position)
                // The card manager opens only while the fragment is attached, because getActivity
                // returns null after detach. A host activity of another type would fail the
                // MainActivity cast. View types other than 3 and 11 to 15 do nothing.
                if (type == 3) {
                    val activity = newTarget.getActivity() as MainActivity?
                    if (activity != null) {
                        PageRouter.getInstance()
                        PageRouter.createPostcard(
                            "/ic_common/page/home_card_manaer",
                        ).navigation(activity)
                    }
                } else if (type == 11) {
                    PageRouter.navigate("/ic_common/page/device_scale_home")
                } else if (type == 12) {
                    PageRouter.navigate("/ic_common/page/device_rope_home")
                } else if (type == 13) {
                    PageRouter.navigate("/ic_common/page/device_ruler_height_home")
                } else if (type == 14) {
                    PageRouter.navigate("/ic_common/page/device_ruler_girth_home")
                } else if (type == 15) {
                    PageRouter.navigate("/ic_common/page/device_scale_kitchen_home")
                }
            }
            17 -> {
                // Passes the custom option at this position to showDetail. position must be in
                // range of customOptions.
                val newTarget = b_3 as ICMGirthManualMeasureLayout
                val option: ICAFGirthOption =
                    newTarget.customOptions.get(position) as ICAFGirthOption
                newTarget.showDetail(option)
            }
            18 -> {
                val newTarget = b_3 as ICMLorleRiaMoreDataLayout
                val info: ICAFRvCommonInfo = newTarget.adapter.getItem(position) as ICAFRvCommonInfo
                // Item ids select the action. 9903 opens the unit page marked as coming from the
                // kitchen scale, 9907 opens feedback with product id 6, 9908 opens the FAQ web
                // page, and 9909 opens the device manager with type 1 and sub-type 3. Other ids do
                // nothing.
                when (info.getId()) {
                    9903 -> {
                        PageRouter.getInstance()
                        PageRouter.createPostcard(
                            "/ic_common/page/device_detail_unit",
                        ).withString(
                            "PAGE_TRANSPORT_FROM",
                            "PAGE_TRANSPORT_FROM_VALUE_SCALE_KITCHEN",
                        ).navigation()
                    }
                    9907 -> {
                        PageRouter.getInstance()
                        PageRouter.createPostcard(
                            "/ic_common/page/feedback_category_list",
                        ).withInt("FeedbackProductId", 6).navigation()
                    }
                    9908 -> {
                        PageRouter.createPostcard("/ic_common/page/web_view")
                            .withString(
                                "PAGE_TRANSPORT_WEB_TITLE",
                                AppUtil.getTranslatedString(R.string.scale_more_faq)
                            )
                            .withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getFaqUrl())
                            .navigation()
                    }
                    9909 -> {
                        PageRouter.getInstance()
                        PageRouter.createPostcard(
                            "/ic_common/page/device_home_device_manager",
                        ).withInt(
                            "PAGE_TRANSPORT_DEVICE_TYPE",
                            1,
                        ).withInt(
                            "PAGE_TRANSPORT_DEVICE_TYPE_SUB",
                            3,
                        ).navigation()
                    }
                }
            }
            else -> {
                // Skip rope more-data items: 9801 to 9803 are plain routes, 9804 opens the
                // countdown picker, 9907 opens feedback with product id 3, 9908 opens the FAQ, and
                // 9909 opens the device manager with type 3 and no sub-type.
                val newTarget = b_3 as ICMSkipMoreDataLayout
                val data = (newTarget.adapter.getItem(position) as ICAFRvCommonInfo)
                when (data.getId()) {
                    9801 -> {
                        PageRouter.navigate("/ic_common/page/device_rope_badge_statistics")
                    }
                    9802 -> {
                        PageRouter.navigate("/ic_common/page/device_skip_more_voice_setting")
                    }
                    9803 -> {
                        PageRouter.navigate("/ic_common/page/device_rope_best_statistics")
                    }
                    9804 -> {
                        // 跳绳信息
                        if (newTarget.settingParams == null) {
                            return
                        }
                        // The dialog gets two columns. The first holds "0" to "10", which is 11
                        // entries because the range includes both ends. The second holds only the
                        // translated seconds label.
                        val dialog = FourPickerDialog(newTarget.context)
                        dialog.titleView.setText(
                            AppUtil.getTranslatedString(
                                R.string.scale_more_countdown_selection
                            )
                        )
                        dialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel))
                        dialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save))
                        dialog.setRightTextColor(ColorUtils.getColor(R.color.colorPrimaryRope))
                        var firstList = ArrayList<String>()
                        var secondList = ArrayList<String>()
                        for (i in 0..10) {
                            firstList.add(i.toString())
                        }
                        secondList.add(AppUtil.getTranslatedString(R.string.skip_jump_second))
                        var list = ArrayList<List<String>>()
                        list.add(firstList)
                        list.add(secondList)
                        dialog.setData(list)
                        // CountdownSelectionListener gets both the layout and the dialog, so a
                        // save can reach the dialog's selection and the layout's settings.
                        dialog.callback = CountdownSelectionListener(newTarget, dialog)
                        dialog.show()
                        // The stored start countdown becomes the first column's initial selection.
                        // It is set after setData, and settingParams was checked for null above.
                        dialog.setSelected(newTarget.settingParams.getSkipStartCountdown())
                    }
                    9907 -> {
                        PageRouter.getInstance()
                        PageRouter.createPostcard(
                            "/ic_common/page/feedback_category_list",
                        ).withInt("FeedbackProductId", 3).navigation()
                    }
                    9908 -> {
                        PageRouter.createPostcard("/ic_common/page/web_view")
                            .withString(
                                "PAGE_TRANSPORT_WEB_TITLE",
                                AppUtil.getTranslatedString(R.string.scale_more_faq),
                            )
                            .withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getFaqUrl())
                            .navigation()
                    }
                    9909 -> {
                        PageRouter.getInstance()
                        PageRouter.createPostcard(
                            "/ic_common/page/device_home_device_manager",
                        ).withInt(
                            "PAGE_TRANSPORT_DEVICE_TYPE",
                            3,
                        ).navigation()
                    }
                }
            }
        }
    }

    /**
     * Turning the switch on while notifications are disabled sets notificationPending and asks for
     * notification permission. The reminder is saved as "1" or "0" and the UI updated whatever the
     * permission outcome.
     */
    override fun onChecked(isChecked: Boolean) {
        val newTarget = b_3 as ICAFWeighingReminderActivity
        if (isChecked) {
            if (!NotificationManagerCompat.from(newTarget).areNotificationsEnabled()) {
                newTarget.notificationPending = true
                PermissionRequest.getInstance().request2(
                    newTarget,
                    "FUNCTION_NOTIFICATION",
                    MainSwitchListener(
                        1
                    )
                )
            }
        }
        newTarget.reminderSetting.isOpen = if (isChecked) "1" else "0"
        newTarget.updateEnabledState(isChecked)
    }

    /**
     * Posts an empty statistic response keyed by its class name, so listeners for that event
     * refresh.
     */
    override fun onFinish() {
        val newTarget = b_3 as ICAFSkipHomeActivity
        EventBus.getInstance()
            .post(
                ICAFPageCalculateStatisticResponse(),
                ICAFPageCalculateStatisticResponse::class.java.getName()
            )

        // 首页刷新ICAFSkipHomeActivityFragment
        if (newTarget.activityFragment != null) {
            // The fragment is refreshed only if it exists. The event above is posted either way.
            val activityFragment: ICAFSkipHomeActivityFragment = newTarget.activityFragment!!
            activityFragment.refreshChart()
            activityFragment.refreshProgressAndStatistics()
        }
    }

    /**
     * Picker changes by a: 12 stores the four-column dialog's second index, 14 stores the unit
     * dialog's fifth index, 15 stores the date picker's day, and any other value goes to the
     * weight picker.
     */
    override fun onPickerChanged(value: Any, index: Int) {
        when (a) {
            12 -> {
                val newTarget = b_3 as FourPickerDialog
                newTarget.selectedSecond = index
                newTarget.notifySelected();
            }
            14 -> {
                val newTarget = b_3 as UnitPickerDialog
                newTarget.selectedFifth = index
                newTarget.notifyListener()
            }
            15 -> {
                val newTarget = b_3 as DatePicker
                // The value is parsed from its string form, so a non-integer value throws
                // NumberFormatException.
                newTarget.selectedDay = value.toString().toInt()
            }
            else -> {
                val newTarget = b_3 as WeightPickerDialog
                // In unit mode 3 the value is kept as the low weight string. Otherwise the value
                // is the chosen unit text.
                if (newTarget.unitMode == 3) {
                    newTarget.selectWeightLow = value as String
                } else {
                    val mUnit = newTarget.pendingText
                    // Reloads only when the unit changes. For example, pendingText is "kg" and the
                    // value is "lb", so the primary wheel gets lbValues and convertUnit(0) runs.
                    // The same value again changes nothing, and any value other than "lb" loads
                    // kgValues with convertUnit(1).
                    if (mUnit == null || !mUnit.equals(value)) {
                        newTarget.pendingText = value as String
                        newTarget.unit = newTarget.pendingText
                        if (TextUtils.equals(newTarget.pendingText, "lb")) {
                            newTarget.primaryPicker.setData(newTarget.lbValues)
                            newTarget.convertUnit(0)
                        } else {
                            newTarget.primaryPicker.setData(newTarget.kgValues)
                            newTarget.convertUnit(1)
                        }
                    }
                }
            }
        }
    }
}

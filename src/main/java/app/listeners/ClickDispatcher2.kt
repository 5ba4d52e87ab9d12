/*
 * Routes many unrelated click actions through one listener class: each instance is built with a
 * target object and an integer actionId, and onClick switches on that id, casts target to the type
 * that branch expects and acts on it. The branches fall into a few groups. Some snapshot a crop
 * region and return its file path. Some build confirmation dialogs whose confirm button is handed
 * to another listener class. Some post network requests or page responses on the app EventBus,
 * keyed by a prefix plus a class name, or post change events on the greenrobot default bus. The
 * rest toggle selections or switch chart modes on custom views. The id and the target type must be
 * paired at construction, because a mismatched `as` cast throws ClassCastException when the click
 * arrives.
 */
package app.listeners

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.view.View
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.device.entity.ICAFBindInfo
import cn.galvilio.center.page.response.ICAFPageKitchenFoodDeleteResponse
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse
import cn.galvilio.center.user.entity.ICAFUser
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest
import cn.galvilio.component.selectpicture.activity.CropPhotoActivity
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimUnsignedFragment
import cn.galvilio.ui.device.measure.ICAFScaleSetTargetActivity
import cn.galvilio.ui.feedback.ICAFFeedbackListActivity
import cn.galvilio.ui.history.activity.ICAFManualInputWeightActivity
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity
import cn.galvilio.ui.history.activity.TesterActivity
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordGroupItemWidget
import cn.galvilio.ui.home.mine.ICAFMineFragment
import cn.galvilio.ui.ruler_girth.fragment.ICAFRulerGirthFragment
import cn.galvilio.ui.ruler_height.claim.ICAFHeightDataClaimActivity
import cn.galvilio.ui.setting.threepart.ICAFGoogleFitActivity
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity
import cn.galvilio.ui.utils.FitnessHelper
import cn.galvilio.uikit.ICAFHistoryCommonBottomMenu
import cn.galvilio.uikit.ICAFVerificationCodeInputView
import cn.galvilio.uikit.ICMTableBar
import cn.galvilio.uikit.ICMTitleBar
import cn.galvilio.uikit.ruler_girth.ICMGirthTrendChartLayout
import cn.galvilio.uikit.rulser_height.ICMHeightChartDataLayout
import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout
import cn.galvilio.uikit.scale_item.ICMScaleItemEleHeaderLayout
import cn.galvilio.uikit.scale_kitchen.ICMNutritionMealsItemLayout
import cn.galvilio.uikit.skip.ICMSkipChartDataLayout
import color.ColorUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.tencent.mars.xlog.Log
import app.dialog.BabyModeNoticeDialog
import app.dialog.EditDialog
import app.dialog.FourPickerDialog
import app.dialog.GirthMeasuringDialog
import app.dialog.HintDialog
import app.dialog.JudgementDialog
import app.event.EventBus
import kotlin.math.abs
import app.log.XLogger
import mine.DialogClickListener
import event.CompareModeChangedEvent
import event.DataChangedEvent
import skip.VoiceTypeDialogCallback
import app.route.AppPaths
import app.util2.AppUtil
import app.userselect.UserSelectDialog
import app.util.WeightUtils
import drawable.DrawableUtils
import java.io.File
import java.io.FileOutputStream

/**
 * 视图点击分发器，按 actionId 分派到对应的处理逻辑
 * target: 被操作的页面、控件或弹窗
 */
class ClickDispatcher2(val target: Any, val actionId: Int) : View.OnClickListener {

    /**
     * Only branch 10 reads v, to check which view was clicked; every other branch ignores it and
     * acts solely on target.
     */
    override fun onClick(v: View) {
        when (actionId) {
            0 -> { // 截取裁剪区域并返回图片路径
                val activity = target as CropPhotoActivity
                val intent = Intent()
                // The drawing cache is taken from the host window's decor view, so the snapshot
                // covers everything drawn in that window, not just the crop mask.
                val hostActivity = activity.getActivity()
                val cropView = activity.cropMask
                val outputWidth = activity.aspectX
                val outputHeight = activity.aspectY
                val dirPath = AppPaths.cacheDir
                val file = File(dirPath)
                // The directory is created on demand and the mkdirs result is only logged; if
                // creation fails, the later FileOutputStream throws and the catch turns the result
                // into a null path.
                if (!file.exists()) {
                    Log.e("getScreenShotByView", "" + file.mkdirs())
                }
                // The name is the directory string followed directly by the current millisecond
                // time and ".png", with no separator added, so the file lands inside the directory
                // only if dirPath ends with one.
                var picPath: String? = StringBuilder(dirPath).append(System.currentTimeMillis()).append(".png").toString()
                val decorView = hostActivity.window.decorView
                decorView.isDrawingCacheEnabled = true
                decorView.buildDrawingCache()
                val rect = Rect()
                hostActivity.window.decorView.getWindowVisibleDisplayFrame(rect)
                val location = IntArray(2)
                // The mask's on-screen position becomes the crop origin inside the decor view's
                // cache, which treats screen coordinates and decor-view coordinates as the same.
                cropView.getLocationOnScreen(location)
                // The mask is hidden only around the read of the drawing cache and made visible
                // again right after, so the screen ends in the state it started in.
                cropView.visibility = View.GONE
                val drawingCache = decorView.drawingCache
                cropView.visibility = View.VISIBLE
                try {
                    // Crops the mask's bounds out of the window bitmap; if the region runs past
                    // the bitmap edges, or the cache is null, createBitmap throws and the catch
                    // below applies.
                    val bitmap = Bitmap.createBitmap(drawingCache, location[0], location[1], cropView.width, cropView.height)
                    // Scaling maps the mask's on-screen size to the requested output size; e.g.
                    // aspectX 600 over a 300 px wide mask gives scaleX 2.0, so the saved image is
                    // 600 px wide.
                    val scaleX = outputWidth.toFloat() / cropView.width
                    val scaleY = outputHeight.toFloat() / cropView.height
                    val matrix = Matrix()
                    matrix.postScale(scaleX, scaleY)
                    val scaled = Bitmap.createBitmap(bitmap, 0, 0, cropView.width, cropView.height, matrix, true)
                    // `use` closes the stream even when compress throws; quality 100 has no effect
                    // on PNG, which is lossless.
                    FileOutputStream(picPath).use { stream ->
                        scaled.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    }
                } catch (e: Exception) {
                    // Any failure in cropping, scaling or writing ends with a null "pic_path"
                    // extra rather than an error result.
                    picPath = null
                } finally {
                    // The drawing cache is released on both the success and the failure path.
                    decorView.destroyDrawingCache()
                }
                intent.putExtra("pic_path", picPath)
                // The result code is RESULT_OK even when pic_path is null, so the caller has to
                // check the path itself.
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            1 -> {
                // Builds a rope setting from the bound device info and posts it as an
                // account-setting request, keyed by the same "ICAFApiConfigRequestPrefix_" plus
                // class-name pattern that branches 3 and 6 use.
                val info = target as ICAFBindInfo
                val bus = EventBus.getInstance()
                val key = "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest::class.java.name
                bus.post(ICAFNetworkAccountSettingRequest(app.internal.SharedHelpers.activeRopeSettingWith(info)), key)
            }
            2 -> { // 确认删除称重数据
                val fragment = target as ICAFScaleDataClaimUnsignedFragment
                // Only the dialog is built here; pressing Delete runs ViewClickHandler with the
                // same fragment and id 2, and this branch deletes nothing itself.
                val dlg = JudgementDialog(fragment.context)
                dlg.setTitle(AppUtil.getTranslatedString(R.string.scale_history_delete_data_title))
                dlg.setContent(AppUtil.getTranslatedString(R.string.scale_history_delete_data_description))
                val delText = AppUtil.getTranslatedString(R.string.common_delete)
                dlg.rightButton.text = delText
                val cancelText = AppUtil.getTranslatedString(R.string.common_cancel)
                dlg.leftButton.text = cancelText
                dlg.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363))
                dlg.rightListener = ViewClickHandler(fragment, 2)
                dlg.show()
            }
            3 -> {
                val fragment = target as ICAFScaleSetTargetActivity
                // The loading indicator is shown before the request is posted; this branch never
                // hides it.
                fragment.showLoading()
                // The values are logged before rounding, so the log shows the raw picker values
                // rather than the ones sent.
                XLogger.logError(
                    "SCALE",
                    fragment.TAG,
                    "Save target weight:" + fragment.targetWeight + " target body fat:" + fragment.targetPbf
                )

                // Both targets are rounded to three decimals before being written as strings onto
                // the user object that the request carries.
                fragment.targetWeight = WeightUtils.roundThreeDecimals(fragment.targetWeight)
                fragment.targetPbf = WeightUtils.roundThreeDecimals(fragment.targetPbf)
                fragment.activeUser.target_weight = fragment.targetWeight.toString()
                fragment.activeUser.target_pbf = fragment.targetPbf.toString()
                // An unparsable or missing current weight leaves 0.0, which skips the direction
                // update below.
                var currentWeight = 0.0
                try {
                    currentWeight = fragment.activeUser.weight.toDouble()
                } catch (e: Exception) {
                }
                // Direction is set only for a real current weight and a gap above 0.1; e.g.
                // current 70.0 and target 65.0 give "0", current 70.0 and target 72.0 give "1",
                // and a target of 70.05 leaves the direction unchanged.
                if (currentWeight > 0 && abs(fragment.targetWeight - currentWeight) > 0.1) {
                    fragment.activeUser.setUserWeightDirection(
                        if (fragment.targetWeight > currentWeight) "1" else "0")
                }
                val request = ICAFNetworkUserUpdateRequest(fragment.activeUser)

                EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_${ICAFNetworkUserUpdateRequest::class.java.name}")
            }
            4 -> { // 确认选择的用户
                val dlg = target as UserSelectDialog
                // If the listener or the adapter is null, nothing happens and the dialog stays
                // open.
                if (dlg.listener != null && dlg.adapter != null) {
                    val temp = ArrayList<ICAFUser>()
                    // For every index the transient `selected` state is copied into `checked`, and
                    // the users now checked are collected in list order; each item must be an
                    // ICAFUser or the cast throws.
                    for (i in dlg.adapter.items.indices) {
                        dlg.adapter.checked.put(i, dlg.adapter.selected[i])
                        if (dlg.adapter.checked[i]) {
                            temp.add(dlg.adapter.items[i] as ICAFUser)
                        }
                    }
                    // The listener gets the list even when it is empty, and the dialog is
                    // dismissed only after onConfirm returns.
                    dlg.listener.onConfirm(temp)
                    dlg.dismiss()
                }
            }
            5 -> { // 提示是否确认删除
                val activity = target as ICAFFeedbackListActivity
                val dlg = JudgementDialog(activity)
                dlg.setTitle(AppUtil.getTranslatedString(R.string.frame_feedback_is_delete_title))
                dlg.setContent(AppUtil.getTranslatedString(R.string.frame_feedback_is_delete_description))
                val delText = AppUtil.getTranslatedString(R.string.common_delete)
                dlg.rightButton.text = delText
                dlg.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363))
                // The confirm button is wired to ClickActionListener with the activity and id 7;
                // only the title, content and red delete text are set here.
                dlg.rightListener = ClickActionListener(activity, 7)
                dlg.show()
            }
            6 -> { // 对比两条体重记录
                val activity = target as ICAFWeightHistoryRecordActivity
                // In user-select compare mode only the first checked record is uploaded as a
                // setting; no compare page opens and the mode is not reset.
                if (activity.recordMode.value == ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
                    val checked = activity.checkedItems
                    val postRequest =
                        ICAFNetworkAccountSettingRequest(
                                ICAFCommonlyCenter.getInstance()
                                        .getSettingUserSelectCompareUpload((checked[0] as ICAFWeightHistoryRecordItem).origin)
                        )
                    EventBus.getInstance()
                        .post(postRequest, "ICAFApiConfigRequestPrefix_${ICAFNetworkAccountSettingRequest::class.java.name}")
                } else {
                    val checked = activity.checkedItems
                    // This path needs at least two checked records. The one with the smaller
                    // measure_time goes on the left; e.g. times 200 at index 0 and 100 at index 1
                    // put index 1 on the left, and equal times keep index 0 on the left.
                    if ((checked[1] as ICAFWeightHistoryRecordItem).origin.measure_time < (checked[0] as ICAFWeightHistoryRecordItem).origin.measure_time) {
                        ARouter.getInstance()
                            .build("/ic_common/page/device_scale_weight_data_compare")
                            .withSerializable(
                                "left_weight",
                                (checked[1] as ICAFWeightHistoryRecordItem).origin
                            )
                            .withSerializable(
                                "right_weight",
                                (checked[0] as ICAFWeightHistoryRecordItem).origin
                            )
                            .navigation()
                    } else {
                        ARouter.getInstance()
                            .build("/ic_common/page/device_scale_weight_data_compare")
                            .withSerializable(
                                "left_weight",
                                (checked[0] as ICAFWeightHistoryRecordItem).origin
                            )
                            .withSerializable(
                                "right_weight",
                                (checked[1] as ICAFWeightHistoryRecordItem).origin
                            )
                            .navigation()
                    }
                    // After navigating, compare mode is switched back to NORMAL, and the change is
                    // announced on the greenrobot default bus, which is separate from the app
                    // EventBus used above.
                    activity.recordMode.value = ICAFCommonHistoryRecordMode.NORMAL
                    org.greenrobot.eventbus.EventBus.getDefault().post(CompareModeChangedEvent())
                }
            }
            7 -> { // 添加测量记录
                val dialog = target as TesterActivity
                // The target is already smart-cast to TesterActivity, which is both the Context
                // for the Intent and the caller that starts the manual weight input screen.
                target.startActivity(Intent(dialog, ICAFManualInputWeightActivity::class.java))
            }
            8 -> {
                val item = target as ICAFWeightHistoryRecordGroupItemWidget
                // Group toggling works only in the CLAIM, DELETE and EXPORT selection modes; in
                // any other mode the click does nothing and no event is posted.
                when (item.mode.value) {
                    ICAFCommonHistoryRecordMode.CLAIM,
                    ICAFCommonHistoryRecordMode.DELETE,
                    ICAFCommonHistoryRecordMode.EXPORT -> {
                        // Works like a group checkbox: if every item in the group is already
                        // checked, all of them are unchecked; otherwise only the missing ones are
                        // added, so no item is added twice.
                        if (item.checkedItems.containsAll(item.groupItem.items)) {
                            item.checkedItems.removeAll(item.groupItem.items)
                        } else {
                            item.groupItem.items.forEach {
                                if (!item.checkedItems.contains(it)) {
                                    item.checkedItems.add(it)
                                }
                            }
                        }
                        // DataChangedEvent is posted after either kind of change so that views
                        // listening on the greenrobot bus can refresh their checked state.
                        org.greenrobot.eventbus.EventBus.getDefault().post(DataChangedEvent())
                    }
                    else -> {}
                }

            }
            9 -> { // 注销登录
                val fragment = target as ICAFMineFragment
                val dlg = JudgementDialog(fragment.context)
                val noText = AppUtil.getTranslatedString(R.string.common_sign_out)
                dlg.rightButton.text = noText
                dlg.setTitle(AppUtil.getTranslatedString(R.string.frame_mine_is_logout))
                // Only the sign-out button gets a handler, DialogClickListener with id 0; the
                // dialog itself performs no logout.
                dlg.rightListener = DialogClickListener(0)
                dlg.show()
            }
            10 -> { // 连接异常时请求权限
                val fragment = target as ICAFRulerGirthFragment
                // Only clicks on the connect-error header count, and a permissions request is
                // posted unless connectStatus is 1005 or 1006.
                if (R.id.fl_scale_header_connect_error == v.id) {
                    val status = fragment.connectStatus
                    if (status != 1005 && status != 1006) {
                        EventBus.getInstance()
                            .post(
                                ICAFPageRequestPermissionsResponse(), ICAFPageRequestPermissionsResponse::class.java.name
                            )
                    }
                }
            }
            11 -> { // 全选或取消全选
                val adapter = target as ICAFHeightDataClaimActivity
                // temp is the activity's own checked list, so the toggle changes it in place
                // before it is also handed to the adapter.
                val temp = adapter.checkedItems
                val allItems = adapter.allItems
                // With no items, containsAll of an empty list is true, so the branch clears and
                // both buttons end up disabled.
                if (temp.containsAll(allItems)) {
                    temp.clear()
                } else {
                    for (mode in allItems) {
                        if (!temp.contains(mode)) {
                            temp.add(mode)
                        }
                    }
                }
                @Suppress("UNCHECKED_CAST")
                adapter.adapter.checkedItems = temp as List<cn.galvilio.ui.ruler_height.claim.ICAFHeightClaimItem>
                adapter.adapter.notifyDataSetChanged()

                // The master checkbox is on only when something is checked and every item is
                // included; e.g. with 3 items and 1 checked, the click adds the other 2 and turns
                // it on.
                if (!temp.isEmpty() && !allItems.isEmpty() && temp.containsAll(allItems)) {
                    DrawableUtils.setChecked(adapter.checkboxClaim, true)
                } else {
                    DrawableUtils.setChecked(adapter.checkboxClaim, false)
                }
                // Claim and delete are enabled exactly when at least one item is checked.
                adapter.claimButton.setEnabled(!temp.isEmpty())
                adapter.deleteButton.setEnabled(!temp.isEmpty())
            }
            12 -> {
                val activity = target as ICAFGoogleFitActivity
                // If the last signed-in account already holds the fitness scopes, the setting is
                // saved as "1" at once; otherwise the permission flow starts.
                if (GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), FitnessHelper.getInstance().options)) {
                    activity.saveSetting("1")
                } else {
                    val options = FitnessHelper.getInstance().options
                    // The grant outcome arrives at the activity's result callback with request
                    // code 533, not here, so nothing is saved on this path.
                    GoogleSignIn.requestPermissions(
                            activity,
                            533,
                            GoogleSignIn.getAccountForExtension(
                                    activity,
                                    options
                            ), options
                    )
                }
            }
            13 -> {
                val activity = target as ICAFSkipVoiceSettingActivity
                // The picker opens only when voice prompts are switched on overall; otherwise the
                // click is ignored.
                if (activity.voiceParams.isOpenTotal) {
                    // The dialog is built once and kept in bcVoiceListener, so its texts, data and
                    // callback are set on the first click and reused after that.
                    if (activity.bcVoiceListener == null) {
                        activity.bcVoiceListener = FourPickerDialog(activity.context)
                        activity.bcVoiceListener!!.titleView.setText(
                                AppUtil.getTranslatedString(R.string.skip_voice_type)
                        )
                        activity.bcVoiceListener!!.leftButton.setText(
                                AppUtil.getTranslatedString(R.string.common_cancel)
                        )
                        activity.bcVoiceListener!!.rightButton.setText(
                                AppUtil.getTranslatedString(R.string.common_save)
                        )
                        activity.bcVoiceListener!!.setRightTextColor(
                                ColorUtils.getColor(R.color.colorPrimaryRope)
                        )
                        val test = ArrayList<String>()
                        test.add(AppUtil.getTranslatedString(R.string.skip_voice_type_male_standard))
                        test.add(AppUtil.getTranslatedString(R.string.skip_voice_type_female_standard))
                        // The picker has a single column with two entries, male standard at index
                        // 0 and female standard at index 1.
                        val temp = ArrayList<List<String>>()
                        temp.add(test)
                        activity.bcVoiceListener!!.setData(temp as List<List<String>>)
                        activity.bcVoiceListener!!.callback = VoiceTypeDialogCallback(activity)
                    }
                    // The selection is applied after show; voiceType 0 selects index 0 and any
                    // other value selects index 1.
                    activity.bcVoiceListener!!.show()
                    if (activity.voiceParams.voiceType == 0) {
                        activity.bcVoiceListener!!.setSelected(0)
                    } else {
                        activity.bcVoiceListener!!.setSelected(1)
                    }
                }
            }
            14 -> {
                val bottomMenu = target as ICAFHistoryCommonBottomMenu
            }
            15 -> {
                // The paste-and-dismiss work is delegated entirely to the input view's static
                // helper.
                ICAFVerificationCodeInputView.pasteAndDismiss(target as ICAFVerificationCodeInputView)
            }
            16 -> {
                val editText = target as ICMTableBar
                // Passing true selects this side of the table bar.
                editText.updateSelection(true)
            }
            17 -> {
                val titleBar = target as ICMTitleBar
                titleBar.listener.onRightClick()
            }
            18 -> {
                val editText = target as BabyModeNoticeDialog
                // Each click flips the check image's selected state, so two clicks bring it back
                // to where it started.
                editText.checkImage.isSelected = !editText.checkImage.isSelected
            }
            19 -> {
                val dialog = target as GirthMeasuringDialog
                dialog.dismiss()
            }
            20 -> {
                val dialog = target as EditDialog
                val listener = dialog.listener
                // Without a listener the dialog stays open; with one, onCancel runs before
                // dismissal.
                if (listener != null) {
                    listener.onCancel()
                    dialog.dismiss()
                }
            }
            21 -> {
                val dialog = target as HintDialog
                val callback = dialog.callback
                // Without a callback the dialog stays open; with one, onPositive runs before
                // dismissal.
                if (callback != null) {
                    callback.onPositive()
                    dialog.dismiss()
                }
            }
            22 -> {
                val layout = target as ICMGirthTrendChartLayout
                // The highlight is moved only when both the chart view and its helper exist, so a
                // chart that is not set up yet ignores the click.
                if (layout.chartView?.chartHelper != null) {
                    layout.chartView?.chartHelper!!.moveHighlight(true)
                }
            }
            23 -> {
                val layout = target as ICMHeightChartDataLayout
                // Switching to mode 1013 happens only when the chart is in a different mode, so
                // repeated clicks do not redraw; button styles are updated before the chart so the
                // two stay in step.
                if (layout.chartMode != 1013) {
                    layout.chartMode = 1013
                    layout.updateButtonStyles()
                    layout.updateChart() // 更新表格
                }
            }
            24 -> {
                val headView = target as ICMHeaderTwoSelectLayout
                // With clickJustSend, the listener alone decides what happens and the header's own
                // selection is untouched; otherwise the header selects itself first and then
                // notifies.
                if (headView.clickJustSend) {
                    if (headView.selectListener != null) {
                        headView.selectListener!!.onSelectChanged(true)
                    }
                } else {
                    headView.updateSelection(true)
                    if (headView.selectListener != null) {
                        headView.selectListener!!.onSelectChanged(true)
                    }
                }
            }
            25 -> {
                val headView = target as ICMScaleItemEleHeaderLayout
                // Only marks the muscle side as selected; it never toggles it off.
                headView.setMuscleSelected(true)
            }
            26 -> {
                val layout = target as ICMNutritionMealsItemLayout
                // The layout's current food is copied into foodInfo before the delete response is
                // posted, so receivers get the food shown in this row.
                layout.foodInfo.food = layout.food
                EventBus.getInstance().post(ICAFPageKitchenFoodDeleteResponse(layout.foodInfo), ICAFPageKitchenFoodDeleteResponse::class.java.name)
            }
            else -> {
                // Any actionId above 26 falls here and must be paired with an
                // ICMSkipChartDataLayout target.
                val layout = target as ICMSkipChartDataLayout
                // The chart reloads only when the time type actually changes to 1011, and the tab
                // styles are updated before the data is refilled.
                if (layout.timeType != 1011) {
                    layout.timeType = 1011 // 日期
                    layout.updateTabStyles() // 更新布局样式
                    layout.fillChartViewsData(true)
                }
            }
        }
    }
}

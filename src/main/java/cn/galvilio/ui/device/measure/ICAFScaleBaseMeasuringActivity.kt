/*
 * Drives one scale measurement screen. It takes the device, bind info, optional earlier weight and
 * requested step from the intent, registers only that device's MAC, and folds every matching
 * Bluetooth reading into the single weight record. Three handlers end the session by calling
 * handSaveAndFinish: timeoutHandler after 10 s without a restart, uploadHandler after 3 s while no
 * positive weight exists, and finishHandler 3 s after a stabilized reading. handSaveAndFinish
 * either posts the weight upload and finishes, or opens a user selection dialog when the weight
 * does not look like the active user's. Subclasses show progress by overriding
 * onMeasureStepChanged, which initData and the accepted readings call.
 */
package cn.galvilio.ui.device.measure

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import cn.galvilio.base.DeviceHolder
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightCenterMeasureResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse
import cn.galvilio.center.device.entity.ICAFBindInfo
import cn.galvilio.center.device.entity.ICAFDevice
import cn.galvilio.center.page.response.ICAFPageShowNoBfrResponse
import cn.galvilio.center.user.entity.ICAFUser
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep
import cn.galvilio.ui.utils.ViewUtils
import app.event.EventBus
import app.internal.SharedHelpers
import app.log.XLogger
import scale.model.MacAddress
import color.ColorUtils
import app.data.WeightCenterData
import app.data.WeightData
import app.util2.AppUtil
import app.scale.ui.MeasuringCompletionListener
import app.scale.ui.ScaleMeasuringUserListener
import app.userselect.UserSelectDialog
import app.util.WeightUtils
import java.util.Collections

open class ICAFScaleBaseMeasuringActivity : ICAFBluetoothSDKManagerActivity() {
    /**
     * Filled lazily by getCommonlyCenter and starts null, so it is read through that method.
     */
    @JvmField
    var commonlyCenter: ICAFCommonlyCenter? = null

    /**
     * Set from the intent in initData; if it is null or has an empty MAC, the activity finishes
     * before any other setup.
     */
    var device: ICAFDevice? = null
    @JvmField
    var user: ICAFUser? = null
    @JvmField
    var userSelectDialog: UserSelectDialog? = null
    @JvmField
    var beepPlayer: MediaPlayer? = null
    var measureMusicPlayer: MediaPlayer? = null;

    @JvmField
    var userCandidates: ArrayList<ICAFUser> = ArrayList()
    /**
     * The one record every reading is copied into; handSaveAndFinish checks its weight_kg and
     * uploadWeightAndFinish posts it.
     */
    @JvmField
    val weight = ICAFWeight()
    /**
     * Each of the three handlers carries only its own delayed handSaveAndFinish, so removing one
     * handler's callbacks cancels just that path. All three are cleared in onDestroy.
     */
    val finishHandler = Handler()
    val uploadHandler = Handler()
    val timeoutHandler = Handler()


    /**
     * Order matters here. The weight is initialised from bindWeight before startDazeDelay reads
     * weight_kg, and deviceMacs is reduced to this one MAC before sendAddDevices. The initial step
     * is the weight-data step unless ADC start was both requested and allowed.
     */
    override fun initData(bundle: Bundle?) {
        val bindInfo =
            intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND") as ICAFBindInfo?
        device =
            intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE") as ICAFDevice?
        val tmpMeasureStep = intent.getIntExtra(
            "PAGE_TRANSPORT_MEASURE_STEP_VALUE",
            ICMeasureStep.ICMeasureStepMeasureWeightData.ordinal
        )
        val bindWeight =
            intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_WEIGHT") as ICAFWeight?

        if (this.device == null || TextUtils.isEmpty(this.device!!.getMac())) {
            XLogger.logVerbose(
                "SCALE",
                "TAG_ICAFScaleBaseMeasuringActivity",
                "initData icafDevice is null"
            )
            finish()
            return
        }

        user = getCommonlyCenter().getUserActive()

        // weight的初始化
        WeightUtils.initWeightData(weight, bindWeight)
        // If bindWeight brought no positive weight, this schedules handSaveAndFinish in 3 s, which
        // then just finishes unless a reading arrives first.
        startDazeDelay()

        val deviceMac = device!!.getMac()
        deviceMacs.clear()
        deviceMacs.add(deviceMac)
        sendAddDevices()

        var measureStep = ICMeasureStep.ICMeasureStepMeasureWeightData

        // 电极数为8或特定设备时，adc_start 步骤直接使用
        if ((bindWeight != null && bindWeight.getElectrode() == 8) || SharedHelpers.isBodyScaleSubType4(
                device
            )
        ) {
            // ADC start is honoured only when electrode is 8 or SharedHelpers.isBodyScaleSubType4(device) holds. In that case no
            // timeout is started.
            if (tmpMeasureStep == ICMeasureStep.ICMeasureStepAdcStart.ordinal) {
                XLogger.logVerbose(
                    "SCALE",
                    "TAG_ICAFScaleBaseMeasuringActivity",
                    "initData  step is adc" + ICMeasureStep.ICMeasureStepAdcStart.name
                )
                measureStep = ICMeasureStep.ICMeasureStepAdcStart
            } else {
                // Every path except the allowed ADC start arms the 10 s timeout.
                startMeasureTimeout()
            }
        } else {
            startMeasureTimeout()
        }

        // Subclasses receive the starting step before any Bluetooth reading.
        onMeasureStepChanged(measureStep)
    }

    /**
     * Called from initData and from each accepted reading with the step to display; the base
     * implementation does nothing.
     */
    open fun onMeasureStepChanged(step: ICMeasureStep) {
    }

    final override fun onBackPressed() {
        // 禁止返回
    }

    final override fun onCreate(bundle: Bundle?) {
        // Keeps the screen on for as long as this window is shown; the flag is added before
        // super.onCreate runs.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        XLogger.logVerbose(
            "SCALE",
            "TAG_ICAFScaleBaseMeasuringActivity",
            "onDestroy()"
        )

        // Cancelling all pending callbacks stops a delayed handSaveAndFinish from posting an
        // upload or opening a dialog after the activity is destroyed.
        uploadHandler.removeCallbacksAndMessages(null as Any?)
        finishHandler.removeCallbacksAndMessages(null as Any?)
        timeoutHandler.removeCallbacksAndMessages(null as Any?)

        if (beepPlayer != null) {
            beepPlayer!!.release()
            beepPlayer = null
        }
        if (measureMusicPlayer != null) {
            // isPlaying and stop can throw IllegalStateException on a player in a bad state. The
            // exception is swallowed so that the rest of onDestroy still runs.
            try {
                if (measureMusicPlayer!!.isPlaying()) {
                    measureMusicPlayer!!.stop()
                }
                measureMusicPlayer!!.release()
            } catch (ignore: IllegalStateException) {
            }
        }
        if (userSelectDialog != null) {
            userSelectDialog!!.dismiss()
        }
    }

    final override fun onConnectStatusChanged(state: Int) {
        // Any state other than 1006 finishes the page, except while the user selection dialog is
        // open, so that a pending choice is not lost.
        if (state != 1006) {
            if (isDialogShowing) {
                return
            }
            finish()
        }
    }

    final override fun onWeightDataMeasure(response: ICAFBluetoothWeightDataMeasureResponse?) {
        super.onWeightDataMeasure(response)
        if (response == null) return
        // The 10 s timeout restarts for every non-null response, before the MAC and dialog checks.
        startMeasureTimeout()

        val macAddress = response.getIcDevice()
        val weightData = response.getIcWeightData()

        // Readings from another MAC, or without weight data, are dropped only after the timeout
        // has been restarted.
        if (isDeviceMismatch(macAddress) || weightData == null) {
            return
        }
        if (isDialogShowing) {
            return
        }


        saveWeightData(weightData, this.user)

        startDazeDelay()

        Log.e(
            "onNormalWeightMeasureData",
            "kg " + this.weight.getWeight_kg() + " <--isStabilized: " + weightData.isStabilized
        )
        // A stabilized reading is reported as MeasureOver, and anything else as the weight-data
        // step.
        onMeasureStepChanged(
            if (weightData.isStabilized)
                ICMeasureStep.ICMeasureStepMeasureOver
            else
                ICMeasureStep.ICMeasureStepMeasureWeightData
        )

        // 稳定后，延时处理
        if (weightData.isStabilized) {
            // Each stabilized reading cancels the timeout and restarts the 3 s finish delay. For
            // example, stabilized readings at 0 s and 2 s lead to handSaveAndFinish at 5 s.
            timeoutHandler.removeCallbacksAndMessages(null as Any?)
            finishHandler.removeCallbacksAndMessages(null as Any?)
            finishHandler.postDelayed({ handSaveAndFinish() }, 3000L)
        }
    }

    final override fun onWeightCenterMeasure(response: ICAFBluetoothWeightCenterMeasureResponse?) {
        super.onWeightCenterMeasure(response)
        if (response == null) return
        // 先移除 timeout
        timeoutHandler.removeCallbacksAndMessages(null as Any?)

        // Unlike onWeightDataMeasure, this callback does not restart the timeout cancelled above.
        val macAddress = response.getIcDevice()
        if (isDeviceMismatch(macAddress)) {
            return
        }
        if (isDialogShowing) {
            return
        }

        val weightCenterData = response.getIcWeightCenterData()
        val account = getCommonlyCenter().getAccount()
        val deviceHolder = DeviceHolder()
        deviceHolder.device = this.device
        deviceHolder.connectionInfo = weightCenterData

        WeightUtils.copyMeasurementToWeight(this.weight, account, this.user, deviceHolder)

        startDazeDelay()
        onMeasureStepChanged(ICMeasureStep.ICMeasureStepMeasureWeightData)

        Log.e(
            "onWeightCenterData",
            " isStabilized: " + weightCenterData.isStabilized
        )

        // An unstable center reading cancels any pending finish, so the save waits for the next
        // stabilized one.
        this.finishHandler.removeCallbacksAndMessages(null as Any?)

        // 稳定完成
        if (weightCenterData.isStabilized) {
            this.finishHandler.removeCallbacksAndMessages(null as Any?)
            this.finishHandler.postDelayed({ handSaveAndFinish() }, 3000L)
        }
    }

    final override fun onWeightStepData(response: ICAFBluetoothWeightStepDataResponse?) {
        super.onWeightStepData(response)
        if (response == null) {
            return
        }

        val macAddress = response.getIcDevice()
        val icMeasureStep = response.getIcMeasureStep()
        // The timeout is restarted only for the weight-data step and cancelled for every other
        // step, both before the MAC check.
        if (icMeasureStep == ICMeasureStep.ICMeasureStepMeasureWeightData) {
            startMeasureTimeout()
        } else {
            timeoutHandler.removeCallbacksAndMessages(null as Any?)
        }
        val anyObj = response.getObject()
        if (isDeviceMismatch(macAddress)) {
            return
        }
        if (isDialogShowing) {
            return
        }

        Log.e(
            "onWeightStepData ",
            " icMeasureStep: " + icMeasureStep.toString()
        )

        // The payload may be WeightData, WeightCenterData or neither. WeightData goes through
        // saveWeightData, center data is copied with the device holder's connectionInfo, and any
        // other payload changes only the step.
        var weightData: WeightData? = null
        if (anyObj is WeightData) {
            weightData = anyObj
            saveWeightData(weightData, this.user)
        }

        if (anyObj is WeightCenterData) {
            val weightCenterData = anyObj
            val account = getCommonlyCenter().getAccount()
            val deviceHolder = DeviceHolder()
            deviceHolder.device = this.device
            deviceHolder.connectionInfo = weightCenterData

            WeightUtils.copyMeasurementToWeight(this.weight, account, this.user, deviceHolder)
        }

        startDazeDelay()
        onMeasureStepChanged(icMeasureStep)

        // MeasureOver saves at once, without the 3 s delay the other callbacks use.
        if (icMeasureStep == ICMeasureStep.ICMeasureStepMeasureOver) {
            // 测量完成，停止测量音乐
            if (measureMusicPlayer != null) {
                try {
                    if (measureMusicPlayer!!.isPlaying()) {
                        measureMusicPlayer!!.stop()
                    }
                    measureMusicPlayer!!.release()
                } catch (ignore: java.lang.IllegalStateException) {
                }
            }

            handSaveAndFinish()
        } else if (icMeasureStep == ICMeasureStep.ICMeasureStepAdcStart
            && weightData != null
            && weightData.electrode == 8
        ) {
            // Music starts only for the ADC-start step carrying electrode 8, and only when scale
            // voice is enabled. Any earlier player is released first so that only one looping
            // player exists, and failures to create or start it are ignored.
            if (ICAFCommonlyCenter.getInstance().hasScaleMeasureVoice()) {
                // 开始播放音乐
                try {
                    measureMusicPlayer?.release()
                    measureMusicPlayer = MediaPlayer.create(this, R.raw.measure_music)
                    measureMusicPlayer!!.setLooping(true)
                    measureMusicPlayer!!.start()
                } catch (ignore: java.lang.Exception) {
                }
            }
        }
    }

    fun getCommonlyCenter(): ICAFCommonlyCenter {
        if (commonlyCenter == null) {
            commonlyCenter = ICAFCommonlyCenter.getInstance()
        }
        return commonlyCenter!!
    }

    fun handSaveAndFinish() {
        // No positive weight means there is nothing to save, so the page finishes without upload,
        // sound or dialog.
        if (this.weight.getWeight_kg() <= 0.0) {
            finish()
            return
        }

        // The beep and a 1 s vibration happen only when scale voice is enabled; the beep's
        // completion goes to MeasuringCompletionListener.
        if (ICAFCommonlyCenter.getInstance().hasScaleMeasureVoice()) {
            // 播放测量完成音
            try {
                if (beepPlayer != null) {
                    beepPlayer!!.release()
                    beepPlayer = null
                }
                beepPlayer = MediaPlayer.create(getActivity(), R.raw.beep)
                beepPlayer!!.setOnCompletionListener(MeasuringCompletionListener(this))
                beepPlayer!!.start()
            } catch (ignore: Exception) {
            }

            // 开启震动
            val vibrator =
                getActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(1000L)
        }
        // Cancels the pending 3 s daze callback so that it cannot run this method a second time.
        this.uploadHandler.removeCallbacksAndMessages(null as Any?)

        this.weight.setExtByWeightExt()

        XLogger.logVerbose(
            "SCALE",
            "TAG_ICAFScaleBaseMeasuringActivity",
            "handSaveAndFinish"
        )
        // With no stored weight history the check is skipped and the weight is uploaded for the
        // active user. Otherwise, a weight that is not near the user's opens the selection dialog.
        var isTouristOrDied = false
        if (!ICAFCommonlyCenter.getInstance().listAllWeightData.isEmpty()) {
            isTouristOrDied = !WeightUtils.isWeightNearUser(this.user, this.weight.getWeight_kg())
        }
        if (isTouristOrDied) {
            // Pending finish and daze callbacks are removed while the dialog waits for a choice.
            this.finishHandler.removeCallbacksAndMessages(null as Any?)
            this.uploadHandler.removeCallbacksAndMessages(null as Any?)

            this.userSelectDialog =
                UserSelectDialog(this)
            val users =
                ICAFCommonlyCenter.getInstance().listUser
            // With one user or none, the list is copied as is. With users A, B and C and B closest
            // to the weight, the candidates become B, A, C. If findClosestUser returns null, no
            // user is added at all.
            if (users.size <= 1) {
                this.userCandidates = java.util.ArrayList(users)
            } else {
                val recommendUser = WeightUtils.findClosestUser(this.weight.getWeight_kg(), users)
                this.userCandidates = java.util.ArrayList()
                for (user in users) {
                    if (recommendUser != null && recommendUser.getUid() != user.getUid()
                    ) {
                        this.userCandidates.add(user)
                    }
                }
                if (recommendUser != null) {
                    this.userCandidates.add(0, recommendUser)
                }
            }
            // The add entry is always appended last, so the list is never empty and index 0 below
            // exists.
            val addUser = ICAFUser()
            addUser.setNickname(AppUtil.getTranslatedString(R.string.frame_user_member_add))
            this.userCandidates.add(addUser)
            this.userSelectDialog!!.showUsers(this.userCandidates)
            this.userSelectDialog!!.setCheckedUsers(Collections.singletonList(this.userCandidates[0]))
            val title: String =
                ColorUtils.getString(R.string.frame_user_is_xxxx)
                    .replace("xxxx", this.userCandidates[0].getNickname())
            this.userSelectDialog!!.setTitle(title)
            this.userSelectDialog!!.cancelView.text = ViewUtils.getYesNoText(false)
            this.userSelectDialog!!.doneView.text = ViewUtils.getYesNoText(true)

            // The user's answer is handled by ScaleMeasuringUserListener.
            this.userSelectDialog!!.listener =
                ScaleMeasuringUserListener(
                    this
                )
            this.userSelectDialog!!.show()
        } else {
            uploadWeightAndFinish()
        }
    }

    /**
     * Readings and connection changes are ignored while this is true.
     */
    val isDialogShowing: Boolean
        get() = this.userSelectDialog != null && this.userSelectDialog!!.isShowing()

    /**
     * True when any of these holds: the reported address is null, no device is set, the device MAC
     * is empty, or the two MAC strings differ. The comparison is exact, so a difference in letter
     * case counts as a mismatch.
     */
    fun isDeviceMismatch(macAddress: MacAddress?): Boolean {
        return macAddress == null
                || this.device == null
                || TextUtils.isEmpty(
            this.device!!.getMac()
        )
                || this.device!!.getMac() != macAddress.mac
    }

    fun uploadWeightAndFinish() {
        // When no body fat percentage was measured on a device of type 1 and sub-type 2, an
        // ICAFPageShowNoBfrResponse is posted before the upload.
        if (this.weight.getDoublePbf() <= 0.0
            && this.device != null
            && this.device!!.getDevice_type() == 1
            && this.device!!.getDevice_sub_type() == 2
        ) {
            EventBus.getInstance().post(
                ICAFPageShowNoBfrResponse(),
                ICAFPageShowNoBfrResponse::class.java.getName()
            )
        }

        XLogger.logVerbose(
            "SCALE",
            "TAG_ICAFScaleBaseMeasuringActivity",
            "handlerUploadDelay  OVER Weight:" + this.weight.toString()
        )
        // UPLOAD
        EventBus.getInstance().post(
            ICAFNetworkWeightSaveRequest(this.weight),
            "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightSaveRequest::class.java.getName()
        )

        finish()
    }

    /**
     * Each call cancels the previous timeout, so the 10 s count restarts from the latest call. For
     * example, calls at 0 s and 4 s end in handSaveAndFinish at 14 s.
     */
    fun startMeasureTimeout() {
        timeoutHandler.removeCallbacksAndMessages(null as Any?)
        timeoutHandler.postDelayed({ handSaveAndFinish() }, 10000L)
    }

    /**
     * Always cancels the pending daze callback but reposts it only while weight_kg is not
     * positive. The first call after a real weight arrives therefore leaves no daze callback
     * scheduled.
     */
    fun startDazeDelay() {
        this.uploadHandler.removeCallbacksAndMessages(null as Any?)
        if (this.weight.getWeight_kg() <= 0.0) {
            XLogger.logVerbose(
                "SCALE",
                "TAG_ICAFScaleBaseMeasuringActivity",
                "startDazeDelay"
            )
            this.uploadHandler.postDelayed({ handSaveAndFinish() }, 3000L)
        }
    }

    /**
     * Unlike the center path, the reading is attached as the device holder's sessionInfo before
     * being copied into the weight.
     */
    fun saveWeightData(weightData: WeightData, user: ICAFUser?) {
        val account = getCommonlyCenter().getAccount()
        val deviceHolder = DeviceHolder()
        deviceHolder.device = this.device
        deviceHolder.sessionInfo = weightData
        WeightUtils.copyMeasurementToWeight(this.weight, account, user, deviceHolder)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

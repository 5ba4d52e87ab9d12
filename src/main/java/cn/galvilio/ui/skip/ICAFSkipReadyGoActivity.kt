/*
 * Shows a countdown screen before a skip session: a circle image spins once per interval without
 * end while a ReadyGoTimer runs for the configured countdown. The timer is built from the voice
 * settings in initData, which needs circleImage from initView, and both the timer and the
 * animation stop in onDestroy. Back presses are ignored, and the screen stays on while it is open.
 */
package cn.galvilio.ui.skip

import android.os.Bundle
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.appcompat.widget.AppCompatImageView

import app.util2.AppUtil

import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.page.ICMInitBaseActivity
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.uikit.ICMCommonTextView

import com.alibaba.android.arouter.facade.annotation.Route

import skip.ReadyGoTimer

import app.internal.SharedHelpers

@Route(path = "/ic_common/page/device_skip_ready_go")
class ICAFSkipReadyGoActivity : ICMInitBaseActivity() {

    lateinit var titleText: ICMCommonTextView
    lateinit var descriptionText: ICMCommonTextView
    lateinit var numberText: ICMCommonTextView
    lateinit var circleImage: AppCompatImageView
    lateinit var voiceSettings: ICAFVoiceBCSettingParams

    var countDownTimer: ReadyGoTimer? = null
    @JvmField
    val countDownInterval = 1000L


    override fun initData(bundle: Bundle?) {
        voiceSettings = SharedHelpers.voiceSettings()
        // Pivots on the view's centre; a linear interpolator and one turn per countDownInterval
        // give an even spin.
        val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.setDuration(countDownInterval)
        rotateAnimation.repeatCount = Animation.INFINITE
        circleImage.startAnimation(rotateAnimation)
        // Cancels any earlier timer, so two cannot run if initData is called again.
        countDownTimer?.cancel()
        // 倒计时秒数之外多计一个间隔
        countDownTimer = ReadyGoTimer(this,(voiceSettings.skipStartCountdown + 1)* countDownInterval,countDownInterval)
        countDownTimer?.start()
    }

    override fun getLogTag() = "SKIP"

    override fun initView() {
        titleText = findViewById(R.id.tv_skip_ready_title)
        descriptionText = findViewById(R.id.tv_skip_ready_description)
        numberText = findViewById(R.id.tv_skip_ready_number)
        circleImage = findViewById(R.id.iv_skip_ready_circle)

    }

    override fun getLayoutId(): Int {
        return R.layout.icm_activity_skip_ready_go
    }

    // 倒计时期间屏蔽返回键
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the display awake for the whole countdown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    override fun refreshTexts() {
        titleText.text = AppUtil.getTranslatedString(R.string.skip_jump_ready_go_title)
        descriptionText.text = AppUtil.getTranslatedString(R.string.skip_jump_ready_go_description)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it cannot tick after the activity is gone.
        countDownTimer?.cancel()
        circleImage?.clearAnimation()
    }

    /**
     * Takes the module params already stored on the shared center, such as the skip params the
     * home activity sets, rather than creating new ones.
     */
    override fun setThemeParams() {
        super.setThemeParams()
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams())
        setTheme(moduleThemeParams.themeResID)
    }

}

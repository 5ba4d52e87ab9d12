/*
 * Shows and edits the voice options held in one ICAFVoiceBCSettingParams, loaded from
 * SharedHelpers.voiceSettings() in initData and sent out as an ICAFNetworkAccountSettingRequest on
 * the EventBus when back is pressed. initView looks up every view and installs the listeners, and
 * initData then reads those views, so initView must have run first. Each switch listener writes
 * its flag into voiceParams and then calls refreshValueTexts and refreshSwitches, which redraw the
 * screen from voiceParams. The total switch gates the three other switches: while it is off they
 * show off, are disabled and their titles turn grey, but their own stored flags are kept.
 */
package cn.galvilio.ui.skip

import app.listeners.ClickActionListener
import app.listeners.ClickDispatcher2
import app.listeners.HostDispatcher
import app.listeners.ViewClickHandler
import app.ui.click.ViewClickDispatcher
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import cn.galvilio.base.ICAFRvCommonInfo
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.page.ICMInitBaseActivity
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.uikit.ICMCommonTextView
import cn.galvilio.uikit.ICMSwitchButton
import cn.galvilio.uikit.ICMTitleBar
import color.ColorUtils
import com.alibaba.android.arouter.facade.annotation.Route
import app.dialog.FourPickerDialog
import app.dialog.MusicSelectDialog
import app.dialog.TwoPickerDialog
import app.internal.SharedHelpers
import app.log.XLogger
import app.event.EventBus
import drawable.DrawableUtils
import app.util2.AppUtil

/**
 * ARouter resolves this path string to the activity, so navigation built with the same string must
 * change together with it.
 */
@Route(path = "/ic_common/page/device_skip_more_voice_setting")
open class ICAFSkipVoiceSettingActivity : ICMInitBaseActivity() {

    lateinit var titleBar: ICMTitleBar
    lateinit var totalTitle: ICMCommonTextView
    lateinit var totalSwitch: ICMSwitchButton

    lateinit var voiceTypeLayout: RelativeLayout
    lateinit var voiceTypeTitle: ICMCommonTextView
    lateinit var voiceTypeValue: ICMCommonTextView

    lateinit var voiceSettingNotice: ICMCommonTextView
    lateinit var voicePromptLayout: LinearLayoutCompat
    lateinit var voicePromptTitle: ICMCommonTextView
    lateinit var voicePromptSwitch: ICMSwitchButton
    lateinit var voiceGapTitle: ICMCommonTextView
    lateinit var voiceGapValue: ICMCommonTextView

    lateinit var fullMarksLayout: LinearLayoutCompat
    lateinit var fullMarksTitle: ICMCommonTextView
    lateinit var fullMarksSwitch: ICMSwitchButton
    lateinit var fullMarksRateTitle: ICMCommonTextView
    lateinit var fullMarksRateValue: ICMCommonTextView

    lateinit var bgMusicLayout: LinearLayoutCompat
    lateinit var voiceBgMusicTitle: ICMCommonTextView
    lateinit var voiceBgMusicSwitch: ICMSwitchButton
    lateinit var voiceBgMusicTypeTitle: ICMCommonTextView
    lateinit var voiceBgMusicTypeValue: ICMCommonTextView

    @JvmField
    var bcVoiceListener: FourPickerDialog? = null
    @JvmField
    var voiceTimeSelector: TwoPickerDialog? = null
    @JvmField
    var voiceFrequencyListener: FourPickerDialog? = null
    @JvmField
    var voiceMusicPicker: MusicSelectDialog? = null
    /**
     * Single working state of the screen: every listener writes into it, both refresh methods read
     * only from it, and onBackPressed sends it. It is set in initData, and because it is lateinit,
     * reading it before then throws.
     */
    lateinit var voiceParams: ICAFVoiceBCSettingParams

    final override fun getLayoutId(): Int {
        return R.layout.icm_activity_skip_more_voice_setting
    }

    final override fun initData(savedInstanceState: Bundle?) {
        voiceParams = SharedHelpers.voiceSettings()
        // Set without firing the listener, so loading is not treated as a user change; the
        // sub-switches are set in refreshSwitches.
        totalSwitch.setCheckedNoEvent(voiceParams.isOpenTotal)
        refreshValueTexts()
        refreshSwitches()
    }

    final override fun initView() {
        titleBar = findViewById(R.id.tool_bar)
        totalTitle = findViewById(R.id.tv_total_title)
        totalSwitch = findViewById(R.id.sb_total)
        voiceTypeLayout = findViewById(R.id.rl_voice_type)
        voiceTypeTitle = findViewById(R.id.tv_voice_type_title)
        voiceTypeValue = findViewById(R.id.tv_voice_type_value)
        voiceSettingNotice = findViewById(R.id.tv_voice_setting_notice)
        voicePromptLayout = findViewById(R.id.ll_voice_prompt)
        voicePromptTitle = findViewById(R.id.tv_voice_prompt_title)
        voicePromptSwitch = findViewById(R.id.sb_voice_prompt)
        voiceGapTitle = findViewById(R.id.tv_voice_gap_title)
        voiceGapValue = findViewById(R.id.tv_voice_gap_value)
        fullMarksLayout = findViewById(R.id.ll_full_marks)
        fullMarksTitle = findViewById(R.id.tv_voice_full_marks_title)
        fullMarksSwitch = findViewById(R.id.sb_voice_full_marks)
        fullMarksRateTitle = findViewById(R.id.tv_voice_full_marks_rate_title)
        fullMarksRateValue = findViewById(R.id.tv_voice_full_marks_rate_value)
        bgMusicLayout = findViewById(R.id.ll_voice_bg_music)
        voiceBgMusicTitle = findViewById(R.id.tv_voice_bg_music_title)
        voiceBgMusicSwitch = findViewById(R.id.sb_voice_bg_music)
        voiceBgMusicTypeTitle = findViewById(R.id.tv_voice_bg_music_type_title)
        voiceBgMusicTypeValue = findViewById(R.id.tv_voice_bg_music_type_value)

        val themeColor = DrawableUtils.getThemeColor()

        totalSwitch.setCheckThemeColor(themeColor)
        voicePromptSwitch.setCheckThemeColor(themeColor)
        fullMarksSwitch.setCheckThemeColor(themeColor)
        voiceBgMusicSwitch.setCheckThemeColor(themeColor)

        titleBar.leftTextView.textSize = 17f
        val leftTextColor = ColorUtils.getColor(R.color.icm_text_black_3a41)
        titleBar.leftTextView.setTextColor(leftTextColor)
        titleBar.setTitleBarListener(HostDispatcher(this, 0))

        // The inequality guard turns events that match the stored flag into no-ops. Both refreshes
        // run because the total flag changes the shown state, enabled state and title colours of
        // the other rows.
        totalSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != voiceParams.isOpenTotal) {
                voiceParams.isOpenTotal = isChecked
                refreshValueTexts()
                refreshSwitches()
            }
        }

        // This flag can only be changed while isOpenTotal is true, since refreshSwitches disables
        // the switch otherwise.
        voicePromptSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != voiceParams.isMiddleOpen) {
                voiceParams.isMiddleOpen = isChecked
                refreshValueTexts()
                refreshSwitches()
            }
        }

        fullMarksSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != voiceParams.isFullMarksOpen) {
                voiceParams.isFullMarksOpen = isChecked
                refreshValueTexts()
                refreshSwitches()
            }
        }

        voiceBgMusicSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (voiceParams.isMusicOpen != isChecked) {
                voiceParams.isMusicOpen = isChecked
                refreshValueTexts()
                refreshSwitches()
            }
        }

        voiceTypeLayout.setOnClickListener(ClickDispatcher2(this, 13))

        voicePromptLayout.setOnClickListener(ClickActionListener(this, 16))

        fullMarksLayout.setOnClickListener(ViewClickDispatcher(this, 11))

        bgMusicLayout.setOnClickListener(ViewClickHandler(this, 12))

    }

    /**
     * Sets only the fixed titles; the titles and values that depend on voiceParams come from
     * refreshValueTexts.
     */
    final override fun refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.skip_more_voice_settings))
        totalTitle.setText(AppUtil.getTranslatedString(R.string.skip_voice_total_switch))
        voiceTypeTitle.setText(AppUtil.getTranslatedString(R.string.skip_voice_type))
        voiceSettingNotice.setText(AppUtil.getTranslatedString(R.string.skip_voice_setting_note))
        voicePromptTitle.setText(AppUtil.getTranslatedString(R.string.skip_voice_prompt))
        fullMarksTitle.setText(AppUtil.getTranslatedString(R.string.skip_voice_full_marks_model))
        fullMarksRateTitle.setText(AppUtil.getTranslatedString(R.string.skip_voice_freq))
        voiceBgMusicTitle.setText(AppUtil.getTranslatedString(R.string.skip_voice_bg_music))
    }

    /**
     * The edited params are posted only from this method, before the default back handling runs.
     */
    final override fun onBackPressed() {
        if (voiceParams != null) {
            XLogger.logVerbose("VOICE", TAG, "onBackPressed:" + voiceParams.toString())
            // The second argument is a tag made of a fixed prefix and the request class's full
            // name, and whatever receives this post must use the same string. The request wraps
            // the result of SharedHelpers.voiceSettingWith(voiceParams), not voiceParams itself.
            EventBus.getInstance().post(
                ICAFNetworkAccountSettingRequest(
                    SharedHelpers.voiceSettingWith(voiceParams)
                ), "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest::class.java.name
            )
        }
        super.onBackPressed()
    }

    /**
     * Each sub-switch shows its own flag ANDed with isOpenTotal. Example: isMiddleOpen true and
     * isOpenTotal false shows the prompt switch off and disabled, and turning the total back on
     * shows it on again. The NoEvent setters matter: a normal setter would fire the listener,
     * which would copy the displayed false into isMiddleOpen and lose the stored choice.
     */
    fun refreshSwitches() {
        voicePromptSwitch.setCheckedNoEvent(voiceParams.isOpenTotal && voiceParams.isMiddleOpen)
        fullMarksSwitch.setCheckedNoEvent(voiceParams.isOpenTotal && voiceParams.isFullMarksOpen)
        voiceBgMusicSwitch.setCheckedNoEvent(voiceParams.isOpenTotal && voiceParams.isMusicOpen)
        voicePromptSwitch.isEnabled = voiceParams.isOpenTotal
        fullMarksSwitch.isEnabled = voiceParams.isOpenTotal
        voiceBgMusicSwitch.isEnabled = voiceParams.isOpenTotal
    }

    fun refreshValueTexts() {
        // A voiceType of 0 picks the male label; any other value picks the female one.
        voiceTypeValue.setText(if (voiceParams.voiceType == 0) AppUtil.getTranslatedString(R.string.skip_voice_type_male_standard) else AppUtil.getTranslatedString(
            R.string.skip_voice_type_female_standard))
        // Only isTimesGapOpen == true picks the count labels; false, or null where the type allows
        // it, picks the duration ones.
        voiceGapTitle.setText(AppUtil.getTranslatedString(if (voiceParams.isTimesGapOpen == true) R.string.skip_voice_play_gap_count_long else R.string.skip_voice_play_gap_duration_long))
        voiceGapValue.setText(
            if (voiceParams == null) "" else if (voiceParams.isTimesGapOpen == true) {
                // Count mode shows the stored number followed by a space and the jumps unit.
                val time = voiceParams.timesGapTimes
                "$time " + AppUtil.getTranslatedString(R.string.skip_voice_unit_jumps)
            } else {
                // Minutes and seconds, each part left out when it is zero
                val durationGapSecond = voiceParams.durationGapSecond
                val minuteUnit = AppUtil.getTranslatedString(R.string.unit_minute)
                val secondUnit = AppUtil.getTranslatedString(R.string.unit_second_short)
                // Example: 125 seconds gives 2 minutes and 5 seconds, shown as both parts with a
                // space between. 120 shows only the minutes part, 45 shows only the seconds part,
                // and 0 gives an empty string.
                val minutes = durationGapSecond / 60
                val seconds = durationGapSecond % 60
                val builder = StringBuilder()
                if (minutes > 0) {
                    builder.append("$minutes $minuteUnit")
                }
                if (minutes > 0 && seconds > 0) {
                    builder.append(" ")
                }
                if (seconds > 0) {
                    builder.append("$seconds $secondUnit")
                }
                builder.toString()
            })
        // The rpm number is shown as is, followed by a space and the rpm unit.
        fullMarksRateValue.setText(voiceParams.fullMarkRpm.toString() + " " + AppUtil.getTranslatedString(
            R.string.unit_rpm))
        // A musicType of 0 titles the row as music; any other value titles it as metronome.
        voiceBgMusicTypeTitle.setText(AppUtil.getTranslatedString(if (voiceParams.musicType == 0) R.string.skip_voice_music else R.string.skip_voice_metronome))
        val typeFileName = voiceParams.musicFileName
        // Every occurrence of .mp3 is removed, so song.mp3 shows as song. A null or empty name, or
        // one without .mp3, is shown unchanged.
        voiceBgMusicTypeValue.setText(if (!TextUtils.isEmpty(typeFileName) && typeFileName.contains(".mp3")) typeFileName.replace(
            ".mp3",
            ""
        ) else typeFileName)
        // With the total off, every title is greyed to match the disabled switches; the value
        // texts keep their colour.
        val color = ColorUtils.getColor(if (voiceParams.isOpenTotal) R.color.icm_text_black_3a41 else R.color.grey_500)
        voiceTypeTitle.setTextColor(color)
        voicePromptTitle.setTextColor(color)
        voiceGapTitle.setTextColor(color)
        fullMarksTitle.setTextColor(color)
        fullMarksRateTitle.setTextColor(color)
        voiceBgMusicTitle.setTextColor(color)
        voiceBgMusicTypeTitle.setTextColor(color)
    }

    final override fun getLogTag(): String {
        return "VOICE"
    }

    final override fun setThemeParams() {
        super.setThemeParams()
        // The module params are stored first and then read back for themeResID, so these two calls
        // must stay in this order.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams())
        setTheme(getModuleThemeParams().themeResID)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}

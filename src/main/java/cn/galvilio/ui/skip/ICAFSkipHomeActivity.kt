/*
 * Hosts the jump-rope home screen: a title bar, a three-tab bottom navigation bar and a
 * non-swipeable ViewPager2 holding the activity, jump and more fragments, with tab index N
 * matching page N. Startup posts the account and skip queries, prepares the voice-prompt assets
 * and builds the pages. After that, most work arrives as EventBus messages routed through onEvent,
 * keyed either by response class names or by the keys built in registerEvents. A jumping request
 * either opens the ready-go countdown page or starts a session at once, and while sessionStarted
 * is true, back presses and repeat requests show a quit dialog instead. onSkipUpdated and
 * onOfflineSkip push the current session state into the jump fragment's layouts.
 */
package cn.galvilio.ui.skip

import app.request.DeviceResponseParser

import app.request.MessageKeyHelper

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.core.view.ViewCompat
import cn.galvilio.base.page.ICAFBaseFragment
import androidx.viewpager2.widget.ViewPager2

import color.ColorUtils

import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.common.ICAFModuleThemeParams
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity
import cn.galvilio.center.db.request.ICAFDBCommandRequest
import cn.galvilio.center.device.entity.ICAFBindInfo
import cn.galvilio.center.device.entity.ICAFDevice
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest
import cn.galvilio.center.page.response.ICAFPagePlayVoiceResponse
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse
import cn.galvilio.center.page.response.ICAFPageSkipHomeChangeVpResponse
import cn.galvilio.center.page.response.ICAFPageSkipJumpingResponse
import cn.galvilio.center.page.response.ICAFPageSkipShowBCGuideResponse
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryNoSysRequest
import cn.galvilio.center.skip.db.response.ICAFDBSkipQueryAllResponse
import cn.galvilio.center.skip.entity.ICAFSkip
import cn.galvilio.center.sound.request.ICAFSoundInitAssetsRequest
import cn.galvilio.center.sound.response.ICAFSoundUnzipResponse
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeActivityFragment
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeJumpFragment
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeMoreFragment
import cn.galvilio.ui.skip.fragment.adapter.ICAFSkipActivityAdapter
import cn.galvilio.ui.skip.pop.ICAFSkipHomePopWindow
import cn.galvilio.ui.utils.skip.sound.SoundSDKManager
import cn.galvilio.uikit.ICMTitleBar

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomnavigation.BottomNavigationView

import app.member.ActionClickListener
import app.dialog.JudgementDialog
import app.dialog.SkipBcGuideDialog
import app.event.EventBus
import app.event.EventMessage
import app.fitbit.FitbitAuthManager
import app.route.PageRouter
import app.listeners.ClickActionListener
import app.log.XLogger
import app.request.RequestDispatcher
import androidx.health.platform.client.impl.SwitchOperation
import skip.NavigationListener
import skip.TitleBarListener
import app.cache.store.PrefsStore
import app.cache.store.ThreadHelper
import drawable.DrawableUtils
import app.util2.AppUtil
import app.internal.SharedHelpers

@Route(path = "/ic_common/page/device_rope_home")
class ICAFSkipHomeActivity : ICAFSkipBaseJumpingActivity() {

    companion object {
        const val DEFAULT_TAB: Int = 0
    }

    @JvmField
    var popWindow: ICAFSkipHomePopWindow? = null

    /**
     * Assigned in initView; each lateinit view below must be set before initData, refreshUserInfo
     * or onPostInit touches it, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var bottomNavView: BottomNavigationView
    lateinit var viewPager: ViewPager2
    lateinit var titleBar: ICMTitleBar
    lateinit var topClickView: View
    lateinit var bottomClickView: View

    @JvmField
    var guideDialog: SkipBcGuideDialog? = null

    /**
     * Kept as typed references so onEvent and onSkipUpdated can reach the pages directly; the same
     * instances are added to fragments in initData.
     */
    var activityFragment: ICAFSkipHomeActivityFragment? = null
    var jumpFragment: ICAFSkipHomeJumpFragment? = null
    var moreFragment: ICAFSkipHomeMoreFragment? = null

    /**
     * EventBus keys for response messages. They are built in registerEvents and reused by onEvent
     * and unregisterEvents, so registerEvents must run before either of those.
     */
    lateinit var unBindResponseKey: String
    lateinit var bindResponseKey: String
    lateinit var accountSettingKey: String
    lateinit var userQueryKey: String
    lateinit var skipQueryKey: String

    /**
     * Last jumping request accepted while no session was running; it is stored before the
     * countdown page opens or the session starts.
     */
    @JvmField
    var jumpingResponse: ICAFPageSkipJumpingResponse? = null
    /**
     * Stays null until initSoundManager runs; onBackPressed uses a safe call, so a null manager is
     * simply skipped there.
     */
    @JvmField
    var soundManager: SoundSDKManager? = null

    /**
     * True until the first skip query result arrives. That first result runs the full statistics
     * calculation, and every later one only schedules a chart refresh.
     */
    var firstLoad: Boolean = true
    /**
     * Carries the delayed refreshChart call; shared by the debounce in onEvent and the cleanup in
     * onDestroy.
     */
    val refreshHandler: Handler = Handler()
    /**
     * Page order here is the ViewPager2 order and must match the bottom menu order: 0 activity, 1
     * jump, 2 more.
     */
    val fragments: ArrayList<ICAFBaseFragment> = ArrayList()

    override fun getLogTag() = "SKIP"

    /**
     * Needs viewPager and titleBar from initView, since it sets the pager adapter and
     * refreshUserInfo writes to the title bar.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        //获取当前选中的设备
        val bindInfo: ICAFBindInfo? =
            intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND") as ICAFBindInfo?
        val device: ICAFDevice? =
            intent.getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE") as ICAFDevice?

        RequestDispatcher.sendRequest(ICAFCommonlyCenter.getInstance().getAccountID())
        val request = ICAFDBSkipQueryNoSysRequest(ICAFCommonlyCenter.getInstance().getAccountID())
        EventBus.getInstance().post(request, ICAFDBCommandRequest::class.java.name)
        FitbitAuthManager.checkToken()
        refreshUserInfo()
        SharedHelpers.ensureActiveRope()

        XLogger.logVerbose(logTag, TAG, "sound initSoundAssetsFile")
        // A value of 2 is written by the unzip handler once the assets are in the default folder,
        // so the manager is built directly. Any other value posts an asset init request and waits
        // for ICAFSoundUnzipResponse before building it.
        if (PrefsStore.getInstance().getInt("SOUND_LOCAL_VERSION") == 2) {
            initSoundManager()
        } else {
            EventBus.getInstance().post(
                ICAFSoundInitAssetsRequest(),
                "ICAFApiConfigRequestPrefix_" + ICAFSoundInitAssetsRequest::class.java.name
            )
        }

        activityFragment = ICAFSkipHomeActivityFragment()
        jumpFragment = ICAFSkipHomeJumpFragment()
        moreFragment = ICAFSkipHomeMoreFragment()
        fragments.add(activityFragment!!)
        fragments.add(jumpFragment!!)
        fragments.add(moreFragment!!)
        val pagerAdapter = ICMHomeViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
        viewPager.adapter = pagerAdapter
        // A limit equal to the page count (3) keeps all three pages alive, so the fragment
        // references above stay usable while another tab is shown.
        viewPager.offscreenPageLimit = fragments.size
        // Swiping is disabled, so the page changes only when code moves it.
        viewPager.isUserInputEnabled = false
    }

    override fun initView() {
        bottomNavView = findViewById(R.id.icm_main_bottom_nav_view)
        viewPager = findViewById(R.id.icm_vp_skip)
        titleBar = findViewById(R.id.tool_bar)
        topClickView = findViewById(R.id.v_jump_click_top)
        bottomClickView = findViewById(R.id.v_jump_click_bottom)
        // One listener instance serves both overlay views, which onSkipUpdated shows only while a
        // session runs.
        val onClickListener = ClickActionListener(this, 15)
        topClickView.setOnClickListener(onClickListener)
        bottomClickView.setOnClickListener(onClickListener)

        titleBar.leftTextView.textSize = 17f
        titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41))
        titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_home_more)
        titleBar.setTitleBarListener(TitleBarListener(this))

        // All three items use order 0, so the menu keeps insertion order. Indexes 0, 1 and 2 line
        // up with the fragments list and with the getItem calls in onEvent and onSkipUpdated.
        bottomNavView.menu.add(
            0,
            ViewCompat.generateViewId(),
            0,
            AppUtil.getTranslatedString(R.string.skip_home_activity)
        ).setIcon(R.drawable.ic_icm_svg_scale_trend)
        bottomNavView.menu.add(
            0,
            ViewCompat.generateViewId(),
            0,
            AppUtil.getTranslatedString(R.string.skip_home_jump)
        ).setIcon(R.drawable.ic_icm_svg_skip_home_jump)
        bottomNavView.menu.add(
            0,
            ViewCompat.generateViewId(),
            0,
            AppUtil.getTranslatedString(R.string.skip_home_more)
        ).setIcon(R.drawable.ic_icm_svg_scale_more)
        bottomNavView.setOnNavigationItemSelectedListener(NavigationListener(this))
    }

    /**
     * Called from initData, after a successful unzip and after a voice-setting change, so each
     * call passes the current voiceParams.voiceType and app language.
     */
    fun initSoundManager() {
        soundManager = SoundSDKManager.getInstance(
            this,
            voiceParams.voiceType,
            ICAFCommonlyCenter.getInstance().getLanguage()
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.icm_activity_skip_home
    }

    /**
     * Icon tint and label color both come from one state list, built from the module theme color
     * and a fixed gray.
     */
    override fun onPostInit() {
        val primary = moduleThemeParams.themeColor
        val secondary = ColorUtils.getColor(R.color.icm_gray_6263)
        val stateList = DrawableUtils.createColorStateList(primary, secondary)
        bottomNavView.itemIconTintList = stateList
        bottomNavView.itemTextColor = stateList
    }

    override fun refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.skip_jump_rope))
    }

    /**
     * Uses the main user's avatar and the module theme color; it runs again whenever a user query
     * result arrives.
     */
    fun refreshUserInfo() {
        val mUserMain = ICAFCommonlyCenter.getInstance().userMain
        val url = mUserMain.getAvatar()
        titleBar.setUserAvatar(moduleThemeParams.themeColor, url, true)
    }

    /**
     * Shown instead of leaving or starting again while a session is active; only the confirm
     * button gets a listener here.
     */
    fun showQuitDialog() {
        val dialog = JudgementDialog(this)
        dialog.setTitle(AppUtil.getTranslatedString(R.string.skip_home_jumping_quit_notice))
        dialog.leftButton.text = AppUtil.getTranslatedString(R.string.common_cancel)
        dialog.rightButton.text = AppUtil.getTranslatedString(R.string.common_ok)
        dialog.rightButton.setTextColor(DrawableUtils.getPrimaryColor())
        dialog.rightListener = ActionClickListener(this, 11)
        dialog.show()
    }

    /**
     * Keys must be assigned before registering and must not change afterwards, because
     * unregisterEvents unregisters by the same field values.
     */
    override fun registerEvents() {
        super.registerEvents()
        this.unBindResponseKey =
            DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceUnBindRequest::class.java.name)
        this.bindResponseKey =
            DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceBindRequest::class.java.name)
        this.accountSettingKey =
            MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest::class.java.name)
        this.skipQueryKey =
            RequestDispatcher.toResponseName(ICAFDBSkipQueryAllResponse::class.java.name)
        this.userQueryKey = MessageKeyHelper.buildResponseKey(ICAFDBUserQueryRequest::class.java.name)

        EventBus.getInstance().register(ICAFPagePlayVoiceResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFPageRequestPermissionsResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFPageSkipJumpingResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFSoundUnzipResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFPageSkipHomeChangeVpResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFPageSkipShowBCGuideResponse::class.java.name, this)

        EventBus.getInstance().register(this.unBindResponseKey, this)
        EventBus.getInstance().register(this.bindResponseKey, this)
        EventBus.getInstance().register(this.accountSettingKey, this)
        EventBus.getInstance().register(this.skipQueryKey, this)
        EventBus.getInstance().register(this.userQueryKey, this)
    }

    override fun unregisterEvents() {
        super.unregisterEvents()
        EventBus.getInstance().unregister(ICAFPagePlayVoiceResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFPageRequestPermissionsResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFPageSkipJumpingResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFSoundUnzipResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFPageSkipHomeChangeVpResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFPageSkipShowBCGuideResponse::class.java.name, this)

        EventBus.getInstance().unregister(this.unBindResponseKey, this)
        EventBus.getInstance().unregister(this.bindResponseKey, this)
        EventBus.getInstance().unregister(this.accountSettingKey, this)
        EventBus.getInstance().unregister(this.skipQueryKey, this)
        EventBus.getInstance().unregister(this.userQueryKey, this)
    }

    /**
     * The skip module params are stored on the shared center first and then read back, so this
     * activity and later readers of the center hold the same params before setTheme applies their
     * theme resource.
     */
    override fun setThemeParams() {
        super.setThemeParams()
        ICAFCommonlyCenter.getInstance().setModuleThemeParams(ICAFModuleThemeParams.createModuleSkip())
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().moduleThemeParams)
        setTheme(moduleThemeParams.themeResID)
    }

    /**
     * Each key matches at most one branch; a key that matches none gets only the base handling
     * above.
     */
    override fun onEvent(key: String, message: EventMessage) {
        super.onEvent(key, message)
        when {
            ICAFPageRequestPermissionsResponse::class.java.name == key -> {
                requestPermission(className) {
                }
            }
            userQueryKey == key -> {
                refreshUserInfo()
                ICAFBluetoothSDKManagerActivity.sendMainUserInfo()
            }
            // A request during a running session only asks to quit. Otherwise, a positive
            // skipStartCountdown opens the ready-go page, and zero or less plays the start voice
            // and starts at once with the stored mode and setting.
            ICAFPageSkipJumpingResponse::class.java.name == key -> {
                val data = message.data as ICAFPageSkipJumpingResponse?
                if (!sessionStarted) {
                    jumpingResponse = data
                    if (voiceParams.skipStartCountdown > 0) {
                        PageRouter.createPostcard("/ic_common/page/device_skip_ready_go").navigation()
                    } else {
                        playStartVoice()
                        startSkip(jumpingResponse!!.getnMode(), jumpingResponse!!.getnSetting())
                    }
                } else {
                    showQuitDialog()
                }
            }
            ICAFPageSkipShowBCGuideResponse::class.java.name == key -> {
                if (guideDialog == null) {
                    guideDialog = SkipBcGuideDialog(this, moduleThemeParams)
                }
                guideDialog?.show()
            }
            // Playback is handed to the main thread through ThreadHelper rather than run on the
            // posting thread.
            ICAFPagePlayVoiceResponse::class.java.name == key -> {
                val data = message.data as ICAFPagePlayVoiceResponse
                ThreadHelper.getInstance().postToMain(SwitchOperation(0, this, data))
            }
            // Only code 0 counts as success, and a nonzero code changes nothing. The version flag
            // is written only when the output is the default folder, but the manager is rebuilt
            // after any successful unzip.
            ICAFSoundUnzipResponse::class.java.name == key -> {
                val resp = (message.data as ICAFSoundUnzipResponse).soundFileResp
                if (resp.getCode() == 0) {
                    if (SoundSDKManager.getSoundDefaultFolderPath() == resp.getOutputFilePath()) {
                        PrefsStore.getInstance().putInt("SOUND_LOCAL_VERSION", 2)
                    }
                    initSoundManager()
                }
            }
            bindResponseKey == key -> {
                SharedHelpers.ensureActiveRope()
            }
            unBindResponseKey == key -> {
                // 解绑时不处理
            }
            // Updates are told apart by settingName; names not listed below are ignored.
            accountSettingKey == key -> {
                val data = message.data as ICAFDBAccountSettingUpdateResponse
                if ("VoiceSetting" == data.settingName) {
                    //语音参数发生变化
                    ICAFBluetoothSDKManagerActivity.sendSoundParams()
                    // Reloaded before updatePlayThreshold, initSoundManager and the fragment
                    // updates, which all read voiceParams.
                    voiceParams = SharedHelpers.voiceSettings()
                    updatePlayThreshold()
                    initSoundManager()
                    jumpFragment?.let { fragment ->
                        fragment.jumpLayout?.setPlayVoice(fragment.skipActivity.voiceParams.isOpenTotal)
                    }
                    moreFragment?.dataLayout?.setCountDown(voiceParams)

                    //不在跳绳中
                    if (!sessionStarted) {
                        return
                    }

                    //播放开始语
                    if (voiceParams.isOpenTotal) {
                        // With the total voice switch on, the start music plays; otherwise two
                        // fixed prompts are posted, each only when isSkipDeviceAllowed is true.
                        playMusicStart()
                    } else {
                        if (isSkipDeviceAllowed) {
                            EventBus.getInstance()
                                .post(ICAFPagePlayVoiceResponse(766), ICAFPagePlayVoiceResponse::class.java.name)
                        }

                        if (isSkipDeviceAllowed) {
                            EventBus.getInstance()
                                .post(ICAFPagePlayVoiceResponse(710), ICAFPagePlayVoiceResponse::class.java.name)
                        }
                    }
                } else if ("SkipGoal" == data.settingName) {
                    // A new goal: its progress is recomputed and shown.
                    ICAFCommonlyCenter.getInstance().calculateSkipEveryStatisticalData(
                        true,
                        true
                    ) { _, _ ->
                        activityFragment?.refreshProgressAndStatistics()
                    }
                } else if ("SkipActiveDevice" == data.settingName) {
                    //更新当前选中的设备
                    removeAllDevices()
                    // Runs after removeAllDevices, so the newly active rope is loaded and
                    // connected, and then its state is shown in the jump tab.
                    loadBindDevice()
                    connectDeviceHome()
                    jumpFragment?.updateDeviceState()
                } else if ("SkipBadgeGot" == data.settingName) {
                    // If the badge row view is bound, its data is set directly. Otherwise the
                    // adapter position of view type 5003 is looked up and rebound, and -1 (not in
                    // items) does nothing.
                    activityFragment?.adapter?.apply {
                        if (null != badgeLayout) {
                            badgeLayout?.setData(ICAFSkipActivityAdapter.getBadgeList())
                        } else {
                            AppUtil.indexOfViewType(5003, items).also {
                                if (it != -1) {
                                    this.notifyItemChanged((it))
                                }
                            }
                        }
                    }

                } else if ("LightEffect" == data.settingName) {
                    ICAFBluetoothSDKManagerActivity.sendLightEffect()
                }
            }
            skipQueryKey == key -> {
                // Example: later results arriving 0, 400 and 900 ms apart each cancel the pending
                // call, so refreshChart runs only once, 1000 ms after the last one.
                if (firstLoad) {
                    firstLoad = false
                    ICAFCommonlyCenter.getInstance().calculateSkipEveryStatisticalData(
                        true,
                        true
                    ) { _, _ ->
                    }
                } else {
                    // 1 秒后刷新，期间重复的查询结果只刷新一次
                    refreshHandler?.removeCallbacksAndMessages(null)
                    refreshHandler?.postDelayed(
                        {
                            refreshChart()
                        },
                        1000
                    )

                }
            }
            ICAFPageSkipHomeChangeVpResponse::class.java.name == key -> {
                val response = message.data as ICAFPageSkipHomeChangeVpResponse
                // getnCurrentPage must be a menu index from 0 to 2, because only three items
                // exist.
                bottomNavView?.setSelectedItemId(bottomNavView!!.menu.getItem(response.getnCurrentPage()).itemId)
            }
        }
    }

    /**
     * Outside a session, the sound manager is destroyed before the normal back handling; during
     * one, back only opens the quit dialog.
     */
    override fun onBackPressed() {
        if (!sessionStarted) {
            soundManager?.destroy()
            super.onBackPressed()
        } else {
            showQuitDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending refreshChart so it cannot run after the activity is destroyed.
        refreshHandler?.removeCallbacksAndMessages(null)
    }

    // 不恢复界面状态
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {

    }

    /**
     * Mode 1 fills the duration value and mode 2 the counting value from skip.setting; any other
     * mode only sets the mode. The header is marked not jumping, and deviceConnected falls back to
     * true when skipActivity is null.
     */
    override fun onOfflineSkip(skip: ICAFSkip) {
        val fragment = jumpFragment ?: return
        fragment.jumpLayout?.let {
            it.setSkipMode(skip.mode)
            if (skip.mode == 1) {
                it.setnDurationValue(skip.setting)
            } else if (skip.mode == 2) {
                it.setnCountingValue(skip.setting)
            }
        }

        fragment.headerLayout?.apply {
            jumping = false
            skipMode = skip.mode
            deviceConnected = fragment.skipActivity?.isNotDirectCommunication ?: true
            updateViews()
        }
    }

    /**
     * The two click overlays are visible only while a session runs, and a started session forces
     * the jump tab (menu index 1).
     */
    override fun onSkipUpdated() {
        val started = sessionStarted
        topClickView.visibility = if (started) View.VISIBLE else View.GONE
        bottomClickView.visibility = if (started) View.VISIBLE else View.GONE

        if (started) {
            bottomNavView!!.selectedItemId = bottomNavView!!.menu.getItem(1).itemId
        } else {
            //结束跳绳dialog消失
            if (guideDialog != null && guideDialog!!.isShowing) guideDialog!!.dismiss()
        }

        // Nothing further happens without a jump fragment or a current skip. Otherwise the header,
        // jump and active layouts all get the same jumping flag, and the active layout's controls
        // are disabled while jumping.
        val fragment = jumpFragment ?: return
        val jumping = sessionStarted
        currentSkip?.let { skip ->
            fragment.headerLayout?.apply {
                val mode = skip.mode
                val connected = fragment.skipActivity?.isNotDirectCommunication ?: true
                this.jumping = jumping
                skipMode = mode
                deviceConnected = connected
                updateViews()
            }

            fragment.jumpLayout?.apply {
                setIsJumping(jumping)
                setData(skip)
            }
            fragment.activeLayout?.apply {
                setViewsStatusEnable(!jumping)
            }
        }
    }


}

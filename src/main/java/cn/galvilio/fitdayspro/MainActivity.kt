/*
 * The app's main screen shows three fragments (health, device, mine) in a ViewPager2, switched
 * from a bottom navigation bar, under a title bar. It also posts startup requests on the EventBus
 * and handles their responses in onEvent, and it runs a weighing reminder on a background Timer.
 * initView must assign the views before initData uses viewPager. registerEvents must set the
 * lateinit event keys before onEvent or unregisterEvents read them. The same key strings are used
 * to register, to match events in onEvent, and to unregister. Several handlers end in
 * refreshHealthData, which reloads the first fragment.
 */
package cn.galvilio.fitdayspro

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import color.ColorUtils
import cn.galvilio.base.ICAFJson
import cn.galvilio.base.ActivityStack
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.common.ICAFModuleThemeParams
import cn.galvilio.base.page.ICAFBaseFragment
import cn.galvilio.base.page.ICMInitBaseActivity
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSdkInitResponse
import cn.galvilio.center.bluetooth.response.ICAFBluetoothStateResponse
import cn.galvilio.center.common.request.ICAFTokenInvalidRequest
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest
import cn.galvilio.center.height_standard.request.ICAFHeightStandardInitRequest
import cn.galvilio.center.page.response.ICAFPageActionResponse
import cn.galvilio.center.page.response.ICAFPageMainActivityChangeVpResponse
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse
import cn.galvilio.center.user.db.response.ICAFDBUserQueryResponse
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest
import cn.galvilio.center.user.request.ICAFNetworkGetAccountSettingRequest
import cn.galvilio.center.user.request.ICAFNetworkThirdListRequest
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLatestRequest
import cn.galvilio.component.ICBlueStateBroadcastReceiver
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.ui.ICAFSplashActivity
import cn.galvilio.ui.account.login.ICAFLoginActivity
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity
import cn.galvilio.ui.account.register.ICAFEmailVerifyActivity
import cn.galvilio.ui.account.register.ICAFRegisterActivity
import cn.galvilio.ui.device.ICAFDeviceFragment
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity
import cn.galvilio.ui.home.ICAFHealthFragment
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter
import cn.galvilio.ui.home.mine.ICAFMineFragment
import cn.galvilio.ui.utils.DateUtils
import cn.galvilio.ui.utils.LoadingDialog
import cn.galvilio.ui.utils.skip.sound.MusicManager
import cn.galvilio.uikit.ICMTitleBar
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import app.dialog.HintDialog
import app.event.EventBus
import app.event.EventMessage
import app.fitbit.FitbitAuthManager
import app.log.XLogger
import app.permission.PermissionRequest
import app.request.MessageKeyHelper
import app.request.ResponseNameMapper
import app.request.ResultKeyHelper
import app.route.PageRouter
import app.ui.main.BottomNavListener
import app.ui.main.MainSwitchListener
import app.ui.main.NoOpCallback
import app.ui.main.TitleBarListener
import app.util2.AppUtil
import notification.NotificationHelper
import startup.StartupInitializer
import settings.WeighingReminder
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

/**
 * Registers this screen under a route path so it can be opened by path through the ARouter
 * library.
 */
@Route(
    path = "/ic_common/page/main"
)
class MainActivity : ICMInitBaseActivity() {
    /**
     * Menu items are added in initView in the order health, device, mine. refreshTexts and the
     * page-change event address them by index 0 to 2, the same order as the fragments list.
     */
    lateinit var bottomNavView: BottomNavigationView
    /**
     * Swiping is turned off in initView, so the page changes only through code.
     */
    lateinit var viewPager: ViewPager2
    lateinit var titleBar: ICMTitleBar

    lateinit var rightIcon: ImageView

    /**
     * Event names are built in registerEvents. onEvent compares incoming names against these, so
     * reading one before registerEvents runs throws UninitializedPropertyAccessException.
     */
    lateinit var accountSettingKey: String
    lateinit var thirdListKey: String
    lateinit var userQueryKey: String
    lateinit var tokenInvalidKey: String
    lateinit var accountSettingUpdateKey: String
    lateinit var deviceBindKey: String
    lateinit var weightLatestKey: String

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Set from the launch intent in initData and cleared once the notice dialog has been shown, so
     * the dialog appears at most once per initData call.
     */
    var isAccountDelete: Boolean = false

    /**
     * Replaced on every scheduleWeighingReminder call and cancelled in onDestroy.
     */
    var reminderTimer: Timer? = null
    var reminderTask: TimerTask? = null
    /**
     * The parsed reminder setting. It is read and updated on the Timer thread inside run() as well
     * as on the main thread.
     */
    var weighingReminder: WeighingReminder? = null

    /**
     * Registered in initData for Bluetooth adapter state changes and unregistered in onDestroy
     * when non-null.
     */
    var bluetoothReceiver: ICBlueStateBroadcastReceiver?= null

    /**
     * Pages in adapter order. refreshHealthData relies on index 0 being the ICAFHealthFragment.
     */
    val fragments = ArrayList<ICAFBaseFragment>()

    override fun getLogTag(): String {
        return "FRAME"
    }

    /**
     * Builds the pages and posts the startup requests. It optionally shows the account-deleted
     * notice, starts the reminder and listens for Bluetooth state changes.
     */
    override fun initData(
        savedInstanceState: Bundle?
    ) {
        isAccountDelete = intent.getBooleanExtra("PAGE_TRANSPORT_VALUE_IS_ACCOUNT_DELETE", false)
        ActivityStack.getInstance().registerActivity(ICAFLoginActivity::class.java)
        ActivityStack.getInstance().registerActivity(ICAFRegisterLoginEntranceActivity::class.java)
        ActivityStack.getInstance().registerActivity(ICAFEmailVerifyActivity::class.java)
        ActivityStack.getInstance().registerActivity(ICAFRegisterActivity::class.java)
        ActivityStack.getInstance().registerActivity(ICAFScaleHomeActivity::class.java)
        ActivityStack.getInstance().registerActivity(ICAFSplashActivity::class.java)
        // 实例化 Fragment
        val healthFragment = ICAFHealthFragment()
        val deviceFragment = ICAFDeviceFragment()
        val mineFragment = ICAFMineFragment()
        // Add order sets the page index and must match the menu item order in initView.
        fragments.add(healthFragment)
        fragments.add(deviceFragment)
        fragments.add(mineFragment)
        val pagerAdapter = ICMHomeViewPagerAdapter(
            supportFragmentManager, lifecycle, fragments
        )
        // viewPager is a lateinit field set in initView, so initView has to have run before this
        // line.
        viewPager.adapter = pagerAdapter
        // Requests are posted under the name "ICAFApiConfigRequestPrefix_" plus the request class
        // name, the same pattern used for every request in this class.
        EventBus.getInstance().post(
            ICAFHeightStandardInitRequest(), "ICAFApiConfigRequestPrefix_" + ICAFHeightStandardInitRequest::class.java.name)
        requestTranslations()
        StartupInitializer.getInstance().initialize()

        val getSettingRequest = ICAFNetworkGetAccountSettingRequest()
        // Its response arrives in onEvent under accountSettingKey and triggers the voice music
        // check.
        EventBus.getInstance().post(getSettingRequest, "ICAFApiConfigRequestPrefix_" + ICAFNetworkGetAccountSettingRequest::class.java.name)

        val thirdListRequest = ICAFNetworkThirdListRequest()
        EventBus.getInstance().post(thirdListRequest, "ICAFApiConfigRequestPrefix_" + ICAFNetworkThirdListRequest::class.java.name)
        // The flag is reset first, so this block runs only once even if initData runs again for
        // the same instance.
        if (isAccountDelete) {
            isAccountDelete = false
            val dialog = HintDialog(this@MainActivity, 1)
            dialog.contentView.visibility = View.GONE
            val widthMap = Typeface.DEFAULT_BOLD
            dialog.titleView.typeface = widthMap
            dialog.titleView.setTextColor(ColorUtils.getColor(R.color.grey_800))
            dialog.titleView.text = ColorUtils.getString(R.string.common_notice)
            dialog.titleView.visibility = View.VISIBLE
            val sureText = ColorUtils.getString(R.string.common_ok)
            dialog.rightButton.visibility = View.VISIBLE
            dialog.rightButton.text = sureText
            dialog.rightButton.setBackgroundResource(R.drawable.icm_shape_bottom_corner_picker_dialog_bg)
            val content = ColorUtils.getString(R.string.account_delete_back_dialog_tips)
            dialog.contentView.text = content
            dialog.contentView.visibility = View.VISIBLE
            dialog.contentView.setTextColor(ColorUtils.getColor(R.color.grey_800))
            dialog.callback = NoOpCallback()
            dialog.show()
        }

        // Reads the stored reminder setting and starts the polling timer if the reminder is
        // switched on.
        scheduleWeighingReminder()

        bluetoothReceiver = ICBlueStateBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)

        // Matched by the unregisterReceiver call in onDestroy.
        registerReceiver(bluetoothReceiver, filter)
    }

    /**
     * Finds the views and builds the three bottom menu items. It sets the title bar's starting
     * text and attaches the title bar and navigation listeners.
     */
    override fun initView() {
        bottomNavView = findViewById(R.id.icm_main_bottom_nav_view)
        viewPager = findViewById(R.id.icm_main_vp)
        titleBar = findViewById(R.id.title_bar)
        rightIcon = titleBar.rightIcon

        // With swiping off, the bottom navigation and the page-change event are the only ways to
        // move between pages.
        viewPager.setUserInputEnabled(false)

        // 添加 BottomNavigationView 菜单
        bottomNavView.menu.add(
            Menu.NONE,
            ViewCompat.generateViewId(),
            Menu.NONE,
            AppUtil.getTranslatedString(R.string.frame_health)
        ).setIcon(R.drawable.wpl_icon_menu_home)
        // Item ids come from generateViewId at runtime, so other methods find items by position
        // rather than by a fixed id.
        bottomNavView.menu.add(
            Menu.NONE,
            ViewCompat.generateViewId(),
            Menu.NONE,
            AppUtil.getTranslatedString(R.string.frame_device)
        ).setIcon(R.drawable.wpl_icon_menu_device)
        bottomNavView.menu.add(
            Menu.NONE,
            ViewCompat.generateViewId(),
            Menu.NONE,
            AppUtil.getTranslatedString(R.string.frame_mine)
        ).setIcon(R.drawable.wpl_icon_menu_mine)

        intent.getIntExtra("PAGE_TRANSPORT_FROM", -1)

        // The title starts on the health label, matching page 0, which is shown first.
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_health))
        titleBar.leftTextView.setTextSize(22f)
        titleBar.setRightIconResource(R.drawable.ic_icm_home_menu_more)
        titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41))
        titleBar.setTitleBarListener(TitleBarListener(this))
        bottomNavView.setOnNavigationItemSelectedListener(BottomNavListener(this))

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Reapplies the translated labels by menu position, then copies the selected item's label into
     * the title. It lets each attached fragment redo its own text through onPostInit.
     */
    override fun refreshTexts() {
        bottomNavView.menu.getItem(0).setTitle(AppUtil.getTranslatedString(R.string.frame_health))
        bottomNavView.menu.getItem(1).setTitle(AppUtil.getTranslatedString(R.string.frame_device))
        bottomNavView.menu.getItem(2).setTitle(AppUtil.getTranslatedString(R.string.frame_mine))
        val  navigationId = bottomNavView.selectedItemId
        val selectedItem = bottomNavView.menu.findItem(navigationId)
        titleBar.setLeftText(selectedItem.title.toString())
        // Fragments not yet added to the manager are skipped.
        for (fragment in fragments) {
            if (fragment.isAdded) {
                fragment.onPostInit()
            }
        }
    }


    /**
     * Builds the event names and subscribes this activity to all ten of them. Responses are keyed
     * through MessageKeyHelper, ResultKeyHelper or ResponseNameMapper, and the user query key is
     * built from a response class rather than a request class.
     */
    override fun registerEvents() {
        super.registerEvents()
        accountSettingKey = MessageKeyHelper.buildResponseKey(ICAFNetworkGetAccountSettingRequest::class.java.name)
        userQueryKey = MessageKeyHelper.buildResponseKey(ICAFDBUserQueryResponse::class.java.name)
        thirdListKey = MessageKeyHelper.buildResponseKey(ICAFNetworkThirdListRequest::class.java.name)
        ResultKeyHelper.getInstance()
        tokenInvalidKey = ResultKeyHelper.buildResponseKey(ICAFTokenInvalidRequest::class.java.name)
        accountSettingUpdateKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest::class.java.name)
        ResponseNameMapper.getInstance()
        deviceBindKey = ResponseNameMapper.toResponseName(ICAFDeviceBindBothQueryRequest::class.java.name)
        ResponseNameMapper.getInstance()
        weightLatestKey = ResponseNameMapper.toResponseName(ICAFDBWeightQueryLatestRequest::class.java.name)
        EventBus.getInstance().register(ICAFPageMainActivityChangeVpResponse::class.java.name, this)
        EventBus.getInstance().register(userQueryKey, this)
        EventBus.getInstance().register(accountSettingKey, this)
        EventBus.getInstance().register(thirdListKey, this)
        EventBus.getInstance().register(tokenInvalidKey, this)
        EventBus.getInstance().register(accountSettingUpdateKey, this)
        EventBus.getInstance().register(deviceBindKey, this)
        EventBus.getInstance().register(ICAFPageActionResponse::class.java.name, this)
        EventBus.getInstance().register(ICAFBluetoothStateResponse::class.java.name, this)
        EventBus.getInstance().register(weightLatestKey, this)

    }

    /**
     * Mirrors registerEvents with the same key strings. It reads the lateinit keys, so it must not
     * run before registerEvents has set them.
     */
    override fun unregisterEvents() {
        super.unregisterEvents()
        EventBus.getInstance().unregister(ICAFPageMainActivityChangeVpResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothSdkInitResponse::class.java.name, this)
        EventBus.getInstance().unregister(userQueryKey, this)
        EventBus.getInstance().unregister(accountSettingKey, this)
        EventBus.getInstance().unregister(thirdListKey, this)
        EventBus.getInstance().unregister(tokenInvalidKey, this)
        EventBus.getInstance().unregister(accountSettingUpdateKey, this)
        EventBus.getInstance().unregister(deviceBindKey, this)
        EventBus.getInstance().unregister(ICAFPageActionResponse::class.java.name, this)
        EventBus.getInstance().unregister(ICAFBluetoothStateResponse::class.java.name, this)
        EventBus.getInstance().unregister(weightLatestKey, this)
    }

    /** 请求权限 */
    fun requestPermission() {
        // Called from onEvent when one of the four permission page actions arrives.
        PermissionRequest.getInstance().requestConnectCondition2(this, MainSwitchListener(0))
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
         // Only request code 66667 with RESULT_OK reloads the health page. Every other result is
         // ignored here.
         if (requestCode == 66667 && resultCode == RESULT_OK) {
             refreshHealthData()
         }
    }

    /**
     * Starts at 0, so the first press is always more than 2000 ms later and shows the toast.
     */
    var lastBackPressTime: Long = 0
    /**
     * A second press within 2000 ms of the previous one closes all tracked activities and ends the
     * process. Example: presses at t and t+1500 exit. Presses at t and t+2500 show the toast again
     * and restart the window from t+2500.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.frame_exit_click_again))
        } else {
            ActivityStack.getInstance().finishAll()
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        }
        // Updated after both branches, so each press starts a new 2000 ms window.
        lastBackPressTime = System.currentTimeMillis()
    }

    /**
     * Unregisters the Bluetooth receiver and stops the reminder timer, so run() no longer fires
     * for a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        val receiver = bluetoothReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
        reminderTask?.cancel()
        reminderTimer?.cancel()
    }

    override fun onRestart() {
        super.onRestart()
        refreshHealthData()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // 不做任何内容，阻止处理状态恢复
    }

    override fun onResume() {
        XLogger.logVerbose("FRAME", TAG, "activity life onResume()")
        // Sets the module theme params on every resume, before the base class onResume runs.
        ICAFCommonlyCenter.getInstance().setModuleThemeParams(ICAFModuleThemeParams.createModuleScale())
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Does nothing while the fragments list is empty. Otherwise it asks the page at index 0 to
     * reload its adapter.
     */
    fun refreshHealthData() {
        // 重新加载页面
        if (fragments.size > 0) {
            val fragment = fragments[0] as ICAFHealthFragment?
            fragment?.refreshAdapter()
        }
    }

    /**
     * Stops any running reminder and reloads the WeighingReminder setting. It starts a new
     * 10-second polling timer only when the setting's isOpen is "1".
     */
    fun scheduleWeighingReminder() {
        // 取消之前的任务

        reminderTask?.cancel()

        reminderTimer?.cancel()
        // When the setting is null, the previously parsed weighingReminder stays in place and is
        // used below.
        val setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("WeighingReminder")
        if (setting != null) {
            weighingReminder = ICAFJson.toJavaObject<WeighingReminder>(setting.cls_content, WeighingReminder::class.java)
        }
        if (weighingReminder != null) {
            // Any isOpen value other than "1" (ignoring case) leaves no timer running, because the
            // old one was already cancelled above.
            if ("1".equals(weighingReminder!!.isOpen, ignoreCase = true)) {
                // Runs on the Timer's background thread, not the main thread.
                reminderTask = object : TimerTask() {

                    override fun run() {
                        XLogger.logVerbose("FRAME", TAG, "timerTaskWeightingRemind is running")
                        var bRemind = false
                        if (weighingReminder != null) {
                            val dates = weighingReminder!!.date
                            val time = weighingReminder!!.time
                            val timestamp = System.currentTimeMillis()
                            val sDate = DateUtils.formatTimestamp(timestamp, "HH:mm")
                            // Fires only when the stored "HH:mm" time equals the current minute
                            // and the last reminder was over 60 000 ms ago. Example: with time
                            // "07:30", a tick at 07:30:03 fires. Ticks at 07:30:13 to 07:30:53
                            // fall inside the 60 s gap and are skipped, and at 07:31:03 the minute
                            // no longer matches.
                            if (time != null && time.equals(sDate) && dates != null && timestamp - weighingReminder!!.lastReminderTimer > 60 * 1000
                            ) {
                                // DAY_OF_WEEK runs from 1 on Sunday to 7 on Saturday, so day is 0
                                // to 6. Entries run from 0 on Monday to 6 on Sunday, so an entry
                                // matches when (entry + 1) % 7 equals day. Example: on Wednesday
                                // DAY_OF_WEEK is 4, day is 3, and entry 2 matches; on Sunday day is
                                // 0 and entry 6 matches.
                                val day = Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1
                                // 获取设置的日期，比对当前日期
                                for (i in dates.indices) {
                                    if (day == (dates[i] + 1) % 7) {
                                        // The timestamp is stored before the notification is
                                        // posted. This blocks the other ticks in the same minute.
                                        weighingReminder!!.lastReminderTimer = System.currentTimeMillis()
                                        bRemind = true
                                        break
                                    }
                                }
                            }
                        }
                        if (bRemind) {
                            // 提醒
                            XLogger.logVerbose("FRAME", TAG, "提醒称重")

                            // Creates the shared NotificationHelper instance on first use if none
                            // exists.
                            if (NotificationHelper.instance == null) {
                                NotificationHelper.instance = NotificationHelper(this@MainActivity)
                            }
                            val reminderMessage = weighingReminder!!.reminderMessage
                            // Tapping the notification opens this activity class again.
                            val contentIntent = Intent(this@MainActivity, this@MainActivity.javaClass)
                            // From Android 12 a PendingIntent must state its mutability, so
                            // FLAG_IMMUTABLE is used there and FLAG_ONE_SHOT on older versions.
                            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                PendingIntent.getActivity(this@MainActivity, 0, contentIntent, PendingIntent.FLAG_IMMUTABLE)
                            } else {
                                PendingIntent.getActivity(this@MainActivity, 0, contentIntent, PendingIntent.FLAG_ONE_SHOT)
                            }
                            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            // The channel is created with id "002" on each reminder. The
                            // notification below is posted to the same id.
                            notificationManager.createNotificationChannel(
                                NotificationChannel(
                                    "002",
                                    getString(cn.galvilio.fitdayspro.silvergear.R.string.app_name),
                                    NotificationManager.IMPORTANCE_HIGH
                                )
                            )
                            // A fixed notification id of 1 means a new reminder replaces any
                            // earlier one still shown.
                            notificationManager.notify(
                                1,
                                NotificationCompat.Builder(this@MainActivity, "002")
                                    .setContentTitle(getString(cn.galvilio.fitdayspro.silvergear.R.string.app_name))
                                    .setContentText(reminderMessage)
                                    .setWhen(System.currentTimeMillis())
                                    .setShowWhen(false)
                                    .setSmallIcon(R.drawable.ic_notifaction_small)
                                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                                    .setContentIntent(pendingIntent)
                                    .setAutoCancel(true)
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .build()
                            )

                        }
                    }
                }
                // First run is immediate and then every 10 000 ms. That period is what the 60 s
                // gap in run() is sized against.
                reminderTimer = Timer()
                reminderTimer?.schedule(reminderTask, 0L, 10 * 1000L)
            }
        }
    }

    /**
     * Dispatches on the event name against the keys built in registerEvents, after the base class
     * has handled the event.
     */
    override fun onEvent(strEventName: String, eventMessage: EventMessage) {
        super.onEvent(strEventName, eventMessage)
        if (accountSettingKey.equals(strEventName)) {
            FitbitAuthManager.getInstance()
            FitbitAuthManager.checkToken()
            // 已选音乐文件不存在时重置为默认音乐
            val musicManager = MusicManager.getInstance()
            // Falls back to default params when the stored JSON does not parse to an object.
            val voiceSetting = ICAFCommonlyCenter.getInstance().getSettingWithInit("VoiceSetting")
            val settingParams: ICAFVoiceBCSettingParams = ICAFJson.toJavaObject(voiceSetting.cls_content, ICAFVoiceBCSettingParams::class.java)
                ?: ICAFVoiceBCSettingParams()
            // params stays non-null only when the music file name was changed and must be saved.
            // Empty name: set to the default and saved. Already the default: kept. Not found under
            // either music folder: reset to the default and saved. Found: kept. Example: "old.mp3"
            // missing from both folders becomes "125 BPM Dynamic music.mp3" and is posted.
            var params: ICAFVoiceBCSettingParams? = settingParams
            if (TextUtils.isEmpty(settingParams.musicFileName)) {
                XLogger.logVerbose("VOICE", "ICAFMusicManger", "resetMusicIfNoHad() music file is null")
                settingParams.musicFileName = "125 BPM Dynamic music.mp3"
            } else if ("125 BPM Dynamic music.mp3" == settingParams.musicFileName) {
                XLogger.logVerbose("VOICE", "ICAFMusicManger", "resetMusicIfNoHad() music file is default")
                params = null
            } else if (!MusicManager.containsMusic(settingParams.musicFileName, musicManager.loadMusicList("music/music/"))
                && !MusicManager.containsMusic(settingParams.musicFileName, musicManager.loadMusicList("music/metronome/"))) {
                XLogger.logVerbose("VOICE", "ICAFMusicManger", "resetMusicIfNoHad() music file selected old need reset")
                settingParams.musicFileName = "125 BPM Dynamic music.mp3"
            } else {
                params = null
            }
            if (params != null) {
                // Writes the changed params back into the setting's JSON and posts an account
                // setting update request.
                voiceSetting.cls_content = ICAFJson.beanToJson(params)
                EventBus.getInstance().post(
                    ICAFNetworkAccountSettingRequest(voiceSetting),
                    "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest::class.java.name
                )
            }
        } else if (thirdListKey.equals(strEventName)) {
            // 第三方列表响应无需处理
        } else if (tokenInvalidKey.equals(strEventName)) {
            // On an invalid token, clears the account, closes all tracked activities and routes to
            // the login/register entrance page.
            ICAFCommonlyCenter.getInstance().clearAccount()
            // 退出 （登录账号）
            ActivityStack.getInstance().finishAll()
            PageRouter.getInstance()
            PageRouter.navigate("/ic_common/page/login_register_entrance")
        } else if (ICAFPageMainActivityChangeVpResponse::class.java.name.equals(strEventName)) {
            val pageMainActivityChangeVpResponse = eventMessage.data as ICAFPageMainActivityChangeVpResponse
            // The event can arrive before initView assigns the bottom bar, so it is ignored until
            // then. The page number is used as a menu position and must be 0 to 2. Setting
            // selectedItemId notifies the item-selected listener, so the switch takes the same
            // path as a tap.
            if (::bottomNavView.isInitialized) {
                val navView: NavigationBarView = bottomNavView
                navView.selectedItemId = navView.menu.getItem(pageMainActivityChangeVpResponse.getnCurrentPage()).itemId
            }
        } else if (accountSettingUpdateKey.equals(strEventName)) {
            // Only a change to the WeighingReminder setting restarts the reminder timer. Other
            // setting updates are ignored here.
            val response = eventMessage.data as ICAFDBAccountSettingUpdateResponse
            if ("WeighingReminder".equals(response.settingName)) {
                scheduleWeighingReminder()
            }
        } else if (userQueryKey.equals(strEventName)) {
            // Posts one latest-weight query per stored user uid. The responses come back under
            // weightLatestKey, which this class ignores.
            val user = ICAFCommonlyCenter.getInstance().listUser
            if (user != null && user.isEmpty() == false) {
                for (icafUser in user) {
                    Log.e(className, "queryLatestDatas " + icafUser.getUid())
                    val latestRequest = ICAFDBWeightQueryLatestRequest(icafUser.getUid())
                    EventBus.getInstance().post(latestRequest, "ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryLatestRequest::class.java.name)
                }
            }
        }else if(ICAFPageActionResponse::class.java.name.equals(strEventName)) {
            // An empty action ends handling. All four permission actions lead to the same
            // permission request.
            val response = eventMessage.data as ICAFPageActionResponse?
            if (TextUtils.isEmpty(response!!.getStrAction())) {
                return
            }
            when (response!!.getStrAction()) {
                "NearbyPermissionRequest", "GPSPermissionRequest", "LocationPermissionRequest", "BlueToothPermissionRequest" ->
                    requestPermission()
            }
        } else if (ICAFBluetoothStateResponse::class.java.name.equals(strEventName)) {
            // A Bluetooth state event reloads the health page.
            refreshHealthData()
        }else if (weightLatestKey.equals(strEventName)) {
            // 最新称重数据响应无需处理
        }
    }
}

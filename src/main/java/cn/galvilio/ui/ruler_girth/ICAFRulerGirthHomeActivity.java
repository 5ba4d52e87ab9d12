/*
 * Runs the home screen of a girth tape measure, with three pages (measuring, trend, more) switched
 * only from a bottom navigation bar. initView finds the views and builds the menu, and initData
 * then posts the startup requests and attaches the fragments, so initData relies on the views
 * initView sets. registerEvents builds the response keys that onEvent compares against, and
 * onEvent routes each bus message to the title bar, the fragments, the device list or a save
 * request. applyMeasurement takes each tape reading, writes it into the shared GirthOptionState
 * and the measuring layouts, and jumps to the measuring page. onBackPressed reads the same option
 * state to decide whether leaving needs confirmation.
 */
package cn.galvilio.ui.ruler_girth;

import app.listeners.CallbackDispatcher;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import color.ColorUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryNoSysRequest;
import cn.galvilio.center.girth.db.response.ICAFDBGirthQueryAllResponse;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.girth.request.ICAFNetworkGirthSaveRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.request.ICAFHeightStandardInitRequest;
import cn.galvilio.center.page.response.ICAFPageGirthSaveDataResponse;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.page.response.ICAFPageRulerHeightHomeChangeVpResponse;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserActiveResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFUserPopWindow;
import cn.galvilio.ui.device.measure.pop.ICAFRulerGirthHomePopWindow;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.ruler_girth.fragment.ICAFRulerGirthFragment;
import cn.galvilio.ui.ruler_girth.fragment.ICAFRulerGirthMoreFragment;
import cn.galvilio.ui.ruler_girth.fragment.ICAFRulerGirthTrendFragment;
import cn.galvilio.ui.ruler_girth.fragment.adapter.ICAFRulerGirthAdapter;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.ruler_girth.ICMGirthDeviceReceiverLayout;
import cn.galvilio.uikit.ruler_girth.ICMGirthManualMeasureLayout;
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.dialog.JudgementDialog;

import app.listeners.ClickActionListener;

import app.util2.AppUtil;

import app.parse.CssUnits;

import app.log.XLogger;

import app.event.EventBus;
import app.event.EventMessage;

import app.request.DeviceResponseParser;
import app.request.GirthDataLoader;
import app.request.MessageKeyHelper;

import app.girth.GirthOptionState;

import app.ui.home.GirthTitleBarListener;
import app.ui.home.NavigationItemListener;

import drawable.DrawableUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Registers this activity with ARouter under this path, so other modules open it by path rather
 * than by class.
 */
@Route(path = "/ic_common/page/device_ruler_girth_home")
public class ICAFRulerGirthHomeActivity extends ICAFRulerGirthBaseMeasuringActivity {

    public static final int DEFAULT_INDEX;
    /**
     * Holds the pages in display order: index 0 is measuring, 1 is trend and 2 is more. Bottom
     * menu positions and refreshFragments depend on this order.
     */
    public final ArrayList fragments = new ArrayList<>();

    public ICMTitleBar titleBar;
    public ICAFUserPopWindow userPopWindow;
    public ICAFRulerGirthHomePopWindow homePopWindow;

    public ViewPager2 viewPager;
    public BottomNavigationView navView;

    /**
     * The first girth query result refreshes the fragments at once. Later results go through the
     * 300 ms delay in onEvent.
     */
    public boolean firstLoad = true;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity. It is used only to delay and coalesce refreshes after girth query
     * results.
     */
    public final Handler handler = new Handler();
    /**
     * Time of the last "no measure object" toast, in milliseconds, so that toast appears at most
     * once every 2000 ms.
     */
    public long lastToastTime = 0L;

    /**
     * These stay null until initData runs, which is why every use in onEvent and applyMeasurement
     * checks for null first.
     */
    public ICAFRulerGirthFragment measuringFragment;
    public ICAFRulerGirthTrendFragment trendFragment;
    public ICAFRulerGirthMoreFragment moreFragment;
    public String userQueryKey;
    public String bindDeviceKey;
    public String unbindDeviceKey;
    public String girthQueryKey;
    public String accountSettingKey;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final String getLogTag() {
        // The same tag is passed directly to the XLogger calls in onEvent.
        return "RULER_HEIGHT";
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        // Stores the girth theme in the shared center and then reads it back, so the activity and
        // the center keep the same theme parameters object.
        ICAFCommonlyCenter.getInstance().setModuleThemeParams(ICAFModuleThemeParams.createModuleGirth());
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        // The theme resource comes from those parameters, so the girth module theme decides the
        // activity's look.
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Posted on the "ICAFApiConfigRequestPrefix_" channel, which is the same prefix the girth
        // save request uses later.
        EventBus.getInstance().post(new ICAFHeightStandardInitRequest(), "ICAFApiConfigRequestPrefix_" + ICAFHeightStandardInitRequest.class.getName());
        GirthDataLoader.loadGirthData();

        // Asks for the account's girth records. The answer comes back under girthQueryKey, and the
        // first one refreshes the fragments at once.
        ICAFDBGirthQueryNoSysRequest queryAll = new ICAFDBGirthQueryNoSysRequest(ICAFCommonlyCenter.getInstance().getAccountID());
        EventBus.getInstance().post(queryAll, ICAFDBCommandRequest.class.getName());
        // Needs titleBar from initView, and it reads the active user to draw the avatar.
        refreshTitleBar();

        measuringFragment = new ICAFRulerGirthFragment();
        trendFragment = new ICAFRulerGirthTrendFragment();
        moreFragment = new ICAFRulerGirthMoreFragment();

        fragments.add(measuringFragment);
        fragments.add(trendFragment);
        fragments.add(moreFragment);

        // The adapter gets the same list object, so page positions follow the order of the adds
        // above.
        ICMHomeViewPagerAdapter pageAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(pageAdapter);
        // A limit of 2 with three pages keeps all of them alive, so the trend and more pages keep
        // their state when the user leaves them.
        viewPager.setOffscreenPageLimit(2);
        // Swiping is turned off, so pages change only through the bottom navigation or a
        // setSelectedItemId call.
        viewPager.setUserInputEnabled(false);
    }

    @Override
    public final void initView() {
        navView = findViewById(R.id.icm_main_bottom_nav_view);
        viewPager = findViewById(R.id.icm_main_vp);
        titleBar = findViewById(R.id.tool_bar);

        titleBar.leftTextView.setTextSize(17.0F);
        titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));

        titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_home_more);


        // The listener gets this activity so it can handle title bar taps here.
        titleBar.setTitleBarListener(new GirthTitleBarListener(this));

        // All three items get order 0, so they stay in insertion order. Their ids are generated,
        // so code elsewhere finds an item by position with getMenu().getItem(n), and position n
        // matches fragment n.
        navView.getMenu()
                .add(          0,
                        ViewCompat.generateViewId()
                        , 0, AppUtil.getTranslatedString(R.string.ruler_girth_home_measuring))
                .setIcon(R.drawable.ic_icm_svg_ruler_girth_measuring);

        navView.getMenu()
                .add(0,
                        ViewCompat.generateViewId()
                        , 0, AppUtil.getTranslatedString(R.string.ruler_girth_home_trend))
                .setIcon(R.drawable.ic_icm_svg_scale_trend);

        navView.getMenu()
                .add(0,
                        ViewCompat.generateViewId(),
                        0, AppUtil.getTranslatedString(R.string.ruler_girth_home_more))
                .setIcon(R.drawable.ic_icm_svg_scale_more);


        // Handles item selection with a reference back to this activity.
        navView.setOnNavigationItemSelectedListener(new NavigationItemListener(this, 0));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_ruler_girth_home;
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_home_card_girth));
    }

    @Override
    public final void onPostInit() {
        // One state list serves both icon tint and text color: the module theme color and a gray
        // from the resources.
        ColorStateList colorStateList = DrawableUtils.createColorStateList(getModuleThemeParams().getThemeColor(), (ColorUtils.getColor(R.color.icm_gray_6263)));
        navView.setItemIconTintList(colorStateList);
        navView.setItemTextColor(colorStateList);
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // The keys are kept in fields because unregisterEvents must pass the same strings.
        // onEvent also calls equals on them, so they must be set before any
        // notification arrives.
        userQueryKey = MessageKeyHelper.buildResponseKey(ICAFDBUserQueryRequest.class.getName());
        bindDeviceKey = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceBindRequest.class.getName());
        unbindDeviceKey = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        accountSettingKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        girthQueryKey = GirthDataLoader.buildResponseKey(ICAFDBGirthQueryAllResponse.class.getName());

        // Four messages are registered by plain class name and five by built response keys.
        // unregisterEvents removes all nine.
        EventBus.getInstance().register(ICAFPageGirthSaveDataResponse.class.getName(), this);
        EventBus.getInstance().register(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().register(ICAFDBUserActiveResponse.class.getName(), this);
        EventBus.getInstance().register(ICAFPageRulerHeightHomeChangeVpResponse.class.getName(), this);

        EventBus.getInstance().register(userQueryKey, this);
        EventBus.getInstance().register(accountSettingKey, this);
        EventBus.getInstance().register(girthQueryKey, this);
        EventBus.getInstance().register(unbindDeviceKey, this);
        EventBus.getInstance().register(bindDeviceKey, this);
    }

    @Override
    public final void unregisterEvents() {
        // This must mirror registerEvents key for key. A key left out here stays registered
        // to this activity.
        super.unregisterEvents();
        EventBus.getInstance().unregister(ICAFPageGirthSaveDataResponse.class.getName(), this);
        EventBus.getInstance().unregister(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().unregister(ICAFDBUserActiveResponse.class.getName(), this);
        EventBus.getInstance().unregister(ICAFPageRulerHeightHomeChangeVpResponse.class.getName(), this);

        EventBus.getInstance().unregister(userQueryKey, this);
        EventBus.getInstance().unregister(accountSettingKey, this);
        EventBus.getInstance().unregister(girthQueryKey, this);
        EventBus.getInstance().unregister(unbindDeviceKey, this);
        EventBus.getInstance().unregister(bindDeviceKey, this);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Added before super.onCreate so the screen stays on for the whole time this page is open,
        // including while the user waits for tape readings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onBackPressed() {
        // Any option with a new value above 0 counts as unsaved input. options is scanned first,
        // and deviceOptions only if nothing was found there.
        GirthOptionState state = GirthOptionState.instance;
        // Ask before leaving if any girth option already holds a new value
        boolean hasInput = false;
        Iterator iterator = state.options.iterator();
        while (iterator.hasNext()) {
            if (((ICAFGirthOption) iterator.next()).getnNewValue() > 0) {
                hasInput = true;
                break;
            }
        }
        if (!hasInput) {
            Iterator iterator1 = state.deviceOptions.iterator();
            while (iterator1.hasNext()) {
                if (((ICAFGirthOption) iterator1.next()).getnNewValue() > 0) {
                    hasInput = true;
                    break;
                }
            }
        }
        if (hasInput) {
            // The right button is relabeled as exit and colored red. Its action goes through
            // ClickActionListener with code 10, and the return below keeps the activity open until
            // that button acts.
            JudgementDialog judgementDialog = new JudgementDialog(getContext());
            judgementDialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_exit));
            judgementDialog.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363));


            judgementDialog.setTitle(AppUtil.getTranslatedString(R.string.ruler_girth_home_exit_notice));
            judgementDialog.rightListener = new ClickActionListener(this, 10);

            judgementDialog.show();
            return;
        }


        // With no unsaved input the activity drops its devices before finishing.
        removeAllDevices();
        finish();
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {

    }

    @Override
    public final void onEvent(String name, EventMessage message) {
        // The superclass sees every message first. The branches below only add what this page
        // does.
        super.onEvent(name, message);

        if (ICAFPageRequestPermissionsResponse.class.getName().equals(name)) {
            // Starts the permission request under this class name, and the answer goes through
            // CallbackDispatcher code 9.
            requestPermission(className, new CallbackDispatcher(this, 9));
        } else if (ICAFDBUserActiveResponse.class.getName().equals(name)) {
            // After a user switch, the avatar and the girth data are reloaded. The return skips
            // any later handling of this message.
            refreshTitleBar();
            GirthDataLoader.loadGirthData();
            return;
        } else if (userQueryKey.equals(name)) {
            // A user query result can change the height unit or the avatar, so the title bar and
            // the measuring fragment's unit are both refreshed.
            refreshTitleBar();
            if (measuringFragment != null) {
                measuringFragment.updateUnitHeight();
            }
        } else if (ICAFPageRulerHeightHomeChangeVpResponse.class.getName().equals(name)) {
            ICAFPageRulerHeightHomeChangeVpResponse response = (ICAFPageRulerHeightHomeChangeVpResponse) message.data;
            if (navView != null) {
                // Uses the response's page number as a menu position. For example, 1 selects the
                // trend item, and the nav listener then shows fragments[1].
                navView.setSelectedItemId(navView.getMenu().getItem(response.getnCurrentPage()).getItemId());
            }
        } else if (accountSettingKey.equals(name)) {
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) message.data;
            // When the height unit changes, the base class unitHeight is reloaded, the visible
            // values are redrawn in the new unit and the unit is sent to the ruler.
            if ("AccountHeightUnit".equals(response.getSettingName())) {
                unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
                if (measuringFragment != null) {
                    measuringFragment.updateUnitHeight();
                }
                if (trendFragment != null) {
                    trendFragment.loadGirthData();
                }
                ICAFBluetoothSDKManagerActivity.sendRulerUnit();
            }
            // When the custom girth objects change, both option lists are rebuilt. If any layout
            // in the chain is missing, the rebuild is skipped, but the trend fragment below still
            // reloads.
            if ("GirthCustomObject".equals(response.getSettingName())) {
                if (measuringFragment != null) {
                    ICAFRulerGirthAdapter adapter = measuringFragment.adapter;
                    if (adapter != null) {
                        ICMGirthMeasuringContentLayout measuringContentLayout = adapter.measuringLayout;
                        if (measuringContentLayout != null) {
                            ICMGirthDeviceReceiverLayout deviceReceiverLayout = measuringContentLayout.deviceReceiverLayout;
                            if (deviceReceiverLayout != null) {
                                if (measuringContentLayout.manualMeasureLayout != null) {
                                    // The lists are cleared first so that rebuilding them does not
                                    // duplicate options.
                                    deviceReceiverLayout.defaultDataList.clear();
                                    deviceReceiverLayout.customDataList.clear();

                                    GirthOptionState girthCenter = deviceReceiverLayout.girthCenter;
                                    // The lists follow the new setting before they are split.
                                    girthCenter.refreshOptions();
                                    GirthOptionState.sortOptions(girthCenter.deviceOptions);
                                    // Type id 100 marks user-defined girth objects
                                    Iterator<ICAFGirthOption> iterator = girthCenter.deviceOptions.iterator();
                                    while (iterator.hasNext()) {
                                        ICAFGirthOption girthOption = iterator.next();
                                        // Options with no custom info go into neither list.
                                        if (girthOption.getRulerCustomInfo() == null) {
                                            continue;
                                        }
                                        if (girthOption.getRulerCustomInfo().getType_id() == 100) {
                                            deviceReceiverLayout.customDataList.add(girthOption);
                                        } else {
                                            deviceReceiverLayout.defaultDataList.add(girthOption);
                                        }
                                    }
                                    ICAFGirthOption targetOption = null;
                                    // The selected index is read after refreshOptions and used as
                                    // a position in deviceOptions. -1 falls back to the first option
                                    // with show type 0. If none has it, the selection is set to
                                    // null.
                                    int index = girthCenter.getCurrentIndex();
                                    // For example, options with show types [1, 0, 0] and index -1
                                    // select the option at position 1. An index of 2 selects
                                    // position 2 whatever its show type.
                                    if (index == -1) {
                                        for (int k = 0; k < girthCenter.deviceOptions.size(); k++) {
                                            if (girthCenter.deviceOptions.get(k).getnShowType() == 0) {
                                                targetOption = girthCenter.deviceOptions.get(k);
                                                break;
                                            }
                                        }
                                    } else {
                                        targetOption = girthCenter.deviceOptions.get(index);
                                    }
                                    // select can receive null here when no option has show type 0.
                                    girthCenter.select(targetOption);

                                    // Redraws the device lists after both the split and the
                                    // selection are done.
                                    deviceReceiverLayout.refreshAdapters();


                                    ICMGirthManualMeasureLayout manualMeasureLayout = measuringContentLayout.manualMeasureLayout;
                                    manualMeasureLayout.defaultOptions.clear();
                                    manualMeasureLayout.customOptions.clear();

                                    // The manual layout keeps its own option state. Its options
                                    // are sorted and split by type id 100 the same way as the
                                    // device options.
                                    GirthOptionState manualState = manualMeasureLayout.dataManager;
                                    GirthOptionState.sortOptions(manualState.options);
                                    Iterator<ICAFGirthOption> iterator1 = manualState.options.iterator();
                                    while (iterator1.hasNext()) {
                                        ICAFGirthOption girthOption = iterator1.next();
                                        if (girthOption.getRulerCustomInfo() == null) {
                                            continue;
                                        }
                                        if (girthOption.getRulerCustomInfo().getType_id() == 100) {
                                            manualMeasureLayout.customOptions.add(girthOption);
                                        } else {
                                            manualMeasureLayout.defaultOptions.add(girthOption);
                                        }
                                    }

                                    manualMeasureLayout.refreshAdapters();
                                }
                            }
                        }
                    }
                }
                if (trendFragment != null) {
                    trendFragment.loadGirthData();
                }
            }
        } else if (girthQueryKey.equals(name)) {
            // For example, three results 100 ms apart after the first cause a single refresh 300
            // ms after the last one, because each new result cancels the pending one.
            if (firstLoad) {
                firstLoad = false;
                refreshFragments();
            } else {
                // Debounce repeated query results
                if (handler != null) {
                    // Passing null removes every pending callback and message on this handler, not
                    // just refreshFragments.
                    handler.removeCallbacksAndMessages(null);
                }
                if (handler != null) {
                    handler.postDelayed(this::refreshFragments, 300L);
                }
            }
        } else if (bindDeviceKey.equals(name)) {
            // The MAC address is taken from the bind response and added to the base class device
            // list, so later readings from that tape are accepted.
            String deviceMac = DeviceResponseParser.getBoundDeviceMac(message);
            XLogger.logVerbose("RULER_HEIGHT", TAG, CssUnits.concat("onReceiveNotification() device bind strResponseNameBindDevice mac", deviceMac));

            addDevice(deviceMac);
        } else if (unbindDeviceKey.equals(name)) {
            String deviceMac = DeviceResponseParser.getUnboundDeviceMac(message);
            XLogger.logVerbose("RULER_HEIGHT", TAG, CssUnits.concat("onReceiveNotification() device unbind strResponseNameUnbindDevice mac", deviceMac));
            // The unbound MAC address is removed from the base class device list.
            removeDevice(deviceMac);
        } else if (ICAFPageGirthSaveDataResponse.class.getName().equals(name)) {
            ICAFPageGirthSaveDataResponse response = (ICAFPageGirthSaveDataResponse) message.data;
            boolean manual = response.isManual();
            ICAFHeight height = response.getIcafHeight();
            if (height != null) {
                // Looks up the device that sent the last reading by its MAC address. If it is
                // unknown and the save is not manual, device_id stays as it came in the response.
                ICAFDevice device = ICAFCommonlyCenter.getInstance()
                        .getHashMapDeviceKeyMac()
                        .get(lastMac);

                // Stores seconds since the epoch as an int. For example, 1,700,000,000,123 ms
                // becomes 1,700,000,000.
                height.setMeasure_time((int) (System.currentTimeMillis() / 1000L));
                if (manual) {
                    height.setDevice_id("00000000000d9038");
                } else if (device != null) {
                    height.setDevice_id(device.getDevice_id());
                }

                // Copies the active user's profile into the record, so each saved girth carries
                // the user's weight, height, birthday, type and sex as they were when it was
                // saved.
                ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
                if (activeUser != null) {
                    height.setUid(activeUser.getUid());
                    height.setWeight(activeUser.getWeight());
                    height.setHeight(activeUser.getHeight());
                    height.setBirthday(activeUser.getBirthday());
                    height.setPeople_type(activeUser.getPeople_type());
                    height.setSex(activeUser.getSex());
                }
                // Called after all fields are filled, so the ext value is built from the completed
                // record.
                height.setExtByGirthExt();
                XLogger.logVerbose("RULER_HEIGHT", "ICAFRulerGirthBaseMeasuringActivity", "saveData() data:" +
                        ICAFJson.beanToJson(height));
                ICAFNetworkGirthSaveRequest request = new ICAFNetworkGirthSaveRequest(height);
                EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_" + ICAFNetworkGirthSaveRequest.class.getName());
            }
            // The success toast is shown even when the response carried no height, and it does not
            // wait for the network request.
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.common_save_success));
        }
    }

    /**
     * Redraws the measuring fragment in the current unit and reloads the trend data. The trend
     * page is read from fragments[1] with an instanceof check rather than from the trendFragment
     * field.
     */
    public final void refreshFragments() {
        if (measuringFragment != null) {
            measuringFragment.updateUnitHeight();
        }
        if (fragments != null && fragments.size() > 1) {
            Object o = fragments.get(1);
            if (o instanceof ICAFRulerGirthTrendFragment) {
                ICAFRulerGirthTrendFragment fragment = (ICAFRulerGirthTrendFragment) o;
                fragment.loadGirthData();
            }
        }
    }

    /**
     * Draws the active user's avatar in the theme color, marked by whether that user is the main
     * one. An open user popup also gets the current user list.
     */
    public final void refreshTitleBar() {
        ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        titleBar.setUserAvatar(getModuleThemeParams().getThemeColor(), activeUser.getAvatar(), ICAFCommonlyCenter.getInstance().isActiveIsMain());
        if (userPopWindow != null && userPopWindow.isShowing()) {
            userPopWindow.setUsers(ICAFCommonlyCenter.getInstance().getListUser());
        }
    }

    @Override
    public final void applyMeasurement(boolean stabilized, int value_mm, int[] valueArr) {
        // Readings below 100 mm are treated as no reading
        if (value_mm < 100) {
            value_mm = 0;
        }
        // Checked after the clamp. A reading that arrives while paused is dropped and not kept for
        // later.
        if (isOnPause()) {
            return;
        }

        if (GirthOptionState.getInstance().currentOption == null) {
            // For example, readings at 0, 1500 and 2500 ms with no option selected show toasts at
            // 0 and 2500 only.
            if (System.currentTimeMillis() - lastToastTime > 2000) {
                lastToastTime = System.currentTimeMillis();

                String errorMsg = AppUtil.getTranslatedString(R.string.ruler_girth_home_no_measure_object);
                LoadingDialog.showToast(0, errorMsg);
            }
            return;
        }
        if (navView != null) {
            // Any accepted reading switches the page back to measuring, even if the user was on
            // trend or more.
            navView.setSelectedItemId(navView.getMenu().getItem(0).getItemId());
        }


        // Every layout in the chain must exist. If any is missing, the reading is dropped without
        // updating the state.
        if (measuringFragment != null) {
            ICAFRulerGirthAdapter adapter = measuringFragment.adapter;
            if (adapter == null) {
                return;
            }
            if (measuringFragment.homeActivity == null) {
                return;
            }

            ICMGirthMeasuringContentLayout measuringContentLayout = adapter.measuringLayout;
            if (measuringContentLayout == null) {
                return;
            }

            if (measuringContentLayout.deviceReceiverLayout == null) {
                return;
            }

            if (measuringContentLayout.tableBar == null) {
                return;
            }

            if (measuringContentLayout.manualMeasureLayout == null) {
                return;
            }
            if (measuringContentLayout.manualMeasureLayout.detailPanel != null) {
                // Closes the manual detail panel so the device reading is not covered by it.
                measuringContentLayout.manualMeasureLayout.detailPanel.dismiss();
            }
            ICMGirthDeviceReceiverLayout deviceReceiverLayout = measuringContentLayout.deviceReceiverLayout;
            GirthOptionState girthCenter = deviceReceiverLayout.girthCenter;
            if (girthCenter != null) {
                XLogger.logVerbose("RULER_GIRTH", "ICMGirthDeviceReceiverLayout",
                        "isStabilized:" + stabilized + " millimeter:" + value_mm + " nPrecisions:" + ICAFJson.beanToJson(valueArr));
                // The precision pair is replaced only when exactly two values arrive and the first
                // is positive, so any other array keeps the previous pair.
                if (valueArr.length == 2 && valueArr[0] > 0) {
                    girthCenter.precisions = valueArr;
                }
                girthCenter.millimeter = value_mm;
                ICAFGirthOption selectedOption = girthCenter.currentOption;
                if (selectedOption != null) {
                    // Dropping to zero after a value means the tape was put away
                    if (selectedOption.getnTempValue() > 0 && value_mm <= 0) {
                        girthCenter.currentOption.setPutAway(true);
                    } else if (value_mm > 0) {
                        girthCenter.currentOption.setPutAway(false);
                    }
                    // The temp value is written after the put-away check, because that check has
                    // to read the previous value.
                    girthCenter.currentOption.setnTempValue(value_mm);
                    if (deviceReceiverLayout.isDismiss) {
                        // A stable non-zero reading ends the wait. That reading is still shown
                        // below. Later readings skip this block until isDismiss is set
                        // again.
                        if (stabilized && value_mm > 0) {
                            deviceReceiverLayout.isDismiss = false;
                        }
                        deviceReceiverLayout.refreshAdapters();
                        deviceReceiverLayout.updateMeasureState(value_mm, stabilized);
                    }
                }
            }
            // The table bar is refreshed on every accepted reading, even when the device layout is
            // not waiting.
            measuringContentLayout.tableBar.updateSelection(true);
        }
    }
}

/*
 * Home page for the height ruler: a ViewPager2 holds a height fragment and a more fragment, and it
 * is switched only through a bottom navigation bar whose items are added in the same order. On
 * start it posts requests for height standards, all heights, unsynced heights and messages. It
 * then listens on the event bus for permission requests, active-user and user-query results,
 * page-change requests, account setting updates, height query results, and device bind or unbind
 * results. These events refresh the title avatar and the height fragment, send the ruler unit, or
 * add and remove devices in the Bluetooth list inherited from the measuring base. Later height
 * query results are debounced through delayHandler, which onDestroy clears.
 */
package cn.galvilio.ui.ruler_height;

import app.listeners.CallbackDispatcher;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryNoSysRequest;
import cn.galvilio.center.height.db.response.ICAFDBHeightQueryAllResponse;
import cn.galvilio.center.height_standard.request.ICAFHeightStandardInitRequest;
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.page.response.ICAFPageRulerHeightHomeChangeVpResponse;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.db.response.ICAFDBUserActiveResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFUserPopWindow;
import cn.galvilio.ui.device.measure.pop.ICAFRulerHeightHomePopWindow;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.ruler_height.fragment.ICAFRulerHeightFragment;
import cn.galvilio.ui.ruler_height.fragment.ICAFRulerHeightMoreFragment;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import calnorix.ActionRunnable;

import drawable.DrawableUtils;

import app.event.EventBus;
import app.event.EventMessage;

import color.ColorUtils;

import app.parse.CssUnits;

import app.log.XLogger;

import app.ui.home.NavigationItemListener;

import app.request.DeviceResponseParser;
import app.request.HeightDataLoader;
import app.request.MessageKeyHelper;

import app.util2.AppUtil;

import titlebar.TitleBarClickListener;

@Route(path = "/ic_common/page/device_ruler_height_home")
public class ICAFRulerHeightHomeActivity extends ICAFRulerHeightBaseMeasuringActivity {
    public static final int DEFAULT_INDEX2 = 0;
    /**
     * Response keys built in registerEvents and compared with incoming event names in onEvent.
     */
    public String userQueryKey;
    public String accountSettingKey;
    public String heightQueryKey;
    public String unbindDeviceKey;
    public String bindDeviceKey;
    public BottomNavigationView bottomNav;
    public ViewPager2 viewPager;
    public ICMTitleBar titleBar;
    public ICAFRulerHeightFragment heightFragment;
    public ICAFRulerHeightMoreFragment moreFragment;
    public ICAFUserPopWindow userPopWindow;
    public ICAFRulerHeightHomePopWindow homePopWindow;
    /**
     * Pages in adapter order: index 0 is the height fragment and index 1 the more fragment,
     * matching the bottom navigation items and the page index carried by change events.
     */
    public final ArrayList fragments = new ArrayList<>();
    /**
     * True until the first height query result arrives, which is handled without delay.
     */
    public boolean firstLoad = true;
    /**
     * Holds the delayed action scheduled by later height query results.
     */
    public final Handler delayHandler = new Handler();

    @Override
    public final void onDataSaved() {
        if (this.heightFragment != null) {
            this.heightFragment.updateMeasuringLayout();
        }
    }

    public final void refreshUserInfo() {
        ICAFUser userActive = ICAFCommonlyCenter.getInstance().getUserActive();
        // Relies on an active user and on titleBar from initView, since the avatar is read and set
        // without null checks.
        this.titleBar.setUserAvatar(getModuleThemeParams().getThemeColor(), userActive.getAvatar(), ICAFCommonlyCenter.getInstance().isActiveIsMain());
        // The popup's user list is refreshed only while the popup is on screen.
        if (this.userPopWindow != null && this.userPopWindow.isShowing()) {
            this.userPopWindow.setUsers(ICAFCommonlyCenter.getInstance().getListUser());
        }
    }

    @Override
    public final String getLogTag() {
        return "RULER_HEIGHT";
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        // super registers the bound rulers with the Bluetooth manager before any data is
        // requested.
        super.initData(bundle);
        // Posted under the key prefix joined with the request class name, the same form used for
        // the message query below.
        EventBus.getInstance().post(new ICAFHeightStandardInitRequest(), "ICAFApiConfigRequestPrefix_".concat(ICAFHeightStandardInitRequest.class.getName()));
        HeightDataLoader.getInstance().loadAllHeights();
        ICAFDBHeightQueryNoSysRequest noSysRequest = new ICAFDBHeightQueryNoSysRequest(ICAFCommonlyCenter.getInstance().getAccountID());
        EventBus.getInstance().post(noSysRequest, ICAFDBCommandRequest.class.getName());
        EventBus.getInstance().post(new ICAFDBMessageQueryRequest(ICAFCommonlyCenter.getInstance().getLongAccountID()), "ICAFApiConfigRequestPrefix_".concat(ICAFDBMessageQueryRequest.class.getName()));
        refreshUserInfo();
        this.heightFragment = new ICAFRulerHeightFragment();
        this.moreFragment = new ICAFRulerHeightMoreFragment();
        this.fragments.add(this.heightFragment);
        this.fragments.add(this.moreFragment);
        // Needs viewPager from initView; the adapter receives the list already filled in page
        // order.
        this.viewPager.setAdapter(new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), this.fragments));
        // A limit of 2 keeps both pages alive, and with swiping disabled the bottom navigation is
        // the only way to change page.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setUserInputEnabled(false);
    }

    @Override
    public final void initView() {
        this.bottomNav = (BottomNavigationView) findViewById(R.id.icm_main_bottom_nav_view);
        this.viewPager = (ViewPager2) findViewById(R.id.icm_main_vp);
        this.titleBar = findViewById(R.id.tool_bar);
        this.titleBar.titleView.setTextSize(17.0F);
        this.titleBar.titleView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        this.titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_home_more);
        this.titleBar.setTitleBarListener(new TitleBarClickListener(this));
        // Items are added height first, then more, and each gets a freshly generated id, so page
        // changes look items up by menu position rather than by a fixed id.
        this.bottomNav.getMenu().add(0, ViewCompat.generateViewId(), 0, AppUtil.getTranslatedString(R.string.ruler_height_home_height))
                .setIcon(R.drawable.ic_icm_svg_ruler_height);
        this.bottomNav.getMenu().add(0, ViewCompat.generateViewId(), 0, AppUtil.getTranslatedString(R.string.ruler_height_home_more))
                .setIcon(R.drawable.ic_icm_svg_scale_more);
        this.bottomNav.setOnNavigationItemSelectedListener(new NavigationItemListener(this, 1));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_ruler_height_home;
    }

    @Override
    public final void onPostInit() {
        // One color list built from the theme color and a gray serves both the icons and the
        // labels, so they change together.
        ColorStateList colorList = DrawableUtils.createColorStateList(getModuleThemeParams().getThemeColor(), ColorUtils.getColor(R.color.icm_gray_6263));
        this.bottomNav.setItemIconTintList(colorList);
        this.bottomNav.setItemTextColor(colorList);
    }

    @Override
    public final void refreshTexts() {
        this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_device_ruler_height));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // These keys must be built before they are registered and must stay unchanged until
        // unregisterEvents, which removes each one by the same string.
        this.userQueryKey = MessageKeyHelper.buildResponseKey(ICAFDBUserQueryRequest.class.getName());
        this.accountSettingKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        this.heightQueryKey = HeightDataLoader.getInstance().buildResponseKey(ICAFDBHeightQueryAllResponse.class.getName());
        this.unbindDeviceKey = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        this.bindDeviceKey = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceBindRequest.class.getName());
        EventBus.getInstance().register(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().register(ICAFDBUserActiveResponse.class.getName(), this);
        EventBus.getInstance().register(ICAFPageRulerHeightHomeChangeVpResponse.class.getName(), this);
        EventBus.getInstance().register(this.userQueryKey, this);
        EventBus.getInstance().register(this.accountSettingKey, this);
        EventBus.getInstance().register(this.heightQueryKey, this);
        EventBus.getInstance().register(this.unbindDeviceKey, this);
        EventBus.getInstance().register(this.bindDeviceKey, this);
    }

    @Override
    public final void unregisterEvents() {
        // Must unregister the same eight keys that registerEvents registered.
        super.unregisterEvents();
        EventBus.getInstance().unregister(ICAFPageRequestPermissionsResponse.class.getName(), this);
        EventBus.getInstance().unregister(ICAFDBUserActiveResponse.class.getName(), this);
        EventBus.getInstance().unregister(ICAFPageRulerHeightHomeChangeVpResponse.class.getName(), this);
        EventBus.getInstance().unregister(this.userQueryKey, this);
        EventBus.getInstance().unregister(this.accountSettingKey, this);
        EventBus.getInstance().unregister(this.heightQueryKey, this);
        EventBus.getInstance().unregister(this.unbindDeviceKey, this);
        EventBus.getInstance().unregister(this.bindDeviceKey, this);
    }

    @Override
    public final void onDestroy() {
        // Pending delayed actions are removed before the base tears down, so none of them runs
        // after the page is gone.
        this.delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        XLogger.logVerbose("RULER_HEIGHT", this.TAG, "activity life onDestroy()");
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle bundle) {
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        XLogger.logVerbose("RULER_HEIGHT", this.TAG, "activity life setThemeParams()");
        // The shared center gets the height module theme first, and only then does this page copy
        // it and apply its theme resource. The manual height page reads its theme from the same
        // center.
        ICAFCommonlyCenter.getInstance().setModuleThemeParams(ICAFModuleThemeParams.createModuleHeight());
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final void onEvent(String str, EventMessage eventMessage) {
        super.onEvent(str, eventMessage);
        // Keys are compared in turn, and each event matches at most one branch.
        if (ICAFPageRequestPermissionsResponse.class.getName().equals(str)) {
            requestPermission(className, new CallbackDispatcher(this, 10));
        } else if (ICAFDBUserActiveResponse.class.getName().equals(str)) {
            // A change of active user refreshes the avatar and reloads all heights for that user.
            refreshUserInfo();
            HeightDataLoader.getInstance().loadAllHeights();
        } else if (this.userQueryKey.equals(str)) {
            refreshUserInfo();
            if (this.heightFragment != null) {
                this.heightFragment.refreshAll();
            }
        } else if (ICAFPageRulerHeightHomeChangeVpResponse.class.getName().equals(str)) {
            ICAFPageRulerHeightHomeChangeVpResponse iCAFPageRulerHeightHomeChangeVpResponse = (ICAFPageRulerHeightHomeChangeVpResponse) eventMessage.data;
            BottomNavigationView bottomNavigationView = this.bottomNav;
            if (bottomNavigationView != null) {
                // The event's page index picks the menu item by position, so only 0 and 1 are
                // valid; a larger index makes getItem throw.
                bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(iCAFPageRulerHeightHomeChangeVpResponse.getnCurrentPage()).getItemId());
            }
        } else if (this.accountSettingKey.equals(str)) {
            // Only the height unit setting acts here: the fragment redraws in the new unit and the
            // unit is sent to the ruler, while other settings are ignored.
            if ("AccountHeightUnit".equals(((ICAFDBAccountSettingUpdateResponse) eventMessage.data).getSettingName())) {
                if (this.heightFragment != null) {
                    this.heightFragment.refreshAll();
                }
                ICAFBluetoothSDKManagerActivity.sendRulerUnit();
            }
        } else if (this.heightQueryKey.equals(str)) {
            // refresh at once on the first result, debounce later ones
            if (this.firstLoad) {
                this.firstLoad = false;
                if (this.heightFragment != null) {
                    this.heightFragment.refreshAll();
                }
            } else {
                // Each later result clears the pending action and schedules a new one 300 ms out,
                // so results at 0, 100 and 250 ms run it only once, at 550 ms.
                Handler handler = this.delayHandler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (handler != null) {
                    handler.postDelayed(new ActionRunnable(this, 2), 300L);
                }
            }
        } else if (this.bindDeviceKey.equals(str)) {
            String boundDeviceMac = DeviceResponseParser.getInstance().getBoundDeviceMac(eventMessage);
            XLogger.logVerbose("RULER_HEIGHT", this.TAG, CssUnits.concat("onReceiveNotification() device bind strResponseNameBindDevice mac", boundDeviceMac));
            // Newly bound rulers join the Bluetooth device list, so their readings reach this
            // page.
            addDevice(boundDeviceMac);
        } else if (this.unbindDeviceKey.equals(str)) {
            String unboundDeviceMac = DeviceResponseParser.getInstance().getUnboundDeviceMac(eventMessage);
            XLogger.logVerbose("RULER_HEIGHT", this.TAG, CssUnits.concat("onReceiveNotification() device unbind strResponseNameUnbindDevice mac", unboundDeviceMac));
            // Unbound rulers leave the device list, found by the MAC read from the unbind
            // response.
            removeDevice(unboundDeviceMac);
        }
    }
}

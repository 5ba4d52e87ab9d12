/*
 * Hosts the kitchen-scale home screen: a three-page pager driven by a bottom navigation bar, with
 * a title bar on top, all under the kitchen module theme. initView finds the views, and initData
 * starts the nutrition-record and food-category queries and fills the pager. Results and page
 * actions come back as named bus events. onEvent sends each one either to the fragments held in
 * the fragments list or to the device and unit-sync helpers of the base activity. The response
 * keys are built in registerEvents and kept in fields, and onEvent later matches incoming names
 * against those same fields.
 */
package cn.galvilio.ui.scale_kitchen;

import app.listeners.SwitchListener;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import color.ColorUtils;

import app.util2.AppUtil;

import app.data.KitchenScaleData;

import app.dialog.JudgementDialog;

import drawable.DrawableUtils;

import app.event.EventBus;
import app.event.EventMessage;

import app.log.XLogger;

import app.scale.ui.HomeNavigationListener;

import app.parse.CssUnits;

import app.request.DeviceResponseParser;
import app.request.FoodDataLoader;
import app.request.MessageKeyHelper;

import app.lorleria.FoodItemClickListener;
import app.lorleria.HomeTitleBarListener;

import app.util.WeightUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.page.response.ICAFPageKitchenFoodDeleteResponse;
import cn.galvilio.center.page.response.ICAFPageKitchenFoodSelectResponse;
import cn.galvilio.center.page.response.ICAFPageKitchenNutritionSortResponse;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryAllRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryNoSysRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkFoodCategoryQueryRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionFoodDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordDeleteRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.pop.ICAFRLorleRiaHomePopWindow;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.scale_kitchen.fragment.ICAFLorleRiaFragment;
import cn.galvilio.ui.scale_kitchen.fragment.ICAFLorleRiaMoreFragment;
import cn.galvilio.ui.scale_kitchen.fragment.ICAFLorleRiaTrendFragment;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

@Route(path = "/ic_common/page/device_scale_kitchen_home")
public class ICAFLorleRiaHomeActivity extends ICAFLorleRiaBaseMeasuringActivity {
    /**
     * Used as both the group id and the order for every bottom menu item, so the items keep the
     * order in which they are added.
     */
    public static final int ZERO = 0;

    public BottomNavigationView bottomNavigationView;
    public ViewPager2 viewPager;
    public ICMTitleBar titleBar;
    public ICAFLorleRiaFragment lorleRiaFragment;
    public ICAFLorleRiaTrendFragment trendFragment;
    public ICAFLorleRiaMoreFragment moreFragment;
    public ICAFRLorleRiaHomePopWindow homePopWindow;
    /**
     * Pages in pager order: index 0 is the measuring fragment, 1 the trend fragment and 2 the more
     * fragment. refreshFragments and onEvent look them up by these indexes and check each one with
     * instanceof.
     */
    public final ArrayList fragments = new ArrayList();
    /**
     * True until the first all-records query result arrives; that first result refreshes the pages
     * at once, and later ones are debounced.
     */
    public boolean isFirstLoad = true;
    public String accountSettingUpdateResponseName;
    public String nutritionRecordQueryAllResponseName;
    public String unbindDeviceResponseName;
    public String bindDeviceResponseName;
    public String nutritionFoodDeleteResponseName;
    public String nutritionRecordDeleteResponseName;
    /**
     * Time in milliseconds of the last unit push to the scale; it starts at 0, so the first unit
     * change is always sent.
     */
    public long lastUnitSyncTime;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted refreshes run on that thread. Only the delayed refreshFragments calls are posted to
     * it.
     */
    public final Handler handler = new Handler();

    @Override
    public final String getLogTag() {
        return "SCALE_KITCHEN";
    }
    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Three loads start here: the nutrition records for this account, a database request for
        // the non-system records, and a network food-category query. Their results arrive later as
        // bus events.
        String accountID = ICAFCommonlyCenter.getInstance().getAccountID();
        FoodDataLoader foodLoader = FoodDataLoader.getInstance();
        foodLoader.queryNutritionRecords(accountID);
        FoodDataLoader loader = FoodDataLoader.getInstance();
        ICAFDBNutritionRecordQueryNoSysRequest recordQueryNoSysRequest = new ICAFDBNutritionRecordQueryNoSysRequest(accountID);
        EventBus.getInstance().post(recordQueryNoSysRequest, ICAFDBCommandRequest.class.getName());
        FoodDataLoader foodDataLoader = FoodDataLoader.getInstance();
        ICAFNetworkFoodCategoryQueryRequest foodCategoryQueryRequest = new ICAFNetworkFoodCategoryQueryRequest();
        // The network request key is the class name with a prefix added, unlike the database
        // request above, which uses the plain command-request class name.
        EventBus.getInstance().post(foodCategoryQueryRequest, "ICAFApiConfigRequestPrefix_" + ICAFNetworkFoodCategoryQueryRequest.class.getName());
        lorleRiaFragment = new ICAFLorleRiaFragment();
        trendFragment = new ICAFLorleRiaTrendFragment();
        moreFragment = new ICAFLorleRiaMoreFragment();
        // The order in which pages are added must match the order of the bottom menu items built
        // in initView, because HomeNavigationListener switches pages by item.
        fragments.add(lorleRiaFragment);
        fragments.add(trendFragment);
        fragments.add(moreFragment);
        ICMHomeViewPagerAdapter icmMainViewPagerAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(),getLifecycle(),fragments);
        // viewPager is assigned in initView, so initView must have run before this line.
        viewPager.setAdapter(icmMainViewPagerAdapter);
        // With three pages, a limit of 2 keeps every page alive whichever page is shown. That lets
        // refreshFragments reach the trend page before the user has opened it.
        viewPager.setOffscreenPageLimit(2);
        // 禁用滑动切换
        viewPager.setUserInputEnabled(false);


    }
    @Override
    public final void initView() {
        bottomNavigationView = (BottomNavigationView)findViewById(R.id.icm_main_bottom_nav_view);
        viewPager =  (ViewPager2)findViewById(R.id.icm_main_vp);
        titleBar =  findViewById(R.id.tool_bar);
        titleBar.leftTextView.setTextSize(17.0f);
        titleBar.hideAvatar();
        titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_home_more);
        titleBar.setTitleBarListener(new HomeTitleBarListener(this));
        // Each item gets a newly generated view id, so code finds items by position (getItem(0))
        // and not by a fixed id.
        bottomNavigationView.getMenu().add(ZERO, ViewCompat.generateViewId(),  ZERO, AppUtil.getTranslatedString(R.string.ruler_girth_home_measuring))
                .setIcon(R.drawable.ic_icm_svg_scale_kitchen_measuring);
        bottomNavigationView.getMenu().add(ZERO, ViewCompat.generateViewId(), ZERO, AppUtil.getTranslatedString(R.string.ruler_girth_home_trend))
                .setIcon(R.drawable.ic_icm_svg_scale_trend);
        bottomNavigationView.getMenu().add(ZERO, ViewCompat.generateViewId(), ZERO,AppUtil.getTranslatedString(R.string.ruler_girth_home_more))
                .setIcon(R.drawable.ic_icm_svg_scale_more);
        // The listener gets this activity and the value 1; how it maps menu items to pages lives
        // in HomeNavigationListener.
        bottomNavigationView.setOnNavigationItemSelectedListener(new HomeNavigationListener(this, 1));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_kitchen_home;
    }
    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_home_card_kitchen_scale));
    }
    @Override
    public final void registerEvents() {
        super.registerEvents();
        // These keys are built from request classes and then used both to register and to match in
        // onEvent, so they must be set before any notification arrives.
        accountSettingUpdateResponseName = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        // The device bind and unbind keys come from DeviceResponseParser, while the food and
        // record keys come from FoodDataLoader.
        unbindDeviceResponseName = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        bindDeviceResponseName = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceBindRequest.class.getName());
        FoodDataLoader foodLoader = FoodDataLoader.getInstance();
        nutritionFoodDeleteResponseName = foodLoader.buildResponseKey(ICAFNetworkNutritionFoodDeleteRequest.class.getName());
        FoodDataLoader loader = FoodDataLoader.getInstance();
        nutritionRecordQueryAllResponseName  = loader.buildResponseKey(ICAFDBNutritionRecordQueryAllRequest.class.getName());
        FoodDataLoader foodDataLoader = FoodDataLoader.getInstance();
        nutritionRecordDeleteResponseName = foodDataLoader.buildResponseKey(ICAFNetworkNutritionRecordDeleteRequest.class.getName());
        // Every name registered here must also be unregistered in unregisterEvents;
        // otherwise the bus keeps a reference to this activity.
        EventBus.getInstance().register(ICAFPageRequestPermissionsResponse.class.getName(),this);
        EventBus.getInstance().register(ICAFPageKitchenFoodSelectResponse.class.getName(),this);
        EventBus.getInstance().register(ICAFPageKitchenFoodDeleteResponse.class.getName(),this);
        EventBus.getInstance().register(ICAFPageKitchenNutritionSortResponse.class.getName(),this);
        EventBus.getInstance().register(accountSettingUpdateResponseName,this);
        EventBus.getInstance().register(unbindDeviceResponseName,this);
        EventBus.getInstance().register(bindDeviceResponseName,this);
        EventBus.getInstance().register(nutritionFoodDeleteResponseName,this);
        EventBus.getInstance().register(nutritionRecordDeleteResponseName,this);
        EventBus.getInstance().register(nutritionRecordQueryAllResponseName,this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        // Releases the same ten names registered in registerEvents. The order is different, but
        // each name is released on its own.
        EventBus.getInstance().unregister(ICAFPageRequestPermissionsResponse.class.getName(),this);
        EventBus.getInstance().unregister(ICAFPageKitchenFoodSelectResponse.class.getName(),this);
        EventBus.getInstance().unregister(ICAFPageKitchenFoodDeleteResponse.class.getName(),this);
        EventBus.getInstance().unregister(ICAFPageKitchenNutritionSortResponse.class.getName(),this);
        EventBus.getInstance().unregister(accountSettingUpdateResponseName,this);
        EventBus.getInstance().unregister(nutritionRecordQueryAllResponseName,this);
        EventBus.getInstance().unregister(unbindDeviceResponseName,this);
        EventBus.getInstance().unregister(bindDeviceResponseName,this);
        EventBus.getInstance().unregister(nutritionFoodDeleteResponseName,this);
        EventBus.getInstance().unregister(nutritionRecordDeleteResponseName,this);
    }

    /**
     * Because super is not called, the framework does not restore the saved view and fragment
     * state. The pages are always the fresh ones built in initData.
     */
    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        //禁止保存销毁恢复
    }

    @Override
    public final void onPostInit() {
        // The icons and labels share one color list, built from the module theme color and a fixed
        // gray.
        ColorStateList csl = DrawableUtils.createColorStateList(getModuleThemeParams().getThemeColor(), ColorUtils.getColor(R.color.icm_gray_6263));
        bottomNavigationView.setItemIconTintList(csl);
        bottomNavigationView.setItemTextColor(csl);
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        // The kitchen theme is written to the shared center first, and this activity then reads it
        // back, so later screens that read the center also see the kitchen theme.
        ICAFCommonlyCenter.getInstance().setModuleThemeParams(ICAFModuleThemeParams.createModuleKitchen());
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        // setTheme only affects views inflated after it, so this call has to come before the
        // layout is inflated.
        setTheme(getModuleThemeParams().getThemeResID());
    }

    /**
     * 退后按键监听,直接退出
     */
    @Override
    public final void onBackPressed() {
        // Super is not called. The known devices are dropped first and then the activity finishes
        // directly.
        removeAllDevices();
        finish();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is added before super.onCreate, and it keeps the screen on for as long as this
        // window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // Cancels any pending debounced refreshFragments call, so it cannot touch the fragments
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Clears the shared food selection so that the next home screen starts with none.
        ICAFCommonlyCenter.getInstance().setLatestFoodSelect(null);
    }

    @Override
    public final void onEvent(String name, EventMessage msg) {
        super.onEvent(name, msg);
        // Every event hides the loading indicator, including events from unrelated names. The
        // indicator shown for a detail delete is therefore dismissed by whichever event comes
        // next.
        hideLoading();
        if (ICAFPageRequestPermissionsResponse.class.getName().equals(name)) {
            SwitchListener listener = new SwitchListener(this, 11);
            // className is an inherited field that is passed through to the permission request,
            // together with the listener.
            requestPermission(className, listener);
        }else if(ICAFPageKitchenFoodSelectResponse.class.getName().equals(name)){
            // The page is rebuilt from the current data, and updateMeasureInfo is then called
            // again with the current unit and weight. The first argument is true only while a tip
            // text is showing.
            if(this.fragments != null && this.fragments.size() > 0 &&  this.fragments.get(0) instanceof  ICAFLorleRiaFragment) {
                ICAFLorleRiaFragment kitchenFragment = (ICAFLorleRiaFragment)this.fragments.get(0);
                kitchenFragment.buildItemData();
                kitchenFragment.refreshAdapter();
                kitchenFragment.updateMeasureInfo(!TextUtils.isEmpty(kitchenFragment.tipText),kitchenFragment.unit,kitchenFragment.weight);
            }
        }else if (ICAFPageKitchenFoodDeleteResponse.class.getName().equals(name)){
            ICAFPageKitchenFoodDeleteResponse deleteResponse = (ICAFPageKitchenFoodDeleteResponse)msg.data;
            ICAFFoodViewInfo foodViewInfo = deleteResponse.getFoodViewInfo();
            // A delete that starts from the detail view runs at once with a loading indicator. Any
            // other delete first asks for confirmation, and only the dialog's right (delete)
            // button leads to FoodItemClickListener.
            if(foodViewInfo.isFromDetail()){
                showLoading();
                ICAFFood food = foodViewInfo.getFood();
                ICAFNutritionRecord record = foodViewInfo.getRecord();
                deleteFood(foodViewInfo.getMealType(),food,record);
            }else {
                JudgementDialog dialog = new JudgementDialog(this);
                dialog.setTitle(AppUtil.getTranslatedString(R.string.scale_history_delete_data_title));
                dialog.setContent(AppUtil.getTranslatedString(R.string.scale_history_delete_data_description));
                dialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
                dialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                dialog.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363));
                dialog.rightListener = new FoodItemClickListener(this,foodViewInfo);
                dialog.show();
            }
        }else if (ICAFPageKitchenNutritionSortResponse.class.getName().equals(name)){
            // Any of these can still be null before the measuring page has built its adapter, and
            // in that case the sort event is ignored.
            if(lorleRiaFragment == null || lorleRiaFragment.adapter == null || lorleRiaFragment.adapter.dataLayout == null){
                return;
            }
            ICAFFood food = lorleRiaFragment.adapter.dataLayout.food;
            if(food != null){
                double valueG = lorleRiaFragment.adapter.dataLayout.plateData.weight;
                // The nutrition list is rebuilt in the newly saved sort settings, with the food's
                // nutrient values scaled to the plate weight now on the scale.
                lorleRiaFragment.adapter.dataLayout.updateList(WeightUtils.buildNutritionInfos(WeightUtils.getNutritionSettings(), WeightUtils.nutrientValuesScaled(food, valueG), food));
            }
        }else if (accountSettingUpdateResponseName.equals(name)) {
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse)msg.data;
            // Only a change to the kitchen unit setting is handled; other account-setting updates
            // fall through with no effect.
            if ("AccountLorleRiaUnit".equals(response.getSettingName())) {
                unit = ICAFCommonlyCenter.getInstance().getUnitKitchen();
                if(lorleRiaFragment != null && lorleRiaFragment.adapter != null) {
                    // A pending tip reading is discarded: every weight field is set to zero and
                    // the tip text is cleared. After this block tipText is always empty, so the
                    // next call always passes false.
                    if (!TextUtils.isEmpty(lorleRiaFragment.tipText)) {
                        lorleRiaFragment.weight.valueG = 0.0d;
                        lorleRiaFragment.weight.valueLb = 0;
                        lorleRiaFragment.weight.valueLbOz = 0.0;
                        lorleRiaFragment.weight.valueMl = 0.0d;
                        lorleRiaFragment.weight.valueMg = 0;
                        lorleRiaFragment.weight.valueOz = 0.0;
                        lorleRiaFragment.weight.valueMlMilk = 0.0;
                        lorleRiaFragment.weight.valueFlOz = 0.0;
                        lorleRiaFragment.weight.valueFlOzMilk = 0.0;
                        lorleRiaFragment.tipText = "";
                    }
                    lorleRiaFragment.updateMeasureInfo(!TextUtils.isEmpty(lorleRiaFragment.tipText),ICAFCommonlyCenter.getInstance().getUnitKitchen(),lorleRiaFragment.weight);
                }
                // 1 秒内最多同步一次单位到秤
                if (System.currentTimeMillis() - this.lastUnitSyncTime > 1000) {
                    this.lastUnitSyncTime = System.currentTimeMillis();
                    XLogger.logVerbose(getLogTag(), TAG, "postBLEUnitKitchenToScaleKitchen!!!!!!!!!!");
                    ICAFBluetoothSDKManagerActivity.sendKitchenUnit();
                }
            }
        }else if(nutritionRecordQueryAllResponseName.equals(name)) {
            // The first result refreshes the pages at once. Each later result cancels the pending
            // refresh and schedules a new one 300 ms ahead, so a burst of results gives a single
            // refresh 300 ms after the last.
            if (isFirstLoad) {
                isFirstLoad = false;
                refreshFragments();
            } else {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (handler != null) {
                    handler.postDelayed(this::refreshFragments, 300);
                }
            }
        } else if(bindDeviceResponseName.equals(name)){
            // The MAC address is taken from the bind response and added to the base activity's
            // device set; the unbind branch below removes it again.
            final String mac = DeviceResponseParser.getInstance().getBoundDeviceMac(msg);
            XLogger.logVerbose(this.getLogTag(), TAG, CssUnits.concat("onReceiveNotification() device bind strResponseNameBindDevice mac", mac));
            addDevice(mac);
        }else if(unbindDeviceResponseName.equals(name)){
            final String mac = DeviceResponseParser.getInstance().getUnboundDeviceMac(msg);
            XLogger.logVerbose(this.getLogTag(), TAG, CssUnits.concat("onReceiveNotification() device unbind strResponseNameUnbindDevice mac" , mac));
            removeDevice(mac);
        }else if(nutritionFoodDeleteResponseName.equals(name)){
            // Both network delete responses show the same success toast; the lists are refreshed
            // through the all-records query event.
            LoadingDialog.showToast(0,AppUtil.getTranslatedString(R.string.common_delete_success));
        } else if (nutritionRecordDeleteResponseName.equals(name)) {
            LoadingDialog.showToast(0,AppUtil.getTranslatedString(R.string.common_delete_success));
        }
    }

    public final void refreshFragments() {
        // Each page is checked by index and type. The trend page's sub-pages are each
        // null-checked, because they may not have been created yet.
        if(fragments != null && fragments.size() > 0 && fragments.get(0) instanceof ICAFLorleRiaFragment) {
            ICAFLorleRiaFragment kitchenFragment = (ICAFLorleRiaFragment)fragments.get(0);
            kitchenFragment.buildItemData();
            kitchenFragment.refreshAdapter();
        }
        if(fragments != null && fragments.size() > 1 && fragments.get(1) instanceof ICAFLorleRiaTrendFragment) {
            ICAFLorleRiaTrendFragment trendF = (ICAFLorleRiaTrendFragment) fragments.get(1);
            if (trendF.todayFragment != null) {
                trendF.todayFragment.refreshTodayList();
            }
            if (trendF.everyFragment != null) {
                trendF.everyFragment.refreshRecordList();
            }
            if (trendF.averageFragment != null) {
                trendF.averageFragment.refreshAverage();
            }
        }
    }

    @Override
    public final void updateKitchenData(int mealType, KitchenScaleData kitchenScaleData){
        if(bottomNavigationView != null){
            // Switches to the first (measuring) page before new scale data is shown, so the
            // reading is visible whichever tab was open.
            bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(0).getItemId());
        }
        if(lorleRiaFragment != null){
            // The first argument is false here, which matches the case of no tip text; the meal
            // type and the scale data are passed on unchanged.
            lorleRiaFragment.updateMeasureInfo(false,mealType,kitchenScaleData);
        }
    }

}

package app.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;


import ui.recycler.listener.OnItemClickCallback;
import app.request.ApiEndpoints;
import callback.ClickCallback;
import listener.TextChangeListener;
import com.github.mikephil.charting.highlight.Highlight;
import color.ColorUtils;
import app.dialog.FourPickerDialog;
import app.dialog.JudgementDialog;
import app.dialog.UnitPickerDialog;
import drawable.DrawableUtils;
import app.chart2.HeightChartManager;
import app.util2.AppUtil;
import app.log.XLogger;
import app.picker.DatePicker;
import app.picker.WeightPickerDialog;
import app.event.EventBus;
import app.route.PageRouter;
import settings.OptionItem;
import helper.ListHelper;
import app.cache.store.PrefsStore;
import format.DurationFormatter;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMRequestPermissionActivity;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.measure.ICAFDeviceManagerActivity;
import cn.galvilio.ui.device.measure.ICAFScaleSetTargetActivity;
import cn.galvilio.ui.device.measure.pop.ICAFScaleHomePopWindow;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.history.activity.ICAFClaimRecordActivity;
import cn.galvilio.ui.ruler_girth.ICAFRulerGirthHomeActivity;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightHomeActivity;
import cn.galvilio.ui.scale_kitchen.custom.ICAFLorleRiaNutritionCustomSetActivity;
import cn.galvilio.ui.scale_kitchen.fragment.ICAFLorleRiaTrendFragment;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFLorleRiaFoodAllSearchActivity;
import cn.galvilio.ui.setting.ICAFLanguageActivity;
import cn.galvilio.ui.setting.ICAFLanguageListAdapter;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeJumpFragment;
import cn.galvilio.ui.utils.LocaleUtils;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.ui.utils.skip.sound.PlayUtil;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.dialog.ICMCommonPickerFourView;
import cn.galvilio.uikit.ruler_girth.ICMGirthDeviceReceiverLayout;
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;
import cn.galvilio.uikit.rulser_height.ICMRulerHeightMoreDataLayout;
import cn.galvilio.uikit.scale_item.ICMScaleItemDataLayout;
import cn.galvilio.uikit.scale_item.ICMScaleRulerLayout;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;
import cn.galvilio.uikit.wheelpicker.WheelPicker;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Each instance pairs one target with a classId and serves as a listener for many unrelated
 * callback interfaces. Methods with a switch choose their behavior by classId. The other methods
 * cast target to a single type, so pairing an instance with the wrong target throws
 * ClassCastException at the first callback.
 */
public final class CallbackDispatcher implements TextChangeListener, ClickCallback, ICMScaleRulerLayout.RulerChangeListener, OnItemClickCallback, ICMTitleBar.TitleBarListener, ICMRequestPermissionActivity.PermissionCallback, ICMScaleTrendTimeHeaderLayout.TimeModeChangeListener, FourPickerDialog.PickerListener, ICAFLineChart.LineMarkerClickListener, PlayUtil.PlayReadyListener, WheelPicker.WheelListener, ICMGirthMeasuringContentLayout.OnSetDataListener {
    public final int classId;
    public final Object target;

    public CallbackDispatcher(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void onTextChanged(String str) {
        ICAFDeviceDetailActivity iCAFDeviceDetailActivity = (ICAFDeviceDetailActivity) this.target;
        int defaultValue = ICAFDeviceDetailActivity.DEFAULT_VALUE;
        iCAFDeviceDetailActivity.getClass();
        // The confirm button is enabled only for 1 to 20 characters. An empty string or a
        // 21-character string disables it and shows the disabled color.
        if (str.length() <= 0 || str.length() > 20) {
            iCAFDeviceDetailActivity.loader.setRightEnabled(false);
            iCAFDeviceDetailActivity.loader.setRightTextColor(ColorUtils.getColor(R.color.icm_off_disabled));
        } else {
            iCAFDeviceDetailActivity.loader.setRightEnabled(true);
            iCAFDeviceDetailActivity.loader.setRightTextColor(DrawableUtils.getThemeColor(iCAFDeviceDetailActivity.device));
        }
    }

    @Override
    public final void onAvatarClick() {
        ((ICAFClaimRecordActivity) this.target).finish();
    }

    @Override
    public final void onItemClick(int i, View view) {
        ICAFDeviceManagerActivity iCAFDeviceManagerActivity = (ICAFDeviceManagerActivity) this.target;
        int defaultValue = ICAFDeviceManagerActivity.DEFAULT_VALUE;
        iCAFDeviceManagerActivity.getClass();
        if (view.getId() == R.id.icm_mine_login_out) {
            iCAFDeviceManagerActivity.navigateToAddDetail();
            return;
        }
        if (view.getId() == R.id.iv_icon) {
            // get(i) throws IndexOutOfBoundsException if i is outside deviceDataList. A device
            // without bind info shows no dialog.
            ICAFBindInfo bindInfo = ((ICAFDeviceData) iCAFDeviceManagerActivity.getDeviceDataList().get(i)).getBindInfo();
            if (bindInfo == null) {
                return;
            }
            JudgementDialog judgementDialog = new JudgementDialog(iCAFDeviceManagerActivity.getContext());
            judgementDialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
            judgementDialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_ok));
            judgementDialog.rightButton.setTextColor(iCAFDeviceManagerActivity.getAdapterMode());
            judgementDialog.setCancelable(true);
            judgementDialog.setTitle(AppUtil.getTranslatedString(R.string.skip_more_device_active_description));
            judgementDialog.rightListener = new ClickDispatcher(bindInfo, 1);
            judgementDialog.show();
        }
    }

    @Override
    public final void onMarkerClick() {
        ArrayList arrayList;
        Highlight[] highlighted;
        HeightChartManager heightChartManager = (HeightChartManager) this.target;
        highlighted = heightChartManager.chart.getHighlighted();
        ICAFHeight icafHeight = null;
        int i = -1;
        // Only the first highlight is used. A missing or empty highlight array leaves i at -1, so
        // nothing opens.
        if (highlighted != null && highlighted.length > 0) {
            i = (int) highlighted[0].a;
        }
        if (i >= 0) {
            arrayList = heightChartManager.items;
            // The index is checked against items before reading it. An out-of-range
            // highlight, or an entry with no height, does not navigate.
            if (i < arrayList.size()) {
                icafHeight = ((ICAFChartHeight) arrayList.get(i)).getIcafHeight();
            }
        }
        if (icafHeight != null) {
            PageRouter.getInstance().getClass();
            PageRouter.createPostcard("/ic_common/page/device_ruler_height_history").withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", icafHeight).navigation();
        }
    }

    @Override
    public final void onPicked(int minutes, int minutesIndex, int seconds, int secondsIndex) {
        ICAFSkipHomeJumpFragment iCAFSkipHomeJumpFragment = (ICAFSkipHomeJumpFragment) this.target;
        // the picked time must be at least 30 seconds
        if (minutes * 60 + seconds < 30) {
            iCAFSkipHomeJumpFragment.timingDialog.setSelected(DurationFormatter.toSelectValues(30));
        } else {
            iCAFSkipHomeJumpFragment.onTimingPicked(minutes * 60 + seconds);
        }
    }

    @Override
    public final void onPickerChanged(Object obj, int i) {
        int id = this.classId;
        Object obj2 = this.target;
        switch (id) {
            case 18:
                ICMCommonPickerFourView iCMCommonPickerFourView = (ICMCommonPickerFourView) obj2;
                iCMCommonPickerFourView.selectedIndex = i;
                // The index is stored before updateSelection() so the refresh sees the new value.
                iCMCommonPickerFourView.updateSelection();
                return;
            case 19:
                UnitPickerDialog unitPickerDialog = (UnitPickerDialog) obj2;
                // The index is stored before notifyListener() so listeners receive the new unit.
                unitPickerDialog.unit = i;
                unitPickerDialog.notifyListener();
                return;
            case 20:
                DatePicker datePicker = (DatePicker) obj2;
                datePicker.getClass();
                int parseInt = Integer.parseInt(obj.toString());
                // selectedMonth must be stored before the range checks below, because they compare
                // datePicker.selectedMonth rather than parseInt. Integer.parseInt throws
                // NumberFormatException if obj's text is not a whole number.
                datePicker.selectedMonth = parseInt;
                // If daysInMonth returns 30 for a past month, the list holds 1 to 30. If the
                // current day is 12 in the current month, it holds 1 to 12.
                int daysInMonth = DatePicker.daysInMonth(datePicker.selectedYear, parseInt);
                ArrayList arrayList = new ArrayList();
                int selectedYear = datePicker.selectedYear;
                int currentYear = datePicker.currentYear;
                // each step adds the day number to the list and returns the next day
                if (selectedYear == currentYear && datePicker.selectedMonth == datePicker.currentMonth) {
                    int currentDay = datePicker.currentDay;
                    for (int day = 1; day <= currentDay; day = ListHelper.appendAndNext(day, "", arrayList, day, 1)) {
                    }
                } else if (selectedYear == datePicker.minYear && datePicker.selectedMonth == datePicker.initMonth) {
                    for (int day = datePicker.initDay; day <= daysInMonth; day = ListHelper.appendAndNext(day, "", arrayList, day, 1)) {
                    }
                } else {
                    for (int day = 1; day <= daysInMonth; day = ListHelper.appendAndNext(day, "", arrayList, day, 1)) {
                    }
                }
                datePicker.dayPicker.setData(arrayList);
                return;
            default:
                WeightPickerDialog weightPickerDialog = (WeightPickerDialog) obj2;
                weightPickerDialog.getClass();
                weightPickerDialog.selectWeightHigh = (String) obj;
                return;
        }
    }

    @Override
    public final void onValueChanged(double d) {
        ICAFScaleSetTargetActivity iCAFScaleSetTargetActivity = (ICAFScaleSetTargetActivity) this.target;
        // The value is kept only while the body-fat ruler is shown. Changes
        // made while it is hidden are dropped.
        if (iCAFScaleSetTargetActivity.bodyFatRuler.getVisibility() == View.VISIBLE) {
            iCAFScaleSetTargetActivity.targetPbf = d;
        }
    }

    @Override
    public final void onItemClick(RecyclerHolder recyclerHolder, int i) {
        int id = this.classId;
        Object obj = this.target;
        switch (id) {
            case 13:
                ICAFLorleRiaFoodAllSearchActivity iCAFLorleRiaFoodAllSearchActivity = (ICAFLorleRiaFoodAllSearchActivity) obj;
                iCAFLorleRiaFoodAllSearchActivity.getClass();
                PageRouter.getInstance().getClass();
                // The adapter item must be Serializable, or the cast throws ClassCastException
                // before navigation.
                PageRouter.createPostcard("/ic_common/page/device_scale_kitchen_food_select_detail").withSerializable("PAGE_TRANSPORT_FOOD_DATA", (Serializable) iCAFLorleRiaFoodAllSearchActivity.foodSearchAdapter.getItem(i)).navigation();
                return;
            case 14:
                ICAFLanguageActivity iCAFLanguageActivity = (ICAFLanguageActivity) obj;
                ICAFLanguageListAdapter iCAFLanguageListAdapter = iCAFLanguageActivity.languageAdapter;
                // Clicking the row that is already selected changes nothing and skips the
                // translation request.
                if (iCAFLanguageListAdapter.selectedPosition != i) {
                    ((OptionItem) iCAFLanguageListAdapter.getItem(i)).checked = true;
                    ((OptionItem) iCAFLanguageListAdapter.getItem(iCAFLanguageListAdapter.selectedPosition)).checked = false;
                    iCAFLanguageListAdapter.notifyDataSetChanged();
                    String str = ((OptionItem) iCAFLanguageActivity.languageAdapter.items.get(i)).key;
                    Locale locale = LocaleUtils.LOCALE_US;
                    if (!TextUtils.isEmpty(str)) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(LocaleUtils.CODE_ENGLISH);
                        arrayList.add(LocaleUtils.CODE_CHINESE_SIMPLIFIED);
                        arrayList.add(LocaleUtils.CODE_CHINESE_TRADITIONAL);
                        arrayList.add(LocaleUtils.CODE_JAPANESE);
                        arrayList.add(LocaleUtils.CODE_KOREAN);
                        arrayList.add(LocaleUtils.CODE_ITALIAN);
                        arrayList.add(LocaleUtils.CODE_UKRAINIAN);
                        arrayList.add(LocaleUtils.CODE_VIETNAMESE);
                        arrayList.add(LocaleUtils.CODE_POLISH);
                        arrayList.add(LocaleUtils.CODE_SPANISH);
                        arrayList.add(LocaleUtils.CODE_GERMAN);
                        arrayList.add(LocaleUtils.CODE_FRENCH);
                        arrayList.add(LocaleUtils.CODE_THAI);
                        arrayList.add(LocaleUtils.CODE_PORTUGUESE);
                        arrayList.add(LocaleUtils.CODE_ARABIC);
                        arrayList.add(LocaleUtils.CODE_RUSSIAN);
                        arrayList.add(LocaleUtils.CODE_MONGOLIAN);
                        arrayList.add(LocaleUtils.CODE_DUTCH);
                        arrayList.add(LocaleUtils.CODE_GREEK);
                        arrayList.add(LocaleUtils.CODE_BULGARIAN);
                        arrayList.add(LocaleUtils.CODE_ROMANIAN);
                        arrayList.add(LocaleUtils.CODE_CZECH);
                        arrayList.add(LocaleUtils.CODE_SLOVAK);
                        // Only a key found in this list is stored and applied. An empty or
                        // unlisted key leaves the cached language unchanged, but translations are
                        // still requested below.
                        if (arrayList.contains(str)) {
                            PrefsStore.getInstance().putString("CacheLanguage", str);
                            LocaleUtils.applyLocale();
                        }
                    }
                    iCAFLanguageActivity.requestTranslations();
                    return;
                }
                return;
            case 7:
                ICAFScaleHomePopWindow iCAFScaleHomePopWindow = (ICAFScaleHomePopWindow) obj;
                int defaultValue = ICAFScaleHomePopWindow.defaultValue;
                // The pop-up window is dismissed before any navigation, whichever item was picked.
                iCAFScaleHomePopWindow.dismiss(true);
                ICAFRvCommonInfo iCAFRvCommonInfo = (ICAFRvCommonInfo) iCAFScaleHomePopWindow.adapter.getItem(i);
                if (iCAFRvCommonInfo.getId() == 4) {
                    PageRouter.createPostcard("/ic_common/page/web_view").withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.scale_more_faq)).withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getFaqUrl()).navigation();
                    return;
                } else {
                    if (!TextUtils.isEmpty(iCAFRvCommonInfo.getStrRoutePath())) {
                        PageRouter.getInstance().getClass();
                        // The item's data is attached only when it is a Bundle. Otherwise null is
                        // passed, and an empty route path makes the click do nothing.
                        PageRouter.createPostcard(iCAFRvCommonInfo.getStrRoutePath()).with(iCAFRvCommonInfo.getData() instanceof Bundle ? (Bundle) iCAFRvCommonInfo.getData() : null).navigation();
                        return;
                    }
                    return;
                }
            case 22:
                ICMGirthDeviceReceiverLayout iCMGirthDeviceReceiverLayout = (ICMGirthDeviceReceiverLayout) obj;
                // get(i) throws IndexOutOfBoundsException if i is outside defaultDataList.
                iCMGirthDeviceReceiverLayout.selectOption((ICAFGirthOption) iCMGirthDeviceReceiverLayout.defaultDataList.get(i));
                return;
            // This default label sits before case 24, but Java matches case labels regardless of
            // their order, so classId 24 still reaches its own branch. The default branch returns
            // before case 24, so nothing falls through into it.
            default:
                ArrayList allItems = ((ICMScaleItemDataLayout) obj).allItems;
                ICAFBodyIndexInfo iCAFBodyIndexInfo = (ICAFBodyIndexInfo) allItems.get(i);
                // Null entries and non-expandable entries ignore the click. Expandable ones open
                // the detail page with the whole list, not just the clicked entry.
                if (iCAFBodyIndexInfo == null || !iCAFBodyIndexInfo.isExpandable()) {
                    return;
                }
                PageRouter.createPostcard("/ic_common/page/device_scale_data_detail").withSerializable("PAGE_TRANSPORT_BODY_INDEX", iCAFBodyIndexInfo.getnIndexType()).withSerializable("PAGE_TRANSPORT_LIST_ICAF_BODY_INDEX", allItems).navigation();
                return;
            case 24:
                int itemId = ((ICAFRvCommonInfo) ((ICMRulerHeightMoreDataLayout) obj).adapter.getItem(i)).getId();
                // Only ids 9901, 9903 and 9906 to 9909 act. Any other item id falls through every
                // check and the click does nothing.
                if (itemId != 9901) {
                    if (itemId != 9903) {
                        switch (itemId) {
                            case 9906:
                                // One delete request is sent per cached height message, all under
                                // the same key. The claim page opens only after every request has
                                // been posted on the bus.
                                Iterator<ICAFMessage> iterator = ICAFCommonlyCenter.getInstance().getListHeightMessage().iterator();
                                while (iterator.hasNext()) {
                                    ICAFMessage message = iterator.next();
                                    EventBus requestCenter = EventBus.getInstance();
                                    String key = "ICAFApiConfigRequestPrefix_".concat(ICAFDBMessageDeleteRequest.class.getName());
                                    requestCenter.post(new ICAFDBMessageDeleteRequest(message.getData_id()), key);
                                }
                                PageRouter.navigate("/ic_common/page/device_ruler_height_data_claim");
                                break;
                            case 9907:
                                PageRouter.getInstance().getClass();
                                PageRouter.createPostcard("/ic_common/page/feedback_category_list").withInt("FeedbackProductId", 4).navigation();
                                break;
                            case 9908:
                                PageRouter.createPostcard("/ic_common/page/web_view").withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.scale_more_faq)).withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getFaqUrl()).navigation();
                                break;
                            case 9909:
                                PageRouter.getInstance().getClass();
                                PageRouter.createPostcard("/ic_common/page/device_home_device_manager").withInt("PAGE_TRANSPORT_DEVICE_TYPE", 2).withInt("PAGE_TRANSPORT_DEVICE_TYPE_SUB", 2).navigation();
                                break;
                        }
                    } else {
                        PageRouter.getInstance().getClass();
                        PageRouter.createPostcard("/ic_common/page/device_detail_unit").withString("PAGE_TRANSPORT_FROM", "PAGE_TRANSPORT_FROM_VALUE_HEIGHT").navigation();
                    }
                } else {
                    PageRouter.navigate("/ic_common/page/user_management");
                }
                return;
        }
    }

    public final void onItemAction(View view, ICAFRvCommonInfo info) {
        ICAFLorleRiaNutritionCustomSetActivity iCAFLorleRiaNutritionCustomSetActivity = (ICAFLorleRiaNutritionCustomSetActivity) this.target;
        iCAFLorleRiaNutritionCustomSetActivity.getClass();
        // info already has the type ICAFRvCommonInfo, so the instanceof check only rejects null.
        // The item goes to the front of hideList before it is removed from showList.
        if (view.getId() == R.id.iv_scale_weight_index_custom_add_or_remove && (info instanceof ICAFRvCommonInfo)) {
            iCAFLorleRiaNutritionCustomSetActivity.hideList.add(0, info);
            iCAFLorleRiaNutritionCustomSetActivity.showList.remove(info);
            iCAFLorleRiaNutritionCustomSetActivity.refreshAdapters();
        }
    }

    @Override
    public final void onTimeModeChanged(int i) {
        ICAFLorleRiaTrendFragment iCAFLorleRiaTrendFragment = (ICAFLorleRiaTrendFragment) this.target;
        // Only the modes 1011, 1012 and 1013 switch pages, to pages 0, 1 and 2. Any other mode
        // leaves the pager where it is.
        if (i == 1011) {
            iCAFLorleRiaTrendFragment.viewPager.setCurrentItem(0);
            return;
        }
        if (i == 1012) {
            iCAFLorleRiaTrendFragment.viewPager.setCurrentItem(1);
        } else if (i == 1013) {
            iCAFLorleRiaTrendFragment.viewPager.setCurrentItem(2);
        } else {
            iCAFLorleRiaTrendFragment.getClass();
        }
    }

    @Override
    public final void onGranted() {
        int id = this.classId;
        Object obj = this.target;
        switch (id) {
            // Every classId other than 9 is treated as the height-ruler activity.
            default:
                ICAFRulerHeightHomeActivity iCAFRulerHeightHomeActivity = (ICAFRulerHeightHomeActivity) obj;
                int heightDefaultIndex = ICAFRulerHeightHomeActivity.DEFAULT_INDEX;
                XLogger.logVerbose("RULER_HEIGHT", iCAFRulerHeightHomeActivity.TAG, "onReceiveNotification() ICAFPageRequestPermissionsResponse onGranter()");
                iCAFRulerHeightHomeActivity.setConnectStatus(iCAFRulerHeightHomeActivity.checkPermissionsAndBluetooth());
                iCAFRulerHeightHomeActivity.sendAddDevices();
                return;
            case 9:
                ICAFRulerGirthHomeActivity iCAFRulerGirthHomeActivity = (ICAFRulerGirthHomeActivity) obj;
                int girthDefaultIndex = ICAFRulerGirthHomeActivity.DEFAULT_INDEX;
                XLogger.logVerbose("RULER_HEIGHT", iCAFRulerGirthHomeActivity.TAG, "onReceiveNotification() ICAFPageRequestPermissionsResponse onGranter()");
                iCAFRulerGirthHomeActivity.setConnectStatus(iCAFRulerGirthHomeActivity.checkPermissionsAndBluetooth());
                iCAFRulerGirthHomeActivity.sendAddDevices();
                return;
        }
    }

    @Override
    public final void onSetData() {
        ICMGirthMeasuringContentLayout iCMGirthMeasuringContentLayout = (ICMGirthMeasuringContentLayout) this.target;
        iCMGirthMeasuringContentLayout.updateSaveButton();
    }
}

/*
 * Routes callbacks from pickers, charts, lists, title bars, permission prompts and preview pages
 * to many different screens, chosen by an integer case number fixed at construction. Each method
 * that switches on kind casts the stored target to the type its case needs, and any number not
 * named in a case falls to the default branch. The remaining methods cast the target directly. If
 * kind doesn't match the target's class, the cast throws ClassCastException when the callback
 * fires. Both fields are final, so each instance serves a single target and case for its whole
 * life.
 */
package app.listeners;

import app.parse.CssUnits;

import android.widget.TextView;
import android.view.View;


import callback.ChooserListener;
import app.chart2.ChartViewManager;
import app.chart2.HeightChartData;
import app.chart2.SkipChartData;
import device.DeviceUtil;
import app.dialog.EditDialog;
import app.dialog.FourPickerDialog;
import app.dialog.UnitPickerDialog;
import format.DurationFormatter;
import helper.ListHelper;
import app.ui.listener.DeviceNameEditListener;
import app.log.XLogger;
import app.picker.DatePicker;
import app.picker.WeightPickerDialog;
import ui.recycler.listener.OnItemClickCallback;
import app.route.PageRouter;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.page.ICMRequestPermissionActivity;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.component.selectpicture.activity.PhotoPreviewActivity;
import cn.galvilio.component.selectpicture.adapter.PreviewVpAdapter;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.ICAFDeviceDetailActivity;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import cn.galvilio.ui.device.measure.ICAFScaleManualSetWeightActivity;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.history.activity.ICAFDataDetailActivity;
import cn.galvilio.ui.ruler_height.fragment.ICAFRulerHeightFragment;
import cn.galvilio.ui.ruler_height.fragment.adapter.ICAFRulerHeightAdapter;
import cn.galvilio.ui.ruler_height.history.ICAFHeightHistoryActivity;
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaHomeActivity;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFLorleRiaFoodCategorySearchActivity;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeActivityFragment;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeJumpFragment;
import cn.galvilio.ui.skip.fragment.adapter.ICAFSkipActivityAdapter;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryActivity;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.ui.skip.statistics.ICAFSkipBestStatisticsActivity;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.dialog.ICMCommonPickerFourView;
import cn.galvilio.uikit.ruler_girth.ICMGirthManualMeasureLayout;
import cn.galvilio.uikit.rulser_height.ICMHeightChartDataLayout;
import cn.galvilio.uikit.scale_item.ICMScaleChartView;
import cn.galvilio.uikit.scale_item.ICMScaleRulerLayout;
import cn.galvilio.uikit.scale_item.ICMScaleTrendChartLayout;
import cn.galvilio.uikit.skip.ICMChartSkipView;
import cn.galvilio.uikit.skip.ICMSkipChartDataLayout;
import cn.galvilio.uikit.skip.ICMSkipChartLayout;
import cn.galvilio.uikit.wheelpicker.WheelPicker;


import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shared listener; {@code kind} selects which target and action a callback serves.
 */
public final class SwitchListener implements PreviewVpAdapter.OnPreviewClickListener, ICMTitleBar.TitleBarListener, OnItemClickCallback, ICMRequestPermissionActivity.PermissionCallback, ICMScaleRulerLayout.RulerChangeListener, HeightChartData.HeightCallback, ChooserListener, SkipChartData.SkipCallback, FourPickerDialog.PickerListener, ICAFLineChart.LineMarkerClickListener, WheelPicker.WheelListener, ICMScaleChartView.TitleChangeListener, ICMChartSkipView.OnTitleChangeListener {

    /**
     * This is the case number given by the creator. Only 3, 5, 6, 8, 9, 10, 12, 16, 18, 19, 20, 21
     * and 24 are named in switches, and which ones matter depends on the callback.
     */
    public final int kind;
    /**
     * This is the screen, view or dialog that the callbacks act on. Its expected class depends on
     * kind and on which callback runs.
     */
    public final Object target;

    /**
     * Arguments come as (target, kind), the reverse of PairDispatcher, whose constructor takes kind first.
     */
    public SwitchListener(final Object obj, final int n) {
        this.kind = n;
        this.target = obj;
    }

    /**
     * Case 3 toggles the photo preview bars. Any other kind treats the target as a chart manager
     * and opens the weight history for the highlighted point.
     */
    @Override
    public final void onClick() {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 3: {
                final PhotoPreviewActivity photoPreviewActivity = (PhotoPreviewActivity)target;
                // Only topBar's visibility is checked, and all
                // three bars follow it, so they stay in step even if one was changed elsewhere.
                if (photoPreviewActivity.topBar.getVisibility() == View.VISIBLE) {
                    photoPreviewActivity.topBar.setVisibility(View.GONE);
                    photoPreviewActivity.bottomBar.setVisibility(View.GONE);
                    photoPreviewActivity.selectView.setVisibility(View.GONE);
                }
                else {
                    photoPreviewActivity.topBar.setVisibility(View.VISIBLE);
                    photoPreviewActivity.bottomBar.setVisibility(View.VISIBLE);
                    photoPreviewActivity.selectView.setVisibility(View.VISIBLE);
                }
                // This runs after either branch, so the activity is told about every toggle,
                // whether the bars were shown or hidden.
                photoPreviewActivity.onBarsToggled();
                return;
            }
            default: {
                final ChartViewManager chartViewManager = (ChartViewManager)target;
                final com.github.mikephil.charting.highlight.Highlight[] highlighted = chartViewManager.chart.getHighlighted();
                int n;
                if (highlighted != null && highlighted.length > 0) {
                    // The first highlight's a value is truncated to an item index. For example,
                    // 2.0 becomes 2. With no highlight the index is -1.
                    n = (int)highlighted[0].a;
                }
                else {
                    n = -1;
                }
                ICAFWeight weightLast;
                // The index must lie in [0, size). With 3 items, an index of 3 or -1 gives null,
                // and nothing is opened.
                if (n >= 0) {
                    final ArrayList items = chartViewManager.items;
                    if (n < items.size()) {
                        weightLast = ((ICAFBodyIndexInfo)items.get(n)).getIcafWeightLast();
                    }
                    else {
                        weightLast = null;
                    }
                }
                else {
                    weightLast = null;
                }
                if (weightLast != null) {
                    PageRouter.getInstance().getClass();
                    // The weight record goes to the history page as a serializable extra.
                    PageRouter.createPostcard("/ic_common/page/device_scale_weight_data_history").withSerializable("PAGE_TRANSPORT_ICAF_WEIGHT", weightLast).navigation();
                }
                return;
            }
        }
    }

    @Override
    public final void onMarkerClick() {
        // A chart marker tap takes onClick's chart branch.
        onClick();
    }

    /**
     * A tap on the avatar just goes back, as if the back key were pressed.
     */
    @Override
    public final void onAvatarClick() {
        ((ICAFMemberInfoActivity)this.target).onBackPressed();
    }

    /**
     * Case 24 writes to the trend chart layout's title, and any other kind writes to the skip
     * chart layout's title. If the title view is not yet set, the text is dropped without error.
     */
    public final void setCaption(final String text) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 24: {
                final TextView titleView = ((ICMScaleTrendChartLayout)target).titleView;
                if (titleView != null) {
                    titleView.setText(text);
                }
                return;
            }
            default: {
                final TextView titleView = ((ICMSkipChartLayout)target).titleView;
                if (titleView != null) {
                    titleView.setText(text);
                }
                return;
            }
        }
    }

    /**
     * Only the choice value 1 reloads data. Case 10 resets the height history query, and other
     * kinds reload the skip history. Any other value leaves the screen as it is.
     */
    @Override
    public final void onChoose(final int n) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 10: {
                final ICAFHeightHistoryActivity icafHeightHistoryActivity = (ICAFHeightHistoryActivity)target;
                if (n == 1) {
                    icafHeightHistoryActivity.resetAfterQuery();
                }
                else {
                    icafHeightHistoryActivity.getClass();
                }
                return;
            }
            default: {
                final ICAFSkipHistoryActivity icafSkipHistoryActivity = (ICAFSkipHistoryActivity)target;
                if (n == 1) {
                    icafSkipHistoryActivity.reloadData();
                }
                else {
                    icafSkipHistoryActivity.getClass();
                }
                return;
            }
        }
    }

    /**
     * Case 9 serves the height fragment and any other kind the skip fragment. Each first rebuilds
     * its chart data, then hands that object to its adapter. If the adapter has not been created
     * yet, nothing more happens.
     */
    public final void refreshData() {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 9: {
                final ICAFRulerHeightFragment icafRulerHeightFragment = (ICAFRulerHeightFragment)target;
                icafRulerHeightFragment.updateChartData();
                final ICAFRulerHeightAdapter adapter = icafRulerHeightFragment.adapter;
                if (adapter != null) {
                    // The chained assignment stores the fragment's chart object on the adapter and
                    // keeps it locally for the layout below.
                    final HeightChartData chartData = adapter.chartData = icafRulerHeightFragment.chartProcessor;
                    final ICMHeightChartDataLayout chartDataLayout = adapter.chartDataLayout;
                    // A layout that is already bound gets the data right away. Otherwise the row
                    // with view type 1203 is refreshed, so it binds the new data when drawn. If no
                    // such row exists, the index is -1 and nothing is notified.
                    if (chartDataLayout != null) {
                        chartDataLayout.setData(chartData);
                    }
                    else {
                        final int position = AppUtil.indexOfViewType(1203, adapter.items);
                        if (position != -1) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
                return;
            }
            default: {
                final ICAFSkipHomeActivityFragment icafSkipHomeActivityFragment = (ICAFSkipHomeActivityFragment)target;
                icafSkipHomeActivityFragment.updateChartData();
                final ICAFSkipActivityAdapter adapter = icafSkipHomeActivityFragment.adapter;
                if (adapter != null) {
                    final SkipChartData chartData = icafSkipHomeActivityFragment.skipDataLoader;
                    adapter.setChartData(chartData);
                    final ICMSkipChartDataLayout chartDataLayout = adapter.chartDataLayout;
                    if (chartDataLayout != null) {
                        chartDataLayout.setData(chartData);
                    }
                    else {
                        // This works the same way as the height case, but uses view type 5004 and
                        // the skip adapter.
                        final int position = AppUtil.indexOfViewType(5004, adapter.items);
                        if (position != -1) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Case 6 logs and asks the scale home to add devices. Any other kind logs and connects the
     * kitchen home's current device.
     */
    @Override
    public final void onGranted() {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 6: {
                final ICAFScaleHomeActivity icafScaleHomeActivity = (ICAFScaleHomeActivity)target;
                final int k = ICAFScaleHomeActivity.DEFAULT_VALUE;
                XLogger.logVerbose("SCALE", icafScaleHomeActivity.TAG, "onReceiveNotification() ICAFPageRequestPermissionsResponse onGranter()");
                icafScaleHomeActivity.sendAddDevices();
                return;
            }
            default: {
                final ICAFLorleRiaHomeActivity icafLorleRiaHomeActivity = (ICAFLorleRiaHomeActivity)target;
                final int l = ICAFLorleRiaHomeActivity.DEFAULT_VALUE;
                XLogger.logVerbose("SCALE_KITCHEN", icafLorleRiaHomeActivity.TAG, "onReceiveNotification() ICAFPageRequestPermissionsResponse onGranter()");
                icafLorleRiaHomeActivity.connectDevice(icafLorleRiaHomeActivity.getCurrentDevice());
                return;
            }
        }
    }

    /**
     * n is the tapped row's position, used as an index into the list that belongs to each case.
     */
    @Override
    public final void onItemClick(final RecyclerHolder recyclerHolder, final int n) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 5: {
                final ICAFDeviceDetailActivity icafDeviceDetailActivity = (ICAFDeviceDetailActivity)target;
                final int id = ((ICAFDeviceData)icafDeviceDetailActivity.dataList.get(n)).getId();
                // Item id 2001 opens the rename dialog. Ids 2004, 2005 and 2006 open the light
                // effect dialog with 0, 1 and 2. Any other id does nothing.
                if (id != 2001) {
                    switch (id) {
                        case 2004: {
                            icafDeviceDetailActivity.showLightEffectDialog(0);
                            break;
                        }
                        case 2005: {
                            icafDeviceDetailActivity.showLightEffectDialog(1);
                            break;
                        }
                        case 2006: {
                            icafDeviceDetailActivity.showLightEffectDialog(2);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                else {
                    // The dialog is stored on the activity's loader field before it is set up. It
                    // is built with the device type and sub type.
                    icafDeviceDetailActivity.loader = new EditDialog(icafDeviceDetailActivity.getContext(), icafDeviceDetailActivity.device.getDevice_type(), icafDeviceDetailActivity.device.getDevice_sub_type());
                    final EditDialog loader = icafDeviceDetailActivity.loader;
                    loader.setTitle(AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.frame_device_detail_name));
                    loader.inputLayout.setTitle(AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.frame_device_detail_name));
                    // The input shows a character count with a maximum of 20.
                    loader.inputLayout.setShowMaxCount(20);
                    loader.inputLayout.setEditHint(AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.frame_device_detail_name_enter));
                    loader.inputLayout.getEditText().setInputStyle(1);
                    // The input's content listener is a CallbackDispatcher with case 4. The
                    // dialog's own listener, set next, handles the save.
                    loader.inputLayout.setContentListener(new CallbackDispatcher(icafDeviceDetailActivity, 4));
                    loader.listener = new DeviceNameEditListener(icafDeviceDetailActivity);
                    loader.setLeftText(AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.common_cancel));
                    loader.setRightText(AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.common_save));
                    // The field is filled with the current device name just before the dialog is
                    // shown.
                    loader.inputLayout.setContent(DeviceUtil.getDeviceName(icafDeviceDetailActivity.device));
                    loader.show();
                }
                return;
            }
            case 8: {
                final ICAFDataDetailActivity icafDataDetailActivity = (ICAFDataDetailActivity)target;
                // Only rows whose view type is 602 close the page. Taps on other rows are ignored.
                if (icafDataDetailActivity.getAdapter().getItemViewType(n) == 602) {
                    icafDataDetailActivity.onBackPressed();
                }
                return;
            }
            case 12: {
                final ICAFLorleRiaFoodCategorySearchActivity icafLorleRiaFoodCategorySearchActivity = (ICAFLorleRiaFoodCategorySearchActivity)target;
                icafLorleRiaFoodCategorySearchActivity.getClass();
                PageRouter.getInstance().getClass();
                // The search adapter's item at the tapped position is cast to Serializable and
                // passed to the food detail page.
                PageRouter.createPostcard("/ic_common/page/device_scale_kitchen_food_select_detail").withSerializable("PAGE_TRANSPORT_FOOD_DATA", (Serializable)icafLorleRiaFoodCategorySearchActivity.foodSearchAdapter.getItem(n)).navigation();
                return;
            }
            case 16: {
                final ICAFSkipDetailItem icafSkipDetailItem = (ICAFSkipDetailItem)((ICAFSkipBestStatisticsActivity)target).items.get(n);
                // A row with no item or no skip record is ignored, so only complete entries open
                // the rope detail page.
                if (icafSkipDetailItem != null && icafSkipDetailItem.getIcafSkip() != null) {
                    PageRouter.createPostcard("/ic_common/page/device_rope_detail").withSerializable("PAGE_TRANSPORT_VALUE_SKIP", icafSkipDetailItem.getIcafSkip()).navigation();
                }
                return;
            }
            default: {
                // Any other kind treats the target as the girth manual measure layout and shows
                // the detail for its default option at that position.
                final ICMGirthManualMeasureLayout icmGirthManualMeasureLayout = (ICMGirthManualMeasureLayout)target;
                icmGirthManualMeasureLayout.showDetail((ICAFGirthOption)icmGirthManualMeasureLayout.defaultOptions.get(n));
                return;
            }
        }
    }

    @Override
    public final void onPicked(final int n, final int n2, final int n3, final int n4) {
        final ICAFSkipHomeJumpFragment icafSkipHomeJumpFragment = (ICAFSkipHomeJumpFragment)this.target;
        // The four digits make the count (1, 2, 0, 0 give 1200). A result under 50 only moves the
        // wheels to 50.
        final int count = CssUnits.mulAddAdd(n3, 10, n2 * 100 + n * 1000, n4);
        // For example, 0, 0, 4, 9 gives 49, so the wheels are reset to 0, 0, 5, 0 and no count is
        // reported.
        if (count < 50) {
            icafSkipHomeJumpFragment.countingDialog.setSelected(0, 0, 5, 0);
        }
        else {
            // Only counts of 50 or more get here. For example, 0, 1, 2, 0 passes 120.
            icafSkipHomeJumpFragment.onCountingPicked(count);
        }
    }

    /**
     * The weight is stored every time, but save is enabled only for values strictly above zero, so
     * 0.0 disables it.
     */
    @Override
    public final void onValueChanged(final double pendingWeight) {
        final ICAFScaleManualSetWeightActivity icafScaleManualSetWeightActivity = (ICAFScaleManualSetWeightActivity)this.target;
        icafScaleManualSetWeightActivity.pendingWeight = pendingWeight;
        icafScaleManualSetWeightActivity.saveButton.setEnabled(pendingWeight > 0.0);
    }

    /**
     * Cases 18 and 20 store the value in two different fields of a unit picker and notify its
     * listener. Case 19 updates a four-column picker. Case 21 rebuilds the date wheels. Any other
     * kind updates a weight picker.
     */
    @Override
    public final void onPickerChanged(final Object o, final int selectedValue) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 18: {
                ((UnitPickerDialog)target).selectedValue = selectedValue;
                ((UnitPickerDialog)target).notifyListener();
                return;
            }
            case 19: {
                ((ICMCommonPickerFourView)target).selectedIndex = selectedValue;
                ((ICMCommonPickerFourView)target).updateSelection();
                return;
            }
            case 20: {
                ((UnitPickerDialog)target).selectedFourth = selectedValue;
                ((UnitPickerDialog)target).notifyListener();
                return;
            }
            case 21: {
                final DatePicker birthdayPickerDialog = (DatePicker)target;
                birthdayPickerDialog.getClass();
                // The year comes from the picked item's text. If that text is not an integer, the
                // call throws NumberFormatException.
                birthdayPickerDialog.selectedYear = Integer.parseInt(o.toString());
                final ArrayList<String> list = new ArrayList<String>();
                final int selectedYear = birthdayPickerDialog.selectedYear;
                final int currentYear = birthdayPickerDialog.currentYear;
                int day = 1;
                int n;
                // ListHelper.appendAndNext adds the value as text to the list and returns the next value
                if (selectedYear == currentYear) {
                    // In the current year the months run only from 1 to the current month. For
                    // example, a current month of 4 gives "1" to "4" and n = 4.
                    n = birthdayPickerDialog.currentMonth;
                    for (int i = 1; i <= n; i = ListHelper.appendAndNext(i, "", list, i, 1)) {}
                }
                else if (selectedYear == birthdayPickerDialog.minYear) {
                    // In the earliest year the months start at initMonth. A selected month before
                    // it is raised to initMonth.
                    n = 12;
                    for (int j = birthdayPickerDialog.initMonth; j <= 12; j = ListHelper.appendAndNext(j, "", list, j, 1)) {}
                    if (birthdayPickerDialog.selectedMonth < birthdayPickerDialog.initMonth) {
                        birthdayPickerDialog.selectedMonth = birthdayPickerDialog.initMonth;
                    }
                }
                else {
                    for (int n3 = 1; n3 <= 12; n3 = ListHelper.appendAndNext(n3, "", list, n3, 1)) {}
                    n = 12;
                }
                // This clamps the month to the last month listed. For example, 11 chosen in the
                // current year with current month 4 becomes 4.
                if (birthdayPickerDialog.selectedMonth > n) {
                    birthdayPickerDialog.selectedMonth = n;
                }
                birthdayPickerDialog.monthPicker.setData(list);
                // The number of days comes from the year and the month after clamping, so it
                // always matches a month that is in the list.
                final int daysInMonth = DatePicker.daysInMonth(birthdayPickerDialog.selectedYear, birthdayPickerDialog.selectedMonth);
                final ArrayList<String> days = new ArrayList<String>();
                // This uses the month wheel's position plus one, not selectedMonth. In the current
                // year's last allowed month, the days stop at the current day.
                if (birthdayPickerDialog.selectedYear == birthdayPickerDialog.currentYear && birthdayPickerDialog.monthPicker.getCurrentItemPosition() + 1 == n) {
                    final int currentDay = birthdayPickerDialog.currentDay;
                    for (; day <= currentDay; day = ListHelper.appendAndNext(day, "", days, day, 1)) {}
                }
                else if (birthdayPickerDialog.selectedYear == birthdayPickerDialog.minYear && Integer.parseInt(birthdayPickerDialog.monthPicker.getData().get(birthdayPickerDialog.monthPicker.getCurrentItemPosition()).toString()) == birthdayPickerDialog.initMonth) {
                    // In the earliest year, when the wheel shows initMonth, the days run from
                    // initDay to the end of the month.
                    for (int k = birthdayPickerDialog.initDay; k <= daysInMonth; k = ListHelper.appendAndNext(k, "", days, k, 1)) {}
                }
                else {
                    // Any other year or month lists every day from 1 to the month's length.
                    for (; day <= daysInMonth; day = ListHelper.appendAndNext(day, "", days, day, 1)) {}
                }
                birthdayPickerDialog.dayPicker.setData(days);
                return;
            }
            default: {
                // In unit mode 3 the low weight value is left unchanged. Every other mode stores
                // the picked item as a String.
                if (((WeightPickerDialog)target).unitMode != 3) {
                    ((WeightPickerDialog)target).selectWeightLow = (String)o;
                }
                return;
            }
        }
    }
}

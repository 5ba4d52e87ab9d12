/*
 * Lets the user choose display units for height, weight or kitchen measurements from a short list,
 * where each row opens a picker dialog. initData loads the current unit codes and their labels
 * through loadSettings, builds rows whose ids 1, 2 and 3 stand for height, weight and kitchen, and
 * wires row clicks to the matching MultiColumnPicker. Each picker's callback is a listener built
 * with this activity. When the account-setting update response arrives on the EventBus,
 * loadSettings reloads the stored units and labels.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtil;

import app.util.WeightUtils;


import app.request.MessageKeyHelper;

import app.event.EventBus;
import app.event.EventMessage;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.ui.listener.UnitSettingHeightListener;
import app.ui.listener.UnitSettingWeightListener;
import app.ui.listener.UnitSettingKitchenListener;

import app.picker.MultiColumnPicker;

import app.theme.ColorScheme;
import app.theme.TintStyle;

import java.util.ArrayList;

import ui.recycler.listener.OnItemClickCallback;

@Route(path = "/ic_common/page/device_detail_unit")
public class ICAFDeviceUnitSettingActivity extends ICMInitBaseActivity {

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {

        // fromPage decides which rows appear. The kitchen value gives only the kitchen row and the
        // height value gives only the height row; any other value, null included, gives height and
        // weight.
        this.fromPage = getIntent().getStringExtra("PAGE_TRANSPORT_FROM");

        // Labels must be loaded before the rows are built, because each row shows the current
        // label as its value.
        this.loadSettings();

        final ArrayList<ICAFRvCommonInfo> items = new ArrayList<>();

        if ("PAGE_TRANSPORT_FROM_VALUE_SCALE_KITCHEN".equals(this.fromPage)) {
            final ICAFRvCommonInfo kitchenInfo = new ICAFRvCommonInfo();
            kitchenInfo.setName(AppUtil.getTranslatedString(R.string.frame_mine_unit_kitchen));
            // Row ids drive the click handling below: 1 opens the height picker, 3 the kitchen
            // picker, and any other id, here 2, the weight picker.
            kitchenInfo.setId(3);
            kitchenInfo.setValue(this.kitchenText);
            items.add(kitchenInfo);
        } else {
            final ICAFRvCommonInfo heightInfo = new ICAFRvCommonInfo();
            heightInfo.setName(AppUtil.getTranslatedString(R.string.frame_mine_unit_height));
            heightInfo.setId(1);
            heightInfo.setValue(this.heightText);
            items.add(heightInfo);

            if (!"PAGE_TRANSPORT_FROM_VALUE_HEIGHT".equals(this.fromPage)) {
                final ICAFRvCommonInfo weightInfo = new ICAFRvCommonInfo();
                weightInfo.setName(AppUtil.getTranslatedString(R.string.frame_mine_unit_weight));
                weightInfo.setId(2);
                weightInfo.setValue(this.weightText);
                items.add(weightInfo);
            }
        }

        this.adapter = new ICAFUnitSettingAdapter(this, items);
        this.adapter.itemClickListener = new OnItemClickCallback() {
            @Override
            public final void onItemClick(final RecyclerHolder holder, final int position) {
                final ICAFRvCommonInfo item = (ICAFRvCommonInfo) adapter.getItem(position);

                if (item.getId() == 1) {

                    // A new picker is built only when none exists or the previous one has closed,
                    // so repeated taps while it is showing do nothing.
                    if (heightDialog == null || !heightDialog.isShowing()) {
                        heightDialog = new MultiColumnPicker(ICAFDeviceUnitSettingActivity.this);
                        final ArrayList<String> datas = new ArrayList<>();
                        datas.add(ColorUtils.getString(R.string.unit_height_cm));
                        datas.add(ColorUtils.getString(R.string.unit_height_ft_in));
                        heightDialog.setColumnData(datas);
                        // Preselection uses the current label text, so it depends on that text
                        // matching one of the entries added above.
                        heightDialog.setSelectedValues(heightText);

                        heightDialog.titleView.setText(AppUtil.getTranslatedString(R.string.frame_mine_unit_height));
                        heightDialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                        heightDialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save));
                        heightDialog.setRightTextColor(getModuleThemeParams().getThemeColor());
                        heightDialog.callback = new UnitSettingHeightListener(ICAFDeviceUnitSettingActivity.this);

                        heightDialog.setSelectedValues(heightText);
                        heightDialog.show();
                    }

                } else if (item.getId() == 3) {

                    // Same rule as the height picker: a new picker is built only when none is
                    // showing. This one lists seven kitchen unit entries.
                    if (kitchenDialog == null || !kitchenDialog.isShowing()) {
                        kitchenDialog = new MultiColumnPicker(ICAFDeviceUnitSettingActivity.this);
                        final ArrayList<String> datas = new ArrayList<>();
                        datas.add(ColorUtils.getString(R.string.unit_kitchen_g));
                        datas.add(ColorUtils.getString(R.string.unit_kitchen_ml));
                        datas.add(ColorUtils.getString(R.string.unit_kitchen_milk));
                        datas.add(ColorUtils.getString(R.string.unit_kitchen_oz));
                        datas.add(ColorUtils.getString(R.string.unit_kitchen_lb_oz));
                        datas.add(ColorUtils.getString(R.string.unit_kitchen_fl_oz_milk));
                        datas.add(ColorUtils.getString(R.string.unit_kitchen_fl_oz));
                        kitchenDialog.setColumnData(datas);
                        kitchenDialog.setSelectedValues(kitchenText);

                        kitchenDialog.titleView.setText(AppUtil.getTranslatedString(R.string.frame_mine_unit_kitchen));
                        kitchenDialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                        kitchenDialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save));
                        kitchenDialog.setRightTextColor(getModuleThemeParams().getThemeColor());
                        kitchenDialog.callback = new UnitSettingKitchenListener(ICAFDeviceUnitSettingActivity.this);

                        kitchenDialog.setSelectedValues(kitchenText);
                        kitchenDialog.show();
                    }

                } else {

                    // Same create-only-when-closed rule for weight, which is reached by any row id
                    // other than 1 or 3.
                    if (weightDialog == null || !weightDialog.isShowing()) {
                        weightDialog = new MultiColumnPicker(ICAFDeviceUnitSettingActivity.this);
                        final ArrayList<String> datas = new ArrayList<>();
                        datas.add(ColorUtils.getString(R.string.unit_weight_kg));
                        datas.add(ColorUtils.getString(R.string.unit_weight_lb));
                        datas.add(ColorUtils.getString(R.string.unit_weight_st_lb));
                        weightDialog.setColumnData(datas);
                        weightDialog.setSelectedValues(weightText);

                        weightDialog.titleView.setText(AppUtil.getTranslatedString(R.string.frame_mine_unit_weight));
                        weightDialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                        weightDialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save));
                        weightDialog.setRightTextColor(getModuleThemeParams().getThemeColor());
                        weightDialog.callback = new UnitSettingWeightListener(ICAFDeviceUnitSettingActivity.this);

                        weightDialog.setSelectedValues(weightText);
                        weightDialog.show();
                    }

                }
            }
        };
        // recyclerView is assigned in initView, so this code requires initView to have run before
        // initData.
        this.recyclerView.addItemDecoration(new UnitDividerDecoration(this));
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Divider styling for the unit list. Every position gets the same spec: only the fourth style
     * is built with true, the light gray color and 1f, while the other three use false, 0xff666666
     * and 0f.
     */
    public static final class UnitDividerDecoration extends ICMDividerItemDecoration {

        public UnitDividerDecoration(final Context context) {
            super(context);
        }

        /**
         * Resolved once per decoration instance, after the super constructor has run.
         */
        public final int color = ColorUtils.getColor(R.color.icm_gray_f6f8);

        @Override
        public final ColorScheme getDividerSpec(int position) {
            final TintStyle normalStyle = new TintStyle(true, this.color, 1f);
            final TintStyle plainStyle = new TintStyle(false, 0xff666666, 0f);
            return new ColorScheme(plainStyle, plainStyle, plainStyle, normalStyle);
        }
    }

    @Override
    public final void initView() {
        this.titleBar = findViewById(R.id.title_bar);
        this.recyclerView = findViewById(R.id.rv_device_unit);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_device_activity_unit_setting;
    }

    @Override
    public final void refreshTexts() {
        this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_mine_unit_switch));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // Response key for the settings update, built by MessageKeyHelper. onEvent compares
        // against this exact string, and unregisterEvents uses the same value.
        this.updateEventName = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        EventBus.getInstance().register(this.updateEventName, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(this.updateEventName, this);
    }

    /**
     * Reads the three stored setting records and the three unit codes from ICAFCommonlyCenter,
     * then turns the codes into the display labels used by rows and pickers.
     */
    public final void loadSettings() {
        this.weightSetting = ICAFCommonlyCenter.getInstance().getSetting("AccountWeightUnit");
        this.heightSetting = ICAFCommonlyCenter.getInstance().getSetting("AccountHeightUnit");
        this.kitchenSetting = ICAFCommonlyCenter.getInstance().getSetting("AccountLorleRiaUnit");
        this.weightUnit = ICAFCommonlyCenter.getInstance().getUnitWeight();
        this.heightUnit = ICAFCommonlyCenter.getInstance().getUnitHeight();
        this.kitchenUnit = ICAFCommonlyCenter.getInstance().getUnitKitchen();
        // Height code 2 shows ft/in; every other code, 0 included, shows cm.
        this.heightText = this.heightUnit == 2 ? ColorUtils.getString(R.string.unit_height_ft_in) : ColorUtils.getString(R.string.unit_height_cm);
        // Weight codes map as 1 to jin, 2 to lb and 3 to st:lb; any other value falls back to kg,
        // so both 0 and 7 give kg.
        switch (this.weightUnit) {
            case 1:
                this.weightText = ColorUtils.getString(R.string.unit_weight_jin);
                break;
            case 3:
                this.weightText = ColorUtils.getString(R.string.unit_weight_st_lb);
                break;
            case 2:
                this.weightText = ColorUtils.getString(R.string.unit_weight_lb);
                break;
            default:
                this.weightText = ColorUtils.getString(R.string.unit_weight_kg);
                break;
        }

        this.kitchenText = WeightUtils.getKitchenUnitName(this.kitchenUnit);
    }

    /**
     * Applies the app-wide module theme and its theme resource, not a theme derived from a device
     * type.
     */
    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        this.setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        this.setTheme(this.getModuleThemeParams().getThemeResID());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Setting records fetched by key in loadSettings.
     */
    public ICAFAccountSetting heightSetting;
    public ICAFAccountSetting weightSetting;
    public ICAFAccountSetting kitchenSetting;

    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;

    /**
     * Raw unit codes from ICAFCommonlyCenter; the Text fields below hold the labels derived from
     * them.
     */
    public int heightUnit;
    public int weightUnit;
    public int kitchenUnit;

    /**
     * Kept so that a tap while a picker is showing does not open another one.
     */
    public MultiColumnPicker heightDialog;
    public MultiColumnPicker weightDialog;
    public MultiColumnPicker kitchenDialog;

    public String heightText;
    public String weightText;
    public String kitchenText;

    public ICAFUnitSettingAdapter adapter;

    public String updateEventName;

    public String fromPage;

    @Override
    public final void onEvent(String eventName, EventMessage msg) {
        // super runs first so the base class still handles the event.
        super.onEvent(eventName, msg);

        if (this.updateEventName.equals(eventName)) {
            // Reloads the units once the update is reported, so pickers opened later preselect the
            // saved unit.
            this.loadSettings();
        }

    }
}

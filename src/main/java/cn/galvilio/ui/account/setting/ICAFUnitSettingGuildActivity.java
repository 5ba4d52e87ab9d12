/*
 * Shows a two-row list for choosing height and weight units and sends the choices to the account
 * settings service. Row ids drive the flow: id 1 opens a height picker and any other id opens the
 * weight picker. Each picker is built on first use, and listener classes from unitsetting are set
 * as its callback. The chosen unit strings live in heightUnit and weightUnit, which
 * submitHeightUnit and submitWeightUnit turn into numeric codes before posting a settings request
 * on the event bus. A reply with code "0" under settingRequestTag marks the current account as
 * having set its units in the preferences store.
 */
package cn.galvilio.ui.account.setting;

import unitsetting.HeightUnitDialogListener;
import unitsetting.UserInfoClickListener;
import unitsetting.UnitSettingItemListener;
import unitsetting.WeightUnitDialogListener;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.parse.CssUnits;
import app.request.MessageKeyHelper;
import app.cache.store.PrefsStore;
import app.dialog.BottomDialog;
import app.picker.MultiColumnPicker;
import app.theme.ColorScheme;
import app.theme.TintStyle;
import app.util2.AppUtil;
import app.event.EventMessage;
import app.event.EventBus;
import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.device.ICAFUnitSettingAdapter;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ic_common/page/unit_setting")
public class ICAFUnitSettingGuildActivity extends ICMInitBaseActivity {
    /**
     * Key for settings replies, built in registerEvents from the request class name. Height and
     * weight submissions both reply under this one key.
     */
    public String settingRequestTag;

    public RecyclerView recyclerView;
    public ICAFUnitSettingAdapter adapter;
    public ICMTitleBar titleBar;

    public ICMTextButton nextButton;
    //存储对应选的值
    public String heightUnit = AppUtil.getTranslatedString(R.string.unit_height_cm);
    /**
     * These hold the displayed unit strings, starting at centimetres and kilograms. The submit
     * methods and getWeightUnitIndex compare them by string equality with unit resources.
     */
    public String weightUnit = AppUtil.getTranslatedString(R.string.unit_weight_kg);

    /**
     * Built on first use by the show methods and reused afterwards.
     */
    public MultiColumnPicker heightDialog;
    public MultiColumnPicker weightDialog;
    public static final int DEFAULT_ID = 0;
    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // Rows come from buildUnitItems, so the click listener can rely on id 1 for height and 2
        // for weight.
        adapter = new ICAFUnitSettingAdapter(this, (ArrayList<ICAFRvCommonInfo>) buildUnitItems());
        adapter.itemClickListener = (holder, position) -> {
            ICAFRvCommonInfo info = (ICAFRvCommonInfo) adapter.getItem(position);
            if (info.getId() == 1) {
                showHeightDialog(this);
            } else {
                showWeightDialog(this);
            }
        };
        // Uses recyclerView, so initView must have assigned it first.
        recyclerView.addItemDecoration(new DividerDecoration(this));
        recyclerView.setAdapter(adapter);
        // Posts both current units as soon as data is initialised, weight first. Each post gets
        // its own reply under settingRequestTag.
        submitWeightUnit();
        submitHeightUnit();
    }
    public static final class DividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor = ColorUtils.getColor(R.color.icm_gray_f6f8);

        public DividerDecoration(Context context) {
            super(context);
        }

        @Override
        public final ColorScheme getDividerSpec(int i) {
            // Only the fourth style is enabled, with the divider colour and 1. The other three
            // share one disabled style with 0, and all four are passed to ColorScheme in that
            // order.
            TintStyle style = new TintStyle(true, dividerColor, 1);
            final TintStyle transp = new TintStyle(false, 0xff666666, 0);
            return new ColorScheme(transp, transp, transp, style);
        }
    }

    @Override
    public final void initView() {
        //findView
        recyclerView = findViewById(R.id.rv_device_unit);
        recyclerView = findViewById(R.id.rv_device_unit);
        titleBar = findViewById(R.id.title_bar);
        nextButton = findViewById(R.id.icm_common_unit_setting_next_btn);

        //init
        adapter = new ICAFUnitSettingAdapter(this, (ArrayList<ICAFRvCommonInfo>) buildUnitItems());
        // initView sets this adapter with UnitSettingItemListener. initData builds another adapter
        // with its own click listener and sets it on the same view.
        adapter.itemClickListener = new UnitSettingItemListener(this);
        recyclerView.setAdapter(adapter);
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_mine_unit_switch));
        // The button is looked up again by id instead of through nextButton; the same view
        // receives the listener.
        findViewById(R.id.icm_common_unit_setting_next_btn).setOnClickListener(new UserInfoClickListener(this));

    }

    public static void showWeightDialog(ICAFUnitSettingGuildActivity unitGuildActivity) {
        // The options and the preselected value are set only when the picker is first created, so
        // a later change to weightUnit is not pushed into an existing picker.
        if (unitGuildActivity.weightDialog == null) {
            unitGuildActivity.weightDialog = new MultiColumnPicker(unitGuildActivity);
            ArrayList<String> weightUnitArray = new ArrayList<>();
            weightUnitArray.add(ColorUtils.getString(R.string.unit_weight_kg));
            weightUnitArray.add(ColorUtils.getString(R.string.unit_weight_lb));
            // Three choices are offered: the kg, lb and st_lb resources. jin is not offered here,
            // though getWeightUnitIndex recognises it.
            weightUnitArray.add(ColorUtils.getString(R.string.unit_weight_st_lb));
            unitGuildActivity.weightDialog.setColumnData(weightUnitArray);
            unitGuildActivity.weightDialog.setSelectedValues(unitGuildActivity.weightUnit);
            BottomDialog weightPicker = unitGuildActivity.weightDialog;
            weightPicker.titleView.setText(AppUtil.getTranslatedString(R.string.frame_mine_unit_weight));
            unitGuildActivity.weightDialog.callback = new WeightUnitDialogListener(unitGuildActivity);
        }
        unitGuildActivity.weightDialog.show();
    }

    public static void showHeightDialog(ICAFUnitSettingGuildActivity unitGuildActivity) {
        if (unitGuildActivity.heightDialog == null) {
            unitGuildActivity.heightDialog = new MultiColumnPicker(unitGuildActivity);
            ArrayList<String> heightUnitArray = new ArrayList<>();
            heightUnitArray.add(ColorUtils.getString(R.string.unit_height_cm));
            // Two choices, cm and ft_in, matching the two codes that submitHeightUnit sends.
            heightUnitArray.add(ColorUtils.getString(R.string.unit_height_ft_in));
            unitGuildActivity.heightDialog.setColumnData(heightUnitArray);
            unitGuildActivity.heightDialog.setSelectedValues(unitGuildActivity.heightUnit);
            BottomDialog heightPicker = unitGuildActivity.heightDialog;
            heightPicker.titleView.setText(AppUtil.getTranslatedString(R.string.frame_mine_unit_height));
            unitGuildActivity.heightDialog.callback = new HeightUnitDialogListener(unitGuildActivity);

        }
        unitGuildActivity.heightDialog.show();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_login_unit_setting;
    }

    @Override
    public final void refreshTexts() {
        nextButton.setText(AppUtil.getTranslatedString(R.string.common_next));
    }

    @Override
    public final void registerEvents() {
        // Must run before the submit methods post, so that their replies reach onEvent.
        settingRequestTag = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountSettingRequest.class.getName());
        EventBus.getInstance().register(settingRequestTag, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(settingRequestTag, this);
    }

    /**
     * Maps the weight string to a code by comparing it with unit resources: kg gives 0, jin 1, lb
     * 2, and any other value, including st_lb, gives 3. Example: weightUnit equal to the lb string
     * yields 2.
     */
    public final int getWeightUnitIndex() {
        int weightUnitSelectIndex;
        if (ColorUtils.getString(R.string.unit_weight_kg).equals(weightUnit)){
            weightUnitSelectIndex = 0;
        }else if (ColorUtils.getString(R.string.unit_weight_jin).equals(weightUnit)){
            weightUnitSelectIndex = 1;
        }else if (ColorUtils.getString(R.string.unit_weight_lb).equals(weightUnit)){
            weightUnitSelectIndex = 2;
        }else {
            weightUnitSelectIndex = 3;
        }
        return weightUnitSelectIndex;
    }

    /**
     * The values are always the cm and kg strings, not the current heightUnit and weightUnit.
     */
    public final List<ICAFRvCommonInfo> buildUnitItems() {
        List<ICAFRvCommonInfo> items = new ArrayList<>();

        ICAFRvCommonInfo height = new ICAFRvCommonInfo();
        height.setName(AppUtil.getTranslatedString(R.string.frame_mine_unit_height));
        height.setId(1);
        height.setValue(AppUtil.getTranslatedString(R.string.unit_height_cm));

        ICAFRvCommonInfo weight = new ICAFRvCommonInfo();
        weight.setName(AppUtil.getTranslatedString(R.string.frame_mine_unit_weight));
        weight.setId(2);
        weight.setValue(AppUtil.getTranslatedString(R.string.unit_weight_kg));


        items.add(height);
        items.add(weight);
        return items;
    }
    public final void submitHeightUnit() {
        ICAFNetworkAccountSettingRequest accountSettingRequest = new ICAFNetworkAccountSettingRequest();
        accountSettingRequest.setCls_name("AccountHeightUnit");
        // Sends 1 when heightUnit equals the cm string and 2 for anything else, such as ft_in.
        accountSettingRequest.setCls_content(String.valueOf(ColorUtils.getString(R.string.unit_height_cm).equals(heightUnit) ? 1 : 2));
        String route = "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName());
        EventBus.getInstance().post(accountSettingRequest, route);
    }

    public final void submitWeightUnit() {
        ICAFNetworkAccountSettingRequest accountSettingRequest = new ICAFNetworkAccountSettingRequest();
        accountSettingRequest.setCls_name("AccountWeightUnit");
        // Sends the getWeightUnitIndex code as text, for example "0" for kg.
        accountSettingRequest.setCls_content(String.valueOf(getWeightUnitIndex()));
        String route = "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName());
        EventBus.getInstance().post(accountSettingRequest, route);
    }

    @Override
    public final void onEvent(String tag, EventMessage data) {
        // Loading is hidden for every event, before the tag is checked.
        hideLoading();
        if (settingRequestTag.equals(tag)) {
            ICAFResponse settingResponse = (ICAFResponse) data.data;
            // Any non-zero code returns without saving. Because both submissions share the tag, a
            // success from either one sets the flag.
            if (!settingResponse.getCode().equals("0")) {
                return;
            }
            String loginID = ICAFCommonlyCenter.getInstance().getAccountID();
            // The flag key is built by CssUnits.concat from CacheHasSetUnit and the account ID, so
            // it is kept per account.
            String cacheKey = CssUnits.concat("CacheHasSetUnit", loginID);
            PrefsStore.getInstance().putBoolean(cacheKey, Boolean.TRUE);
        }
    }
}

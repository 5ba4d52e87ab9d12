/*
 * Builds the manual girth entry screen from two two-column grids, one of built-in body parts and
 * one of custom parts, plus a waist-to-hip ratio line and a per-part input dialog. loadOptions
 * refills the shared GirthOptionState singleton's options with the defaults and splits them into
 * two local lists. refreshAdapters then recomputes the ratio and pushes the lists into the
 * adapters, building each adapter only once. showDetail fills the single reused dialog from one
 * option and shows it. Because dataManager is a singleton, loadOptions also replaces the options
 * that other holders of it read, such as the content layout's save check.
 */
package cn.galvilio.uikit.ruler_girth;

import app.listeners.SwitchListener;

import app.listeners.DispatchingListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.GirthBannerItem;
import app.dialog.GirthManualInputDialog;
import app.girth.GirthDataHelper;
import app.girth.GirthOptionState;
import app.util.WeightUtils;
import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.ruler_girth.custom.ICAFGirthMeasureDetailBannerAdapter;
import cn.galvilio.uikit.ICMCommonTextView;

import com.galvilio.bannerview.BannerViewPager;

import java.util.ArrayList;

public class ICMGirthManualMeasureLayout extends RelativeLayout {
    public ICMCommonTextView waistToHipText;
    public ICAFGirthReceiverAdapter customAdapter;
    public RecyclerView customRecycler;
    public ICAFGirthReceiverAdapter defaultAdapter;
    public RecyclerView defaultRecycler;

    /**
     * Set to the option last passed to showDetail, and null until the first call.
     */
    public ICAFGirthOption currentOption;
    public final GirthOptionState dataManager;
    public GirthManualInputDialog detailPanel;

    /**
     * This list and defaultOptions are the very lists handed to the adapters, so they are cleared
     * and refilled in place rather than replaced.
     */
    public final ArrayList customOptions;
    /**
     * Fixed at 1005 and copied into both adapters' status field.
     */
    public final int measureMode;
    public final ArrayList defaultOptions;

    public ICMGirthMeasuringContentLayout.OnSetDataListener onSetDataListener;
    /**
     * Read only in the constructors, so a later unit change does not reach this layout's adapters
     * or dialog.
     */
    public int unitHeight;

    public ICMGirthManualMeasureLayout(Context context) {
        super(context);
        this.defaultOptions = new ArrayList();
        this.customOptions = new ArrayList();
        this.measureMode = 1005;
        this.dataManager = GirthOptionState.getInstance();
        this.unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        initView(context);
    }

    public ICMGirthManualMeasureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultOptions = new ArrayList();
        this.customOptions = new ArrayList();
        this.measureMode = 1005;
        this.dataManager = GirthOptionState.getInstance();
        this.unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        initView(context);
    }

    public ICMGirthManualMeasureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.defaultOptions = new ArrayList();
        this.customOptions = new ArrayList();
        this.measureMode = 1005;
        this.dataManager = GirthOptionState.getInstance();
        this.unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.icm_view_girth_measuring_item_root_layout, this);
        this.defaultRecycler = findViewById(R.id.rcy_part_default);
        this.customRecycler = findViewById(R.id.rcy_part_custom);
        this.waistToHipText = findViewById(R.id.tv_girth_waist_to_hip);
        // One dialog per layout, reused by every showDetail call, so fields such as partTypeId and
        // bannerAdapter persist between openings.
        this.detailPanel = new GirthManualInputDialog(getContext(), ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        this.detailPanel.listener = new ManualMeasureLayoutHolder(this);
        loadOptions();
    }

    /**
     * The local lists are cleared before refilling; without that, each reset would append a second
     * copy of every option.
     */
    public final void loadOptions() {
        this.defaultOptions.clear();
        this.customOptions.clear();
        GirthOptionState girthOptionState = this.dataManager;
        girthOptionState.options.clear();
        girthOptionState.options.addAll(GirthOptionState.defaultOptions());
        // Custom parts (type 100) go to their own list
        for (ICAFGirthOption option : (ArrayList<ICAFGirthOption>) girthOptionState.options) {
            // An option with no custom info lands in neither grid and gets no tile, yet it stays
            // in dataManager.options, which feeds the ratio and the save check.
            if (option.getRulerCustomInfo() == null) {
                continue;
            }
            if (option.getRulerCustomInfo().getType_id() == 100) {
                this.customOptions.add(option);
            } else {
                this.defaultOptions.add(option);
            }
        }
        girthOptionState.refreshOptions();
        refreshAdapters();
    }

    public void setData(Object data) {
    }

    /** After a save the form starts again from fresh options (as when the view was made). */
    public final void reset() {
        loadOptions();
    }

    public void setOnSetDataListener(ICMGirthMeasuringContentLayout.OnSetDataListener onSetDataListener) {
        this.onSetDataListener = onSetDataListener;
    }

    public final void refreshAdapters() {
        // The ratio comes from the whole shared list, not from the two filtered lists; a result of
        // 0 or below shows as "label:--".
        double waistToHip = GirthOptionState.getWaistHipRatio(this.dataManager.options);
        String strRatio = "--";
        if (waistToHip > 0.0d) {
            strRatio = WeightUtils.formatOneDecimal(waistToHip);
        }
        String strText = AppUtil.getTranslatedString(R.string.ruler_girth_waist_to_hip) + ":" + strRatio;
        this.waistToHipText.setText(strText);

        // The first call builds the adapter and attaches a two-column grid, and later calls only
        // hand the same list object back through setItems.
        if (this.defaultAdapter == null) {
            this.defaultAdapter = new ICAFGirthReceiverAdapter(getContext(), this.defaultOptions);
            ICAFGirthReceiverAdapter adapter = this.defaultAdapter;
            adapter.status = this.measureMode;
            adapter.unitHeight = this.unitHeight;
            adapter.useWideMargin = false;
            adapter.manual = true;
            adapter.itemClickListener = new SwitchListener(this, 23);
            this.defaultRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
            this.defaultRecycler.setAdapter(this.defaultAdapter);
        } else {
            this.defaultAdapter.setItems(this.defaultOptions);
        }

        if (this.customAdapter == null) {
            this.customAdapter = new ICAFGirthReceiverAdapter(getContext(), this.customOptions);
            ICAFGirthReceiverAdapter adapter = this.customAdapter;
            adapter.status = this.measureMode;
            adapter.unitHeight = this.unitHeight;
            adapter.useWideMargin = false;
            adapter.manual = true;
            adapter.itemClickListener = new DispatchingListener(this, 17);

            this.customRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
            this.customRecycler.setAdapter(this.customAdapter);
        } else {
            this.customAdapter.setItems(this.customOptions);
        }
    }

    /**
     * Requires an option whose custom info and girth part are non-null, because both are
     * dereferenced without checks.
     */
    public final void showDetail(ICAFGirthOption option) {
        int value;
        this.currentOption = option;
        // A positive new value wins over the old one; for example, new 0 and old 852 shows 852.
        if (this.currentOption.getnNewValue() > 0) {
            value = this.currentOption.getnNewValue();
        } else {
            value = this.currentOption.getnOldValue();
        }
        GirthManualInputDialog dialog = this.detailPanel;
        ICAFGirthOption currentOption = this.currentOption;
        int unitHeight = this.unitHeight;
        dialog.unitSystem = unitHeight;
        dialog.partNameText.setText(currentOption.getRulerCustomInfo().getType_name());
        // Widened to long for the WeightUtils calls, which also take the dialog's digits array as
        // precision.
        long longValue = value;
        int[] precision = dialog.digits;
        dialog.valueText.setText(WeightUtils.formatWeightValue(false, longValue, unitHeight, precision));
        dialog.unitText.setText(WeightUtils.getHeightUnitName(unitHeight));
        dialog.rulerLayout.setupRuler(WeightUtils.convertWeightValue(precision, longValue, unitHeight), unitHeight);
        // Only rebuild the banner when the body part changed
        if (dialog.partTypeId != currentOption.getGirthPart().getType_id()) {
            int typeId = currentOption.getGirthPart().getType_id();
            // Every type reaching here needs an entry in the icon map, because the Integer is
            // unboxed with intValue.
            Integer imageRes = (Integer) GirthDataHelper.getDetailIconMap().get(typeId);
            ArrayList list = new ArrayList<>();
            list.add(new GirthBannerItem(R.drawable.icm_shape_gray_ee_list, imageRes.intValue()));
            BannerViewPager bannerViewPager = dialog.bannerPager;
            // On first use the banner gets its adapter, looping is turned off and create runs
            // before any data; later rebuilds only call refreshData.
            if (dialog.bannerAdapter == null) {
                bannerViewPager.adapter = dialog.bannerAdapter = new ICAFGirthMeasureDetailBannerAdapter();
                bannerViewPager.setCanLoop(false);
                bannerViewPager.create();
                bannerViewPager.refreshData(list);
            } else {
                bannerViewPager.refreshData(list);
            }
        }
        // Recorded after the check so that reopening the same part skips the banner rebuild.
        dialog.partTypeId = currentOption.getGirthPart().getType_id();
        this.detailPanel.show();
    }

}

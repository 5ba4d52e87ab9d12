/*
 * Hosts the girth measuring page: a two-tab header for device and manual entry, a custom button,
 * and a save button enabled only while the active tab holds a measured value. deviceTab starts
 * true, and both child layouts report data changes through listeners that lead back to save-button
 * updates. updateSaveButton reads the shared GirthOptionState singleton, using deviceOptions on
 * the device tab and options on the manual tab. The static saveGirthData turns a list of options
 * into one ICAFHeight record and posts it on the EventBus as an ICAFPageGirthSaveDataResponse.
 */
package cn.galvilio.uikit.ruler_girth;

import app.listeners.HostDispatcher;

import app.listeners.CallbackDispatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.girth.GirthOptionState;
import app.listeners.ClickDispatcher;
import app.scale.ui.TrendClickListener;
import app.util.WeightUtils;
import app.util2.AppUtil;
import app.log.XLogger;
import app.event.EventBus;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.girth.entity.ICAFGirthExt;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.page.response.ICAFPageGirthSaveDataResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMTableBar;
import cn.galvilio.uikit.ICMTextButton;

import drawable.DrawableUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class ICMGirthMeasuringContentLayout extends RelativeLayout {
    public static final int INITIAL_TAB = 0;

    public ICMTextButton customButton;
    public ICMGirthDeviceReceiverLayout deviceReceiverLayout;
    /**
     * Chooses which shared list updateSaveButton scans, and is true at construction.
     */
    public boolean deviceTab;
    public final GirthOptionState dataManager;
    public ICMGirthManualMeasureLayout manualMeasureLayout;
    public ICMTextButton saveButton;
    public ICMTableBar tableBar;

    /**
     * Child layouts call this after their data changes; the device layout is wired straight to
     * updateSaveButton.
     */
    public interface OnSetDataListener {
        void onSetData();
    }

    public ICMGirthMeasuringContentLayout(Context context) {
        super(context);
        this.deviceTab = true;
        this.dataManager = GirthOptionState.getInstance();
        initView(context);
    }

    public ICMGirthMeasuringContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.deviceTab = true;
        this.dataManager = GirthOptionState.getInstance();
        initView(context);
    }

    public ICMGirthMeasuringContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.deviceTab = true;
        this.dataManager = GirthOptionState.getInstance();
        initView(context);
    }

    /**
     * All listeners are registered before the final updateSaveButton, so the button starts
     * disabled unless deviceOptions already holds a positive value.
     */
    public final void initView(Context context) {
        View.inflate(context, R.layout.icm_view_girth_measuring_content_layout, this);
        this.tableBar = findViewById(R.id.tab_girth_header);
        this.saveButton = findViewById(R.id.bt_save);
        this.customButton = findViewById(R.id.btn_custom);
        this.deviceReceiverLayout = findViewById(R.id.v_girth_device_receiver_layout);
        this.manualMeasureLayout = findViewById(R.id.v_girth_manual_measure_layout);

        ICMTableBar tableBar = this.tableBar;
        tableBar.leftText.setText(AppUtil.getTranslatedString(R.string.frame_device));
        tableBar.rightText.setText(AppUtil.getTranslatedString(R.string.ruler_girth_home_manual));
        this.tableBar.setThemeColor(DrawableUtils.getActiveColor());
        this.tableBar.setOnCheckedListener(new HostDispatcher(this, 19));
        this.customButton.setOnClickListener(new TrendClickListener(1));
        this.saveButton.setOnClickListener(new ClickDispatcher(this, 21));
        // Every data change on the device side re-evaluates whether saving is allowed.
        this.deviceReceiverLayout.setOnSetDataListener(this::updateSaveButton);
        this.manualMeasureLayout.setOnSetDataListener(new CallbackDispatcher(this, 23));

        this.customButton.setText(AppUtil.getTranslatedString(R.string.ruler_girth_home_custom));
        this.saveButton.setText(AppUtil.getTranslatedString(R.string.common_save));
        updateSaveButton();
    }

    // Save is enabled once the active tab holds at least one measured value
    public final void updateSaveButton() {
        boolean hasDeviceData = false;
        boolean hasManualData = false;

        // For example, with deviceTab true, every device value 0 and a manual value of 850, the
        // button stays disabled because the manual list is not scanned; an empty list also leaves
        // it disabled.
        if (this.deviceTab) {
            for (Object option : this.dataManager.deviceOptions) {
                if (((ICAFGirthOption) option).getnNewValue() > 0) {
                    hasDeviceData = true;
                    break;
                }
            }
        }

        if (!this.deviceTab) {
            for (Object option : this.dataManager.options) {
                if (((ICAFGirthOption) option).getnNewValue() > 0) {
                    hasManualData = true;
                    break;
                }
            }
        }
        this.saveButton.setEnabled(hasDeviceData || hasManualData);
    }

    public void setData(Object data) {
    }

    public void setViewsOnClickListener(View.OnClickListener listener) {
        this.deviceReceiverLayout.setViewsOnClickListener(listener);
    }

    public void setConnectStatusView(int status) {
        if (this.deviceReceiverLayout == null) {
            return;
        }
        this.deviceReceiverLayout.setConnectStatusView(status);
    }


    /**
     * Builds one record from the given options and posts it with manual unchanged. Tab state is never
     * read here.
     */
    public static void saveGirthData(boolean manual, ArrayList options, int[] precisions) {
        ICAFHeight height = new ICAFHeight();
        // The id is the MD5 hex of a random UUID string, so each call makes a new record id even
        // for identical options.
        height.setData_id(WeightUtils.md5Hex(UUID.randomUUID().toString()));
        height.setApp_ver("1.0.8");
        height.setSyncState(1);
        // The account id is read from the common center at call time.
        height.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
        height.setMode(1);
        height.setType(1);
        XLogger.logVerbose("RULER_GIRTH", "ICAFGirthDataUnit", "createGirthData");
        // Falls back to the default precision when none is given
        int[] defaultPrecision = {1, 2};
        // The fallback {1, 2} is used for null, for any length other than 2, or for a first entry
        // of 0 or below. For example, {0, 3} becomes {1, 2}, while {2, -1} is kept because only
        // the first entry is checked.
        if (precisions == null || precisions.length != 2 || precisions[0] <= 0) {
            precisions = defaultPrecision;
        }
        height.setGirthPrecision_cm(precisions[0]);
        height.setGirthPrecision_in(precisions[1]);

        Iterator iterator = options.iterator();
        while (iterator.hasNext()) {
            ICAFGirthOption next = (ICAFGirthOption) iterator.next();
            // If the record has no girth ext, or an option or its custom info is null, that option
            // writes nothing.
            ICAFGirthExt girthExt = height.getGirthExt();
            if (!(girthExt == null || next == null || next.getRulerCustomInfo() == null)) {
                int nNewValue = next.getnNewValue();
                // Negative values are stored as 0; for example, -5 becomes 0.
                if (nNewValue < 0) {
                    nNewValue = 0;
                }
                // Ids 1 to 12 set fixed fields, so a later option with the same id overwrites the
                // earlier one. Id 100 appends to the custom list, so duplicates are kept, and any
                // other id is ignored.
                switch (next.getRulerCustomInfo().getType_id()) {
                    case 1:
                        girthExt.setHead(nNewValue);
                        break;
                    case 2:
                        girthExt.setNeck(nNewValue);
                        break;
                    case 3:
                        girthExt.setShoulder(nNewValue);
                        break;
                    case 4:
                        girthExt.setChest(nNewValue);
                        break;
                    case 5:
                        girthExt.setArm_l(nNewValue);
                        break;
                    case 6:
                        girthExt.setArm_r(nNewValue);
                        break;
                    case 7:
                        girthExt.setWaist(nNewValue);
                        break;
                    case 8:
                        girthExt.setHip(nNewValue);
                        break;
                    case 9:
                        girthExt.setThigh_l(nNewValue);
                        break;
                    case 10:
                        girthExt.setThigh_r(nNewValue);
                        break;
                    case 11:
                        girthExt.setCalf_l(nNewValue);
                        break;
                    case 12:
                        girthExt.setCalf_r(nNewValue);
                        break;
                    case 100:
                        // A custom part keeps its custom id and name from the option alongside its
                        // value.
                        girthExt.getList_custom().add(new ICAFGirthPart(100, next.getRulerCustomInfo().getType_custom_id(), next.getRulerCustomInfo().getType_name(), nNewValue));
                        break;
                }
            }
        }
        // The manual flag passes through untouched, and the event is keyed by the response class's
        // name.
        EventBus.getInstance().post(new ICAFPageGirthSaveDataResponse(manual, height), ICAFPageGirthSaveDataResponse.class.getName());
    }
}

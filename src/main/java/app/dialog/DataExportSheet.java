/*
 * Action sheet that offers save-to-local and share for measurement history. exportType picks which
 * record list is sorted and written as a spreadsheet: 1 weight, 2 skip, 3 height, 4 girth. Callers
 * fill the public record lists before an item is chosen, and item clicks go to a
 * DispatchingListener built with this sheet. exportToLocal runs the export, then copies the file
 * named under the PrefsStore key "excel_path" into the external Documents folder and reports
 * choice 1 to callback. SheetActionListener calls exportToLocal once the album permission is
 * granted.
 */
package app.dialog;

import app.listeners.DispatchingListener;

import android.app.Activity;
import android.os.Environment;


import app.cache.store.PrefsStore;
import callback.ChooserListener;
import app.history.MeasureTimeComparator;
import app.sheet.ActionSheetDialog;
import java.util.Comparator;
import app.util2.AppUtil;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DateUtils;
import cn.galvilio.ui.utils.ExcelExportUtil;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 弹框
 */
public final class DataExportSheet extends ActionSheetDialog {

    /**
     * A raw list of weight records, sorted with MeasureTimeComparator(2) only when exportType is
     * 1.
     */
    public final ArrayList weightRecords = new ArrayList<>();

    public List<ICAFSkip> skipRecords = new ArrayList<>();

    public List<ICAFHeight> heightRecords = new ArrayList<>();

    public List<ICAFHeight> bodyHeightRecords = new ArrayList<>();

    /**
     * With type 0 no branch matches, so nothing is sorted or exported, yet exportToLocal still
     * goes on to read "excel_path".
     */
    public static final int TYPE_TABBAR = 0;
    public final int exportType;
    public final Activity activity;
    public ChooserListener callback;

    /**
     * prepareExportData resets this to false before each attempt.
     */
    public boolean exportFailed;

    public DataExportSheet(ICMInitBaseActivity context, int type) {
        super(context);
        final List<String> actionSheetItems = new ArrayList<>();
        actionSheetItems.add(AppUtil.getTranslatedString(R.string.common_save_to_local));
        actionSheetItems.add(AppUtil.getTranslatedString(R.string.common_share));
        setTitleText(AppUtil.getTranslatedString(R.string.common_action));
        setCancelText(AppUtil.getTranslatedString(R.string.common_cancel));
        setItems(actionSheetItems);
        exportType = type;
        activity = context;
        itemClickListener = new DispatchingListener(this, 13);
    }

    public final void prepareExportData() {
        ArrayList weighRecords = weightRecords;
        int type = exportType;
        if (1 == type) {
            // Each sort works in place, so the caller's list comes back reordered. The time-based
            // ones are ascending, oldest first.
            Collections.sort(weighRecords, new MeasureTimeComparator(2));
        }
        if (2 == type) {
            Collections.sort(skipRecords, Comparator.comparingLong(ICAFSkip::getMeasure_time));
        }
        if (3 == type) {
            Collections.sort(heightRecords, Comparator.comparingLong(ICAFHeight::getMeasure_time));
        }
        if (4 == type) {
            Collections.sort(bodyHeightRecords, Comparator.comparingLong(ICAFHeight::getMeasure_time));
        }
        // The timestamp has minute precision. It puts a space and a colon into the generated file
        // name.
        String until = DateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        Activity context = activity;
        // Every exception is swallowed, a null user included. A failed export is silent, and
        // exportToLocal then stops without reading "excel_path".
        exportFailed = false;
        try {
            if (1 == type) {
                ICAFUser icafUser = ICAFCommonlyCenter.getInstance().getUserActive();
                int targetUnitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
                // The name is a fixed prefix, the nickname, "_" and the timestamp. The weight
                // export also receives the active user and the weight unit.
                ExcelExportUtil.exportWeightSheet(context, weighRecords,
                        "NorthwindFit_" + icafUser.getNickname() + "_" + until, icafUser, targetUnitWeight);
            } else if (2 == type) {
                // The skip export uses the main user's nickname, while the other types use the
                // active user's.
                String nickname = ICAFCommonlyCenter.getInstance().getUserMain().getNickname();
                ExcelExportUtil.exportSkipSheet(context, skipRecords, "NorthwindFit_" + nickname + "_" + until);
            } else if (3 == type) {
                String nickname = ICAFCommonlyCenter.getInstance().getUserActive().getNickname();
                ExcelExportUtil.exportHeightSheet(context, heightRecords, "NorthwindFit_" + nickname + "_" + until);
            } else if (4 == type) {
                String nickname = ICAFCommonlyCenter.getInstance().getUserActive().getNickname();
                ExcelExportUtil.exportGirthSheet(context, bodyHeightRecords, "NorthwindFit_" + nickname + "_" + until);
            }
        } catch (Exception ignore) {
            exportFailed = true;
        }
    }

    public final void exportToLocal() {
        prepareExportData();
        if (exportFailed) {
            return;
        }
        // An empty path ends the save with no toast and no callback.
        String config = PrefsStore.getInstance().getString("excel_path");
        if (config.isEmpty()) {
            return;
        }
        File chooTarget = new File(config);
        // If the file at that path does not exist, nothing is copied and neither the toast nor the
        // callback runs.
        if (chooTarget.exists()) {
            StringBuilder value = new StringBuilder();
            value
                .append("/FitdaysPro+Data_")
                .append(System.currentTimeMillis())
                .append(".csv");
            String ret = value.toString();

            // ret starts with "/", which separates it from the Documents folder. The current
            // millis make each copy a new file, for example a name ending "_1700000000000.csv".
            String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOCUMENTS + ret;

            FileUtil.copyFile(config, path);

            LoadingDialog.showToast(1, AppUtil.getTranslatedString(R.string.common_data_save_success_path) + path);
            ChooserListener callback = this.callback;
            if (callback != null) {
                // Choice 1 is reported only after a copy. The share item is not handled here.
                callback.onChoose(1);
            }
        }
    }
}

/*
 * Handles the export action sheet of the weight history screen. Item 0 saves the export directly
 * if both storage permission checks return 0; otherwise it asks PermissionRequest for the album
 * function, with a result handler bound to the activity. Item 1 runs the activity's export of
 * checked weights, then reads the resulting path from PrefsStore under excel_path and offers the
 * file to other apps through a chooser. Any other index does nothing.
 */
package app.history;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;

import app.cache.store.PrefsStore;
import app.permission.PermissionRequest;
import app.sheet.ActionSheetDialog;
import app.ui.listener.FunctionResultHandler;
import app.util2.AppUtil;

import java.io.File;

public final class ExportShareListener implements ActionSheetDialog.ExportActionListener {

    public final ICAFWeightHistoryRecordActivity activity;

    public ExportShareListener(ICAFWeightHistoryRecordActivity parentActivity) {
        this.activity = parentActivity;
    }

    public final void onCancel() {}

    @Override
    public final void onItemClick(int index) {
        ICAFWeightHistoryRecordActivity host = activity;

        if (index == 0) {
            int zero = ICAFWeightHistoryRecordActivity.ZERO;

            // A check result other than 0 counts as denied, and both permissions must pass before
            // the save is called here.
            boolean writeDenied = host.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0;
            boolean readDenied = host.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0;

            if (!writeDenied && !readDenied) {
                host.saveExportedFile();
            } else {
                // On this path the save is not called; any follow-up is left to the
                // FunctionResultHandler created with code 1.
                PermissionRequest.getInstance().request2(host, "FUNCTION_ALBUM", new FunctionResultHandler(host, 1));
            }
        } else if (index == 1) {
            // Shares the exported CSV file through the system chooser
            Uri fileUri;
            int zero = ICAFWeightHistoryRecordActivity.ZERO;
            // The export is started before the flag and path are read, and the share proceeds only
            // if exportSucceeded is already true when it is checked.
            host.exportCheckedWeights();

            String excelPath = PrefsStore.getInstance().getString("excel_path");
            // A failed export, an empty path or a missing file skips sharing without notice.
            if (host.exportSucceeded && !excelPath.isEmpty() && new File(excelPath).exists()) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/csv");

                // The authority is the package name plus .cameraalbum.fileprovider, so it must
                // match a FileProvider authority declared for the app, or getUriForFile fails.
                fileUri = FileProvider.getUriForFile(
                        host,
                        host.getPackageName() + ".cameraalbum.fileprovider",
                        new File(excelPath)
                );
                intent.putExtra("android.intent.extra.STREAM", fileUri);

                Intent createChooser = Intent.createChooser(
                        intent,
                        AppUtil.getTranslatedString(R.string.common_share)
                );
                // Every app that can answer the chooser is granted flags 3 on the file URI before
                // the chooser starts, since no grant flags are added to the intent itself.
                for (ResolveInfo resolveInfo : host.getPackageManager().queryIntentActivities(createChooser, 65536)) {
                    host.grantUriPermission(resolveInfo.activityInfo.packageName, fileUri, 3);
                }
                host.startActivity(createChooser);
            }
        }
    }

    public final void onDismiss() {}
}

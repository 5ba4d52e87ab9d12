package app.dialog;

import app.permission.PermissionRequest;

/**
 * Storage permission result for an export sheet: once "FUNCTION_ALBUM" is granted the sheet's data
 * is saved to the local Documents folder.
 */
public final class ShareActionListener implements PermissionRequest.Callback {
    public final DataExportSheet sheet;

    public ShareActionListener(DataExportSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onResult(String function, boolean granted) {
        if ("FUNCTION_ALBUM".equals(function) && granted) {
            sheet.exportToLocal();
        }
    }
}

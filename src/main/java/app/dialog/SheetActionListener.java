/*
 * Permission callback for DataExportSheet. Only a granted "FUNCTION_ALBUM" result runs
 * exportToLocal. A denial or any other policy does nothing.
 */
package app.dialog;

import app.permission.PermissionRequest;

public final class SheetActionListener implements PermissionRequest.Callback {
    public final DataExportSheet sheet;

    public SheetActionListener(DataExportSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onResult(String policy, boolean granted) {
        DataExportSheet sheet = this.sheet;
        if ("FUNCTION_ALBUM".equals(policy) && granted) {
            sheet.exportToLocal();
        }
    }
}

/*
 * Closes the LogoDialog it was built with when the done view is tapped. It acts the same as the
 * cancel handler, so both buttons only dismiss the dialog.
 */
package app.memberinfo.dialog;

import android.app.Dialog;
import android.view.View;

public final class DoneClickListener implements View.OnClickListener {

    public final LogoDialog dialog;

    public DoneClickListener(LogoDialog logoDialog) {
        this.dialog = logoDialog;
    }

    @Override
    public void onClick(View v) {
        int i = LogoDialog.DEFAULT_FLAG;
        Dialog dialog = this.dialog;
        dialog.dismiss();
    }
}

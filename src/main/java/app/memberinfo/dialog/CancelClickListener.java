/*
 * Closes the LogoDialog it was built with when the cancel view is tapped. LogoDialog's constructor
 * creates and attaches it.
 */
package app.memberinfo.dialog;

import android.app.Dialog;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    public final LogoDialog dialog;

    public CancelClickListener(LogoDialog logoDialog) {
        this.dialog = logoDialog;
    }

    @Override
    public void onClick(View v) {
        int i = LogoDialog.DEFAULT_FLAG;
        Dialog dialog = this.dialog;
        dialog.dismiss();
    }
}

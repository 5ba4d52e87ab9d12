/*
 * Click handler that closes the update page directly. Unlike the result listener, it sets no
 * result code before closing.
 */
package update.ui;

import android.view.View;

import cn.galvilio.uikit.appnotification.ICMUpdateNewURLPage;

public final class UpdateUrlDismissListener implements View.OnClickListener {
    public final ICMUpdateNewURLPage page;

    public UpdateUrlDismissListener(ICMUpdateNewURLPage page) {
        this.page = page;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ICMUpdateNewURLPage page = this.page;
        int defaultCode = ICMUpdateNewURLPage.DEFAULT_CODE;
        page.closePage();
    }
}

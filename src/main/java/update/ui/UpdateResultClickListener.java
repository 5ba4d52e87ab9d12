/*
 * On click, passes the page's current intent back as its result along with the page's response
 * code, then closes the page. The result is set before closePage is called.
 */
package update.ui;

import android.content.Intent;
import android.view.View;

import cn.galvilio.uikit.appnotification.ICMUpdateNewURLPage;

public final class UpdateResultClickListener implements View.OnClickListener {
    public final ICMUpdateNewURLPage page;

    public UpdateResultClickListener(ICMUpdateNewURLPage page) {
        this.page = page;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = this.page.getIntent();
        this.page.setResult(this.page.responseCode, intent);
        this.page.closePage();
    }
}

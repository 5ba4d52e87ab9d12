package pageaction;

import android.view.View;

import cn.galvilio.uikit.appnotification.page.ICMFullNotificaltionPage;

/**
 * The notice page's cancel button: the notice has been read, the page closes.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final ICMFullNotificaltionPage page;

    public CancelClickListener(ICMFullNotificaltionPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.finish();
    }
}

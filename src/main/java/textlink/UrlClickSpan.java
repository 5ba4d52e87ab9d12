package textlink;

import android.text.style.ClickableSpan;
import android.view.View;

import cn.galvilio.component.ICAFWebActivity;

import pageaction.NotificationPageHolder;

/**
 * A link in a notice's text: a tap opens its url in the app's web page.
 */
public final class UrlClickSpan extends ClickableSpan {
    public final String url;
    public final NotificationPageHolder holder;

    public UrlClickSpan(String url, NotificationPageHolder holder) {
        this.url = url;
        this.holder = holder;
    }

    @Override
    public void onClick(View widget) {
        ICAFWebActivity.openWeb(holder.page, url);
    }
}

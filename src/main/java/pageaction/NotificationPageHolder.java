package pageaction;

import cn.galvilio.uikit.appnotification.page.ICMFullNotificaltionPage;

/**
 * The notice page that the links of its text (UrlClickSpan) open their pages from.
 */
public final class NotificationPageHolder {
    public final ICMFullNotificaltionPage page;

    public NotificationPageHolder(ICMFullNotificaltionPage page) {
        this.page = page;
    }
}

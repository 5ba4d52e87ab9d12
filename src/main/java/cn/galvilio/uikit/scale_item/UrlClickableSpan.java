/*
 * Makes a run of text open a stored URL when tapped, routing through PageRouter.
 */
package cn.galvilio.uikit.scale_item;

import app.route.PageRouter;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public final class UrlClickableSpan extends ClickableSpan {
    public final ICMIntroduceLayout introduceLayout;
    /**
     * Fixed at construction, so each click sends this same URL.
     */
    public final String url;

    public UrlClickableSpan(ICMIntroduceLayout introduceLayout, String url) {
        this.introduceLayout = introduceLayout;
        this.url = url;
    }

    /**
     * Sends the URL with an empty title and navigates using the context of the introduce layout
     * held by this span.
     */
    @Override
    public void onClick(@NonNull View widget) {
        // Opens the link in the in-app web view page
        PageRouter.createPostcard("/ic_common/page/web_view")
                .withString("PAGE_TRANSPORT_WEB_URL", url)
                .withString("PAGE_TRANSPORT_WEB_TITLE", "")
                .navigation(introduceLayout.getContext());
    }
}

package calnorix;

import app.route.PageRouter;


import cn.galvilio.uikit.ICMTitleBar;

// Title bar listener that ignores the avatar click and opens the feedback page
public final class NoopTitleBarListener implements ICMTitleBar.TitleBarListener {
    /**
     * The avatar click has no effect, so the screen stays open.
     */
    @Override
    public final void onAvatarClick() {
    }

    @Override
    public final void onBackClick() {
        PageRouter.navigate("/ic_common/page/feedback_product_category_list");
    }
}

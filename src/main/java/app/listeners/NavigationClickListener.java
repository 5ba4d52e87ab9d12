/*
 * Routes a click by the page index fixed at construction. Indexes 1 and 3 open fixed router paths,
 * 2 posts a show-message-dialog action on the event bus, and 0 does nothing.
 */
package app.listeners;

import app.route.PageRouter;

import android.view.View;

import cn.galvilio.center.page.response.ICAFPageActionResponse;
import cn.galvilio.component.selectpicture.activity.PhotoPreviewActivity;
import cn.galvilio.ui.account.emailmodify.ICAFEmailModifyStep1Activity;
import cn.galvilio.ui.feedback.ICAFFeedbackProductActivity;
import cn.galvilio.ui.scale_kitchen.library.ICAFLorleRiaFoodCategoryActivity;

import app.event.EventBus;

public final class NavigationClickListener implements View.OnClickListener {

    public final int page;

    public NavigationClickListener(int index) {
        this.page = index;
    }

    @Override
    public final void onClick(final View v) {
        switch (page) {
            // Index 0 leaves the click without any effect.
            case 0:
                break;
            case 1:
                PageRouter.navigate("/ic_common/page/login_forget_password_verification_code");
                break;
            case 2:
                EventBus bus = EventBus.getInstance();
                String fullName = ICAFPageActionResponse.class.getName();
                bus.post(new ICAFPageActionResponse("ACTION_SHOW_MESSAGE_DIALOG"), fullName);
                break;
            case 3:
                PageRouter.navigate("/ic_common/page/feedback_list");
                break;
            // Every other index, including negative ones and any above 3, opens the kitchen food
            // search page.
            default:
                String kitchenPath = "/ic_common/page/device_scale_kitchen_food_search";
                PageRouter.navigate(kitchenPath);
        }
    }
}

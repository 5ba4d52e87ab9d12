/*
 * Routes a settings-list row click to the feedback product category page by its route path.
 * Position 1 is ignored, so every other position navigates, including positions outside the list.
 */
package cn.galvilio.ui.setting;

import app.route.PageRouter;


import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import ui.recycler.listener.OnItemClickCallback;

public final class FeedbackCategoryClickListener implements OnItemClickCallback {

    @Override
    public final void onItemClick(RecyclerHolder viewHolder, int position) {
        // Every row except the second one opens the feedback category list
        switch (position) {
            case 1:
                break;
            default:
                PageRouter.navigate("/ic_common/page/feedback_product_category_list");
                break;
        }
    }
}

/*
 * Handles a tap on a translated result in the category search. The adapter item at the tapped
 * position is matched against the activity's food list by food id, the match takes the translated
 * name, and the page router opens the food detail page with that food attached. If no food
 * matches, the tap does nothing.
 */
package app.food.search;

import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFLorleRiaFoodCategorySearchActivity;

import java.util.Iterator;

import ui.recycler.listener.OnItemClickCallback;
import app.route.PageRouter;

public final class CategoryItemClickListener implements OnItemClickCallback {

    public final ICAFLorleRiaFoodCategorySearchActivity activity;

    public CategoryItemClickListener(ICAFLorleRiaFoodCategorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerHolder itemHolder, int position) {
        ICAFLorleRiaFoodCategorySearchActivity activity = this.activity;
        // The cast assumes the adapter holds ICAFFoodTranslation items.
        ICAFFoodTranslation translation = (ICAFFoodTranslation) activity.translationSearchAdapter.getItem(position);
        Iterator<ICAFFood> it = activity.foods.iterator();
        ICAFFood foodSelected;
        // Find the food matching the clicked translation and take over its translated name
        while (true) {
            if (!it.hasNext()) {
                foodSelected = null;
                break;
            }
            foodSelected = it.next();
            // Food ids compare case-insensitively and the first match wins. Its name is
            // overwritten inside the activity's own list, so the change outlasts this click.
            if (foodSelected.getFood_id().equalsIgnoreCase(translation.getFood_id())) {
                foodSelected.setName(translation.getName());
                break;
            }
        }
        if (foodSelected == null) {
            return;
        }
        PageRouter.getInstance();
        // The food travels as a Serializable extra under PAGE_TRANSPORT_FOOD_DATA to the detail
        // page route.
        PageRouter.createPostcard("/ic_common/page/device_scale_kitchen_food_select_detail")
                .withSerializable("PAGE_TRANSPORT_FOOD_DATA", foodSelected).navigation();
    }
}

/*
 * Handles a tap on a translation result in the all-food search. It records the tapped name on the
 * activity and posts a request for the full food record by id on the event bus.
 */
package app.food.search;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryByFoodIdRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFLorleRiaFoodAllSearchActivity;

import app.request.FoodDataLoader;
import app.event.EventBus;
import ui.recycler.listener.OnItemClickCallback;

public final class TranslationItemClickListener implements OnItemClickCallback {

    public final ICAFLorleRiaFoodAllSearchActivity activity;

    public TranslationItemClickListener(ICAFLorleRiaFoodAllSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerHolder itemHolder, int position) {
        ICAFLorleRiaFoodAllSearchActivity activity = this.activity;
        final ICAFFoodTranslation translation = (ICAFFoodTranslation) activity.translationSearchAdapter.getItem(position);
        // A null item ends the tap before any state changes.
        if (translation == null) {
            return;
        }
        // Set before the check below, so the name is stored even when no request is posted.
        activity.foodName = translation.getName();
        FoodDataLoader.getInstance();
        String mainLanguage = translation.getCid();
        String foodId = translation.getFood_id();
        // Both the cid and the food id must be non-empty. The request pairs "en" with the cid as
        // the main language.
        if (mainLanguage != null && !mainLanguage.isEmpty() && foodId != null && !foodId.isEmpty()) {
            ICAFDBFoodQueryByFoodIdRequest request = new ICAFDBFoodQueryByFoodIdRequest("en", mainLanguage, foodId);
            EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
        }
    }
}

/*
 * Turns each edit of the search box into a fuzzy name query. After every change, the trimmed text
 * is posted as a database request on the event bus. The request targets the translation table when
 * the activity reports a translation language, and the plain food table otherwise. The before and
 * during callbacks do nothing, so only the text left after each change is used.
 */
package app.food.search;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodFuzzyQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodTranslationFuzzyQueryRequest;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFLorleRiaFoodAllSearchActivity;

import app.request.FoodDataLoader;
import app.event.EventBus;
public final class FoodSearchTextWatcher implements TextWatcher {

    public final ICAFLorleRiaFoodAllSearchActivity activity;

    public FoodSearchTextWatcher(ICAFLorleRiaFoodAllSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimming makes whitespace-only input count as empty, and empty input posts no request.
        String s = editable.toString().trim();
        if (s.length() <= 0) {
            return;
        }
        // Both branches search the "name" field in queryLanguage and post under the
        // ICAFDBCommandRequest class name as the key.
        if (this.activity.isTranslationLanguage()) {
            FoodDataLoader.getInstance();
            String language = this.activity.language;
            // Fall back to English when no language is set
            String queryLanguage = language != null && !language.isEmpty() ? language : "en";
            ICAFDBFoodTranslationFuzzyQueryRequest request = new ICAFDBFoodTranslationFuzzyQueryRequest(
                    queryLanguage, s, "name");
            EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
        } else {
            FoodDataLoader.getInstance();
            String language = this.activity.language;
            // Fall back to English when no language is set
            String queryLanguage = language != null && !language.isEmpty() ? language : "en";
            ICAFDBFoodFuzzyQueryRequest request = new ICAFDBFoodFuzzyQueryRequest(
                    queryLanguage, s, "name");
            EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
        }
    }
}

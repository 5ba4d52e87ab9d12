/*
 * Title bar callbacks for the category search screen: the left button calls the activity's
 * onBackPressed, while avatar and right clicks do nothing.
 */
package app.food.search;

import cn.galvilio.ui.scale_kitchen.library.search.ICAFLorleRiaFoodCategorySearchActivity;
import cn.galvilio.uikit.ICMTitleBar;

public final class CategoryBackListener implements ICMTitleBar.TitleBarListener {

    public final ICAFLorleRiaFoodCategorySearchActivity activity;

    public CategoryBackListener(ICAFLorleRiaFoodCategorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.onBackPressed();
    }

    @Override
    public void onAvatarClick() {
    }

    @Override
    public void onRightClick() {
    }
}

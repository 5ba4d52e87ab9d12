/*
 * Title bar callbacks for the all-food search screen: the left button calls the activity's
 * onBackPressed, while avatar and right clicks do nothing.
 */
package app.food.search;

import cn.galvilio.ui.scale_kitchen.library.search.ICAFLorleRiaFoodAllSearchActivity;
import cn.galvilio.uikit.ICMTitleBar;

public final class SearchBackListener implements ICMTitleBar.TitleBarListener {

    public final ICAFLorleRiaFoodAllSearchActivity activity;

    public SearchBackListener(ICAFLorleRiaFoodAllSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override
    public void onAvatarClick() {
    }

    @Override
    public void onRightClick() {
    }
}

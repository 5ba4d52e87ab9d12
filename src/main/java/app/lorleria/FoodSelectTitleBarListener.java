package app.lorleria;

import cn.galvilio.ui.scale_kitchen.library.ICAFLorleRiaFoodSelectActivity;
import cn.galvilio.uikit.ICMTitleBar;

/**
 * Title bar listener for the food select screen; the left button goes back.
 */
public final class FoodSelectTitleBarListener implements ICMTitleBar.TitleBarListener {

    public final ICAFLorleRiaFoodSelectActivity activity;

    public FoodSelectTitleBarListener(ICAFLorleRiaFoodSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarClick() {
        activity.onBackPressed();
    }
}

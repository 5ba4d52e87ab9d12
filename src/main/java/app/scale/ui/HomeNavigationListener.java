/*
 * Responds to bottom navigation selections by moving the activity's view pager to the tab of the
 * chosen item. menuIndex decides which activity type the stored activity is cast to. For 0 the
 * scale home screen also restyles its title bar: the first tab gets a background that depends on
 * the electrode value with white text and icons, and other tabs get a gray background with dark
 * content. Both branches return true, so every selection is accepted.
 */
package app.scale.ui;

import android.graphics.Color;
import android.view.MenuItem;

import color.ColorUtils;

import drawable.DrawableUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaHomeActivity;
import cn.galvilio.uikit.ICMTitleBar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Item selection listener for the bottom navigation view used in both
 * {@link ICAFScaleHomeActivity} and {@link ICAFLorleRiaHomeActivity}.
 * Switches the view pager of the activity selected by {@code menuIndex}.
 */
public final class HomeNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final int menuIndex;
    public final ICAFBluetoothSDKManagerActivity activity;

    /**
     * A menuIndex of 0 requires an ICAFScaleHomeActivity. Any other value casts to
     * ICAFLorleRiaHomeActivity, so a mismatched pair throws ClassCastException.
     */
    public HomeNavigationListener(ICAFBluetoothSDKManagerActivity activity, int menuIndex) {
        this.menuIndex = menuIndex;
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int position;
        switch (menuIndex) {
            case 0:
                ICAFScaleHomeActivity scaleActivity = (ICAFScaleHomeActivity) activity;
                // indexOfMenuItem gives the item's position in the bottom menu, and the code
                // treats -1 as not found.
                position = DrawableUtils.indexOfMenuItem(scaleActivity.bottomNav, item);
                // The first-tab background depends on whether the latest stored weight reports
                // electrode value 8; the weight is dereferenced without a null check, so this
                // branch requires getWeightLast to return a weight.
                ICAFWeight weight = ICAFCommonlyCenter.getInstance().getWeightLast();
                int defaultTextColor = ColorUtils.getColor(R.color.icm_black_3a3a);
                boolean isEle = (weight.getElectrode() == 8);

                if (position == 0) {
                    int bg = isEle ? R.drawable.icm_shape_toolbar_ele : R.drawable.icm_shape_toolbar;
                    scaleActivity.titleBar.setBackgroundResource(bg);
                } else {
                    scaleActivity.titleBar.setBackgroundColor(
                            ColorUtils.getColor(R.color.icm_gray_f6f8));
                }

                // First tab uses white title bar content, the others the dark color
                ICMTitleBar titleBar = scaleActivity.titleBar;
                int textColor = (position == 0) ? Color.WHITE : defaultTextColor;
                titleBar.titleView.setTextColor(textColor);
                titleBar.setLeftTextColor(textColor);
                titleBar.rightIcon.setColorFilter(textColor);

                int avatarColor = (position == 0) ? Color.WHITE : defaultTextColor;
                titleBar.avatarIcon.setColorFilter(avatarColor);

                // -1 is the int value of opaque white, the same as Color.WHITE, so the back icon
                // gets the same colors as the title text.
                int backColor = (position == 0) ? -1 : defaultTextColor;
                titleBar.backIcon.setColorFilter(backColor);

                // When the item is not found, the styling above is still applied as for a
                // non-first tab, because -1 is not 0, but the pager is left where it was.
                if (position != -1) {
                    scaleActivity.viewPager.setCurrentItem(position);
                }
                return true;

            default:
                // The kitchen screen only switches pages and leaves its title bar untouched.
                ICAFLorleRiaHomeActivity kitchenActivity = (ICAFLorleRiaHomeActivity) activity;
                position = DrawableUtils.indexOfMenuItem(kitchenActivity.bottomNavigationView, item);
                if (position != -1) {
                    kitchenActivity.viewPager.setCurrentItem(position);
                }
                return true;
        }
    }
}

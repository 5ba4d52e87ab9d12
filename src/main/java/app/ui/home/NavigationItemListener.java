/*
 * Maps a selected bottom navigation item to a pager page in one of two home activities. A type of
 * 0 means the girth activity and any other value means the height activity.
 */
package app.ui.home;

import android.view.MenuItem;

import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.ui.ruler_girth.ICAFRulerGirthHomeActivity;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightHomeActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import drawable.DrawableUtils;

public final class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final int type;

    public final ICAFBluetoothSDKManagerActivity activity;

    public NavigationItemListener(ICAFBluetoothSDKManagerActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // The activity is cast to match type, so a mismatched pair throws ClassCastException on
        // the first selection.
        switch (this.type) {
            case 0: {
                ICAFRulerGirthHomeActivity activity = (ICAFRulerGirthHomeActivity) this.activity;
                int index = DrawableUtils.indexOfMenuItem(activity.navView, menuItem);
                // A result of -1 from indexOfMenuItem leaves the page unchanged.
                if (index != -1) {
                    activity.viewPager.setCurrentItem(index);
                }
            }
            break;
            default: {
                ICAFRulerHeightHomeActivity activity = (ICAFRulerHeightHomeActivity) this.activity;
                int index = DrawableUtils.indexOfMenuItem(activity.bottomNav, menuItem);
                if (index != -1) {
                    activity.viewPager.setCurrentItem(index);
                }
            }
            break;
        }

        // Returning true in every case lets BottomNavigationView show the item as selected.
        return true;
    }
}

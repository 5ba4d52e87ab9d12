/*
 * Turns a bottom-navigation selection into the ViewPager page at the same position.
 */
package skip;

import android.view.MenuItem;

import cn.galvilio.ui.skip.ICAFSkipHomeActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import drawable.DrawableUtils;

/**
 * 跳绳主页底部菜单选中事件监听器类。
 */
public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final ICAFSkipHomeActivity activity;

    public NavigationListener(ICAFSkipHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int position = DrawableUtils.indexOf(activity.bottomNavView, menuItem);
        // A result of -1 means the item was not found, so the pager stays put. Returning true
        // still marks the item as selected.
        if (position != -1) {
            activity.viewPager.setCurrentItem(position);
        }
        return true;
    }
}

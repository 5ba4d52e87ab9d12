/*
 * Keeps the pager and title bar in step with the bottom navigation: a selected item switches the
 * pager to that item's index and shows its title on the left.
 */
package app.ui.main;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import cn.galvilio.fitdayspro.MainActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import drawable.DrawableUtils;

/**
 * 底部导航项选中监听器，同步 ViewPager 与标题栏标题。
 */
public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
            int position = DrawableUtils.getItemIndex(activity.bottomNavView, item);
            // Index -1 means the item wasn't found; the page stays put but the title still
            // changes, and returning true shows the item as selected.
            if (position != -1) activity.viewPager.setCurrentItem(position);
            activity.titleBar.setLeftText(item.getTitle().toString());
            return true;
        }
    }

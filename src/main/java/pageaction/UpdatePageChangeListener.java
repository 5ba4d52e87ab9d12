package pageaction;

import androidx.viewpager.widget.ViewPager;

import cn.galvilio.uikit.appnotification.page.ICMUpdateNewsActivty;

/**
 * Shows the done button (and hides the dots) on the last page of the update news, and the dots
 * again on any other page.
 */
public final class UpdatePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final ICMUpdateNewsActivty activity;

    public UpdatePageChangeListener(ICMUpdateNewsActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.animateDoneButton(position == activity.urls.size() - 1);
    }
}

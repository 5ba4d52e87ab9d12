/*
 * Keeps the three indicator dots of a GirthMeasuringDialog in step with its banner pager. On each
 * page selection, the dot whose index equals the new page is marked selected and the other two are
 * cleared.
 */
package app.dialog;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Updates the indicator dots based on which banner page is visible.
 */
public final class BannerPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final GirthMeasuringDialog dialog;

    public BannerPageChangeCallback(GirthMeasuringDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        GirthMeasuringDialog dialog = this.dialog;

        // Positions outside 0 to 2 leave all three dots unselected.
        dialog.dot1.setSelected(position == 0);
        dialog.dot2.setSelected(position == 1);
        dialog.dot3.setSelected(position == 2);
    }
}

/*
 * Keeps the two-picker dialog's header in step with its pager. The first tab is selected whenever
 * the first page is the leftmost visible page during scrolling.
 */
package app.dialog;

import androidx.viewpager.widget.ViewPager;

public final class TwoPageChangeListener implements ViewPager.OnPageChangeListener {

    public final TwoPickerDialog dialog;

    public TwoPageChangeListener(TwoPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int px) {
        dialog.headerLayout.updateSelection(i == 0);
    }

    @Override
    public void onPageSelected(int i) {
    }
}

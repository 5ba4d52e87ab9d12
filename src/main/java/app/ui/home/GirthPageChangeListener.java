/*
 * Keeps the girth activity's title bar in step with its pager. On each page selection the left
 * text becomes the index name at that position in bodyIndexInfos, so that list must cover every
 * page position.
 */
package app.ui.home;

import androidx.viewpager2.widget.ViewPager2;

import cn.galvilio.ui.ruler_girth.ICAFGirthStandardActivity;

public final class GirthPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final ICAFGirthStandardActivity activity;

    public GirthPageChangeListener(ICAFGirthStandardActivity activity) {
        super();
        this.activity = activity;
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
        this.activity.titleBar.setLeftText(this.activity.bodyIndexInfos.get(position).getStrIndexName());
    }
}

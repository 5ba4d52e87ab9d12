package app.scale.ui;

import androidx.viewpager2.widget.ViewPager2;

import cn.galvilio.ui.device.measure.ICAFScaleDataDetailActivity;

/**
 * Page change callback for {@link ICAFScaleDataDetailActivity}'s
 * ViewPager2. Updates the title bar with the body index
 * name corresponding to the selected page.
 */
public final class DetailPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ICAFScaleDataDetailActivity activity;

    public DetailPageChangeListener(ICAFScaleDataDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * The position indexes expandableInfos directly, so the pages and that list must match in
     * order and length. Each entry must be an ICAFBodyIndexInfo.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        activity.titleBar.setLeftText(activity.expandableInfos.get(position).getStrIndexName());
    }
}

/*
 * Keeps the photo preview in step with the ViewPager. When a page is selected, the activity's
 * current photo, position label and selection state are updated from that page's index into
 * photoList.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import cn.galvilio.component.selectpicture.activity.PhotoPreviewActivity;

public final class PhotoPreviewPageListener implements ViewPager.OnPageChangeListener {
    public final PhotoPreviewActivity activity;

    public PhotoPreviewPageListener(PhotoPreviewActivity photoPreviewActivity) {
        this.activity = photoPreviewActivity;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        PhotoPreviewActivity photoPreviewActivity = this.activity;
        photoPreviewActivity.currentPhoto = photoPreviewActivity.photoList.get(position);
        // Page positions start at 0, so the label adds one: position 2 of a 5-photo list reads
        // "3/5".
        photoPreviewActivity.indexView.setText((position + 1) + "/" + photoPreviewActivity.photoList.size());
        photoPreviewActivity.updateSelectState();
    }
}

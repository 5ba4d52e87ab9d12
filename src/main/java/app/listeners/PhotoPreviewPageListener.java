package app.listeners;

import androidx.viewpager.widget.ViewPager;

import cn.galvilio.component.selectpicture.activity.PhotoPreviewActivity;

/**
 * Keeps the preview activity's current photo and its "n/total" label in step with the pager.
 */
public final class PhotoPreviewPageListener implements ViewPager.OnPageChangeListener {
    public final PhotoPreviewActivity activity;

    public PhotoPreviewPageListener(PhotoPreviewActivity photoPreviewActivity) {
        this.activity = photoPreviewActivity;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i2, float f6, int i3) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int i2) {
        PhotoPreviewActivity photoPreviewActivity = this.activity;
        photoPreviewActivity.currentPhoto = photoPreviewActivity.photoList.get(i2);
        // Pager positions are zero-based, so the label adds one. Position 0 of 5 photos shows
        // "1/5".
        photoPreviewActivity.indexView.setText((i2 + 1) + "/" + photoPreviewActivity.photoList.size());
        photoPreviewActivity.updateSelectState();
    }
}

/*
 * Pages full-screen through the attachment list received as "photoPath", starting at the index
 * received as "position". The title shows the current page as a one-based "n/total" and is
 * rewritten by a page-change listener whenever another page is selected. Page clicks go through a
 * PairDispatcher built with this activity and the rl_parent view.
 */
package cn.galvilio.ui.feedback;

import app.listeners.PairDispatcher;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.component.selectpicture.adapter.PreviewVpAdapter;
import cn.galvilio.component.selectpicture.bean.MediaData;
import cn.galvilio.component.selectpicture.widget.zoomview.PhotoViewPager;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/ic_common/page/common_feedback_image_preview")
public class ICAFFeedbackImagePreviewActivity extends ICMInitBaseActivity
{
    public ICMTitleBar titleBar;
    public PhotoViewPager previewPager;
    public ArrayList<MediaData> photos;

    @Override
    public final int getLayoutId()
    {
        return R.layout.icm_activity_feedback_image_preview;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState)
    {
        this.photos = getIntent().getParcelableArrayListExtra("photoPath");
        // A missing "position" extra opens the first page.
        int index = getIntent().getIntExtra("position", 0);
        PreviewVpAdapter pagerAdapter = new PreviewVpAdapter(getActivity(), this.photos);
        this.previewPager.setAdapter(pagerAdapter);
        // The page is set after the adapter is attached, because the pager can only move to an
        // index that its adapter covers.
        this.previewPager.setCurrentItem(index);
        if (this.photos != null) {
            // Pager indices start at 0, so the title adds one: index 1 of three photos reads
            // "2/3".
            this.titleBar.setTitle((index + 1) + "/" + this.photos.size());
        }
        final View view = findViewById(R.id.rl_parent);
        pagerAdapter.clickListener = new PairDispatcher(4, this, view);
        this.previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // Runs for each newly selected page and uses the same one-based format as the
                // initial title.
                titleBar.setTitle((position + 1) + "/" + photos.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public final void initView()
    {
        titleBar = (ICMTitleBar)findViewById(R.id.title_bar);
        previewPager = (PhotoViewPager)findViewById(R.id.vp_preview);
    }

    @Override
    public final void refreshTexts() {}

}

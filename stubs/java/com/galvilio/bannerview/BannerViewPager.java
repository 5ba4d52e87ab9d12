/*
 * Unlike the library, this pager's adapter reports only the real page count, so the loop turns
 * from the last page back to page 0 with a smooth scroll, and no indicator is drawn.
 */
package com.galvilio.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Stands in for the banner pager library's view (no registry serves it): a ViewPager2 that shows
 * {@link #adapter}'s pages, lets {@code revealWidth} of the neighbours show on each side, keeps
 * {@code pageMargin} between pages and, when looping is on, turns the page every
 * {@code interval} ms.
 */
public class BannerViewPager<T> extends FrameLayout {

    /** Settings read when the pager is created. */
    public static final class Options {
        public int pageMargin;
        public int interval = 3000;
        public int indicatorVisibility = View.VISIBLE;
        public boolean canLoop = true;
        public int leftReveal;
        public int rightReveal;
    }

    /** Holds the options, as the callers reach them through {@code bannerManager.options}. */
    public static final class Manager {
        public final Options options = new Options();
    }

    public final Manager bannerManager = new Manager();
    public BaseBannerAdapter<T> adapter;
    public ViewPager2.OnPageChangeCallback onPageChangeCallback;
    private final ViewPager2 pager;
    private boolean created;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount(), true);
            }
            scheduleLoop();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeCallback != null) {
                    onPageChangeCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeCallback != null) {
                    onPageChangeCallback.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeCallback != null) {
                    onPageChangeCallback.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setRevealWidth(int left, int right) {
        bannerManager.options.leftReveal = left;
        bannerManager.options.rightReveal = right;
    }

    public void setCanLoop(boolean canLoop) {
        bannerManager.options.canLoop = canLoop;
        if (!canLoop) {
            stopLoop();
        }
    }

    public void setLoopEnabled(boolean enabled) {
        setCanLoop(enabled);
    }

    public void disableIndicator() {
        // Only the option changes here; this stub has no indicator view to hide, unlike the
        // library, which shows one.
        bannerManager.options.indicatorVisibility = View.GONE;
    }

    public void stopLoop() {
        removeCallbacks(loop);
    }

    /** Applies the options and the adapter to the inner pager. */
    public void create() {
        Options options = bannerManager.options;
        View child = pager.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) child;
            list.setPadding(options.leftReveal, 0, options.rightReveal, 0);
            list.setClipToPadding(false);
        }
        pager.setOffscreenPageLimit(1);
        pager.setPageTransformer(new MarginPageTransformer(options.pageMargin));
        if (pager.getAdapter() != adapter) {
            pager.setAdapter(adapter);
        }
        created = true;
        scheduleLoop();
    }

    public void refreshData(List<? extends T> items) {
        if (!created || pager.getAdapter() != adapter) {
            create();
        }
        if (adapter != null) {
            adapter.setData(items);
        }
        scheduleLoop();
    }

    private void scheduleLoop() {
        removeCallbacks(loop);
        if (bannerManager.options.canLoop && bannerManager.options.interval > 0) {
            postDelayed(loop, bannerManager.options.interval);
        }
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}

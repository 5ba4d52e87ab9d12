/*
 * Pager adapter that serves a fixed list of prebuilt views. It adds each view to the container on
 * demand and uses the view itself as the page key, so list elements must be Views.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class TwoPageAdapter extends PagerAdapter {

    public final ArrayList pages;

    public TwoPageAdapter(ArrayList pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int i) {
        // Returning the added view lets isViewFromObject match pages by identity.
        container.addView((View) pages.get(i));
        return pages.get(i);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object obj) {
        // The view is found by position in the list rather than taken from the passed object.
        container.removeView((View) pages.get(i));
    }
}

/*
 * Draws one dot per page into a given LinearLayout and, as a ViewPager listener, gives the
 * selected page's dot the selected drawable and every other dot the unselected one. The dots are
 * built once in the constructor, the first starting selected, and kept in dots by index.
 */
package cn.galvilio.uikit.appnotification.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.galvilio.fitdayspro.silvergear.R;

import java.util.ArrayList;

public class PageIndicator implements ViewPager.OnPageChangeListener {
    public final int count;
    public final ArrayList dots;
    public final int selectedRes;
    public final int unselectedRes;

    public PageIndicator(Context context, LinearLayout linearLayout, int count) {
        this.count = count;
        ArrayList arrayList = new ArrayList();
        this.dots = arrayList;
        this.selectedRes = R.drawable.icm__dot_select;
        this.unselectedRes = R.drawable.icm_dot_unselect;
        for (int dotIndex = 0; dotIndex < this.count; dotIndex++) {
            View imageView = new ImageView(context);
            // Each dot is 25 by 25 raw pixels with 15 pixels on either side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 15;
            layoutParams.rightMargin = 15;
            layoutParams.height = 25;
            layoutParams.width = 25;
            if (dotIndex == 0) {
                imageView.setBackgroundResource(this.selectedRes);
            } else {
                imageView.setBackgroundResource(this.unselectedRes);
            }
            linearLayout.addView(imageView, layoutParams);
            arrayList.add(imageView);
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        int dotIndex = 0;
        while (dotIndex < this.count) {
            // The position is taken modulo count, so position 4 with 3 dots selects dot 1; with
            // count 0 the loop never runs, so no division by zero happens.
            if (position % this.count == dotIndex) {
                ((ImageView) this.dots.get(dotIndex)).setBackgroundResource(this.selectedRes);
            } else {
                ((ImageView) this.dots.get(dotIndex)).setBackgroundResource(this.unselectedRes);
            }
            dotIndex++;
        }
    }
}

/*
 * Keeps ViewPager from taking over touch gestures, so children receive every touch and a swipe
 * does not change pages; pages can still be changed from code.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ICMNoScrollViewPager extends ViewPager {
    public ICMNoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    /**
     * 不拦截子view的触摸事件
     * @param ev 事件
     * @return 是否
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public ICMNoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

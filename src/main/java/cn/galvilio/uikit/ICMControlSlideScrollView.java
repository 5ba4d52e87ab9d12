/*
 * ScrollView whose touch scrolling can be switched off with setScroll(false). onTouchEvent then
 * consumes every event without handing it to ScrollView, and setScroll(true) restores normal
 * handling.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ICMControlSlideScrollView extends ScrollView {
    public boolean scrollEnabled = true;


    public ICMControlSlideScrollView(Context context) {
        super(context);
    }

    public ICMControlSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICMControlSlideScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        if (!scrollEnabled)
        {
            // Reporting the event as handled stops further dispatch while the content stays where
            // it is.
            return true;
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    public void setScroll(boolean scroll) {
        scrollEnabled = scroll;
    }
}

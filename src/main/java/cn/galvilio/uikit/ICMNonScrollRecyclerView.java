/*
 * Takes every touch event without passing it to children or running RecyclerView's own touch
 * handling, so the list cannot be scrolled or tapped by touch.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ICMNonScrollRecyclerView extends RecyclerView {
    public ICMNonScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 消费所有触摸事件，不再分发
     * @param ev 事件
     * @return true
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }
}

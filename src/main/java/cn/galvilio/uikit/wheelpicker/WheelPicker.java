/*
 * Draws a scrolling list of text items around the centre line, with one integer pixel offset as
 * its only scroll state. A drag changes the offset directly. On release, the fling's end point is
 * computed, rounded to the nearest item and animated by the OverScroller, which computeScroll
 * steps each frame. When that animation finishes, settle turns the offset into currentPosition and
 * notifies both listeners. Selecting in code (setData, setSelectedByContent, setSelectedPosition)
 * stops any animation and jumps to the item without notifying anyone.
 */
package cn.galvilio.uikit.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items: the item on the centre line is the selected one. Dragging or
 * flinging scrolls the wheel; when it comes to rest on an item the listeners hear of it.
 */
public class WheelPicker extends View {

    /** Told the selected item and its position whenever the wheel settles on an item. */
    public interface WheelListener {
        void onPickerChanged(Object data, int position);
    }

    /** Told the selected position and when a scroll by the user starts and ends. */
    public interface OnWheelChangeListener {
        void onWheelSelected(int position);

        void onWheelScrollStarted();

        void onWheelScrollEnded();
    }

    /**
     * The number of rows shown. It sets the measured height and the range of items drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<Object> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private WheelListener itemSelectedListener;
    private OnWheelChangeListener wheelChangeListener;
    private int itemHeight;
    private int selectedTextColor = Color.parseColor("#262626");
    private int textColor = Color.parseColor("#B0B0B0");
    /** Scroll offset in pixels: position * itemHeight when the wheel rests on an item. */
    private int offset;
    /**
     * Index of the selected item. It changes only through setPosition, which keeps the offset
     * aligned to it.
     */
    private int currentPosition;
    private float lastY;
    /**
     * True between down and up. While it is set, computeScroll leaves the scroller alone.
     */
    private boolean dragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        // 40dp per item, e.g. 120 px at density 3. Offsets and positions convert through this
        // value.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Stops a running snap animation, whose target may lie beyond the end of the new list.
        scroller.forceFinished(true);
        // Keeps the old position if it still fits, otherwise clamps to the last item. An empty
        // list gives -1, which setPosition raises to 0.
        setPosition(Math.max(0, Math.min(currentPosition, data.size() - 1)));
        requestLayout();
        invalidate();
    }

    public List getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    /** Selects the first item whose text equals the given content's; unknown content is ignored. */
    public void setSelectedByContent(Object content) {
        if (content == null) {
            return;
        }
        String text = content.toString();
        for (int i = 0; i < data.size(); i++) {
            // Compares text forms, so the Integer 5 matches the item "5".
            if (String.valueOf(data.get(i)).equals(text)) {
                scroller.forceFinished(true);
                setPosition(i);
                invalidate();
                return;
            }
        }
    }

    /** Selects the item at index; an index out of range is ignored. The wheel jumps there either way. */
    public void setSelectedPosition(int index, boolean smooth) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        scroller.forceFinished(true);
        setPosition(index);
        invalidate();
    }

    public void setOnItemSelectedListener(WheelListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        wheelChangeListener = listener;
    }

    private void setPosition(int position) {
        // Negative positions become 0. The offset is recomputed so the wheel rests exactly on the
        // item.
        currentPosition = Math.max(position, 0);
        offset = currentPosition * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is five rows plus padding. The requested width is four times the text size.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize((int) (paint.getTextSize() * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifts the baseline so the text is centred on y: half of ascent plus descent, negated
        // because ascent is negative.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Covers one item beyond the two above and the two below the centre. For example, offset
        // 400 with itemHeight 120 gives 3, so items 0..6 within the list bounds.
        int first = Math.max(0, offset / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, offset / itemHeight + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - offset;
            // Distance is 0 at the centre and 1 at two and a half items away; items further out
            // are skipped.
            float distance = Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f));
            if (distance > 1f) {
                continue;
            }
            // Within half an item of the centre. During a scroll this may be an item other than
            // currentPosition.
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            paint.setColor(selected ? selectedTextColor : textColor);
            // Alpha fades from 255 at the centre to 76 at the edge, since 255 * 0.3 = 76.5
            // truncates to 76.
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            paint.setFakeBoldText(selected);
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                dragging = true;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (wheelChangeListener != null) {
                    wheelChangeListener.onWheelScrollStarted();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the offset toward later items. The result is clamped
                // between the first and the last item.
                offset += (int) (lastY - event.getY());
                offset = Math.max(0, Math.min(offset, (data.size() - 1) * itemHeight));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000);
                // Negated so that an upward flick gives a positive velocity, the same direction in
                // which the offset grows.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int max = (data.size() - 1) * itemHeight;
                int target = offset;
                // Above the platform's minimum fling velocity, the fling is only run to read its
                // end point and is then stopped. The snap scroll below does the actual movement.
                if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    scroller.fling(0, offset, 0, velocity, 0, 0, 0, max);
                    target = scroller.getFinalY();
                    scroller.forceFinished(true);
                }
                // Snaps to the nearest item and clamps. For example, target 430 with itemHeight
                // 120 gives round(3.58) = 4, so offset 480.
                target = Math.max(0, Math.min(Math.round(target / (float) itemHeight) * itemHeight, max));
                // A 250 ms scroll to the snapped offset. computeScroll drives it and calls settle
                // when it ends.
                scroller.startScroll(0, offset, 0, target - offset, 250);
                postInvalidateOnAnimation();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // While dragging, the offset follows the finger and the scroller is not read.
        if (dragging || scroller.isFinished()) {
            return;
        }
        scroller.computeScrollOffset();
        offset = scroller.getCurrY();
        // Settles on the frame the scroller finishes, so the listeners hear once per snap.
        if (scroller.isFinished()) {
            settle();
        } else {
            invalidate();
        }
    }

    private void settle() {
        // Rounds and clamps, so any leftover offset still maps to a valid index.
        int position = Math.max(0, Math.min(Math.round(offset / (float) itemHeight), data.size() - 1));
        setPosition(position);
        invalidate();
        if (itemSelectedListener != null) {
            // Listeners are called after the position and offset are set, so
            // getCurrentItemPosition inside them already returns the new value.
            itemSelectedListener.onPickerChanged(data.get(position), position);
        }
        if (wheelChangeListener != null) {
            wheelChangeListener.onWheelSelected(position);
            wheelChangeListener.onWheelScrollEnded();
        }
    }
}

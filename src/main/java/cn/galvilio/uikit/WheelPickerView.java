/*
 * Vertical wheel picker that draws a list of strings around a center row and shrinks and fades
 * each row by its distance from the center. Dragging adds to scrollOffset, and each time the
 * offset passes half a row spacing the list rotates one step, so selectedIndex keeps pointing at
 * the middle row while the contents shift. On release, a ScrollTask on a Timer posts a message
 * every 10ms to scrollHandler, which eases the offset back to zero and redraws. Sizes come from
 * onMeasure, and nothing is drawn before it runs.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.galvilio.ui.utils.DensityUtils;

import app.parse.AppHelper;
import app.parse.CssUnits;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 上下滚动选择控件
 *
 * 特性：
 * 1. 中间选中的字体最大 两边逐渐缩小
 *
 * 自定义属性
 * 1. 字体大小
 *
 */
public class WheelPickerView extends View {
    // 最大字体
    public float maxTextSize = 80;
    // 最小字体，同时决定行距
    public float itemHeight = 40;
    /**
     * Alpha bounds passed to AppHelper.offsetScale together with each row's scale factor.
     */
    public final float maxAlpha = 255;
    public final float minAlpha = 60;
    public int viewWidth;
    public int viewHeight;
    public float lastTouchY;
    public Paint paint;
    /**
     * setAlpha replaces this color's zero alpha byte before every drawText.
     */
    public final int textColor = 0x00333333;

    // 数据源
    public List<String> items;

    /**
     * Index of the center row; setData and setSelected leave it at items.size()/2, and touches
     * never change it.
     */
    public int selectedIndex;
    public Timer timer;
    public ScrollTask scrollTask;
    /**
     * Pixel distance that all rows are dragged from rest; it is reduced by one row spacing each
     * time it passes half a spacing.
     */
    public float scrollOffset = 0f;
    /**
     * False until the first onMeasure; before then the sizes are zero and onDraw returns early.
     */
    public boolean measured = false;

    public WheelPickerView(Context context) {
        super(context);
        initAttributes(null);
    }

    public WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.WheelPickerView);
            float gap = typedArray.getDimension(0, 18);
            float lineSpace = typedArray.getDimension(1, 10);
            // Both values are replaced once onMeasure derives the sizes from the view height.
            maxTextSize = DensityUtils.convertSize(gap);
            itemHeight = DensityUtils.convertSize(lineSpace);
            typedArray.recycle();
        }
        // The timer is created here, and again on attach if a detach cancelled it.
        timer = new Timer();
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured || items == null || items.size() <= 0) return;
        // With a 700px view, the center row at offset 0 gets scale 1; a neighbour 125px away gets
        // 1-(125/175)^2, about 0.49; rows 175px or more away clamp to 0.
        float scale = (float) (1 - Math.pow(scrollOffset/(viewHeight / 4f), 2));
        if (scale < 0) scale = 0;
        paint.setTextSize(AppHelper.offsetScale(maxTextSize, itemHeight, 
            scale, itemHeight));
        paint.setAlpha((int) AppHelper.offsetScale(maxAlpha, minAlpha,
            scale, minAlpha));
        float x = viewWidth / 2f;
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Subtracting the midpoint of the font's top and bottom centers the glyphs vertically on
        // y, rather than using y as the baseline.
        y = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, y, paint);

        // Draws rows above the center first, then rows below, until each end of the list.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    public final void drawItem(Canvas canvas, int position, int type) {
        // type is applied here and again to y, so every row moves by +scrollOffset, while offsetY
        // stays that row's distance from the center for scaling.
        float offsetY = itemHeight * 4 * position + scrollOffset * type;
        float scale = (float) (1 - Math.pow(offsetY/(viewHeight / 4f), 2));
        if (scale < 0) scale = 0;
        paint.setTextSize(AppHelper.offsetScale(maxTextSize, itemHeight,
                scale, itemHeight));
        paint.setAlpha((int) AppHelper.offsetScale(maxAlpha, minAlpha,
                scale, minAlpha));
        float y = (float) (viewHeight / 2.0 + offsetY * type);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        y = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + position * type),
                viewWidth / 2f,
                y, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        itemHeight = (maxTextSize = viewHeight / 14f) / 1.6f;
        measured = true;
        this.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach cancels and drops the timer, and a cancelled Timer cannot schedule again, so a
        // new one is needed here.
        if (timer == null) timer = new Timer();
        // A snap-back cut short by a detach resumes.
        if (scrollTask == null && scrollOffset != 0) {
            scrollTask = new ScrollTask(scrollHandler);
            timer.schedule(scrollTask, 0, 10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Dropping the task lets attach start a fresh snap-back if an offset remains.
        scrollTask = null;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap-back, so the finger takes over from the current
                // offset.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += (event.getY() - lastTouchY);
                // With a 125px spacing, dragging down past 62.5px rotates one item in from the
                // end, and the offset drops by 125, for example from 70 to -55.
                if (!items.isEmpty() && scrollOffset > (itemHeight * 4) / 2f) {
                    rotateItems();
                    scrollOffset -= itemHeight * 4;
                } else if (!items.isEmpty() && scrollOffset < (itemHeight * -4) / 2f) {
                    String item = items.get(0);
                    items.remove(0);
                    items.add(item);
                    scrollOffset += itemHeight * 4;
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Offsets under 0.1px snap straight to zero without using the timer.
                if (Math.abs(scrollOffset) < 0.1) {
                    scrollOffset = 0;
                } else {
                    if (scrollTask != null) {
                        scrollTask.cancel();
                        scrollTask = null;
                    }
                    // Any earlier task is cancelled first, so only one task posts messages at a
                    // time.
                    scrollTask = new ScrollTask(scrollHandler);
                    timer.schedule(scrollTask, 0, 10);
                }
                break;
        }
        return true;
    }

    // 每次消息将偏移量向0移动3，直到回到原位
    public final Handler scrollHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // For example, an offset of 10 becomes 7, then 4, then 1, then snaps to 0 and cancels
            // the task: four messages, about 40ms.
            if (Math.abs(scrollOffset) < 3) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }
            } else {
                // Subtracting the offset's sign times 3 moves it toward zero from either side.
                scrollOffset = scrollOffset - scrollOffset / Math.abs(scrollOffset) * 3;
            }
            invalidate();
        }
    };

    /**
     * Used when dragging down and by setSelected: reads an element through CssUnits.getFromEnd,
     * removes the last element, then inserts the read element at the front; the list must be
     * mutable.
     */
    public final void rotateItems() {
        String item = (String) CssUnits.getFromEnd(items, -1);
        items.remove(items.size() - 1);
        items.add(0, item);
    }

    /**
     * 滚动任务
     */
    public final class ScrollTask extends TimerTask {
        public final Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public final void run() {
            // Runs on the Timer thread and only posts a message, so offset changes and invalidate
            // happen on the thread the handler belongs to.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * 设置选中项
     * @param selected 下标
     */
    public void setSelected(int selected) {
        this.selectedIndex = selected;
        // For example, selecting index 4 of 5 gives a change of -2, so the first item moves to the
        // end twice and the chosen item lands at index 2.
        int change = items.size()/2 - selectedIndex;
        if (change < 0) {
            for (int i=0; i<-change; i++) {
                String item = items.get(0);
                items.remove(0);
                items.add(item);
                selectedIndex--;
            }
        } else if (change > 0){
            // A positive change rotates from the back instead; for example, selecting 0 of 5 calls
            // rotateItems twice.
            for (int i=0; i<change; i++) {
                rotateItems();
                selectedIndex++;
            }
        }
        invalidate();
    }

    /**
     * 设置选中项
     * @param item 内容
     */
    public void setSelected(String item) {
        // Selects the first equal item; if nothing matches, the selection stays unchanged.
        int i=0;
        for (String str : items) {
            if (str.equals(item)) {
                setSelected(i);
                break;
            }
            i++;
        }
    }

    /**
     * 设置数据
     * @param items 数据源
     */
    public void setData(List<String> items) {
        // The given list is kept and rotated in place by dragging and setSelected, so it must
        // support add and remove.
        this.items = items;
        // An empty list gives index 0, and onDraw then draws nothing.
        selectedIndex = items.size()/2;
        invalidate();
    }

    /**
     * Only redraws the view; the flag is not used.
     *
     * @param repeat whether repeat
     */
    public void setRepeat(boolean repeat) {
        invalidate();
    }

    /**
     * 设置选择监听（监听不会被保存）
     * @param listener listener
     */
    public void setOnSelectListener(OnSelectListener listener) {
    }

    public interface OnSelectListener {
    }
}

/*
 * Provides a LinkMovementMethod that treats a touch as a link click only when the finger moved no
 * more than 50 pixels up or down between press and release, so text with links can be scrolled
 * without opening them. On both press and release the ClickableSpan under the finger is found from
 * the layout; the press stores its y in lastY and the release compares against it. MyTextView
 * itself passes touch and click handling straight to AppCompatTextView.
 */
package cn.galvilio.uikit.appnotification.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

@SuppressLint({"AppCompatCustomView"})
public class MyTextView extends AppCompatTextView {
    public static final int DEFAULT_VALUE = 0;

    public static final class SwipeLinkMovementMethod extends LinkMovementMethod {
        /**
         * Created lazily by its users and shared, so lastY is shared by every text view using it.
         */
        public static SwipeLinkMovementMethod instance;
        /**
         * Y of the last press in view pixels, read when the finger is released.
         */
        public float lastY = 0.0f;

        @Override // android.text.method.LinkMovementMethod, android.text.method.ScrollingMovementMethod, android.text.method.BaseMovementMethod, android.text.method.MovementMethod
        public final boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            // Every action other than ACTION_UP and ACTION_DOWN goes straight to Touch.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // The touch point is moved into text coordinates by removing padding and adding
                // scroll, then mapped to a line and a character offset whose spans are the click
                // candidates.
                int totalPaddingLeft = x - textView.getTotalPaddingLeft();
                int totalPaddingTop = y - textView.getTotalPaddingTop();
                int scrollX = totalPaddingLeft + textView.getScrollX();
                int scrollY = totalPaddingTop + textView.getScrollY();
                Layout layout = textView.getLayout();
                int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(scrollY), scrollX);
                ClickableSpan[] clickableSpanArr = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
                if (action == MotionEvent.ACTION_UP) {
                    motionEvent.getX();
                    // For example, a press at y 300 and release at y 240 differ by 60, so no
                    // click; a release at 280 differs by 20 and clicks.
                    float upY = motionEvent.getY();
                    float downY = this.lastY;
                    // A vertical move of more than 50px counts as a swipe, not a click
                    if (downY - upY > 50.0f) {
                        int i = MyTextView.DEFAULT_VALUE;
                        Log.i("MyTextView", "向上滑");
                        clickableSpanArr = new ClickableSpan[0];
                    } else if (upY - downY > 50.0f) {
                        int i2 = MyTextView.DEFAULT_VALUE;
                        Log.i("MyTextView", "向下滑");
                        clickableSpanArr = new ClickableSpan[0];
                    }
                } else {
                    motionEvent.getX();
                    this.lastY = motionEvent.getY();
                }
                // On release over a span, its text is selected, only the first span is clicked and
                // the event is consumed; a press over a span falls through to Touch so dragging
                // still works.
                if (clickableSpanArr.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        Selection.setSelection(spannable, spannable.getSpanStart(clickableSpanArr[0]), spannable.getSpanEnd(clickableSpanArr[0]));
                        clickableSpanArr[0].onClick(textView);
                        return true;
                    }
                } else {
                    // With no span under the finger, or after a swipe, any selection is cleared.
                    Selection.removeSelection(spannable);
                }
            }
            // Touch scrolls the text for every event not consumed above.
            return Touch.onTouchEvent(textView, spannable, motionEvent);
        }
    }

    @Override // android.widget.TextView, android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public final boolean performClick() {
        return super.performClick();
    }

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyTextView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}

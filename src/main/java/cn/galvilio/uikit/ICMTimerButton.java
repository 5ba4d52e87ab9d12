/*
 * Text button that, on startCountDown, disables itself and shows the remaining seconds of a
 * 60-second countdown ticking once per second. It re-enables itself and restores defaultText when
 * the countdown finishes or the view is detached from the window.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

public class ICMTimerButton extends ICMTextButton {
    public final long millisInFuture = 60000;
    public final long countDownInterval = 1000;
    public CountDownTimer timer;
    /**
     * Shown after the countdown ends or the view detaches; the button's text from before the
     * countdown is not saved.
     */
    public String defaultText = "";

    public ICMTimerButton(Context context) {
        super(context);
    }

    public ICMTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICMTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void startCountDown() {
        setEnabled(false);
        // A repeated call restarts the existing timer from the full 60 seconds.
        if (timer != null) {
            timer.cancel();
            timer.start();
        } else {
            timer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long leftmillions) {
                    // Integer division truncates, so 59400 ms left shows "59 s".
                    long second = leftmillions / 1000;
                    String text = second + " s";
                    setText(text);
                }

                @Override
                public void onFinish() {
                    setEnabled(true);
                    setText(defaultText);
                }
            }.start();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels and drops the timer so no ticks reach a detached view; the next startCountDown
        // builds a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
        setText(defaultText);
    }
}

/*
 * Keeps the photo/video mode in the public field state and shows it as the button text. The click
 * handler installed in the constructor flips the mode, updates the text, then notifies the
 * listener, which is read at tap time and so may be set later.
 */
package cn.galvilio.component.selectpicture.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The camera page's photo/video switch: each tap flips between state 0 (photo) and state 1
 * (video) and reports the new state.
 */
public class RecordButton extends AppCompatTextView {

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    /**
     * Starts at 0, matching the initial PHOTO text; assigning it directly changes neither the text
     * nor the listener.
     */
    public int state;
    public OnStateChangeListener onStateChangeListener;

    public RecordButton(Context context) {
        // Delegates so both construction paths set the same text and install the same click
        // handler.
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("PHOTO");
        setOnClickListener(v -> {
            // Only 1 counts as video: a tap turns 1 into 0 and any other value, such as 0 or a
            // value assigned directly, into 1.
            state = state == 1 ? 0 : 1;
            setText(state == 1 ? "VIDEO" : "PHOTO");
            if (onStateChangeListener != null) {
                onStateChangeListener.onStateChanged(state);
            }
        });
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }
}

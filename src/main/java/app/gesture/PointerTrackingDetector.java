/*
 * Tracks which pointer drives a drag, so that lifting one finger of several does not make the
 * image jump. The pointer id is updated on down, up, cancel and pointer-up. It is then turned into
 * an index for this event before the superclass drag logic reads coordinates through getActiveX
 * and getActiveY.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
public class
PointerTrackingDetector extends DragGestureDetector {

    public int activePointerId = -1;
    public int activePointerIndex = 0;

    public PointerTrackingDetector(Context context) {
        super(context);
    }

    @Override
    public final float getActiveX(MotionEvent ev) {

        try {
            // Falls back to the event's first pointer when reading by the stored index throws, for
            // example with -1 from an id this event lacks.
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    public final float getActiveY(MotionEvent ev) {

        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {

                // Extracts the index of the lifting pointer: a pointer-up for index 1 carries 1 in
                // bits 8 to 15, so the shift gives 1.
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {

                    // When the active pointer lifts, the other of the first two pointers takes
                    // over, and lastX and lastY move to it so the next move produces no jump.
                    final int newPointerIndex = ((pointerIndex == 0) ? 1 : 0);
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
            }
        }
        // With no active pointer, id 0 is looked up instead.
        activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        super.onTouchEvent(ev);
    }
}

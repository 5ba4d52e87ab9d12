/*
 * Turns single-pointer drags and flings into moves of a ZoomLayout's matrix. It owns the
 * ScaleGestureDetector that reports pinches through ScaleListener, and a pinch in progress pauses
 * drag translation. onTouchEvent must see each event of a gesture in order. Down records the start
 * point and opens a VelocityTracker; a move translates the matrix once the drag passes the touch
 * slop; a release fast enough becomes a fling run by the layout's FlingRunnable; up and cancel
 * recycle the tracker. All steps share lastX, lastY and the active pointer, and after each event
 * the handler re-resolves which pointer index the next event reads.
 */
package app.zoom;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public final class ZoomGestureHandler {
    /**
     * Last pointer position seen, which is the origin for the next move delta.
     */
    public float lastX;
    public float lastY;
    /**
     * Speed in pixels per second that a release must reach on at least one axis to start a fling.
     */
    public final float minFlingVelocity;
    /**
     * Distance a pointer must travel from where it went down before a drag begins.
     */
    public final float touchSlop;
    public boolean dragging;
    public final ScaleGestureDetector scaleDetector;
    public final ZoomCallback callback;
    public VelocityTracker velocityTracker;
    /**
     * -1 means no pointer is active; down sets it, and up or cancel reset it.
     */
    public int activePointerId = -1;
    /**
     * Pointer index of activePointerId, computed at the end of one event and used while reading
     * the next.
     */
    public int activePointerIndex;

    public ZoomGestureHandler(Context context, ZoomLayout.ZoomHelper callback) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = (float)configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = (float)configuration.getScaledTouchSlop();
        this.activePointerIndex = 0;
        this.callback = callback;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
    }

    public void onTouchEvent(MotionEvent event) {
        float x;
        float y;
        // The low byte is the action without its pointer index: 0 down, 1 up, 2 move, 3 cancel, 6
        // pointer up, as in the MotionEvent constants.
        switch(event.getAction() & 0xFF) {
            case 0: {
                this.activePointerId = event.getPointerId(0);
                VelocityTracker tracker = VelocityTracker.obtain();
                this.velocityTracker = tracker;
                if(tracker != null) {
                    tracker.addMovement(event);
                }

                // getX with an index throws when the index is out of range for this event, so the
                // fallback reads the first pointer instead.
                try {
                    x = event.getX(this.activePointerIndex);
                }
                catch(Exception ex) {
                    x = event.getX();
                }

                this.lastX = x;
                try {
                    y = event.getY(this.activePointerIndex);
                }
                catch(Exception ex) {
                    y = event.getY();
                }

                this.lastY = y;
                // A new gesture counts as a tap until a move passes the slop.
                this.dragging = false;
                break;
            }
            case 1: {
                this.activePointerId = -1;
                // Only a release that ended a drag can fling; taps go straight to recycling the
                // tracker.
                if(this.dragging && this.velocityTracker != null) {
                    try {
                        x = event.getX(this.activePointerIndex);
                    }
                    catch(Exception ex) {
                        x = event.getX();
                    }

                    this.lastX = x;
                    try {
                        y = event.getY(this.activePointerIndex);
                    }
                    catch(Exception ex) {
                        y = event.getY();
                    }

                    this.lastY = y;
                    this.velocityTracker.addMovement(event);
                    // 1000 gives velocities in pixels per second, the same unit as
                    // minFlingVelocity.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = this.velocityTracker.getXVelocity();
                    float velocityY = this.velocityTracker.getYVelocity();
                    // Example with minFlingVelocity 150: a release at (-80, 200) px/s flings
                    // because 200 ≥ 150, while (100, -120) does not.
                    if(Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= this.minFlingVelocity) {
                        ZoomLayout zoomLayout = ((ZoomLayout.ZoomHelper)this.callback).zoomLayout;
                        ZoomLayout.FlingRunnable flingRunner = zoomLayout.new FlingRunnable(zoomLayout.view.getContext());
                        zoomLayout.flingRunner = flingRunner;
                        View view = zoomLayout.view;
                        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
                        // Velocities are negated because the scroller position is the content
                        // offset, which is the negative of displayRect's left and top. A rightward
                        // swipe must therefore lower that offset.
                        int flingVelocityX = (int)-velocityX;
                        int flingVelocityY = (int)-velocityY;
                        RectF displayRect = zoomLayout.getDisplayRect();
                        if(displayRect != null) {
                            int startX = Math.round(-displayRect.left);
                            int minX;
                            int maxX;
                            // Horizontal scrolling is possible only when the content is wider than
                            // the view. For example, content 1500 px wide in a 1000 px view gives
                            // a range of 0 to 500; otherwise the range collapses to the current
                            // offset, so that axis does not move.
                            if(((float)viewWidth) < displayRect.width()) {
                                maxX = Math.round(displayRect.width() - ((float)viewWidth));
                                minX = 0;
                            }
                            else {
                                maxX = startX;
                                minX = maxX;
                            }

                            int startY = Math.round(-displayRect.top);
                            int minY;
                            int maxY;
                            if(((float)viewHeight) < displayRect.height()) {
                                maxY = Math.round(displayRect.height() - ((float)viewHeight));
                                minY = 0;
                            }
                            else {
                                maxY = startY;
                                minY = maxY;
                            }

                            flingRunner.lastX = startX;
                            flingRunner.lastY = startY;
                            // No fling is started when each axis already starts at its maximum,
                            // which includes content that fits the view on both axes.
                            if(startX != maxX || startY != maxY) {
                                flingRunner.scroller.fling(startX, startY, flingVelocityX, flingVelocityY, minX, maxX, minY, maxY, 0, 0);
                            }
                        }

                        view.post(zoomLayout.flingRunner);
                    }
                }

                // The tracker is recycled on every release, fling or not, so the next down obtains
                // a fresh one.
                if(this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                break;
            }
            case 2: {
                try {
                    x = event.getX(this.activePointerIndex);
                }
                catch(Exception ex) {
                    x = event.getX();
                }

                try {
                    y = event.getY(this.activePointerIndex);
                }
                catch(Exception ex) {
                    y = event.getY();
                }

                float dx = x - this.lastX;
                float dy = y - this.lastY;
                if(!this.dragging) {
                    // Example with touchSlop 8: a move of (6, 6) is about 8.49 px from the last
                    // point and starts the drag, while (5, 5) at about 7.07 px does not. lastX
                    // stays at the down point, so later moves keep measuring from there.
                    this.dragging = Math.sqrt(((double)(dy * dy + dx * dx))) >= ((double)this.touchSlop);
                }

                if(this.dragging) {
                    ZoomLayout zoomLayout = ((ZoomLayout.ZoomHelper)this.callback).zoomLayout;
                    // Translation is skipped while a pinch runs, but lastX and lastY still advance
                    // below, so the content does not jump once the pinch ends.
                    if(!zoomLayout.gestureHandler.scaleDetector.isInProgress()) {
                        zoomLayout.matrix.postTranslate(dx, dy);
                        zoomLayout.updateMatrix();
                        ViewParent parent = zoomLayout.view.getParent();
                        if(!zoomLayout.scrollEnabled || zoomLayout.gestureHandler.scaleDetector.isInProgress() || zoomLayout.isAnimating) {
                            if(parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        // Let the parent take over once the content is dragged against an edge
                        else if((zoomLayout.horizontalEdge == 2 || zoomLayout.horizontalEdge == 0 && (dx >= 1f) || zoomLayout.horizontalEdge == 1 && (dx <= -1f) || (zoomLayout.verticalEdge == 0) && (dy >= 1f) || zoomLayout.verticalEdge == 1 && (dy <= -1f)) && parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }

                    this.lastX = x;
                    this.lastY = y;
                    if(this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                    }
                }

                break;
            }
            case 3: {
                // Cancel drops the tracker without any fling.
                this.activePointerId = -1;
                if(this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                break;
            }
            case 6: {
                // Bits 8 to 15 of the action hold the index of the pointer that lifted.
                int pointerIndex = (event.getAction() & 0xFF00) >> 8;
                if(event.getPointerId(pointerIndex) == this.activePointerId) {
                    // If the active pointer lifted, the other of the first two pointers takes over
                    // and becomes the new origin, so the drag continues without a jump. With three
                    // or more pointers, only indexes 0 and 1 are considered.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.activePointerId = event.getPointerId(newPointerIndex);
                    this.lastX = event.getX(newPointerIndex);
                    this.lastY = event.getY(newPointerIndex);
                }

                break;
            }
        }

        // Falls back to pointer id 0 when none is active. findPointerIndex gives -1 if that id is
        // absent, and the next event's getX(-1) then lands in the fallbacks above.
        this.activePointerIndex = event.findPointerIndex(this.activePointerId != -1 ? this.activePointerId : 0);
    }
}

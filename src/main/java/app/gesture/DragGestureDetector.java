/*
 * Turns touch events into drags and flings of a zoomable image. Down starts a VelocityTracker and
 * stores the touch point. Move waits until the pointer has travelled the touch slop, then
 * translates the ZoomAttacher's matrix and decides whether the parent view may intercept. Up with
 * enough velocity starts a fling bounded by the displayed image, and both cancel and up recycle
 * the tracker. listener must be a ZoomAttacher, since drag and fling both cast it.
 */
package app.gesture;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.galvilio.component.selectpicture.widget.zoomview.ZoomAttacher;

public class DragGestureDetector {

    public GestureListener listener;
    public float lastX;
    public float lastY;

    /**
     * Both come from ViewConfiguration, scaled to the screen density; the fling minimum is in
     * pixels per second.
     */
    public final float touchSlop;
    public final float minFlingVelocity;
    public VelocityTracker velocityTracker;
    public boolean dragging;

    public DragGestureDetector(Context context) {

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();

    }

    public void onTouchEvent(MotionEvent ev) {
        // The raw action is compared, so pointer-down and pointer-up actions match no case here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // lastX and lastY are only updated once dragging, so until then dx and dy measure
                // from the down point: moves of 3 and 4 give a distance of 5, which starts a drag
                // only if the slop is 5 or less.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    ZoomAttacher attacher = (ZoomAttacher) listener;
                    PinchZoomDetector scaleDragDetector = attacher.scaleDragDetector;
                    // While a pinch is in progress the matrix is left alone, but positions are
                    // still tracked.
                    if (!scaleDragDetector.scaleDetector.isInProgress()) {
                        ImageView imageView = attacher.getImageView();
                        attacher.transformMatrix.postTranslate(dx, dy);
                        attacher.checkAndDisplayMatrix();

                        ViewParent parent = imageView.getParent();
                        // For scrollEdge 2, or 0 with a move of at least 1 px to the right, or 1
                        // with a move of at least 1 px to the left, the parent is released to take
                        // over the gesture; in the other cases of this branch nothing is
                        // requested. When edge interception is off, a pinch runs or the parent is
                        // blocked, the parent is told not to intercept.
                        if (attacher.allowParentInterceptOnEdge && !scaleDragDetector.scaleDetector.isInProgress() && !attacher.blockParentIntercept) {
                            if (((attacher.scrollEdge == 2) || ((attacher.scrollEdge == 0) && (dx >= 1f)) || ((attacher.scrollEdge == 1) && (dx <= -1f)))) {
                                if (null != parent) {
                                    parent.requestDisallowInterceptTouchEvent(false);
                                }
                            }
                        } else {
                            if (null != parent) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }

                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);

                        velocityTracker.addMovement(ev);
                        // A unit of 1000 gives velocities in pixels per second, matching
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            ZoomAttacher attacher = (ZoomAttacher) listener;
                            ImageView imageView = attacher.getImageView();
                            attacher.currentFlingRunnable = attacher.new FlingRunnable(imageView.getContext());

                            int viewWidth = ZoomAttacher.getImageViewWidth(imageView);
                            int viewHeight = ZoomAttacher.getImageViewHeight(imageView);
                            // Velocities are negated because the scroll offset moves opposite to
                            // the finger.
                            int velocityX = (int) -vX;
                            int velocityY = (int) -vY;

                            attacher.checkMatrixBounds();
                            RectF rect = attacher.getDisplayRect(attacher.getDrawMatrix());

                            if (null != rect) {
                                final int minX, maxX, minY, maxY;
                                // The scroll position is the negated left edge of the displayed
                                // rect. For example, left -100, width 1000 and view width 600 give
                                // a start of 100 and a range of 0 to 400; content no wider than
                                // the view pins min and max to the start, so it cannot move
                                // sideways.
                                final int startX = Math.round(-rect.left);
                                if (viewWidth < rect.width()) {
                                    maxX = Math.round(rect.width() - viewWidth);
                                    minX = 0;
                                } else {
                                    maxX = startX;
                                    minX = maxX;
                                }

                                final int startY = Math.round(-rect.top);
                                if (viewHeight < rect.height()) {
                                    maxY = Math.round(rect.height() - viewHeight);
                                    minY = 0;
                                } else {
                                    maxY = startY;
                                    minY = maxY;
                                }

                                attacher.currentFlingRunnable.scrollStartX = startX;
                                attacher.currentFlingRunnable.scrollStartY = startY;

                                // The fling starts unless the start already equals both maxima;
                                // the runnable is posted either way, even when the rect is null.
                                if ((startX != maxX) || (startY != maxY)) {
                                    attacher.currentFlingRunnable.scroller.overScroller.fling(startX, startY, velocityX, velocityY, minX,
                                            maxX, minY, maxY, 0, 0);
                                }
                            }
                            imageView.post(attacher.currentFlingRunnable);
                        }
                    }
                }

                // Cleared after each gesture so the next down obtains a fresh tracker.
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

    }

    // Implemented by subclasses.
    public float getActiveX(MotionEvent ev) {
        throw null;
    }

    // Implemented by subclasses.
    public float getActiveY(MotionEvent ev) {
        throw null;
    }

}

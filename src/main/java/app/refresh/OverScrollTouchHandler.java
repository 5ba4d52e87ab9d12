/*
 * Drives pull gestures for a TwinklingRefreshLayout through the inner object held in owner.
 * dispatchTouchEvent records the down point and claims a mostly vertical move once it passes the
 * threshold in B. It then sends a cancel through owner.a and, from then on, resizes or translates
 * the view in f or k and shifts e by an interpolated offset. owner.b is set to 0 for a downward
 * drag and 1 for an upward one. When a drag ends, up or cancel only marks topReleased or
 * bottomReleased; onActionUp, called afterwards, reads those flags to animate to the refresh
 * height or back to zero, then clears them. onFling separately animates a visible head or foot
 * back to zero.
 */
package app.refresh;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import scroll.util.ScrollUtils;

public final class OverScrollTouchHandler implements GestureCallback {

    public final TwinklingRefreshLayout.b owner;

    /**
     * Set when a move is claimed as a drag and cleared on the next down, up or cancel. While it is
     * true, every move is consumed here.
     */
    public boolean dragging = false;

    /**
     * downX and downY are re-based to the point where a drag is claimed, so the offset starts from
     * zero rather than jumping by the threshold.
     */
    public float downX;

    public float downY;

    /**
     * Set on up or cancel after a downward drag and consumed by onActionUp, which clears it
     * together with bottomReleased.
     */
    public boolean topReleased = false;

    public boolean bottomReleased = false;

    /**
     * Keeps the synthetic down at the start position to one per gesture. It is reset only on
     * ACTION_DOWN.
     */
    public boolean cancelSent = false;

    /**
     * The most recent move event. The synthetic cancel and down events copy its times, position
     * and meta state.
     */
    public MotionEvent lastEvent;

    public OverScrollTouchHandler(TwinklingRefreshLayout.b coprocessor) {

        if (coprocessor == null) {
            throw new NullPointerException("The coprocessor can not be null.");
        }

        this.owner = coprocessor;

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTap(MotionEvent e) {
        return false;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, float velocityX, float velocityY) {

        final TwinklingRefreshLayout layout = owner.this$0;
        final int touchSlop = layout.B;
        final DispatchCallback dispatcher = owner.a;

        if (layout.l && distanceY >= touchSlop && !layout.v) {

            // headFlinging is set before the animation starts, so further fling callbacks do not
            // start a second head animation while it stays true.
            if (!dispatcher.headFlinging) {
                dispatcher.headFlinging = true;
                // slow flings are animated as if they had a speed of 8000
                int speed = Math.abs((int) velocityY);
                if (speed < 5000) {
                    speed = 8000;
                }
                // Duration is |height × 1000 / speed| × 5. A visible height of 200 with a slow
                // fling raised to 8000 gives 200 × 1000 / 8000 = 25, times 5 = 125. Dividing first
                // makes small heights round to multiples of 5.
                DispatchCallback.animateWithDuration(dispatcher.getHeadVisibleHeight(), 0,
                        Math.abs(dispatcher.getHeadVisibleHeight() * 1000 / speed) * 5,
                        dispatcher.headUpdateListener, new HeadFlingListener(dispatcher));
            }

        }

        if (owner.this$0.m && distanceY <= -touchSlop) {

            if (!dispatcher.footFlinging) {
                dispatcher.footFlinging = true;
                int speed = Math.abs((int) velocityY);
                if (speed < 5000) {
                    speed = 8000;
                }
                // Here the 5 is multiplied in before dividing. Height 200 gives 200 × 5 × 1000 /
                // 8000 = 125 as for the head, but height 10 gives 6 where the head formula gives
                // 5.
                DispatchCallback.animateWithDuration(dispatcher.getFootVisibleHeight(), 0,
                        dispatcher.getFootVisibleHeight() * 5 * 1000 / speed,
                        dispatcher.footUpdateListener, new FootFlingListener(dispatcher));
            }

        }

    }

    @Override
    public void onActionUp(MotionEvent e, boolean cancelByUser) {

        DispatchCallback dcb = owner.a;

        // An up the user cancelled skips both animations, while the flags are still cleared below.
        if (!cancelByUser && topReleased) {

            // release when up
            if (!dcb.owner.this$0.t && dcb.owner.this$0.q && dcb.getHeadVisibleHeight() >= (int)dcb.owner.this$0.c - dcb.owner.this$0.B) {
                // The head rises to c only if t is clear, q is set and at least c minus B shows.
                // With c = 200 and B = 24, a visible height of 176 qualifies. Otherwise the head
                // animates back to 0.
                DispatchCallback.animateTo(
                    dcb.getHeadVisibleHeight(),
                            (int)dcb.owner.this$0.c,
                            dcb.headUpdateListener,
                        new HeadRefreshListener(dcb)
                );

            }

            // Dismiss the header animately.
            else {

                DispatchCallback.animateTo(dcb.getHeadVisibleHeight(), 0, dcb.headUpdateListener,
                    new HeadResetListener(dcb));
            }
        }

        if (!cancelByUser && bottomReleased) {

            // release when up
            if (!dcb.owner.this$0.t && dcb.owner.this$0.p && dcb.getFootVisibleHeight() >= (int)dcb.owner.this$0.j - dcb.owner.this$0.B) {
                // This is the same test made for the foot against j minus B, but it starts the
                // refresh directly instead of animating to a height.
                dcb.startRefresh();
            } else {
                // Dismiss the footer animately.
                DispatchCallback.animateTo(dcb.getFootVisibleHeight(), 0, new FootUpdateListener(dcb),
                    new FootResetListener(dcb));
            }

        }

        // Cleared on every call, so a later up that ends no drag does not replay a release.
        topReleased = false;
        bottomReleased = false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        TwinklingRefreshLayout layout;
        DispatchCallback dispatcher;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                cancelSent = false;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();

                layout = owner.this$0;

                // When x is set, owner.d is cleared unless n is set, and owner.e unless o is set.
                // d and e later gate the downward and upward drag branches.
                if (layout.x) {

                    if (!layout.n) {
                        owner.d = false;
                    }

                    if (!layout.o) {
                        owner.e = false;
                    }

                }

                owner.a(ev);

                return true;


            case MotionEvent.ACTION_MOVE:

                // Stored before anything else, so sendCancelEvent and the synthetic down have a
                // move to copy.
                lastEvent = ev;
                float diffX, diffY;
                diffX = ev.getX() - downX;
                diffY = ev.getY() - downY;

                layout = owner.this$0;

                // A drag is claimed only when vertical travel exceeds B and is at least the
                // horizontal travel. With B = 24, 10 across and 30 down qualifies, but 40 across
                // and 30 down does not.
                if (!dragging  && Math.abs(diffX) <= Math.abs(diffY) &&  Math.abs(diffY) > layout.B) {

                    if (diffY > 0 && ScrollUtils.canScrollUp(layout.B, layout.e)
                            && (layout.q || layout.w)) {

                        owner.b = 0;
                        downX = ev.getX();
                        downY = ev.getY();

                        // Once the drag is claimed, a cancel goes out through owner.a and the move
                        // itself is consumed.
                        sendCancelEvent();

                        dragging = true;
                        return true;
                    }

                    if (diffY < 0 && ScrollUtils.canScrollDown(layout.B, layout.e)
                            && (layout.p || layout.w)) {

                        owner.b = 1;
                        downX = ev.getX();
                        downY = ev.getY();
                        dragging = true;

                        sendCancelEvent();

                        return true;
                    }

                }


                if (dragging) {

                    // While l or m is set, moves pass through owner.a and nothing is offset.
                    if (layout.l || layout.m) {
                        return owner.a(ev);
                    }

                    dispatcher = owner.a;

                        if (!owner.d && 0 == owner.b) {
                            // The move also reaches owner.a when the finger is back above the
                            // start by more than B, or when canScrollUp is false.
                            if (diffY < - layout.B || !ScrollUtils.canScrollUp(layout.B, layout.e)) {
                                owner.a(ev);
                            }

                            // With a = 200 and a pull of 500, diffY is clamped to 400. The
                            // interpolator input 400 / 200 / 2 is then 1.0, and offsetY is the
                            // interpolator's value at 1.0 times 200.
                            diffY = Math.max(0, Math.min(layout.a * 2, diffY));

                            float offsetY = dispatcher.interpolator.getInterpolation(diffY / dispatcher.owner.this$0.a / 2) * diffY / 2;

                            layout = dispatcher.owner.this$0;

                            // f is hidden when t is set or when q and r are both clear. Visibility
                            // is only written when it changes.
                            if (layout.t || !layout.q && !layout.r) {
                                if (layout.f.getVisibility() != View.GONE)
                                    layout.f.setVisibility(View.GONE);
                            } else {
                                if (layout.f.getVisibility() != View.VISIBLE)
                                    layout.f.setVisibility(View.VISIBLE);
                            }

                            // With topOverlay and x set, f keeps its height and slides down from
                            // one full height above. Otherwise its height follows offsetY and
                            // C.h.c receives offsetY / c, which is 0.5 for offset 100 and c 200.
                            if (dispatcher.topOverlay && layout.x) {
                                layout.f.setTranslationY(offsetY - layout.f.getLayoutParams().height);
                            } else {
                                layout.f.setTranslationY(0);
                                layout.f.getLayoutParams().height = (int) Math.abs(offsetY);
                                layout.f.requestLayout();
                                layout.C.h.c(offsetY / layout.c, layout.C.a, layout.C.c);
                            }

                            if (!layout.v)
                            {
                                // it can let the refresh-head show.
                                layout.e.setTranslationY(offsetY);
                                dispatcher.setContentOffset((int)offsetY);
                            }

                        } else {
                            if (!owner.e && 1 == owner.b) {
                                if (diffY > layout.B || !ScrollUtils.canScrollDown(layout.B, layout.e)) {
                                    owner.a(ev);
                                }

                                // Mirrors the top case with b: diffY is clamped to -2b … 0 and the
                                // offset uses its magnitude, so offsetY is never negative.
                                diffY =  Math.min(0, Math.max(- (int)layout.b * 2, diffY));

                                float offsetY = dispatcher.interpolator.getInterpolation(Math.abs(diffY) / (int)dispatcher.owner.this$0.b / 2) * Math.abs(diffY) / 2;

                                layout = dispatcher.owner.this$0;

                                if (layout.t || !layout.p && !layout.s) {
                                    if (layout.k.getVisibility() != View.GONE)
                                        layout.k.setVisibility(View.GONE);
                                } else {
                                    if (layout.k.getVisibility() != View.VISIBLE)
                                        layout.k.setVisibility(View.VISIBLE);
                                }

                                if (dispatcher.bottomOverlay && layout.x) {
                                    layout.k.setTranslationY(layout.k.getLayoutParams().height - offsetY);
                                } else {
                                    layout.k.setTranslationY(0);
                                    layout.k.getLayoutParams().height = (int) Math.abs(offsetY);
                                    layout.k.requestLayout();
                                    layout.C.i.c();
                                }

                                layout.e.setTranslationY(-offsetY);
                            }
                        }

                        // back at the start position: hand a fresh down event to the children once
                        if (diffY == 0 && !cancelSent)
                        {
                            // cancelSent stays true until the next down, so returning to the start
                            // several times sends only one synthetic down.
                            cancelSent = true;
                            owner.a(MotionEvent.obtain(
                                    lastEvent.getDownTime(),
                                    lastEvent.getEventTime(),
                                    MotionEvent.ACTION_DOWN,
                                    lastEvent.getX(),
                                    lastEvent.getY(),
                                    lastEvent.getMetaState()));
                        }

                    return true;
                }


                return owner.a(ev);


            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Ending a drag only records its direction and is not forwarded to owner.a. The
                // animation happens when onActionUp reads the flag.
                if (dragging) {

                    if (0 == owner.b) {
                        topReleased = true;
                    } else if (1 == owner.b) {
                        bottomReleased = true;
                    }

                    dragging = false;
                    return true;
                }

                return owner.a(ev);
        }

        return owner.a(ev);
    }

    public void sendCancelEvent() {

        MotionEvent last = lastEvent;
        // Until some move has been seen there is no event to copy, so nothing is sent.
        if (last == null) {
            return;
        }
        // The cancel sits at lastEvent's position, with its event time pushed past the long-press
        // timeout.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(), MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        owner.a(e);
    }
}

/*
 * Fires a TickListener every intervalMillis milliseconds, with the first tick one interval after
 * start. The java.util.Timer thread only posts each tick to ThreadDispatcher's work thread, where
 * the listener is read and called, so onTick runs on that thread. stop clears the listener and
 * cancels the timer, and ticks already queued then find no listener and do nothing.
 */
package app.device;

import java.util.Timer;
import java.util.TimerTask;

public final class RepeatTimer {
    /**
     * After stop the listener stays null, so a later start schedules ticks that call nothing; use
     * a new instance to resume ticking.
     */
    public final void stop() {
        TickListener tickListener = null;
        this.listener = tickListener;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public TickListener listener = null;
    public Integer intervalMillis = 0;
    public Timer timer = null;

    public RepeatTimer(Integer i, TickListener tickListener) {
        this.intervalMillis = i;
        this.listener = tickListener;
    }


    public static RepeatTimer create(Integer i, TickListener tickListener) {

        RepeatTimer timer = new RepeatTimer(i, tickListener);
        return timer;

    }

    public interface TickListener {
        void onTick();
    }


    public final void start() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override // java.util.TimerTask, java.lang.Runnable
            public final void run() {
                ThreadDispatcher.getInstance().postToWork(new ThreadDispatcher.Callback() {
                    @Override
                    public final void execute2() {
                        TickListener current = RepeatTimer.this.listener;
                        if (current != null) {
                            current.onTick();
                        }
                    }
                });
            }
        };
        // Timer.schedule rejects a period of 0 or less, so intervalMillis must be positive; a null
        // Integer fails when unboxed.
        this.timer.schedule(task, this.intervalMillis, this.intervalMillis);
    }

}

/*
 * A Logger that writes no output itself: every trace and error call becomes a LogEvent on the
 * queue supplied at construction, to be consumed elsewhere. Only the argument values are captured.
 * The message text and the Throwable are not stored, and calls without arguments enqueue a null
 * argument array.
 */
package logging;

import java.util.Queue;

import logger.Logger;

/**
 * 将日志调用记录为事件并放入队列的 Logger 实现。
 */
public final class LoggerAdapter implements Logger {
    public final org.slf4j.helpers.b logger;
    public final String name;
    public final Queue<LogEvent> queue;

    public LoggerAdapter(org.slf4j.helpers.b logger, Queue<LogEvent> queue) {
        this.logger = logger;
        // The name is read once from the wrapped logger's a field at construction, so getName
        // keeps returning that value.
        this.name = logger.a;
        this.queue = queue;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean isTraceEnabled() {
        // Always reports trace as enabled, so callers that check first still reach the enqueue
        // path.
        return true;
    }

    /**
     * Uses Queue.add, which throws if a capacity-bounded queue is full.
     */
    public void enqueue(final Object[] args) {
        final LogEvent logEvent = new LogEvent();
        System.currentTimeMillis();
        logEvent.logger = this.logger;
        logEvent.arguments = args;
        java.lang.Thread.currentThread().getName();
        this.queue.add(logEvent);
    }

    @Override
    public void trace(final String message) {
        enqueue(null);
    }

    @Override
    public void trace(final String message, final Object arg0) {
        enqueue(new Object[] { arg0 });
    }

    @Override
    public void trace(final String message, final Object arg0, final Object arg1) {
        enqueue(new Object[] { arg0, arg1 });
    }

    @Override
    public void trace(String msg, Throwable t) {
        enqueue(null);
    }

    @Override
    public void error(final String message) {
        enqueue(null);
    }

    @Override
    public void error(final String message, final Object param) {
        enqueue(new Object[] { param });
    }

    @Override
    public void error(final String message, final Object param1, final Object param2) {
        enqueue(new Object[] { param1, param2 });
    }

    @Override
    public void error(String msg, Throwable t) {
        enqueue(null);
    }
}

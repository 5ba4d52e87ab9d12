package logging;

/**
 * 记录下来的日志事件。
 */
public final class LogEvent implements Loggable {
    /**
     * The logger associated with this event.
     */
    public org.slf4j.helpers.b logger;
    /**
     * The values associated with this event.
     */
    public Object[] arguments;
}

package cn.galvilio.libs.common;

/**
 * A failed call: wraps the exception that ended it, readable through getCause().
 */
public class ICAFError extends Exception {

    public ICAFError(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public static ICAFError createWithError(Throwable e) {
        return new ICAFError(e);
    }
}

package cn.galvilio.center.base;

import java.io.Serializable;

/**
 * Base of every request posted on the bus.
 */
public abstract class BaseRequest implements Serializable {

    /**
     * Name a page posts this request under, for the center that handles it.
     */
    public String getPageNotificationName() {
        return "ICAFApiConfigRequestPrefix_" + getClass().getName();
    }
}

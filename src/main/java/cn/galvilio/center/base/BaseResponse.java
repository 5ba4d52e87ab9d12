package cn.galvilio.center.base;

import java.io.Serializable;

/**
 * Base of every response posted on the bus.
 */
public class BaseResponse implements Serializable {

    public String getPageNotificationName() {
        return getClass().getName();
    }
}

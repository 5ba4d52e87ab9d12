/*
 * Immutable holder of an event name, its payload and an optional error; post builds it with a null
 * error.
 */
package app.event;

import androidx.annotation.NonNull;

import cn.galvilio.libs.common.ICAFError;

public final class EventMessage {

    public final Object data;
    @NonNull
    public final String name;
    public final ICAFError error;

    public EventMessage(String name, Object data, ICAFError error) {
        this.name = name;
        this.data = data;
        this.error = error;
    }
}

/*
 * Firebase ComponentFactory whose create picks the builder by kind: 0 returns TransportRegistrar.a
 * for the container, and any other value returns DefaultUserAgentPublisher.a for the container.
 */
package components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class SwitchComponentFactory implements ComponentFactory {

    public final int kind;

    public SwitchComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer container) {
        switch (kind) {
            case 0:
                return TransportRegistrar.a(container);
            default:
                return DefaultUserAgentPublisher.a(container);
        }
    }
}

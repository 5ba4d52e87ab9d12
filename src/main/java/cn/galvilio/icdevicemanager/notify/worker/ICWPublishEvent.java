package cn.galvilio.icdevicemanager.notify.worker;

import app.eventbus2.SequenceGenerator;
import app.state.PhotoPickState;

/**
 * Asks the worker manager to add or delete devices (or OTA devices): type the request, devices the
 * devices with their add/remove callbacks.
 */
public class ICWPublishEvent extends SequenceGenerator {
    public ICWPublishEventType type;
    public PhotoPickState devices;

    public enum ICWPublishEventType {
        ICWPublishEventTypeAddDevices,
        ICWPublishEventTypeDeleteDevices,
        ICWPublishEventTypeAddOTADevices,
        ICWPublishEventTypeDeleteOTADevices
    }
}

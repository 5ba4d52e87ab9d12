package cn.galvilio.ui.utils;

import cn.galvilio.center.device.entity.ICAFDevice;

import java.util.Comparator;

// Orders devices by signal strength, strongest first
public final class DeviceRssiComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        ICAFDevice device = (ICAFDevice) obj;
        // Subtracting obj from obj2 orders descending: -40 sorts ahead of -70.
        return ((ICAFDevice) obj2).getRssi() - device.getRssi();
    }
}

package cn.galvilio.ui.utils;

import cn.galvilio.center.device.entity.ICAFDevice;

import java.util.Comparator;

// Orders devices by signal strength, strongest first
public final class DeviceRssiComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        ICAFDevice device = (ICAFDevice) first;
        // Subtracting first from second orders descending: -40 sorts ahead of -70.
        return ((ICAFDevice) second).getRssi() - device.getRssi();
    }
}

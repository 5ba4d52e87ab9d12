package cn.galvilio.icdevicemanager.notify.ble.model.publish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Scan and discovery request: the service UUIDs to filter a scan by (set with R, read with S) and
 * b the services with the characteristics to discover.
 */
public class ICBlePScanModel extends ICBlePBaseModel {
    private List<String> filters;
    public HashMap<String, ArrayList> b;

    public final void R(List<String> filters) {
        this.filters = filters;
    }

    public final List<String> S() {
        return filters;
    }

    public enum ICBlePScanType {
        ICBlePScanTypeScanDevice
    }
}

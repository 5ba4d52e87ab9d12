package cn.galvilio.icdevicemanager.notify.ble.model.publish;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scan and discovery request: the service UUIDs to filter a scan by (set with R, read with S) and
 * b the services with the characteristics to discover.
 */
public class ICBlePScanModel extends ICBlePBaseModel {
    private ArrayList<String> filters;
    public HashMap<String, ArrayList> b;

    public final void R(ArrayList<String> filters) {
        this.filters = filters;
    }

    public final ArrayList<String> S() {
        return filters;
    }

    public enum ICBlePScanType {
        ICBlePScanTypeScanDevice
    }
}

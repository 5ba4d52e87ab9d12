/*
 * Wraps a MAC address string whose equality is decided by AppUtil.isSameMacAddress rather than by
 * plain string comparison.
 */
package scale.model;

import app.util2.AppUtil;

public final class MacAddress {
    public String mac;

    public final String getMac() {
        return this.mac;
    }

    @Override
    public final boolean equals(Object obj) {
        // Null and objects of any other type are never equal to an address.
        if (!(obj instanceof MacAddress)) {
            return false;
        }
        return AppUtil.isSameMacAddress(this.mac, ((MacAddress) obj).mac);
    }

    @Override
    public final int hashCode() {
        // Constant so that addresses equal under AppUtil.isSameMacAddress always share a hash.
        return 0;
    }

    @Override
    public final String toString() {
        return "mac:" + this.mac;
    }
}

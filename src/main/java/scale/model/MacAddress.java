package scale.model;

import app.util2.AppUtil;

public final class MacAddress {
    public String mac;

    public final String getMac() {
        return this.mac;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality defers to AppUtil.isSameMacAddress rather than plain string comparison.
        return AppUtil.isSameMacAddress(this.mac, ((MacAddress) obj).mac);
    }

    @Override
    public final String toString() {
        return "mac:" + this.mac;
    }
}

/*
 * Holds one constant int, app_name, and cannot be instantiated.
 */
package cn.galvilio.icdevicemanager;

public final class R$string {
    private R$string() {

        return;
    }

    public static final int app_name = 2131820626;
}

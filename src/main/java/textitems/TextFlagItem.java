/*
 * Model holding a label, a value and a selected flag.
 */
package textitems;

import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;

public final class TextFlagItem extends ICBlePBaseModel {
    public boolean selected;
    public String label;
    public String value;
}

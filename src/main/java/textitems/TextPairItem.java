/*
 * Model holding a label and its value.
 */
package textitems;

import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;

public final class TextPairItem extends ICBlePBaseModel {
    public String label;
    public String value;
}

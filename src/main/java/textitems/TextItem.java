/*
 * Model holding a single text label.
 */
package textitems;

import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;

public final class TextItem extends ICBlePBaseModel {
    public String label;
}

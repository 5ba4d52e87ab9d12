/*
 * List item that carries no data of its own beyond its base class.
 */
package app.body;

import cn.galvilio.base.BaseListItem;

public final class EmptyViewItem extends BaseListItem {

    public EmptyViewItem() {
        super();
    }
}

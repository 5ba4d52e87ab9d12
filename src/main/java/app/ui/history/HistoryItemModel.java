/*
 * List row that can hold child rows in items; in delete or export mode a click checks or unchecks
 * them together. index defaults to -1.
 */
package app.ui.history;

import cn.galvilio.base.BaseListItem;

import java.util.List;

public final class HistoryItemModel extends BaseListItem {
    public List<HistoryItemModel> items;
    public int index = -1;
    public boolean checked;
    public String name;
    public Object payload;
    public boolean selected;
}

package cn.galvilio.base;

import java.io.Serializable;

/**
 * A row of a list: its viewType picks the row layout.
 */
public class BaseListItem<T> implements Serializable {
    public int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}

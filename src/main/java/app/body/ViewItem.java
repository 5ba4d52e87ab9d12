/*
 * Plain data holder for one list row: text fields, a string resource id, a price and a view type
 * that the two overrides read and write directly.
 */
package app.body;

import androidx.annotation.StringRes;

import cn.galvilio.base.BaseListItem;

public final class ViewItem extends BaseListItem {
    @StringRes
    public int titleResId;
    public String title;
    public String subtitle;
    public String hint;
    public String detail;
    public double price;
    public int viewType;


    @Override
    public final int getViewType() {
        return viewType;
    }

    @Override
    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }
}

/*
 * Callback that receives a clicked row's holder and its index.
 */
package ui.recycler.listener;

import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

public interface OnItemClickCallback {
    void onItemClick(RecyclerHolder holder, int i);
}

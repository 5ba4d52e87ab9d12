/*
 * Click listener that stores, in a final field, the bottom menu it was created for.
 */
package cn.galvilio.uikit;

import android.view.View;

public final class BottomMenuClickListener implements View.OnClickListener {

    public final ICAFHistoryCommonBottomMenu menu;

    public BottomMenuClickListener(ICAFHistoryCommonBottomMenu menu) {
        this.menu = menu;
    }

    // Clicks are not handled.
    @Override
    public void onClick(View view) {
    }
}

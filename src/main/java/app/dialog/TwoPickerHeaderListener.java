/*
 * Header listener that moves the two-picker dialog's pager to page 0 on a true selection and to
 * page 1 on false.
 */
package app.dialog;

import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout;

public final class TwoPickerHeaderListener implements ICMHeaderTwoSelectLayout.HeaderSelectListener {

    public final TwoPickerDialog dialog;

    public TwoPickerHeaderListener(TwoPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelectChanged(boolean actionStatus) {
        dialog.viewPager.setCurrentItem(!actionStatus ? 1 : 0);
    }
}

/*
 * Header listener for the music dialog: a true selection shows pager page 0, and false shows page
 * 1.
 */
package app.dialog;

import cn.galvilio.uikit.scale_item.ICMHeaderTwoSelectLayout;

public final class MusicHeaderListener implements ICMHeaderTwoSelectLayout.HeaderSelectListener {

    public final MusicSelectDialog dialog;

    public MusicHeaderListener(MusicSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelectChanged(boolean actionStatus) {
        dialog.viewPager.setCurrentItem(!actionStatus ? 1 : 0);
    }
}

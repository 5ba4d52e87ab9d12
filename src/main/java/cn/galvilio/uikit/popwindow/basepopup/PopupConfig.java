package cn.galvilio.uikit.popwindow.basepopup;

import android.view.Gravity;

/**
 * How a popup is placed at its anchor: {@code gravity} says on which side of the anchor it opens
 * (BOTTOM|LEFT: below, starting at the anchor's left edge; BOTTOM|RIGHT: below, ending at its right
 * edge), {@code offset} moves it further down by that many pixels.
 */
public class PopupConfig {
    public BasePopupWindow.GravityMode gravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
    public BasePopupWindow.GravityMode alignGravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
    public int gravity = Gravity.BOTTOM | Gravity.RIGHT;
    public int offset;
}

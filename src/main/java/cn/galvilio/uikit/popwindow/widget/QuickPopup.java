/*
 * A BasePopupWindow subclass, built with a null argument to the base constructor, whose final
 * destroy step only calls the base class.
 */
package cn.galvilio.uikit.popwindow.widget;

import android.view.View;

import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;

/** 快速弹窗
 */
public class QuickPopup extends BasePopupWindow {

  protected QuickPopup() {
    super(null);
  }

  @Override
  public void onViewCreated(View contentView) {
    super.onViewCreated(contentView);
    throw null;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }
}

/*
 * Routes title bar actions for the girth object setup activity: the avatar click acts as back, and
 * the left button opens the activity's add-item dialog.
 */
package app.ui.listeners;

import cn.galvilio.ui.ruler_girth.custom.ICAFRulerGirthCustomObjectSetActivity;
import cn.galvilio.uikit.ICMTitleBar;

public final class TitleBarActionListener implements ICMTitleBar.TitleBarListener {

  public final ICAFRulerGirthCustomObjectSetActivity activity;

  public TitleBarActionListener(ICAFRulerGirthCustomObjectSetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAvatarClick() {
    final ICAFRulerGirthCustomObjectSetActivity a = activity;
    a.onBackPressed();
  }

  @Override
  public final void onLeftClick() {
    final int value14 = ICAFRulerGirthCustomObjectSetActivity.DEFAULT_VALUE;
    final ICAFRulerGirthCustomObjectSetActivity a = activity;
    a.showAddItemDialog();
  }
}

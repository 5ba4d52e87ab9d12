/*
 * Moves the item at a fixed index from the activity's list into its delete list, then redraws the
 * list.
 */
package app.ui.listeners;

import android.view.View;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.ui.ruler_girth.custom.ICAFRulerGirthCustomObjectSetActivity;

import java.util.ArrayList;

public final class GirthPartAddListener implements View.OnClickListener {

  public final ICAFRulerGirthCustomObjectSetActivity activity;
  public final int index;

  public GirthPartAddListener
      (ICAFRulerGirthCustomObjectSetActivity activity, int i)
  {
    this.activity = activity;
    index = i;
  }

  @Override
  public final void onClick(final View v) {
    // 添加部位到已删除列表
    final ICAFRulerGirthCustomObjectSetActivity a = activity;
    final ArrayList<ICAFRvCommonInfo> list = a.items;
    final int i = index;
    // The row's data must be an ICAFGirthPart, and index must still be in range of items.
    final ICAFGirthPart data = (ICAFGirthPart) list.get(i).getData();
    // The update time is stored in whole seconds, so 5,123 ms becomes 5.
    data.setUpdate_time((int) (System.currentTimeMillis() / 1000));
    a.arrayList_item_delete.add(data);
    // Removing the row shifts later rows down, so listeners built with higher indexes then point
    // one row off.
    list.remove(i);

    a.refreshList();
  }
}

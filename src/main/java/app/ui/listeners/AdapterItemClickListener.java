/*
 * Forwards an item click from a recycler row to the owning adapter's click callback. It picks the
 * adapter type by mode: 0 means the girth object adapter, and any other value means the background
 * music adapter.
 */
package app.ui.listeners;

import android.view.View;

import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.ruler_girth.custom.ICAFGirthCustomObjectSetAdapter;
import cn.galvilio.uikit.dialog.ICMCommonBgMusicAdapter;

import callback.ClickCallback;

/**
 * 点击事件监听
 * 统一由该Listener去分发回调
 */
public final class AdapterItemClickListener implements View.OnClickListener {

  public final int mode;
  /**
   * Its runtime class must match mode, because onClick casts it without a check.
   */
  public final RecyclerAdatper adapter;
  /**
   * Fixed when the listener is built; the click reports this value, not the view's current
   * position.
   */
  public final int position;

  public AdapterItemClickListener(RecyclerAdatper adapter,
      int pos, int mode)
  {
    this.mode = mode;
    this.adapter = adapter;
    position = pos;
  }

  @Override
  public final void onClick(final View view) {
    final int $position = position;
    final RecyclerAdatper $adapter = adapter;
    switch (mode) {
      case 0: {
        final ICAFGirthCustomObjectSetAdapter adapter =
            (ICAFGirthCustomObjectSetAdapter) $adapter;
        // A null listener means nobody subscribed, so the click is dropped.
        final ClickCallback callback = adapter.listener;
        if (callback == null) return;
        callback.onItemClick($position, view);
        break;
      }
      default: {
        final ICMCommonBgMusicAdapter adapter =
                (ICMCommonBgMusicAdapter) $adapter;
        final ClickCallback callback = adapter.itemClickListener;
        if (callback == null) return;
        callback.onItemClick($position, view);
        break;
      }
    }
  }
}

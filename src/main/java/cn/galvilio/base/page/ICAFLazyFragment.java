/*
 * A lazy-loading fragment base. It attaches lifecycleObserver on attach and detaches it on detach,
 * and it resets loaded whenever the view is destroyed, so each new view starts unloaded.
 */
package cn.galvilio.base.page;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 懒加载碎片布局
 */
public abstract class ICAFLazyFragment extends ICAFInitBaseFragment {

  public abstract void loadData();

  public static final int INITIAL_VALUE = 0;
  /**
   * Reset to false in onDestroyView, so a recreated view needs loadData again.
   */
  public boolean loaded = false;

  public final LazyFragmentLifecycleObserver lifecycleObserver =
      new LazyFragmentLifecycleObserver(this);

  @Override
  public final void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Added on every attach and removed in onDetach, so it is registered at most once per
    // attachment.
    getLifecycle().addObserver(lifecycleObserver);
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // 视图销毁后需重新加载
    loaded = false;
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    getLifecycle().removeObserver(lifecycleObserver);
  }
}

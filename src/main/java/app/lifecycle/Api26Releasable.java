/*
 * No-op Releasable for API 26 that ignores its constructor argument.
 */
package app.lifecycle;

import androidx.annotation.RequiresApi;

@RequiresApi(26)
public final class Api26Releasable implements Releasable {

  public Api26Releasable(int value) {}

  @Override
  public final void release() {}
}

/*
 * Adds nothing beyond passing the context to FlingScroller's constructor.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public final class FlingScrollerApi14 extends FlingScroller {
    public FlingScrollerApi14(Context context) {
        super(context);
    }
}

/*
 * Holds an OverScroller built from the given context; the drag detector's fling handling calls its
 * fling method directly.
 */
package app.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class FlingScroller extends BaseScroller {

    public final OverScroller overScroller;

    public FlingScroller(Context context) {
        overScroller = new OverScroller(context);

    }

}

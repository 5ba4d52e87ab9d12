/*
 * Callback for handing over a loaded media list; the element type of the list is left raw.
 */
package app.media;

import java.util.ArrayList;

public interface MediaLoadListener {
    void onLoaded(ArrayList arrayList);
}

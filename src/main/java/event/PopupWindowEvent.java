package event;

import android.view.View;

/**
 * Posted by a popup's content view when an option was picked; the page owning the popup whose
 * content view is view dismisses it.
 */
public final class PopupWindowEvent {
    public View view;
}

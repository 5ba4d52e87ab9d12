/*
 * Checks that a page stops reacting to its query response once destroyed: a post under its key
 * refills the adapter while the page lives, and after destroy a second post changes nothing.
 */
package cn.galvilio.base.page;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.event.EventBus;
import app.feedback.FeedbackCenter;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.ui.feedback.ICAFFeedbackListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A page's registerEvents/unregisterEvents pair, run by the base page in onCreate and onDestroy. */
@RunWith(RobolectricTestRunner.class)
public class PageEventHookTest {

    @Test
    public void pageHearsItsResponseUntilDestroyed() {
        // setup runs create, start and resume, so the base page's onCreate has registered the
        // page's events before anything is posted.
        ActivityController<ICAFFeedbackListActivity> controller = Robolectric.buildActivity(ICAFFeedbackListActivity.class).setup();
        ICAFFeedbackListActivity page = controller.get();
        String key = page.queryRequestKey;
        FeedbackCenter.getInstance().feedbackList.add(new ICAFFeedback());
        // The payload is null; the page reads the list from FeedbackCenter, which holds the one
        // item added just before.
        EventBus.getInstance().post(null, key);
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.adapter.getItemCount());
        assertEquals(View.VISIBLE, page.titleBar.rightIcon.getVisibility());

        // destroy runs the base page's onDestroy, which unregisters the events.
        controller.pause().stop().destroy();
        FeedbackCenter.getInstance().feedbackList.clear();
        EventBus.getInstance().post(null, key);
        ShadowLooper.idleMainLooper();
        // Still visible: the emptied list was posted but the unregistered page did not redraw.
        assertEquals(View.VISIBLE, page.titleBar.rightIcon.getVisibility());
    }
}

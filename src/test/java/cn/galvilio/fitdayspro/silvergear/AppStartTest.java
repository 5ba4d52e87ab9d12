/*
 * Checks that building the Robolectric application stores that same object in ICAFApplication's
 * static instance and context fields.
 */
package cn.galvilio.fitdayspro.silvergear;

import static org.junit.Assert.assertSame;

import androidx.test.core.app.ApplicationProvider;
import cn.galvilio.ICAFApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationSetsItsGlobals() {
        ICAFApplication app = ApplicationProvider.getApplicationContext();
        // assertSame compares identity, so an equal but different object fails.
        assertSame(app, ICAFApplication.instance);
        assertSame(app, ICAFApplication.context);
    }
}

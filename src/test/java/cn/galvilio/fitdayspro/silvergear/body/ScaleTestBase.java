package cn.galvilio.fitdayspro.silvergear.body;

import cn.galvilio.fitdayspro.silvergear.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signs in with a bound scale before each test; the SDK starts once a process, so one simulated-scale test a class. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScaleTestBase {
    @Before
    public void signIn() throws Exception {
        new BodyScaleJobsTest().signIn();
    }

    @After
    public void forget() throws Exception {
        AppHost.forget();
    }
}

package cn.galvilio.fitdayspro.silvergear.account;

import static cn.galvilio.fitdayspro.silvergear.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.event.EventBus;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** Account jobs from their pages to the server stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private StubServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        EventBus.instance = null; // each test's application registers its centers on the bus again
    }

    @Test
    public void logInWithTheRegisteredPassword() throws Exception {
        server = SignedIn.register("ann@example.com", "Ann");
        ICAFCommonlyCenter.getInstance().clearAccount();
        ICAFLoginActivity login = start(ICAFLoginActivity.class, new Intent().putExtra("PAGE_TRANSPORT_VALUE_EMAIL", "ann@example.com"));
        login.passwordInputLayout.setContent(SignedIn.PASSWORD);
        login.agreementCheckBox.performClick();
        login.onClick(login.loginButton);
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
        assertEquals("Ann", ICAFCommonlyCenter.getInstance().getUserActive().getNickname());
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T page = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(page);
        return page;
    }
}

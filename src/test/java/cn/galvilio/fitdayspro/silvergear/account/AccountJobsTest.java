package cn.galvilio.fitdayspro.silvergear.account;

import static cn.galvilio.fitdayspro.silvergear.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.cache.store.PrefsStore;
import app.event.EventBus;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.account.login.ICAFLoginActivity;
import cn.galvilio.ui.account.register.ICAFEmailVerifyActivity;
import cn.galvilio.ui.account.register.ICAFRegisterActivity;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    public void registerThroughPagesThenUnitSetting() throws Exception {
        server = SignedIn.server();
        String email = "new@example.com";
        ICAFRegisterActivity register = start(ICAFRegisterActivity.class, new Intent().putExtra("PAGE_TRANSPORT_VALUE_EMAIL", email));
        register.passwordLayout.setContent(SignedIn.PASSWORD);
        register.agreementView.performClick();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("DBG " + register.emailLayout.getEditTextContent() + " / " + register.email);
        register.onClick(register.nextButton); // the button itself clicks only on a touch release
        await(() -> nextPage() != null);
        Intent next = started;
        assertEquals(ICAFEmailVerifyActivity.class.getName(), next.getComponent().getClassName());
        ICAFEmailVerifyActivity verify = start(ICAFEmailVerifyActivity.class, next);
        await(() -> server.codes.containsKey(email));
        verify.codeInput.inputEditText.setText(server.codes.get(email));
        verify.onClick(verify.nextButton);
        await(() -> !ICAFCommonlyCenter.getInstance().getToken().isEmpty());
        assertEquals(email, PrefsStore.getInstance().getString("CacheEmail"));
        await(() -> nextPage() != null);
        assertEquals(ICAFUnitSettingGuildActivity.class.getName(), started.getComponent().getClassName());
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

    private Intent started;

    /** The page the app started last, if any since the previous call. */
    private Intent nextPage() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : (started = i);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T page = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(page);
        return page;
    }
}

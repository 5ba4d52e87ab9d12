package cn.galvilio.fitdayspro.silvergear;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import app.cache.store.PrefsStore;
import app.event.EventBus;
import app.request.ApiEndpoints;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import com.alibaba.android.arouter.core.LogisticsCenter;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/**
 * For tests that need a signed-in state: starts the server stand-in, points the app at it and registers an
 * account through the app's own requests (send code, register, create the main user); returns when
 * ICAFCommonlyCenter holds the account, its token and an active user. Tests using it should set
 * EventBus.instance = null after each test (each test's application registers its centers on the bus again).
 */
public final class SignedIn {
    public static final String PASSWORD = "secret12";

    private SignedIn() {
    }

    /** Starts a stand-in server and points the app at it (the test, not the app, names this machine). */
    public static StubServer server() throws Exception {
        StubServer server = new StubServer();
        int port = server.start(0);
        PrefsStore.getInstance().putString("CacheApiUrl", "http://127.0.0.1:" + port);
        // the log-in pages read the app's signing certificates, which an installed app always has
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1})};
        ApiEndpoints.loadBaseUrl();
        routes();
        return server;
    }

    /** Loads the generated route index as the ARouter register plugin of a Gradle build would (none here). */
    public static void routes() throws Exception {
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String index : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Providers$$app"})
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + index);
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /** A new server, a registered account for email and its main user "nickname"; returns the server. */
    public static StubServer register(String email, String nickname) throws Exception {
        return register(email, nickname, "65");
    }

    /** As register, with the main user's weight in kg. */
    public static StubServer register(String email, String nickname, String weight) throws Exception {
        StubServer server = server();
        post(new ICAFNetworkSendCodeRequest().setIs_reg(1).setType(1).setCode_type(0).setAccount(email));
        await(() -> server.codes.containsKey(email));
        post(new ICAFNetworkRegisterRequest().setType(1).setVcode(server.codes.get(email))
                .setAccess_code(hash(PASSWORD)).setAccount(email));
        await(() -> ICAFCommonlyCenter.getInstance().getToken() != null && !ICAFCommonlyCenter.getInstance().getToken().isEmpty());
        post(new ICAFNetworkUserCreateRequest().setNickname(nickname).setSex(1).setHeight(170).setWeight(weight).setBirthday("1990-01-01"));
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
        return server;
    }

    /** The password hash the app's register and log-in pages send. */
    public static String hash(String password) {
        return app.cache.store.AppUtils.md5(app.cache.store.AppUtils.md5(password + "fitdayspro"));
    }

    public static void post(Object request) {
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_" + request.getClass().getName());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

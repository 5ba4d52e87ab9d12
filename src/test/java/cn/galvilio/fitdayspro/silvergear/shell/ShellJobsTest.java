package cn.galvilio.fitdayspro.silvergear.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import app.event.EventBus;
import app.request.ApiEndpoints;
import app.util2.AppUtil;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.fitdayspro.MainActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import cn.galvilio.ui.setting.ICAFLanguageActivity;
import cn.galvilio.ui.setting.ICAFWeighingReminderActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** The main page, the Mine tab's settings, language, reminder and feedback against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /** One server for the whole class: the app keeps its HTTP client (and so the first port) across tests. */
    private static StubServer server;
    private static int accounts, port;

    /** Registers through the app's own requests (the server also serves a German pack) and creates a user. */
    @Before
    public void signIn() throws Exception {
        File res = Files.createTempDirectory("res").toFile();
        new File(res, "values-de").mkdirs();
        Files.write(new File(res, "values-de/strings.xml").toPath(),
                "<resources><string name=\"frame_mine_language\">Sprache</string></resources>".getBytes(StandardCharsets.UTF_8));
        if (server == null) {
            server = new StubServer(res);
            port = server.start(0);
        }
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("ICAFCACHE", Context.MODE_PRIVATE).edit().putString("CacheApiUrl", "http://127.0.0.1:" + port).commit();
        ApiEndpoints.loadBaseUrl();
        String email = "shell" + (accounts++) + "@example.com";
        post(new ICAFNetworkSendCodeRequest().setIs_reg(1).setType(1).setCode_type(0).setAccount(email));
        Field field = StubServer.class.getDeclaredField("codes");
        field.setAccessible(true);
        Map<?, ?> codes = (Map<?, ?>) field.get(server);
        await(() -> codes.containsKey(email));
        post(new ICAFNetworkRegisterRequest().setType(1).setVcode((String) codes.get(email)).setAccess_code("secret12").setAccount(email));
        await(() -> ICAFCommonlyCenter.getInstance().getAccount() != null && ICAFCommonlyCenter.getInstance().getToken() != null);
        post(new ICAFNetworkUserCreateRequest().setNickname("Ann").setSex(2).setHeight(165).setWeight("60").setBirthday("1990-01-01"));
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
    }



    @Test
    public void feedbackIsCreatedOnTheServerAndStoredForTheList() throws Exception {
        Intent intent = new Intent().putExtra("FeedbackProductId", 1).putExtra("FeedbackType", 2);
        ICAFFeedbackCreateActivity page = Robolectric.buildActivity(ICAFFeedbackCreateActivity.class, intent).setup().get();
        page.commentCountView.editText.setText("The scale shows 0.0 kg");
        tap(page.submitButton);
        java.util.HashMap<String, String> where = new java.util.HashMap<>();
        where.put("content", "The scale shows 0.0 kg");
        // the row the page stores once the server has given it its number
        await(() -> !app.db2.DaoManager.getInstance(ICAFFeedback.class.getName()).getDao2().queryList(where, null, null).isEmpty());
        ICAFFeedback row = (ICAFFeedback) app.db2.DaoManager.getInstance(ICAFFeedback.class.getName()).getDao2().queryList(where, null, null).get(0);
        assertTrue(row.getFeedback_no().startsWith("FB"));
    }

    /** A touch press and release inside the view (ICMTextButton clicks only on a release). */
    private static void tap(android.view.View v) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void post(Object request) {
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_" + request.getClass().getName());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}

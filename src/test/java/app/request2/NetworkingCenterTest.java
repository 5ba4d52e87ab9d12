/*
 * Starts a stub HTTP server on a local port, stores its address as the cached API url and reloads
 * the endpoints, so requests posted on the event bus go to that server. Each test registers a
 * listener, posts one request and polls until the listener has received something. The three cases
 * are a normal answer that reaches the page, an answer that leaves the saved token empty, and a
 * download that fails with 404.
 */
package app.request2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.cache.store.PrefsStore;
import app.event.EventBus;
import app.request.ApiEndpoints;
import app.request.MessageKeyHelper;
import app.request.ResultKeyHelper;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.request.ICAFTokenInvalidRequest;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.translation.request.ICAFNetTranslationDownloadRequest;
import cn.galvilio.center.translation.response.ICAFNetTranslationDownloadResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Requests a page posts go through the account center and the HTTP stack to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkingCenterTest {
    private final StubServer server = new StubServer();
    private final List<Object> received = new ArrayList<>();

    @Before
    public void pointAtServer() throws Exception {
        // start(0) leaves the port choice to the system and the bound port is appended to the url.
        // The url has to be stored before loadBaseUrl reads it.
        PrefsStore.getInstance().putString("CacheApiUrl", "http://127.0.0.1:" + server.start(0));
        ApiEndpoints.loadBaseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        // Resetting the bus singleton drops the listeners this test registered.
        EventBus.instance = null;
    }

    @Test
    public void answerReachesThePage() throws Exception {
        EventBus.getInstance().register(MessageKeyHelper.buildResponseKey(ICAFNetworkSendCodeRequest.class.getName()),
                (name, event) -> received.add(event.data));
        EventBus.getInstance().post(new ICAFNetworkSendCodeRequest().setAccount("ann@example.com").setType(1).setIs_reg(1),
                "ICAFApiConfigRequestPrefix_" + ICAFNetworkSendCodeRequest.class.getName());
        waitForEvent();
        assertEquals("0", ((ICAFResponse<?>) received.get(0)).getCode());
    }

    @Test
    public void code10000SignsOut() throws Exception {
        // A token is set first so that the sign-out has a token to clear. The test passes when
        // CacheToken is read back as an empty string.
        ICAFCommonlyCenter.getInstance().setToken("expired");
        EventBus.getInstance().register(ResultKeyHelper.buildResponseKey(ICAFTokenInvalidRequest.class.getName()),
                (name, event) -> received.add(event.data));
        EventBus.getInstance().post(new ICAFNetworkAccountDataSyncRequest().setStart_time(0).setEnd_time(1),
                "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountDataSyncRequest.class.getName());
        waitForEvent();
        assertEquals("", PrefsStore.getInstance().getString("CacheToken"));
    }

    @Test
    public void aMissingFileIsAFailedDownload() throws Exception {
        EventBus.getInstance().register(ICAFNetTranslationDownloadResponse.class.getName(), (name, event) -> received.add(event.data));
        ICAFNetTranslationDownloadRequest request = new ICAFNetTranslationDownloadRequest(ApiEndpoints.baseUrl + "/files/lang.zip");
        // The download needs a local target path, and a temp file supplies one.
        request.savePathLocal = File.createTempFile("lang", ".zip").getPath();
        EventBus.getInstance().post(request, ICAFNetTranslationDownloadRequest.class.getName());
        waitForEvent();
        assertEquals("404", ((ICAFResponse<?>) received.get(0)).getCode());
    }

    private void waitForEvent() throws InterruptedException {
        // Runs up to 500 rounds of 20 ms, about 10 seconds in all. Each round drains the main
        // looper so that callbacks posted there reach the listener, and the loop stops at the
        // first received event.
        for (int i = 0; i < 500 && received.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

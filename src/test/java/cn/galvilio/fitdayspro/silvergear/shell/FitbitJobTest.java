package cn.galvilio.fitdayspro.silvergear.shell;

import static cn.galvilio.fitdayspro.silvergear.AppHost.tap;
import static cn.galvilio.fitdayspro.silvergear.SignedIn.await;
import static cn.galvilio.fitdayspro.silvergear.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import app.fitbit.FitbitAuthManager;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.setting.threepart.ICAFFitbitActivity;
import cn.galvilio.ui.setting.threepart.ICAFSyncThreePartActivity;
import cn.galvilio.ui.utils.permission.UserAccess;
import java.net.HttpURLConnection;
import java.net.URL;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.FitbitStandIn;
import stubserver.StubServer;

/** Fitbit from the third-party list: sign-in through the browser, the weight handed on, token check and refresh, revoke. */
@RunWith(RobolectricTestRunner.class)
public class FitbitJobTest {
    /**
     * Both are assigned inside the test body and stopped by forget() after it.
     */
    private StubServer server;
    private FitbitStandIn fitbit;

    @After
    public void forget() throws Exception {
        server.stop();
        fitbit.stop();
        AppHost.forget();
    }

    @Test
    public void fitbitSignInGetsTheWeightRefreshesAnInactiveTokenAndRevokes() throws Exception {
        AppHost.routes();
        server = SignedIn.register("fitbit@example.com", "Ann");
        fitbit = new FitbitStandIn();
        AppHost.fitbit(fitbit.start(0));
        Application app = RuntimeEnvironment.getApplication();
        browser(app);

        ICAFSyncThreePartActivity list = Robolectric.buildActivity(ICAFSyncThreePartActivity.class, new Intent()).setup().get();
        // Row 0 of the third-party list is the Fitbit entry. The page it starts is taken from the
        // application's started activities and built with that intent.
        ShellJobsTest.clickRow(list.recyclerView, 0);
        ICAFFitbitActivity page = Robolectric.buildActivity(ICAFFitbitActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A newly registered account has no Fitbit access, so the page starts unauthorized, and
        // the same button first authorizes and later revokes.
        assertFalse(page.authorized);
        tap(page.authorizeButton);
        // The page starts AppAuth's flow for a result. This intent is kept both to build the
        // management activity and to route its result back to the page.
        Intent signIn = shadowOf(page).getNextStartedActivityForResult().intent;
        // setup() runs the management activity's lifecycle, which starts the browser intent whose
        // URL is read next.
        ActivityController<AuthorizationManagementActivity> flow = Robolectric.buildActivity(AuthorizationManagementActivity.class, signIn).setup();
        // the browser opens Fitbit's page; signed in and allowed, Fitbit sends it on to the app's redirect
        HttpURLConnection pageRequest = (HttpURLConnection) new URL(shadowOf(app).getNextStartedActivity().getDataString()).openConnection();
        pageRequest.setInstanceFollowRedirects(false);
        Intent redirect = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(pageRequest.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The redirect must resolve through the app's manifest to AppAuth's receiver activity, or
        // the browser could not hand the result back.
        assertEquals(RedirectUriReceiverActivity.class.getName(), app.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);
        // create() is enough: the receiver forwards the redirect URI to the management activity as
        // a started intent.
        Activity receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class, redirect).create().get();
        // The paused management activity takes the receiver's intent as a new intent and, on
        // resume, sets its result for the page.
        flow.pause().newIntent(shadowOf(receiver).getNextStartedActivity()).resume();
        // The result code and intent are handed to the page exactly as the flow set them, under
        // the original request intent.
        shadowOf(page).receiveResult(signIn, shadowOf(flow.get()).getResultCode(), shadowOf(flow.get()).getResultIntent());
        await(() -> stored() != null && fitbit.active(stored().getAccessToken()));
        assertTrue(page.authorized);
        assertEquals(fitbit.userId, stored().getUserId());

        ICAFWeight weight = new ICAFWeight();
        weight.setUid(ICAFCommonlyCenter.getInstance().getAccount().getMuid());
        weight.setWeight_kg(61.5);
        // Seconds since the epoch, not milliseconds.
        weight.setMeasure_time(System.currentTimeMillis() / 1000);
        weight.setData_id("w1");
        post(new ICAFNetworkWeightSaveRequest(weight));
        await(() -> fitbit.logs.size() == 1);
        assertEquals("61.5", fitbit.logs.get(0).get("weight"));

        // a token that is no longer active is refreshed on the next check, and the new one is stored
        String old = stored().getAccessToken();
        fitbit.expire(old);
        FitbitAuthManager.checkToken();
        await(() -> stored() != null && !old.equals(stored().getAccessToken()) && fitbit.active(stored().getAccessToken()));

        String current = stored().getAccessToken();
        tap(page.authorizeButton);
        await(() -> !page.authorized && "".equals(ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit").getCls_content()));
        assertFalse(fitbit.active(current));
    }

    /** The stored Fitbit access once the server has confirmed it (sync state 0). */
    private static UserAccess stored() {
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit");
        // Returns null while the setting is missing, unconfirmed or empty, so the await loops
        // above keep polling until a confirmed token can be parsed.
        return setting == null || setting.getSyncState() != 0 || setting.getCls_content() == null || setting.getCls_content().isEmpty() ? null
                : (UserAccess) ICAFJson.toJavaObject(setting.getCls_content(), UserAccess.class);
    }

    /** The phone's browser, which AppAuth looks for to open the sign-in page. */
    private static void browser(Application app) {
        // An activity in a made-up package stands for the phone's browser. Nothing else in the
        // package manager answers VIEW intents for web links.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // The browser package is given a signature, so code that reads the package's signatures
        // finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(browser.getPackageName()).signatures = new Signature[]{new Signature(new byte[]{2})};
    }
}

/*
 * Runs the main page and its surrounding pages against one StubServer shared by the whole class.
 * Before each test, signIn() registers a new account through the app's own send-code, register and
 * user-create requests, and waits until the active user belongs to that account. After each test,
 * forget() waits out the HTTP calls still in flight, then drops the preference store and the
 * account centre singleton so the next test's application builds its own. Tests build activities
 * with Robolectric, tap views and follow started intents page to page. confirmed() reads
 * server-confirmed settings, and row(), clickRow() and clickCard() wait for list rows that appear
 * late.
 */
package cn.galvilio.fitdayspro.silvergear.shell;

import static cn.galvilio.fitdayspro.silvergear.AppHost.pick;
import static cn.galvilio.fitdayspro.silvergear.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.galvilio.fitdayspro.silvergear.SignedIn.await;
import static cn.galvilio.fitdayspro.silvergear.SignedIn.post;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.fitdayspro.MainActivity;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.feedback.ICAFFeedbackProductActivity;
import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.center.user.request.ICAFNetworkGetAccountSettingRequest;
import cn.galvilio.ui.home.ICAFHealthFragment;
import cn.galvilio.ui.home.ICAFHomeCardMangerActivity;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.ui.account.user.ICAFUserManagementActivity;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.ui.device.ICAFDeviceFragment;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightHomeActivity;
import cn.galvilio.ui.ruler_girth.ICAFRulerGirthHomeActivity;
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaHomeActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import cn.galvilio.ui.setting.ICAFLanguageActivity;
import cn.galvilio.model.NotificationDialogData;
import cn.galvilio.uikit.appnotification.page.ICMFullNotificaltionPage;
import cn.galvilio.ui.permission.ICAPermissionConnectConditionActivity;
import cn.galvilio.ui.permission.ICAPermissionControlActivity;
import android.content.pm.PackageManager;
import android.bluetooth.BluetoothAdapter;
import cn.galvilio.ui.setting.threepart.ICAFSyncThreePartActivity;
import cn.galvilio.ui.setting.threepart.ICAFHealthConnectActivity;
import cn.galvilio.ui.setting.threepart.ICAFGoogleFitActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubStandIn;
import app.route.PageRouter;
import androidx.health.connect.client.HealthConnectClient;
import androidx.health.connect.client.PermissionController;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.ui.setting.ICAFAboutUsActivity;
import cn.galvilio.ui.setting.ICAFPrivacyAuthorityManagementActivity;
import cn.galvilio.ui.device.ICAFDeviceUnitSettingActivity;
import cn.galvilio.component.ICAFWebActivity;
import app.cache.store.PrefsStore;
import android.webkit.WebView;
import cn.galvilio.ui.setting.ICAFWeighingReminderActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import android.widget.TextView;
import stubserver.StubServer;

/** The main page, its tabs, settings, language, reminder, third-party sync, permissions, notices and feedback against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /** One server for the whole class: the app keeps its HTTP client (and so the first port) across tests. */
    private static StubServer server;
    /**
     * accounts counts up across the class, so each test signs up an address no earlier test used.
     * port is set once, together with the server.
     */
    private static int accounts, port;

    /** Registers through the app's own requests (the server also serves a German pack) and creates a user. */
    @Before
    public void signIn() throws Exception {
        AppHost.routes();
        // Only the first test writes the resource folder and starts the server. Later tests reuse
        // port.
        if (server == null) {
            File res = Files.createTempDirectory("res").toFile();
            // Each pack writes one strings.xml with frame_mine_language and frame_mine: the
            // default folder in English and values-de in German. The language test later looks for
            // Sprache on the title and Ich on the tab.
            for (String[] pack : new String[][]{{"values", "Language", "Mine"}, {"values-de", "Sprache", "Ich"}}) {
                new File(res, pack[0]).mkdirs();
                Files.write(new File(res, pack[0] + "/strings.xml").toPath(), ("<resources><string name=\"frame_mine_language\">" + pack[1]
                        + "</string><string name=\"frame_mine\">" + pack[2] + "</string></resources>").getBytes(StandardCharsets.UTF_8));
            }
            server = new StubServer(res);
            port = server.start(0);
        }
        // Each test's new application is pointed at the same port again.
        AppHost.server(port);
        // The addresses run shell0, shell1 and so on, in the order the tests run.
        String email = "shell" + (accounts++) + "@example.com";
        post(new ICAFNetworkSendCodeRequest().setIs_reg(1).setType(1).setCode_type(0).setAccount(email));
        // The server keeps each code it sends, keyed by address, so the register request reads the
        // code from there.
        await(() -> server.codes.containsKey(email));
        post(new ICAFNetworkRegisterRequest().setType(1).setVcode(server.codes.get(email)).setAccess_code("secret12").setAccount(email));
        // Registration must leave both an account and a token before the user is created.
        await(() -> ICAFCommonlyCenter.getInstance().getAccount() != null && ICAFCommonlyCenter.getInstance().getToken() != null);
        post(new ICAFNetworkUserCreateRequest().setNickname("Ann").setSex(2).setHeight(165).setWeight("60").setBirthday("1990-01-01"));
        // this account's user (a late reply of the last test may bring back its user)
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null
                && ICAFCommonlyCenter.getInstance().getAccountID().equals(ICAFCommonlyCenter.getInstance().getUserActive().getAccount_id()));
    }

    @After
    public void forget() throws Exception {
        // the replies still on their way come to this test's application, not the next test's
        okhttp3.Dispatcher calls = net.ellazo.HttpClient.getInstance().getClient().dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        AppHost.forget();
        // the next test's application has its own preferences (language version, cached language) and account state
        PrefsStore.INSTANCE = null;
        // The centre singleton lives in a static field named instance. Setting it to null through
        // reflection drops this test's account, user and settings from it.
        java.lang.reflect.Field center = ICAFCommonlyCenter.class.getDeclaredField("instance");
        center.setAccessible(true);
        center.set(null, null);
    }

    @Test
    public void mainPageTabsMorePopupAndInvalidTokenBackToTheEntrance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binds a scale to the active user. The bind list filling up shows that the server's reply
        // has arrived.
        post(new ICAFNetworkDeviceBindRequest().setMac("C8:47:8C:00:00:04").setName("MGV2060").setDevice_type(1)
                .setDevice_sub_type(2).setUid(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
        await(() -> !ICAFCommonlyCenter.getInstance().getListBind().isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Item 1 of the bottom bar is the device tab. The page index and the title bar's left text
        // both follow the tap.
        tap(main.getBottomNavView().findViewById(main.getBottomNavView().getMenu().getItem(1).getItemId()));
        assertEquals(1, main.getViewPager().getCurrentItem());
        assertEquals(app.getString(R.string.frame_device), main.getTitleBar().leftTextView.getText().toString());
        // the bound scale's row and the add button, nothing of the empty list's card
        ShadowLooper.idleMainLooper();
        // Expected in drawing order: the bound device's remark, its MAC, then the add button's
        // label.
        assertEquals(Arrays.asList(ICAFCommonlyCenter.getInstance().getListBind().get(0).getRemark(), "C8:47:8C:00:00:04",
                app.getString(R.string.frame_device_add)), shownTexts(((ICAFDeviceFragment) main.getFragments().get(1)).recyclerView));
        main.onBackPressed(); // a first back only tells that a second one leaves
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.frame_exit_click_again),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
        // The title bar's right icon opens a popup list, whose first row starts the product
        // feedback page.
        tap(main.getTitleBar().rightIcon);
        clickRow(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.icm_rv_pop), 0);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ICAFFeedbackProductActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the server no longer knows the session: the next request is answered with code 10000
        ICAFCommonlyCenter.getInstance().setToken("expired");
        // Any request now triggers the session expiry. The wait ends when the entrance page has
        // been started and the account cleared.
        post(new ICAFNetworkGetAccountSettingRequest());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(null, ICAFCommonlyCenter.getInstance().getAccount());
        assertEquals(ICAFRegisterLoginEntranceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void healthTabCardManagerAddsCardsThatOpenEachDeviceHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ICAFHealthFragment health = (ICAFHealthFragment) main.get().getFragments().get(0);
        // Card type 3 is the one that opens the card manager.
        clickCard(health, 3);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<ICAFHomeCardMangerActivity> manager = Robolectric.buildActivity(ICAFHomeCardMangerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Each tap moves the first hidden card to the shown list, and the next card moves up to
        // row 0, so five taps show five cards.
        for (int i = 0; i < 5; i++) tap(row(manager.get().hideRecycler, 0).findViewById(R.id.iv_arrow));
        manager.get().onBackPressed();
        // Cycling the main activity back to resumed lets the health tab take up the new card set
        // before its cards are looked up by type.
        main.pause().stop().restart().start().resume();
        List<String> homes = new ArrayList<>();
        // the item after the cards (602) opens the card manager again
        for (int type : new int[]{11, 12, 13, 14, 15, 602}) {
            clickCard(health, type);
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            homes.add(shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(Arrays.asList(ICAFScaleHomeActivity.class.getName(), ICAFSkipHomeActivity.class.getName(),
                ICAFRulerHeightHomeActivity.class.getName(), ICAFRulerGirthHomeActivity.class.getName(),
                ICAFLorleRiaHomeActivity.class.getName(), ICAFHomeCardMangerActivity.class.getName()), homes);
    }

    @Test
    public void cardManagerHidesTheCardNamedAfterADrag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ICAFHealthFragment health = (ICAFHealthFragment) Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get().getFragments().get(0);
        clickCard(health, 3);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ICAFHomeCardMangerActivity manager = Robolectric.buildActivity(ICAFHomeCardMangerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Three arrow taps on the first hidden row show three cards.
        for (int i = 0; i < 3; i++) tap(row(manager.hideRecycler, 0).findViewById(R.id.iv_arrow));
        // Weight, Girth, Rope shown; Weight is held until the list drags it, and let go below Rope
        android.view.View weight = row(manager.showRecycler, 0);
        long t = android.os.SystemClock.uptimeMillis();
        int y = weight.getHeight() / 2;
        // Action 0 is ACTION_DOWN, at x 10 in the middle of the first row. Idling one second holds
        // the press long enough for the list to start its drag.
        manager.showRecycler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 10, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Moves 5 px per frame until just past three row heights. For example, with 100 px rows, y
        // goes 50, 55, … 300 in 51 moves.
        for (; y <= weight.getHeight() * 3; y += 5) {
            manager.showRecycler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS); // a frame
        }
        // Lifted at the first y past the loop's bound, 305 in that example.
        manager.showRecycler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        // frames until Weight has settled: the list lets go of its drop animation only when the window is drawn
        cn.galvilio.fitdayspro.silvergear.AppHost.frames(manager.getWindow().getDecorView());
        // Girth is found by its label, since its position after the drop depends on how the drag
        // settled. Tapping its arrow hides it.
        for (int i = 0; i < 3; i++) {
            android.view.View row = row(manager.showRecycler, i);
            if (app.getString(R.string.frame_home_card_girth).equals(((TextView) row.findViewById(R.id.tv_left)).getText().toString())) {
                tap(row.findViewById(R.id.iv_arrow));
                break;
            }
        }
        manager.onBackPressed();
        // The back press saves the shown cards, and the wait ends only once the server has
        // confirmed the expected list.
        await(() -> confirmed("HomeCardShow", "[3,1]"));
    }

    @Test
    public void mineTabHeaderAndMenuOpenTheirPagesWithTheEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The email reaches the centre from the server after the page starts, and the masked
        // header text is built from it.
        await(() -> !ICAFCommonlyCenter.getInstance().getEmail().isEmpty());
        tap(main.getBottomNavView().findViewById(main.getBottomNavView().getMenu().getItem(2).getItemId()));
        ShadowLooper.idleMainLooper();
        ICAFMineFragment mine = (ICAFMineFragment) main.getFragments().get(2);
        assertEquals("Ann", mine.nickView.getText().toString());
        // The first five characters stay and the rest become stars. For example, an 18-character
        // address shows shell and 13 stars.
        assertEquals("shell" + "*".repeat(ICAFCommonlyCenter.getInstance().getEmail().length() - 5), mine.emailView.getText().toString());
        // all seven rows on the first screen, each one line: its icon beside its title
        int[] list = at(mine.recyclerView);
        for (int row = 0; row < 7; row++) {
            android.view.View item = mine.recyclerView.findViewHolderForAdapterPosition(row).itemView, title = item.findViewById(R.id.tv_title_left);
            int[] icon = at(item.findViewById(R.id.iv_icon1)), text = at(title);
            // Icon to the left of the title, with vertical centres less than one title height
            // apart.
            assertTrue(icon[0] < text[0] && Math.abs(icon[1] - text[1]) < title.getHeight());
            // Each row ends no lower than the list's bottom, so all seven rows fit on the first
            // screen without scrolling.
            assertTrue(at(item)[1] + item.getHeight() / 2 <= list[1] + mine.recyclerView.getHeight() / 2);
        }
        tap(mine.nickView);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent user = shadowOf(app).getNextStartedActivity();
        assertEquals(ICAFUserInfoActivity.class.getName(), user.getComponent().getClassName());
        // The profile page receives the user as a serializable extra under this key.
        assertEquals("Ann", ((ICAFUser) user.getSerializableExtra("PAGE_TRANSPORT_ICAF_USER")).getNickname());
        // Every menu row must start a page that receives the row's entry as the "setting" extra
        // and shows that entry's name in its title bar.
        for (int row = 0; row < mine.items.size(); row++) {
            clickRow(mine.recyclerView, row);
            // a menu row shows its title only (no sign-out or edit text of the header and footer)
            assertEquals(Arrays.asList(mine.items.get(row).getName()), shownTexts(mine.recyclerView.findViewHolderForAdapterPosition(row).itemView));
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent next = shadowOf(app).getNextStartedActivity();
            ICAFRvCommonInfo entry = (ICAFRvCommonInfo) next.getSerializableExtra("setting");
            assertEquals(mine.items.get(row).getId(), entry.getId());
            // The class comes from the intent, so one loop can build every page the menu opens.
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            assertEquals(entry.getName(), ((ICMTitleBar) page.findViewById(R.id.title_bar)).leftTextView.getText().toString());
        }
    }

    @Test
    public void avatarPickedOnTheProfilePageShowsThereOnTheUserListMemberPageAndScaleHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FeedbackJobTest's gallery helpers answer the avatar tap with a picked image.
        FeedbackJobTest.gallery(app);
        ICAFUserInfoActivity profile = profile();
        tap(profile.avatarImage);
        FeedbackJobTest.album();
        await(() -> profile.user.getAvatar() != null);
        // Saving the profile sends the avatar. The wait ends when the centre's active user has
        // one.
        tap(profile.nextButton);
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive().getAvatar() != null);
        // the server's path loads on each page that shows the user
        AppHost.shown(profile().avatarImage);
        ICAFUserManagementActivity users = Robolectric.buildActivity(ICAFUserManagementActivity.class, new Intent()).setup().get();
        AppHost.shown(row(users.userRecyclerView, 0).findViewById(R.id.user_list_avatar));
        // Row 0 of the user list opens the member page for that user.
        clickRow(users.userRecyclerView, 0);
        AppHost.shown(FeedbackJobTest.next(ICAFMemberInfoActivity.class).avatarImage);
        AppHost.shown(Robolectric.buildActivity(ICAFScaleHomeActivity.class, new Intent()).setup().get().titleBar.avatarIcon);
    }

    /** The signed-in user's profile page. */
    private static ICAFUserInfoActivity profile() {
        // Each call builds a new page with the centre's current active user as its extra.
        return Robolectric.buildActivity(ICAFUserInfoActivity.class, new Intent()
                .putExtra("PAGE_TRANSPORT_ICAF_USER", ICAFCommonlyCenter.getInstance().getUserActive())).setup().get();
    }

    @Test
    public void settingsPagesStoreTheUnitOpenTheServersAgreementAndShowAbout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ICAFDeviceUnitSettingActivity units = Robolectric.buildActivity(ICAFDeviceUnitSettingActivity.class, new Intent()).setup().get();
        // The units page's title bar must show none of its unset icons.
        noUnsetIcons(units.titleBar);
        // Row 1 opens the weight unit picker. Choosing lb and confirming should leave
        // AccountWeightUnit confirmed with content 2.
        clickRow(units.recyclerView, 1);
        pick(units.weightDialog.picker1, app.getString(R.string.unit_weight_lb));
        tap(units.weightDialog.rightButton);
        await(() -> confirmed("AccountWeightUnit", "2"));

        // The cached language set before the privacy page is built appears as the language
        // parameter of the agreement URL.
        PrefsStore.getInstance().putString("CacheLanguage", "zh_hans");
        ICAFPrivacyAuthorityManagementActivity privacy = Robolectric.buildActivity(ICAFPrivacyAuthorityManagementActivity.class, new Intent()).setup().get();
        clickRow(privacy.recyclerView, 0);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ICAFWebActivity web = Robolectric.buildActivity(ICAFWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("http://127.0.0.1:" + port + "/app/agreement?language=zh_hans&source=2200",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // An entry shaped like the ones the mine menu passes, given as the "setting" extra.
        ICAFRvCommonInfo about = new ICAFRvCommonInfo(8, "About", 0);
        ICAFAboutUsActivity page = Robolectric.buildActivity(ICAFAboutUsActivity.class, new Intent().putExtra("setting", about)).setup().get();
        assertEquals(app.getString(R.string.app_name), page.appNameText.getText().toString());
        noUnsetIcons(page.titleBar);
    }

    @Test
    public void healthConnectIsGrantedStoredAndGetsTheSavedWeightOnlyWhileOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ICAFSyncThreePartActivity list = Robolectric.buildActivity(ICAFSyncThreePartActivity.class, new Intent()).setup().get();
        // Row 1 of the third-party list opens the Health Connect page.
        clickRow(list.recyclerView, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        ICAFHealthConnectActivity page = Robolectric.buildActivity(ICAFHealthConnectActivity.class, next).setup().get();
        // refused at once: the guide to Health Connect's own page shows; asked again, it is granted
        tap(page.syncButton);
        // A cancelled first result, with no data, makes the page show its permission dialog.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(page.permissionDialog.isShowing());
        tap(page.syncButton);
        // the Health Connect provider's page grants what it was asked for
        Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
        // The grant returns exactly the permissions that were asked for.
        shadowOf(page).receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PermissionController.EXTRA_PERMISSIONS,
                ask.getStringArrayListExtra(PermissionController.EXTRA_PERMISSIONS)));
        await(() -> confirmed("HealthConnect", "1"));
        List<Map<String, Object>> records = HealthConnectClient.getOrCreate(app).records;
        // switched off, a weighing is not written; switched on again, the next one is
        for (String[] step : new String[][]{{"1", "61.5"}, {"0", "62.0"}, {"1", "62.5"}}) {
            if (!confirmed("HealthConnect", step[0])) {
                FeedbackJobTest.settle();
                tap(page.syncButton);
                await(() -> confirmed("HealthConnect", step[0]));
            }
            ICAFWeight weight = new ICAFWeight();
            weight.setUid(ICAFCommonlyCenter.getInstance().getAccount().getMuid());
            weight.setWeight_kg(Double.parseDouble(step[1]));
            weight.setMeasure_time(System.currentTimeMillis() / 1000);
            // Each weighing gets its own data id, so no save is taken for another.
            weight.setData_id("w" + step[1]);
            post(new ICAFNetworkWeightSaveRequest(weight));
        }
        await(() -> records.size() == 2);
        assertEquals(62.5, (Double) records.get(1).get("weight_kg"), 0.001);
    }

    @Test
    public void googleFitPageAuthorizesThroughTheGoogleAccountPage() throws Exception {
        // nothing in the app opens the page (README): it is started by its route
        Application app = RuntimeEnvironment.getApplication();
        PageRouter.navigate("/ic_common/page/3rd_part_googlefit");
        ICAFGoogleFitActivity page = Robolectric.buildActivity(ICAFGoogleFitActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        tap(page.authorizeImage);
        Intent signIn = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(signIn, Activity.RESULT_OK, SignInHubStandIn.allow(app, signIn));
        // The wait needs both the confirmed setting and the unsync button showing.
        await(() -> confirmed("SettingGoogleFit", "1") && page.unsyncButton.getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void healthPromptAsksForNearbyDevicesAndGoesOnOnceGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ICAFHealthFragment health = (ICAFHealthFragment) main.getFragments().get(0);
        // Card type 7 opens the connect-condition page.
        clickCard(health, 7);
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<ICAPermissionConnectConditionActivity> controller = Robolectric.buildActivity(ICAPermissionConnectConditionActivity.class, next).setup();
        ICAPermissionConnectConditionActivity page = controller.get();
        tap(page.btOpen);
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        // The shadow grants the permissions too, so the page's own permission checks agree with
        // the result delivered next.
        shadowOf(app).grantPermissions(asked);
        page.onRequestPermissionsResult(889, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // then Bluetooth is switched on through the system's request page
        Intent enable = shadowOf(page).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // The adapter is reported enabled before the result comes back, and the page then
        // finishes.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(page).receiveResult(enable, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusedNearbyDevicesOpenTheAppsSettings() throws Exception {
        // nearby devices refused at once (the system no longer asks): the app's settings page opens
        ICAPermissionConnectConditionActivity condition = Robolectric.buildActivity(ICAPermissionConnectConditionActivity.class).setup().get();
        tap(condition.btOpen);
        String[] asked = shadowOf(condition).getLastRequestedPermission().requestedPermissions;
        // Both permissions are denied.
        condition.onRequestPermissionsResult(889, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(condition).getNextStartedActivity().getAction());
    }

    @Test
    public void noticePageShowsTheNoticeItIsGivenWithItsLink() throws Exception {
        NotificationDialogData.Data.Content content = new NotificationDialogData.Data.Content();
        content.setTitle("New version");
        content.setIcon("icon.png");
        // The <a>text|url</a> form shows only the text part, so the content reads "Read the notes
        // first".
        content.setData("Read the <a>notes|http://127.0.0.1:" + port + "/app/faq</a> first");
        NotificationDialogData.Data notice = new NotificationDialogData.Data();
        notice.setContent(content);
        ICMFullNotificaltionPage page = Robolectric.buildActivity(ICMFullNotificaltionPage.class,
                new Intent().putExtra("update_new", notice)).setup().get();
        assertEquals("New version", page.titleView.getText().toString());
        assertEquals("Read the notes first", page.contentView.getText().toString());
    }

    @Test
    public void languagePageTakesTheServersGermanPackAndItsTextsChange() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Waits for the server's language list, which includes the German pack's de.
        await(() -> ICAFCommonlyCenter.getInstance().getLanguageConfigList() != null
                && ICAFCommonlyCenter.getInstance().getLanguageConfigList().contains("de"));
        ICAFLanguageActivity page = Robolectric.buildActivity(ICAFLanguageActivity.class, new Intent()).setup().get();
        noUnsetIcons(page.titleBar);
        clickRow(page.recyclerView, ICAFCommonlyCenter.getInstance().getLanguageConfigList().indexOf("de"));
        await(() -> "Sprache".equals(page.titleBar.leftTextView.getText().toString()));
        // the chosen language's row shows another mark than the others
        int de = ICAFCommonlyCenter.getInstance().getLanguageConfigList().indexOf("de");
        android.graphics.Bitmap[] marks = new android.graphics.Bitmap[2];
        // marks[0] comes from the German row and marks[1] from another row: row 1 if German is row
        // 0, otherwise row 0.
        for (int i = 0; i < 2; i++) marks[i] = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) row(page.recyclerView, i == 0 ? de : de == 0 ? 1 : 0).findViewById(R.id.language_status)).getDrawable()).getBitmap();
        int far = 0; // apart as an eye tells them, not by a shade
        // Sums the differences of the four 8-bit channels at pixel (12,12). For example, opaque
        // blue against opaque white differs by 255 in red and 255 in green, 510 in all.
        for (int c = 0; c < 32; c += 8) far += Math.abs((marks[0].getPixel(12, 12) >>> c & 255) - (marks[1].getPixel(12, 12) >>> c & 255));
        assertTrue(far > 100);
        // the main page under it changes too
        assertEquals("Ich", main.getBottomNavView().getMenu().getItem(2).getTitle().toString());
    }

    @Test
    public void reminderSavedOnTheReminderPageNotifiesFromTheMainPage() throws Exception {
        // The main page is set up first, since the notification is expected from it.
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ActivityController<ICAFWeighingReminderActivity> controller = Robolectric.buildActivity(ICAFWeighingReminderActivity.class, new Intent()).setup();
        ICAFWeighingReminderActivity page = controller.get();
        // notifications are off: switching the reminder on asks for them on the permission page
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications start off, so the switch's tap starts the permission page instead of just
        // turning on.
        shadowOf(nm).setNotificationsEnabled(false);
        tap(page.switchLayout.toggleView);
        ICAPermissionControlActivity ask = Robolectric.buildActivity(ICAPermissionControlActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        tap(ask.btOpen);
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        shadowOf(nm).setNotificationsEnabled(true);
        // The result is delivered with the permission granted and notifications enabled, and the
        // permission page finishes.
        ask.onRequestPermissionsResult(88888, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ask.isFinishing());
        tap(page.timeLayout);
        // The current hour and minute, so the reminder is due at once.
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        page.pendingHelper.timePicker.setSelectValue(now.split(":"));
        tap(page.pendingHelper.rightButton);
        page.contentTextarea.contentEdit.setText("Time to weigh");
        // The page is taken to destroyed. The one notification must then arrive carrying the typed
        // text.
        controller.pause().stop().destroy();
        await(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Time to weigh", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The setting as the server answered it (the app keeps a confirmed one with sync state 0). */
    private static boolean confirmed(String name, String content) {
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting(name);
        // Settings not yet confirmed by the server (sync state other than 0) count as not
        // confirmed, whatever their content.
        return setting != null && setting.getSyncState() == 0 && content.equals(setting.getCls_content());
    }

    /**
     * The view types of every adapter position. indexOf on the result gives a card's position, or
     * -1 while the card is missing.
     */
    private static List<Integer> viewTypes(RecyclerView.Adapter<?> adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getItemViewType(i));
        return types;
    }

    /** The non-empty texts of the shown text views in the view, in drawing order. */
    private static List<String> shownTexts(android.view.View view) {
        List<String> texts = new ArrayList<>();
        // A parent's own text comes before its children's.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The view's centre in its window. */
    private static int[] at(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner, and half the width and height are added
        // to it.
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** The row at the position, scrolled into the list's sight once the list holds it. */
    private static android.view.View row(RecyclerView rows, int position) throws Exception {
        // A fixed position is wrapped in a supplier for the overload below.
        return row(rows, () -> position);
    }

    /** The row at the position that the list gives (it may change while the list fills), once the list holds it. */
    private static android.view.View row(RecyclerView rows, java.util.function.IntSupplier position) throws Exception {
        // The await retries. A negative position keeps waiting, and each try scrolls to the
        // position and settles layout. On timeout, the AssertionError is rethrown with the row
        // count and whether the list is attached to a window.
        try {
            await(() -> {
                if (position.getAsInt() < 0) return false;
                rows.scrollToPosition(position.getAsInt());
                FeedbackJobTest.settle();
                return rows.findViewHolderForAdapterPosition(position.getAsInt()) != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no row " + position.getAsInt() + ": the list shows " + rows.getChildCount() + " rows"
                    + (rows.isAttachedToWindow() ? "" : " in no window"), e);
        }
        // The position is read again, since it may have moved while the wait ran.
        return rows.findViewHolderForAdapterPosition(position.getAsInt()).itemView;
    }

    /** Taps the health tab's card of the view type (its cards come in after the page starts). */
    private static void clickCard(ICAFHealthFragment health, int type) throws Exception {
        // The position is looked up again on each try, so a card that arrives late is still found.
        tap(row(health.recyclerView, () -> viewTypes(health.getAdapter()).indexOf(type)));
    }

    /** The bar shows none of the right icons and avatar that its page did not set. */
    static void noUnsetIcons(ICMTitleBar bar) {
        // All three must be hidden.
        assertTrue(!bar.rightIcon.isShown() && !bar.rightIcon2.isShown() && !bar.userAvatarLayout.isShown());
    }

    static void clickRow(RecyclerView rows, int position) throws Exception {
        // Waits for the row and scrolls to it before tapping.
        tap(row(rows, position));
    }

}

package cn.galvilio.fitdayspro.silvergear.rope;

import static cn.galvilio.fitdayspro.silvergear.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.cache.store.PrefsStore;
import app.data.SkipData;
import app.db2.DaoManager;
import app.dialog.JudgementDialog;
import app.event.EventBus;
import app.internal.SharedHelpers;
import app.util2.AppUtil;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.ICAFBluetoothCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipSetSoundParamsRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.page.response.ICAFPagePlayVoiceResponse;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkGetAccountSettingRequest;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.skip.ICAFSkipBaseJumpingActivity;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.ui.skip.ICAFSkipReadyGoActivity;
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeActivityFragment;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeJumpFragment;
import cn.galvilio.ui.skip.history.ICAFSkipDataShareActivity;
import cn.galvilio.ui.skip.history.ICAFSkipDetailActivity;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryActivity;
import cn.galvilio.ui.skip.history.ICAFSkipTripDetailActivity;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.ui.skip.statistics.ICAFSkipBadgeDetailActivity;
import cn.galvilio.ui.skip.statistics.ICAFSkipBadgeStatisticsActivity;
import cn.galvilio.ui.skip.statistics.ICAFSkipBestStatisticsActivity;
import cn.galvilio.ui.utils.skip.sound.MusicInfo;
import cn.galvilio.ui.utils.skip.sound.MusicManager;
import cn.galvilio.uikit.skip.ICMSkipActivityBadgeLayout;
import cn.galvilio.uikit.skip.ICMSkipChartDataLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import scale.model.MacAddress;

/** Skipping rope from its home page to the local table, the voice player and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RopeJobsTest {
    static final String MAC = "D1:00:00:00:00:01";
    ICAFSkipHomeActivity home;
    final Set<String> earlier = new HashSet<>();

    /** Registers, creates the main user, binds a rope (sound settings sub type 3) and opens the rope home. */
    @Before
    public void signInAndBindRope() throws Exception {
        SignedIn.register("rope@example.com", "Ann");
        SignedIn.post(new ICAFNetworkDeviceBindRequest().setMac(MAC).setName("rope").setDevice_type(3).setDevice_sub_type(3)
                .setCommunication(2).setUid(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
        SignedIn.await(() -> ICAFCommonlyCenter.getInstance().getListBindSkip().size() > 0);
        home = Robolectric.buildActivity(ICAFSkipHomeActivity.class, new Intent()).setup().get();
        ICAFBluetoothCenter.getInstance().onDeviceConnectStateChanged(rope(), ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
        // the voice pack is unpacked from the assets on the first start
        SignedIn.await(() -> home.soundManager != null);
    }

    @After
    public void forget() throws Exception {
        AppHost.forget();
    }

    /**
     * The app's account state (prefs, common center, tables) outlives a test's application, so the rope jobs run
     * one after another in one test from one sign-in; each job sees only the sessions it made.
     */
    @Test
    public void ropeJobsFromTheHomePage() throws Exception {
        for (String job : JOBS) {
            SignedIn.await(() -> rows(1).isEmpty());
            for (ICAFSkip skip : rows(0)) {
                earlier.add(skip.getData_id());
            }
            try {
                getClass().getDeclaredMethod(job).invoke(this);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new AssertionError(job, e.getCause());
            }
        }
    }

    static final String[] JOBS = {"badgesAndBestRecordsHaveTheirPages", "timedSessionEndsAtItsTimeAndIsSent", "countSessionEndsAtTheCountWithItsPrompts",
            "freeSessionEndsWithTheStopButton", "ropeGoneMidSessionEndsItWithTheCount", "sessionStoredOnTheRopeIsImportedAndSent",
            "sessionSavedWithoutTheServerIsSentWithTheNext", "activityTabShowsStatisticsGoalAndChart",
            "historyDeletesASession", "detailOpensIntervalsAndShare",
            "voiceSettingsAreStoredAndSentToTheRope", "readyGoCountsDownAloudThenStarts"};

    void timedSessionEndsAtItsTimeAndIsSent() throws Exception {
        ICAFSkipHomeJumpFragment jump = tab(1).getJumpFragment();
        tap(jump.headerLayout.monthLayout);
        tap(jump.jumpLayout.tv_skip_duration_value);
        AppHost.pick(jump.timingDialog.firstWheel, "0");
        AppHost.pick(jump.timingDialog.thirdWheel, "30");
        tap(jump.timingDialog.rightButton);
        assertEquals(30, jump.jumpLayout.getnDurationValue());
        tap(jump.jumpLayout.ic_bt_start);
        assertTrue(home.sessionStarted);
        ICAFBluetoothCenter.getInstance().onMeasureData(rope(), data(ICConstant.ICSkipMode.ICSkipModeTiming, 30, 40, 20));
        ICAFBluetoothCenter.getInstance().onMeasureData(rope(), data(ICConstant.ICSkipMode.ICSkipModeTiming, 30, 60, 30));
        ShadowLooper.idleMainLooper();
        assertFalse(home.sessionStarted);
        SignedIn.await(() -> rows(0).size() == 1);
        assertEquals(60, rows(0).get(0).getSkip_count());
        assertEquals(1, rows(0).get(0).getMode());
    }

    void countSessionEndsAtTheCountWithItsPrompts() throws Exception {
        ICAFSkipHomeJumpFragment jump = tab(1).getJumpFragment();
        tap(jump.jumpLayout.iv_skip_voice);
        SignedIn.await(() -> home.voiceParams.isOpenTotal());
        tap(jump.headerLayout.yearLayout);
        tap(jump.jumpLayout.tv_skip_number_value);
        AppHost.pick(jump.countingDialog.secondWheel, "1");
        AppHost.pick(jump.countingDialog.thirdWheel, "0");
        tap(jump.countingDialog.rightButton);
        ShadowLog.clear();
        List<Integer> voices = new ArrayList<>();
        EventBus.getInstance().register(ICAFPagePlayVoiceResponse.class.getName(),
                (name, message) -> voices.add(((ICAFPagePlayVoiceResponse) message.data).getnAction()));
        tap(jump.jumpLayout.ic_bt_start);
        ICAFBluetoothCenter.getInstance().onMeasureData(rope(), data(ICConstant.ICSkipMode.ICSkipModeCount, 100, 99, 50));
        ShadowLooper.idleMainLooper();
        assertTrue(home.sessionStarted);
        ICAFBluetoothCenter.getInstance().onMeasureData(rope(), data(ICConstant.ICSkipMode.ICSkipModeCount, 100, 100, 51));
        ShadowLooper.idleMainLooper();
        assertFalse(home.sessionStarted);
        SignedIn.await(() -> rows(0).size() == 1);
        assertEquals(2, rows(0).get(0).getMode());
        assertEquals(100, rows(0).get(0).getSkip_count());
        assertTrue(voices.toString(), voices.contains(ICAFSkipBaseJumpingActivity.VOICE_START) && voices.contains(ICAFSkipBaseJumpingActivity.VOICE_END));
        // the start prompt of sound_regular.json goes to the player as a file of the unpacked voice pack
        List<String> played = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VOICE-ICSoundManager")) {
            played.add(item.msg);
        }
        assertTrue(played.toString(), played.get(0).endsWith("/files/sound/local/en/male/start.mp3"));
    }

    void freeSessionEndsWithTheStopButton() throws Exception {
        ICAFSkipHomeJumpFragment jump = tab(1).getJumpFragment();
        tap(jump.headerLayout.dayLayout);
        tap(jump.jumpLayout.ic_bt_start);
        ICAFBluetoothCenter.getInstance().onMeasureData(rope(), data(ICConstant.ICSkipMode.ICSkipModeFreedom, 0, 45, 30));
        ShadowLooper.idleMainLooper();
        tap(jump.jumpLayout.ic_bt_start);
        tap(((JudgementDialog) ShadowDialog.getLatestDialog()).rightButton);
        // the rope ends the session with its final data
        SkipData last = data(ICConstant.ICSkipMode.ICSkipModeFreedom, 0, 45, 31);
        last.stabilized = true;
        ICAFBluetoothCenter.getInstance().onMeasureData(rope(), last);
        SignedIn.await(() -> rows(0).size() == 1);
        assertEquals(0, rows(0).get(0).getMode());
        assertEquals(45, rows(0).get(0).getSkip_count());
    }

    void readyGoCountsDownAloudThenStarts() throws Exception {
        ICAFVoiceBCSettingParams params = SharedHelpers.voiceSettings();
        params.setOpenTotal(true);
        params.setSkipStartCountdown(3);
        SignedIn.post(new ICAFNetworkAccountSettingRequest(SharedHelpers.voiceSettingWith(params)));
        SignedIn.await(() -> home.voiceParams.getSkipStartCountdown() == 3);
        // the server's replies to the voice page's changes put their settings back as they come: wait for this one's
        SignedIn.await(() -> ICAFCommonlyCenter.getInstance().getSetting("VoiceSetting").getSyncState() == 0
                && SharedHelpers.voiceSettings().getSkipStartCountdown() == 3);
        List<Integer> voices = new ArrayList<>();
        EventBus.getInstance().register(ICAFPagePlayVoiceResponse.class.getName(),
                (name, message) -> voices.add(((ICAFPagePlayVoiceResponse) message.data).getnAction()));
        tap(tab(1).getJumpFragment().jumpLayout.ic_bt_start);
        Intent next = nextPage();
        assertEquals(ICAFSkipReadyGoActivity.class.getName(), next.getComponent().getClassName());
        ICAFSkipReadyGoActivity readyGo = Robolectric.buildActivity(ICAFSkipReadyGoActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(readyGo.isFinishing());
        assertTrue(voices.toString(), voices.contains(715) && voices.contains(716));
        assertTrue(home.sessionStarted);
        // the music switched on in the voice settings plays with the session
        assertEquals("file:///android_asset/music/music/" + home.voiceParams.getMusicFileName(), MusicManager.getInstance().player.sourceUrl);
    }

    void voiceSettingsAreStoredAndSentToTheRope() throws Exception {
        List<Object> sent = new ArrayList<>();
        EventBus.getInstance().register(ICAFBluetoothSkipSetSoundParamsRequest.class.getName(), (name, message) -> sent.add(message.data));
        ICAFSkipVoiceSettingActivity page = Robolectric.buildActivity(ICAFSkipVoiceSettingActivity.class, new Intent()).setup().get();
        if (!page.totalSwitch.isChecked()) tap(page.totalSwitch);
        tap(page.voiceBgMusicSwitch);
        tap(page.bgMusicLayout);
        // the header's right title turns to the metronome list, the left one back to the music
        tap(page.voiceMusicPicker.headerLayout.rightLayout);
        assertEquals(1, page.voiceMusicPicker.viewPager.getCurrentItem());
        tap(page.voiceMusicPicker.headerLayout.leftLayout);
        String music = ((MusicInfo) page.voiceMusicPicker.musicList.get(1)).fileName;
        tap(page.voiceMusicPicker.musicRecycler.findViewHolderForAdapterPosition(1).itemView);
        tap(page.voiceMusicPicker.rightButton);
        page.onBackPressed();
        SignedIn.await(() -> home.voiceParams.isMusicOpen() && music.equals(home.voiceParams.getMusicFileName()));
        SignedIn.await(() -> !sent.isEmpty());
        assertTrue(((ICAFBluetoothSkipSetSoundParamsRequest) sent.get(0)).getParams().isMusicOpen());
    }

    void activityTabShowsStatisticsGoalAndChart() throws Exception {
        ICAFBluetoothCenter.getInstance().onMeasureResult(rope(), data(ICConstant.ICSkipMode.ICSkipModeFreedom, 0, 500, 240));
        SignedIn.await(() -> rows(0).size() == 1);
        ICAFSkipHomeActivityFragment activity = home.getActivityFragment();
        tab(0);
        tap(activity.adapter.statisticsLayout.bestButton);
        // the home page refreshes the tabs a second after the sessions are reloaded
        SignedIn.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return "500".equals(activity.adapter.statisticsLayout.jumpValue.getText().toString());
        });
        assertEquals("1", activity.adapter.progressLayout.goalCurrent.getText().toString());
        assertEquals("1", activity.adapter.progressLayout.streaksDayValue.getText().toString());
        assertTrue(activity.adapter.progressLayout.cycleProgressBar.getHeight() > 0);
        // the totals have no bottom row
        tap(activity.adapter.statisticsLayout.totalButton);
        assertFalse(activity.adapter.statisticsLayout.optionText.isShown());
        // the chart is at the list's end
        activity.recyclerView.scrollToPosition(AppUtil.indexOfViewType(5004, activity.adapter.items));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.adapter.chartDataLayout.chartData != null);
        View chart = activity.adapter.chartDataLayout.chartLayout.chartView;
        assertTrue(chart.isShown() && chart.getHeight() > chart.getWidth() / 2);
        // the chosen mode's white label lies on its coloured box
        ICMSkipChartDataLayout modes = activity.adapter.chartDataLayout;
        ArrayList<View> labels = new ArrayList<>();
        modes.bannerPager.findViewsWithText(labels, modes.bannerItems.get(modes.bannerAdapter.selectedPosition).getName(), View.FIND_VIEWS_WITH_TEXT);
        View label = labels.get(0), box = ((View) label.getParent()).findViewById(R.id.sp6_layout);
        int[] at = new int[2], boxAt = new int[2];
        label.getLocationOnScreen(at);
        box.getLocationOnScreen(boxAt);
        assertTrue(at[1] >= boxAt[1] && at[1] + label.getHeight() <= boxAt[1] + box.getHeight());
    }

    /** First of the jobs: its session is the first to reach a badge's mark. */
    void badgesAndBestRecordsHaveTheirPages() throws Exception {
        ICAFBluetoothCenter.getInstance().onMeasureResult(rope(), data(ICConstant.ICSkipMode.ICSkipModeCount, 150, 150, 75));
        SignedIn.await(() -> rows(0).size() == 1);
        // the server keeps the badges earned as the "SkipBadgeGot" setting, which the app reads as its main page opens
        SignedIn.post(new ICAFNetworkGetAccountSettingRequest());
        SignedIn.await(() -> SharedHelpers.earnedBadges() != null);
        // the rope home opened again shows them in the card further down its activity tab
        ActivityController<ICAFSkipHomeActivity> again = Robolectric.buildActivity(ICAFSkipHomeActivity.class, new Intent()).setup();
        ICAFSkipHomeActivityFragment tab = again.get().getActivityFragment();
        tab.recyclerView.scrollToPosition(AppUtil.indexOfViewType(5003, tab.adapter.items));
        ShadowLooper.idleMainLooper();
        String name = "100 jumps in one session";
        ICMSkipActivityBadgeLayout card = tab.adapter.getBadgeLayout();
        assertEquals(name, ((ICAFRvCommonInfo) card.adapter.items.get(0)).getName());
        AppHost.shown(card.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_badge));
        // the card's "Detail" opens the page of all badges
        tap(card.moreView);
        ICAFSkipBadgeStatisticsActivity badges = Robolectric.buildActivity(ICAFSkipBadgeStatisticsActivity.class, nextPage()).setup().get();
        assertEquals(1, badges.badgeLayout.adapter.getItemCount());
        tap(badges.badgeLayout.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = nextPage();
        ICAFSkipBadgeDetailActivity page = Robolectric.buildActivity(ICAFSkipBadgeDetailActivity.class, detail).setup().get();
        assertEquals(name, ((TextView) page.findViewById(R.id.tv_badge_name)).getText().toString());
        AppHost.shown(page.findViewById(R.id.iv_badge));
        again.pause().stop().destroy();
        // the second home's start reported the rope's state anew
        ICAFBluetoothCenter.getInstance().onDeviceConnectStateChanged(rope(), ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ICAFSkipBestStatisticsActivity best = Robolectric.buildActivity(ICAFSkipBestStatisticsActivity.class, new Intent()).setup().get();
        assertEquals("150", ((ICAFSkipDetailItem) best.items.get(0)).getValue());
    }

    void historyDeletesASession() throws Exception {
        SkipData session = data(ICConstant.ICSkipMode.ICSkipModeFreedom, 0, 80, 40);
        // two days ago: the only session of its day, a single card in the list
        session.time -= 2 * 24 * 3600;
        ICAFBluetoothCenter.getInstance().onMeasureResult(rope(), session);
        SignedIn.await(() -> rows(0).size() == 1);
        ICAFSkipHistoryActivity history = Robolectric.buildActivity(ICAFSkipHistoryActivity.class, new Intent()).setup().get();
        String id = rows(0).get(0).getData_id();
        SignedIn.await(() -> history.selectedList.stream().anyMatch(entry -> id.equals(entry.skip.getData_id())));
        cn.galvilio.fitdayspro.silvergear.ruler.RulerJobsTest.noSelectionBar(history);
        int at = 0;
        while (history.itemList.get(at).skip == null || !id.equals(history.itemList.get(at).skip.getData_id())) at++;
        history.recyclerView.scrollToPosition(at);
        ShadowLooper.idleMainLooper();
        View card = history.recyclerView.findViewHolderForAdapterPosition(at).itemView;
        // the card holds the session alone: no "Date" label of a day header in it
        ArrayList<View> dateLabels = new ArrayList<>();
        card.findViewsWithText(dateLabels, history.getString(R.string.common_date), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(dateLabels.isEmpty());
        // the menu's Delete, the card, Delete, and Delete in the dialog
        tap(history.titleBar.rightIcon);
        tap(((androidx.recyclerview.widget.RecyclerView) history.popWindow.findViewById(R.id.icm_rv_pop)).getChildAt(0));
        tap(((android.view.ViewGroup) card.findViewById(R.id.rl_root)).getChildAt(0));
        tap(history.deleteButton);
        tap(((JudgementDialog) ShadowDialog.getLatestDialog()).rightButton);
        SignedIn.await(() -> rows(0).isEmpty());
    }

    void detailOpensIntervalsAndShare() throws Exception {
        ICAFBluetoothCenter.getInstance().onMeasureResult(rope(), data(ICConstant.ICSkipMode.ICSkipModeFreedom, 0, 80, 40));
        SignedIn.await(() -> rows(0).size() == 1);
        Intent intent = new Intent().putExtra("PAGE_TRANSPORT_VALUE_SKIP", rows(0).get(0));
        ICAFSkipDetailActivity detail = Robolectric.buildActivity(ICAFSkipDetailActivity.class, intent).setup().get();
        for (int i = 0; i < detail.dataList.size(); i++) {
            if (detail.dataList.get(i) instanceof ICAFSkipDetailItem && ((ICAFSkipDetailItem) detail.dataList.get(i)).isHasArrow()) {
                detail.recyclerView.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                tap(detail.recyclerView.findViewHolderForAdapterPosition(i).itemView);
            }
        }
        Intent trips = nextPage();
        assertEquals(ICAFSkipTripDetailActivity.class.getName(), trips.getComponent().getClassName());
        Robolectric.buildActivity(ICAFSkipTripDetailActivity.class, trips).setup();
        tap(detail.titleBar.rightIcon);

        Intent share = nextPage();
        ICAFSkipDataShareActivity page = Robolectric.buildActivity(ICAFSkipDataShareActivity.class, share).setup().get();
        // half a second after its layout the page offers its picture to share
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
    }

    void sessionStoredOnTheRopeIsImportedAndSent() throws Exception {
        SkipData stored = data(ICConstant.ICSkipMode.ICSkipModeTiming, 60, 120, 60);
        // an hour ago, but today: the activity tab's goal and streak count this session's day
        stored.time = (int) Math.max(System.currentTimeMillis() / 1000 - 3600, java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        ICAFBluetoothCenter.getInstance().onMeasureResult(rope(), stored);
        SignedIn.await(() -> rows(0).size() == 1);
        assertEquals(stored.time, rows(0).get(0).getMeasure_time());
        assertEquals(1, home.getJumpFragment().jumpLayout.getnSkipMode());
    }

    void sessionSavedWithoutTheServerIsSentWithTheNext() throws Exception {
        String url = PrefsStore.getInstance().getString("CacheApiUrl");
        AppHost.server(1);
        ICAFBluetoothCenter.getInstance().onMeasureResult(rope(), data(ICConstant.ICSkipMode.ICSkipModeFreedom, 0, 70, 35));
        SignedIn.await(() -> rows(1).size() == 1);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows(1).size());
        AppHost.server(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        ICAFBluetoothCenter.getInstance().onMeasureResult(rope(), data(ICConstant.ICSkipMode.ICSkipModeFreedom, 0, 90, 45));
        SignedIn.await(() -> rows(0).size() == 2);
    }

    void ropeGoneMidSessionEndsItWithTheCount() throws Exception {
        tap(tab(1).getJumpFragment().jumpLayout.ic_bt_start);
        ICAFBluetoothCenter.getInstance().onMeasureData(rope(), data(ICConstant.ICSkipMode.ICSkipModeFreedom, 0, 25, 15));
        ShadowLooper.idleMainLooper();
        assertTrue(home.sessionStarted);
        ICAFBluetoothCenter.getInstance().onDeviceConnectStateChanged(rope(), ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected);
        ShadowLooper.idleMainLooper();
        assertFalse(home.sessionStarted);
        SignedIn.await(() -> rows(0).size() == 1);
        assertEquals(25, rows(0).get(0).getSkip_count());
        ICAFBluetoothCenter.getInstance().onDeviceConnectStateChanged(rope(), ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
    }

    /** Taps the home's bottom tab i (0 activity, 1 jump). */
    ICAFSkipHomeActivity tab(int i) {
        tap(home.bottomNavView.findViewById(home.bottomNavView.getMenu().getItem(i).getItemId()));
        return home;
    }

    /** The page the app opens next (the router may hand the start to the main thread later). */
    static Intent nextPage() throws Exception {
        Intent[] next = new Intent[1];
        SignedIn.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static SkipData data(ICConstant.ICSkipMode mode, int setting, int count, int seconds) {
        SkipData data = new SkipData();
        data.mode = mode;
        data.setting = setting;
        data.skipCount = count;
        data.elapsedTime = seconds;
        data.avgFreq = seconds == 0 ? 0 : count * 60 / seconds;
        data.time = (int) (System.currentTimeMillis() / 1000);
        return data;
    }

    static MacAddress rope() {
        MacAddress rope = new MacAddress();
        rope.mac = MAC;
        return rope;
    }

    /** Skip rows with the sync state (0 once the server has acknowledged them), earlier jobs' left out. */
    List<ICAFSkip> rows(int syncState) {
        HashMap<String, String> where = new HashMap<>();
        where.put("syncState", String.valueOf(syncState));
        List<ICAFSkip> rows = new ArrayList<>();
        for (Object row : DaoManager.getInstance(ICAFSkip.class.getName()).getDao().queryList(where, null, null)) {
            if (!earlier.contains(((ICAFSkip) row).getData_id())) rows.add((ICAFSkip) row);
        }
        return rows;
    }
}

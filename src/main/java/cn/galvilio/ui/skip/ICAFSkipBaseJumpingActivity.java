package cn.galvilio.ui.skip;

import android.os.Handler;
import android.text.TextUtils;

import app.data.SkipData;
import app.data.SkipFreqData;
import app.event.EventBus;
import app.listeners.DispatchingListener;
import app.log.XLogger;
import app.request.RequestDispatcher;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipStartRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothSkipStopRequest;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSkipHistoryDataResponse;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.page.response.ICAFPagePlayVoiceResponse;
import cn.galvilio.center.skip.db.request.ICAFDBSkipUpdateRequest;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipFreq;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.ui.utils.skip.sound.SoundPlayParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import app.internal.SharedHelpers;

/**
 * Rope session logic shared by the rope home page: the active rope, the session started from the
 * jump tab (free, timed or count mode), the live count from the rope, the voice prompts at the set
 * gap, the end of the session by its mode, and saving it (local table, then the skip center
 * uploads it). Sessions stored on the rope arrive as history data and are saved the same way.
 */
public abstract class ICAFSkipBaseJumpingActivity extends ICAFBluetoothSDKManagerActivity {
    public static final int VOICE_START = 702;
    public static final int VOICE_MIDDLE = 703;
    public static final int VOICE_END = 704;
    public static final int VOICE_FULL_MARKS = 705;
    public static final int VOICE_NO_FULL_MARKS = 706;
    public static final int VOICE_STOP = 710;
    public static final int MUSIC_STOP = 766;
    public static final int MUSIC_PLAY = 777;

    public final Handler handler = new Handler();
    public ICAFVoiceBCSettingParams voiceParams = SharedHelpers.voiceSettings();
    /** A session was started and has not ended yet. */
    public boolean sessionStarted;
    /** The rope is sending live data for the running session. */
    public boolean dataFlowing;
    public ICAFSkip currentSkip;
    public String activeMac;
    /** Count and time at which the next middle prompt is said. */
    public int nextPromptCount;
    public int nextPromptTime;
    /** The app ended the session at its goal and the rope may still send its live data. */
    private boolean stopPending;

    @Override
    public void initData(android.os.Bundle bundle) {
        loadBindDevice();
        connectDeviceHome();
    }

    /** The active rope: the one chosen in the device manager, else the first bound rope. */
    public void loadBindDevice() {
        ICAFDevice device = SharedHelpers.activeRope();
        activeMac = device == null ? null : device.getMac();
    }

    public void connectDeviceHome() {
        ArrayList<String> macs = new ArrayList<>();
        if (!TextUtils.isEmpty(activeMac)) {
            macs.add(activeMac);
        }
        replaceDevices(macs);
    }

    /** The active rope talks over a connection (2) rather than only broadcasting. */
    public boolean isNotDirectCommunication() {
        ICAFDevice device = TextUtils.isEmpty(activeMac) ? null
                : ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(activeMac);
        return device != null && device.getCommunication() == 2;
    }

    /** Prompts are only said while the active rope is connected. */
    public boolean isSkipDeviceAllowed() {
        return !TextUtils.isEmpty(activeMac) && connectedMacs != null && connectedMacs.contains(activeMac);
    }

    public void playStartVoice() {
        if (voiceParams.isOpenTotal()) {
            postVoice(VOICE_START, null);
        }
    }

    /** Starts (or restarts) the music of the voice settings, when it is on. */
    public void playMusicStart() {
        if (voiceParams.isOpenTotal() && voiceParams.isMusicOpen()) {
            postVoice(MUSIC_PLAY, null);
        }
    }

    /** Starts a session on the rope: mode 0 free, 1 timed (setting in seconds), 2 count. */
    public void startSkip(int mode, int setting) {
        XLogger.logVerbose(getLogTag(), TAG, "startSkip() mode:" + mode + " setting:" + setting);
        currentSkip = new ICAFSkip();
        currentSkip.setMode(mode);
        currentSkip.setSetting(setting);
        currentSkip.setMeasure_time(System.currentTimeMillis() / 1000);
        sessionStarted = true;
        dataFlowing = false;
        updatePlayThreshold();
        if (!TextUtils.isEmpty(activeMac)) {
            EventBus.getInstance().post(new ICAFBluetoothSkipStartRequest(activeMac, mode, setting),
                    ICAFBluetoothSkipStartRequest.class.getName());
        }
        playMusicStart();
        onSkipUpdated();
    }

    /** Asks the rope to end the running session; the rope answers with the final data. */
    public void stopSkipRequest() {
        if (!TextUtils.isEmpty(activeMac)) {
            EventBus.getInstance().post(new ICAFBluetoothSkipStopRequest(activeMac),
                    ICAFBluetoothSkipStopRequest.class.getName());
        }
    }

    /** Ends the session without saving (no data came, or the rope went away). */
    public void resetSkipState() {
        sessionStarted = false;
        dataFlowing = false;
        postVoice(VOICE_STOP, null);
        postVoice(MUSIC_STOP, null);
        onSkipUpdated();
    }

    /** The next middle prompt: the count gap or the time gap after what is done now. */
    public void updatePlayThreshold() {
        int count = currentSkip == null ? 0 : currentSkip.getSkip_count();
        int time = currentSkip == null ? 0 : currentSkip.getTime();
        int countGap = Math.max(1, voiceParams.getTimesGapTimes());
        int timeGap = Math.max(1, voiceParams.getDurationGapSecond());
        nextPromptCount = (count / countGap + 1) * countGap;
        nextPromptTime = (time / timeGap + 1) * timeGap;
    }

    @Override
    public void onSkipData(ICAFBluetoothSkipDataResponse response) {
        if (response == null || response.getIcDevice() == null || response.getIcSkipData() == null) {
            return;
        }
        String mac = response.getIcDevice().mac;
        if (!TextUtils.isEmpty(activeMac) && !activeMac.equals(mac)) {
            return;
        }
        SkipData data = response.getIcSkipData();
        if (!sessionStarted) {
            if (data.stabilized) {
                stopPending = false;
                return;
            }
            // Live data of the session just ended at its goal, sent before the stop arrived.
            if (stopPending && currentSkip != null && data.skipCount >= currentSkip.getSkip_count()) {
                return;
            }
            stopPending = false;
            // A session started on the rope itself.
            startSkip(data.mode == null ? 0 : data.mode.ordinal(), data.setting);
        }
        dataFlowing = true;
        fillSkip(currentSkip, mac, data);
        int mode = currentSkip.getMode();
        int count = currentSkip.getSkip_count();
        int time = currentSkip.getTime();
        boolean ended = data.stabilized
                || (mode == 1 && currentSkip.getSetting() > 0 && time >= currentSkip.getSetting())
                || (mode == 2 && currentSkip.getSetting() > 0 && count >= currentSkip.getSetting());
        if (ended) {
            stopPending = !data.stabilized;
            finishSkip();
            return;
        }
        if (voiceParams.isOpenTotal() && voiceParams.isMiddleOpen()) {
            boolean due = voiceParams.isTimesGapOpen() ? count >= nextPromptCount : time >= nextPromptTime;
            if (due) {
                postVoice(VOICE_MIDDLE, soundParams());
                updatePlayThreshold();
            }
        }
        onSkipUpdated();
    }

    /** Saves the ended session, says the end prompts and goes back to idle. */
    public void finishSkip() {
        ICAFSkip skip = currentSkip;
        sessionStarted = false;
        dataFlowing = false;
        if (skip == null) {
            onSkipUpdated();
            return;
        }
        stopSkipRequest();
        postVoice(MUSIC_STOP, null);
        if (voiceParams.isOpenTotal()) {
            postVoice(VOICE_END, soundParams());
            if (voiceParams.isFullMarksOpen()) {
                postVoice(skip.getAvg_freq() >= voiceParams.getFullMarkRpm() ? VOICE_FULL_MARKS : VOICE_NO_FULL_MARKS, soundParams());
            }
        }
        if (skip.getSkip_count() > 0) {
            saveSkip(skip);
        }
        onSkipUpdated();
    }

    @Override
    public void onSkipHistoryData(ICAFBluetoothSkipHistoryDataResponse response) {
        if (response == null || response.getIcDevice() == null || response.getIcSkipData() == null) {
            return;
        }
        SkipData data = response.getIcSkipData();
        ICAFSkip skip = new ICAFSkip();
        skip.setMode(data.mode == null ? 0 : data.mode.ordinal());
        skip.setSetting(data.setting);
        skip.setMeasure_time(data.time);
        fillSkip(skip, response.getIcDevice().mac, data);
        XLogger.logVerbose(getLogTag(), TAG, "onSkipHistoryData2() " + ICAFJson.beanToJson(skip));
        if (skip.getSkip_count() > 0) {
            saveSkip(skip);
        }
        onOfflineSkip(skip);
    }

    public void fillSkip(ICAFSkip skip, String mac, SkipData data) {
        ICAFDevice device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(mac);
        if (device != null) {
            skip.setDevice_id(device.getDevice_id());
        }
        skip.setSkip_count(Math.max(0, data.skipCount));
        skip.setTime(data.elapsedTime);
        skip.setAvg_freq(data.avgFreq);
        skip.setFastest_freq(data.fastestFreq);
        skip.setFreq_count(data.freqCount);
        skip.setMost_jump(data.mostJump);
        skip.setCalories_burned(data.caloriesBurned);
        skip.setFat_burn_efficiency(data.fatBurnEfficiency);
        if (data.freqList != null) {
            ArrayList<ICAFSkipFreq> freqs = new ArrayList<>();
            for (SkipFreqData freqData : data.freqList) {
                ICAFSkipFreq freq = new ICAFSkipFreq();
                freq.setSkip_count(freqData.skipCount);
                freq.setDuration(freqData.duration);
                freqs.add(freq);
            }
            skip.setFreqs(freqs);
        }
    }

    /** Stores the session as not yet synced (1) and reloads the list; the skip center uploads it. */
    public void saveSkip(ICAFSkip skip) {
        skip.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
        skip.setUid(ICAFCommonlyCenter.getInstance().getUserMain().getUid());
        if (TextUtils.isEmpty(skip.getData_id())) {
            skip.setData_id(UUID.randomUUID().toString().replace("-", ""));
        }
        skip.setSyncState(1);
        skip.setExtBySkipExt();
        EventBus.getInstance().post(new ICAFDBSkipUpdateRequest(new ArrayList<>(Collections.singletonList(skip))),
                ICAFDBCommandRequest.class.getName());
        RequestDispatcher.sendRequest(ICAFCommonlyCenter.getInstance().getAccountID());
    }

    public SoundPlayParams soundParams() {
        ICAFSkip skip = currentSkip;
        int count = skip.getSkip_count();
        int time = skip.getTime();
        int setting = skip.getSetting();
        return new SoundPlayParams(skip.getMode(), count, time,
                skip.getMode() == 2 ? Math.max(0, setting - count) : 0,
                skip.getMode() == 1 ? Math.max(0, setting - time) : 0);
    }

    public void postVoice(int action, Object object) {
        EventBus.getInstance().post(new ICAFPagePlayVoiceResponse(action, object), ICAFPagePlayVoiceResponse.class.getName());
    }

    /** A connected rope that goes away mid-session ends it with what was counted. */
    @Override
    public void onConnectStatusChanged(int status) {
        if (sessionStarted && dataFlowing && status != 1006 && isNotDirectCommunication()) {
            finishSkip();
        }
        EventBus.getInstance().post(new ICAFPageConnectStatueResponse(status), ICAFPageConnectStatueResponse.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        removeAllDevices();
    }

    /** Recomputes statistics and goal progress from the loaded sessions, then refreshes the tabs. */
    public void refreshChart() {
        ICAFCommonlyCenter.getInstance().calculateSkipEveryStatisticalData(true, true,
                (statistics, goal) -> new DispatchingListener(this, 0).onFinish());
    }

    /** A session stored on the rope was imported. */
    public void onOfflineSkip(ICAFSkip skip) {
    }

    /** The running session changed: started, new data, or ended. */
    public void onSkipUpdated() {
    }
}

/*
 * Reacts to one voice response for a skip home activity by dispatching on the response's action
 * code to sound, music or skip-start calls. The response's attached object carries the data for
 * each action: SoundPlayParams for the middle, end and full-mark announcements, a MusicInfo for
 * forced music, and an Integer for a countdown number. The activity supplies the sound manager,
 * the voice settings and the pending jumping response, while music is reached through the
 * MusicManager singleton. Codes without a case are ignored.
 */
package androidx.health.platform.client.impl;

import cn.galvilio.center.page.response.ICAFPagePlayVoiceResponse;
import cn.galvilio.center.page.response.ICAFPageSkipJumpingResponse;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.ui.utils.skip.sound.MusicInfo;
import cn.galvilio.ui.utils.skip.sound.MusicManager;
import cn.galvilio.ui.utils.skip.sound.PlayUtil;
import cn.galvilio.ui.utils.skip.sound.SoundPlayParams;
import cn.galvilio.ui.utils.skip.sound.SoundSDKManager;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.cache.store.ThreadHelper;
import app.log.XLogger;

/** Handles a voice response of the skip home page on the main thread. */
public final class SwitchOperation implements ThreadHelper.Task {
    /** owner is the skip home activity, payload the voice response; a mismatch throws ClassCastException. */
    public final Object owner;
    public final Object payload;
    public final int type;

    @Override
    public final void execute() {
        ICAFSkipHomeActivity activity = (ICAFSkipHomeActivity) this.owner;
        ICAFPagePlayVoiceResponse response = (ICAFPagePlayVoiceResponse) this.payload;
        // A null response is dropped before anything is cast, read or logged.
        if (response == null) {
            return;
        }
        SoundPlayParams params;
        // params is extracted once up front because codes 703 to 706 all need it. It stays null
        // when the attached object is missing or of another class, and those cases then skip
        // without logging.
        if (response.getObject() != null && response.getObject() instanceof SoundPlayParams) {
            params = (SoundPlayParams) response.getObject();
        } else {
            params = null;
        }
        SoundSDKManager manager;
        // Any code without its own case falls to default and does nothing, so a new action needs a
        // new case here.
        switch (response.getnAction()) {
            // Every sound manager call is guarded because activity.soundManager may be null; in
            // that case the action is still logged but nothing plays.
            case 710:
                XLogger.logVerbose("SKIP", activity.TAG, "handleVoiceResponse EventVoiceBCStopPlay");
                manager = activity.soundManager;
                if (manager != null) {
                    manager.stopPlay();
                }
                break;
            case 755:
                XLogger.logVerbose("SKIP", activity.TAG, "handleVoiceResponse EventVoiceMusicPlayForce");
                // Forced play uses the file and default flag from the attached MusicInfo, not the
                // activity's configured music, and does nothing if the object is of another class.
                if (response.getObject() != null && response.getObject() instanceof MusicInfo) {
                    MusicInfo info = (MusicInfo) response.getObject();
                    MusicManager musicManager = MusicManager.getInstance();
                    boolean isDefault = info.isDefault;
                    musicManager.play(info.fileName, isDefault);
                }
                break;
            // Stops and releases the underlying ExoPlayer, then clears the manager's player
            // reference. If no player exists, the action is only logged.
            case 766: {
                XLogger.logVerbose("SKIP", activity.TAG, "handleVoiceResponse EventVoiceMusicStop");
                MusicManager musicManager = MusicManager.getInstance();
                XLogger.logVerbose("VOICE", "ICAFMusicManger", "stop() ");
                PlayUtil player = musicManager.player;
                if (player != null) {
                    SimpleExoPlayer exoPlayer = player.exoPlayer;
                    if (exoPlayer != null) {
                        exoPlayer.stop();
                        exoPlayer.release();
                    }
                    musicManager.player = null;
                }
                break;
            }
            case 777: {
                XLogger.logVerbose("SKIP", activity.TAG, "handleVoiceResponse EventVoiceMusicPlay");
                MusicManager musicManager = MusicManager.getInstance();
                // Music type 0 in the activity's voice settings becomes the default flag; any
                // other type plays the configured file as non-default.
                boolean isDefault = activity.voiceParams.getMusicType() == 0;
                musicManager.play(activity.voiceParams.getMusicFileName(), isDefault);
                break;
            }
            case 715:
                // The countdown number must arrive as an Integer. It is passed together with the
                // activity's start countdown setting.
                if (response.getObject() != null && response.getObject() instanceof Integer) {
                    Integer number = (Integer) response.getObject();
                    XLogger.logVerbose("SKIP", activity.TAG,
                            "handleVoiceResponse EventVoiceBCPlayCountNumber number:" + number);
                    manager = activity.soundManager;
                    if (manager != null) {
                        manager.playCountNumber(activity.voiceParams.getSkipStartCountdown(), number);
                    }
                }
                break;
            case 716: {
                XLogger.logVerbose("SKIP", activity.TAG, "handleVoiceResponse EventJumpStart");
                // Starting the skip needs a jumping response already stored on the activity, which
                // supplies the mode and setting; without one the event is logged and dropped.
                ICAFPageSkipJumpingResponse jumpingResponse = activity.jumpingResponse;
                if (jumpingResponse != null) {
                    activity.startSkip(jumpingResponse.getnMode(), activity.jumpingResponse.getnSetting());
                }
                break;
            }
            case 702:
                XLogger.logVerbose("SKIP", activity.TAG, "handleVoiceResponse EventVoiceBCStart");
                manager = activity.soundManager;
                if (manager != null) {
                    manager.playSoundStart();
                }
                break;
            // Codes 703 to 706 need SoundPlayParams. Each passes the mode, count, time, remaining
            // count and remaining time unchanged, and they differ only in which announcement
            // method they call.
            case 703:
                if (params == null) {
                    break;
                }
                XLogger.logVerbose("SKIP", activity.TAG, "handleVoiceResponse EventVoiceBCMiddle" + params.toString());
                manager = activity.soundManager;
                if (manager != null) {
                    manager.playSoundMiddle(params.nSkipMode, params.nSkipCount, params.nSkipTime,
                            params.nRemainCount, params.nRemainTime);
                }
                break;
            case 704:
                if (params == null) {
                    break;
                }
                XLogger.logVerbose("SKIP", activity.TAG, "handleVoiceResponse EventVoiceBCEnd" + params.toString());
                manager = activity.soundManager;
                if (manager != null) {
                    manager.playEnd(params.nSkipMode, params.nSkipCount, params.nSkipTime,
                            params.nRemainCount, params.nRemainTime);
                }
                break;
            case 705:
                if (params == null) {
                    break;
                }
                XLogger.logVerbose("SKIP", activity.TAG,
                        "handleVoiceResponse EventVoiceBCEndFullMark" + params.toString());
                manager = activity.soundManager;
                if (manager != null) {
                    manager.playFullMarks(params.nSkipMode, params.nSkipCount, params.nSkipTime,
                            params.nRemainCount, params.nRemainTime);
                }
                break;
            case 706:
                if (params == null) {
                    break;
                }
                XLogger.logVerbose("SKIP", activity.TAG,
                        "handleVoiceResponse EventVoiceBCEndNoFullMark" + params.toString());
                manager = activity.soundManager;
                if (manager != null) {
                    manager.playNoFullMarks(params.nSkipMode, params.nSkipCount, params.nSkipTime,
                            params.nRemainCount, params.nRemainTime);
                }
                break;
            default:
                break;
        }
    }

    public SwitchOperation(final int type, final Object owner, final Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }
}

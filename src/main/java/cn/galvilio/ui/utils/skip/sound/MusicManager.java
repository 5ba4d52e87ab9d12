/*
 * Plays looping music or metronome tracks from the app assets, and builds and queries lists of
 * them. getInstance lazily creates one shared manager bound to ICAFApplication.instance. play
 * tears down any previous PlayUtil before creating a new one, so this manager drives one track at
 * a time. loadMusicList turns an asset folder into sorted MusicInfo entries, and the static
 * helpers mark or look up entries by file name.
 */
package cn.galvilio.ui.utils.skip.sound;

import app.log.XLogger;

import android.text.TextUtils;

import androidx.camera.core.impl.n_2;

import cn.galvilio.ICAFApplication;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class MusicManager {
    public static MusicManager instance;

    public ICAFApplication app;
    public PlayUtil player;

    public MusicManager() {
    }

    public static MusicManager getInstance() {
        if (instance == null) {
            MusicManager manager = new MusicManager();
            instance = manager;
            manager.app = ICAFApplication.instance;
        }
        return instance;
    }

    public final void play(String fileName, boolean isMusic) {
        String totalFilePath;
        XLogger.logVerbose("VOICE", "ICAFMusicManger", "stop() ");
        // The old player is stopped and released first, so its ExoPlayer resources are freed
        // before the replacement starts.
        PlayUtil playUtil = this.player;
        if (playUtil != null) {
            SimpleExoPlayer simpleExoPlayer = playUtil.exoPlayer;
            if (simpleExoPlayer != null) {
                simpleExoPlayer.stop();
                simpleExoPlayer.release();
            }
            this.player = null;
        }
        this.player = new PlayUtil(this.app);
        if (isMusic) {
            totalFilePath = "file:///android_asset/music/music/" + fileName;
        } else {
            totalFilePath = "file:///android_asset/music/metronome/" + fileName;
        }
        XLogger.logVerbose("VOICE", "ICAFMusicManger", "play strTotalFilePath:" + totalFilePath);
        try {
            PlayUtil newPlayer = this.player;
            SimpleExoPlayer exoPlayer = newPlayer.exoPlayer;
            if (exoPlayer != null) {
                // Player.REPEAT_MODE_ALL
                exoPlayer.setRepeatMode(2);
                newPlayer.sourceUrl = totalFilePath;
            }
            this.player.play();
        } catch (Exception e) {
            XLogger.logVerbose("VOICE", "ICAFMusicManger", "play() exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Leaves every flag untouched when the name is empty or the list is null. Otherwise the
     * entries whose fileName equals the name end up selected and all others are cleared.
     */
    public static void setSelected(String strMusicName, ArrayList<MusicInfo> musicInfoArrayList) {
        if (TextUtils.isEmpty(strMusicName)) {
            return;
        }
        if (musicInfoArrayList == null) {
            return;
        }
        Iterator<MusicInfo> it = musicInfoArrayList.iterator();
        while (it.hasNext()) {
            MusicInfo musicInfo = it.next();
            musicInfo.isSelected = strMusicName.equals(musicInfo.fileName);
        }
    }

    public static boolean containsMusic(String strMusicName, ArrayList<MusicInfo> musicInfoArrayList) {
        if (TextUtils.isEmpty(strMusicName)) {
            return false;
        }
        // There is no null check on the list here, so a null list throws NullPointerException.
        Iterator<MusicInfo> it = musicInfoArrayList.iterator();
        while (it.hasNext()) {
            MusicInfo item = it.next();
            if (strMusicName.equals(item.fileName)) {
                return true;
            }
        }
        return false;
    }

    public final ArrayList<MusicInfo> loadMusicList(String strSubDir) {
        ArrayList<MusicInfo> arrayListMusic = new ArrayList<>();
        try {
            // An IOException while listing leaves the returned list empty.
            String[] filenames = this.app.getAssets().list(strSubDir);
            if (filenames != null && filenames.length > 0) {
                for (String str : filenames) {
                    arrayListMusic.add(new MusicInfo(str));
                }
                Collections.sort(arrayListMusic, new n_2(2));
            }
        } catch (IOException e) {
        }
        return arrayListMusic;
    }
}

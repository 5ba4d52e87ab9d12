/*
 * Locates voice-prompt files on disk and drives ICSoundManager to speak training prompts. Files
 * live under SOUND_FILE_HEAD, the app files folder plus "sound", split into a bundled local tree,
 * a downloaded remote tree and a temp folder. getInstance maps the language, picks the rule file
 * and the gender folder (preferring the remote tree when it is complete for that language) and
 * initialises the shared ICSoundManager. Every play method then returns silently unless that
 * initialisation reported success. The flags are static, so any instance sees the last init result
 * until destroy clears it.
 */
package cn.galvilio.ui.utils.skip.sound;

import app.cache.store.PrefsStore;
import app.log.XLogger;
import app.parse.AppHelper;
import app.parse.DeviceHelper;

import android.app.Activity;

import cn.galvilio.ICAFApplication;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.utils.FileUtil;

import java.io.File;
import java.util.HashMap;

public class SoundSDKManager {
    private static final String CATEGORY = "VOICE";
    public static final String SOUND_DEFAULT_FILE_FOLDER = "local";
    public static final String SOUND_FEMALE_FOLDER = "female";
    /**
     * Computed from ICAFApplication.instance when the class loads, so the application instance
     * must exist before any member of this class is used; otherwise the class fails to initialise.
     */
    public static final String SOUND_FILE_HEAD;
    public static final String SOUND_MALE_FOLDER = "male";
    public static final String SOUND_REGULAR_FILE_NAME = "sound_regular.json";
    public static final String SOUND_REMOTE_FILE = "remote_sound_language.zip";
    public static final String SOUND_REMOTE_FILE_FOLDER = "remote";
    public static final String SOUND_TEMP_FOLDER = "temp";
    public static final int SOUND_VERSION = 2;
    private static final String TAG = "SoundSDKManager";
    /**
     * Limits the temp folder cleanup to the first initialisation in the process; later getInstance
     * calls keep the temp contents.
     */
    private static boolean isFirstInitSDK = true;
    /**
     * Set from ICSoundManager.initWithParam and cleared by destroy; it gates every play method.
     */
    private static boolean isInitSdkSuccess = false;
    private static SoundSDKManager INSTANCE = null;

    static {
        StringBuilder sb = new StringBuilder();
        sb.append(ICAFApplication.instance.getFilesDir().getAbsolutePath());
        SOUND_FILE_HEAD = AppHelper.appendTwoAndGet(sb, File.separator, "sound");
    }

    /**
     * Always creates a new instance and reinitialises ICSoundManager instead of returning a cached
     * one. An unsupported language such as "es" is initialised as "en".
     */
    public static SoundSDKManager getInstance(Activity activity, int gender, String language) {
        INSTANCE = new SoundSDKManager();
        initSoundSdk(activity, gender, getVoiceLanguage(language));
        return INSTANCE;
    }

    public static String getSoundDefaultFolderPath() {
        return AppHelper.appendTwoAndGet(new StringBuilder().append(SOUND_FILE_HEAD), File.separator, SOUND_DEFAULT_FILE_FOLDER);
    }

    public static String getSoundRemoteFolderPath() {
        return AppHelper.appendTwoAndGet(new StringBuilder().append(SOUND_FILE_HEAD), File.separator, SOUND_REMOTE_FILE_FOLDER);
    }

    public static String getSoundTempFolderPath() {
        return AppHelper.appendTwoAndGet(new StringBuilder().append(SOUND_FILE_HEAD), File.separator, SOUND_TEMP_FOLDER);
    }

    public static String getSoundRemoteDownloadFile() {
        return AppHelper.appendTwoAndGet(new StringBuilder().append(getSoundRemoteFolderPath()), File.separator, SOUND_REMOTE_FILE);
    }

    /**
     * Hands the local folder, a separator, the language, a separator and SOUND_REGULAR_FILE_NAME
     * to the builder in that order.
     */
    public static String getSoundDefaultRegularFilePath(String language) {
        StringBuilder sb = new StringBuilder();
        sb.append(getSoundDefaultFolderPath());
        String str = File.separator;
        return DeviceHelper.appendFourAndGet(sb, str, language, str, SOUND_REGULAR_FILE_NAME);
    }

    public static String getSoundRemoteRegularFilePath(String language) {
        StringBuilder sb = new StringBuilder();
        sb.append(getSoundRemoteFolderPath());
        String str = File.separator;
        return DeviceHelper.appendFourAndGet(sb, str, language, str, SOUND_REGULAR_FILE_NAME);
    }

    /**
     * The remote rule file wins whenever it exists for the language; otherwise the bundled local
     * one is used.
     */
    private static String getSoundRegularFilePath(String language) {
        if (isHadSoundRemoteRegular(language)) {
            return getSoundRemoteRegularFilePath(language);
        }
        return getSoundDefaultRegularFilePath(language);
    }

    /**
     * Gender 1 selects the female folder and every other value the male one. The remote tree is
     * used only when the remote folder holds more than one entry and the remote rule file for the
     * language exists. A remote folder holding just the downloaded SOUND_REMOTE_FILE counts one
     * entry, so the local tree is used.
     */
    public static String getSoundFilePath(int gender, String language) {
        String type = gender == 1 ? SOUND_FEMALE_FOLDER : SOUND_MALE_FOLDER;
        File remoteSoundFolder = new File(getSoundRemoteFolderPath());
        if (remoteSoundFolder.exists() && remoteSoundFolder.isDirectory() && remoteSoundFolder.list().length > 1 && isHadSoundRemoteRegular(language)) {
            StringBuilder sb = new StringBuilder();
            sb.append(getSoundRemoteFolderPath());
            return DeviceHelper.appendFourAndGet(sb, File.separator, language, File.separator, type);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getSoundDefaultFolderPath());
        return DeviceHelper.appendFourAndGet(sb, File.separator, language, File.separator, type);
    }

    /**
     * Only zh_hans, de, fr and ja pass through; every other value, including null, becomes "en".
     */
    public static String getVoiceLanguage(String language) {
        return ("zh_hans".equals(language) || "de".equals(language) || "fr".equals(language) || "ja".equals(language)) ? language : "en";
    }

    private static boolean isHadSoundRemoteRegular(String language) {
        File remote_regular_file = new File(getSoundRemoteRegularFilePath(language));
        return remote_regular_file.exists();
    }

    /**
     * Leaves an empty temp folder: it creates the folder if absent, otherwise deletes it with its
     * contents and recreates it.
     */
    private static void handleTempFolder() {
        XLogger.logVerbose(CATEGORY, TAG, "handleTempFolder");
        File tempFolder = new File(getSoundTempFolderPath());
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        } else {
            FileUtil.deleteRecursively(tempFolder.getAbsolutePath());
            tempFolder.mkdirs();
        }
    }

    /**
     * Temp cleanup runs before initWithParam, so ICSoundManager starts with a cleared temp folder;
     * the language arriving here is already mapped by getVoiceLanguage.
     */
    private static void initSoundSdk(Activity act, int gender, String language) {
        if (isFirstInitSDK) {
            handleTempFolder();
        }
        isFirstInitSDK = false;
        isInitSdkSuccess = ICSoundManager.shared().initWithParam(act, getSoundRegularFilePath(language), getSoundFilePath(gender, language), getSoundTempFolderPath());
        ICSoundManager.shared().setLanguage(language);
    }

    /**
     * The key carries the mapped current language, so each voice language keeps its own version.
     * With app language "es" the key is SOUND_REMOTE_VERSIONen, which is shared with English.
     */
    public static int getSoundRemoteVersion() {
        return PrefsStore.getInstance().getInt("SOUND_REMOTE_VERSION" + getVoiceLanguage(ICAFCommonlyCenter.getInstance().getLanguage()));
    }

    public static void setSoundRemoteVersion(int version) {
        PrefsStore.getInstance().putInt("SOUND_REMOTE_VERSION" + getVoiceLanguage(ICAFCommonlyCenter.getInstance().getLanguage()), version);
    }

    /**
     * Clears the shared success flag, so play calls on any instance do nothing until the next
     * getInstance.
     */
    public void destroy() {
        ICSoundManager.shared().destroy();
        isInitSdkSuccess = false;
        INSTANCE = null;
    }

    /**
     * The four counters go into the parameter map under fixed keys. trainingType 0, 1 and 2 each
     * select a different prompt key, and any other type plays nothing.
     */
    public void playSoundMiddle(int trainingType, int nCurRoundCount, int nCurRoundTime, int nLevelCount, int nLevelTime) {
        if (!isInitSdkSuccess) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("jump_count", Integer.valueOf(nCurRoundCount));
        map.put("jump_time", Integer.valueOf(nCurRoundTime));
        map.put("remain_count", Integer.valueOf(nLevelCount));
        map.put("remain_time", Integer.valueOf(nLevelTime));
        if (trainingType != 0) {
            if (trainingType != 1) {
                if (trainingType == 2) {
                    ICSoundManager.shared().play("daojishu", map);
                    return;
                }
                return;
            }
            ICSoundManager.shared().play("daojishi", map);
            return;
        }
        ICSoundManager.shared().play("ziyoutiao", map);
    }

    /**
     * Plays a fixed prompt with no parameters through the play overload that takes a leading true.
     */
    public void playContinueStart() {
        if (!isInitSdkSuccess) {
            return;
        }
        HashMap<String, Object> playParam = new HashMap<>();
        ICSoundManager.shared().play(true, "jixutiaosheng", null);
    }

    /**
     * Builds the same four-counter map as playSoundMiddle but plays a single prompt key whatever
     * the trainingType.
     */
    public void playEndTraining(int trainingType, int nCurRoundCount, int nCurRoundTime, int nLevelCount, int nLevelTime) {
        if (!isInitSdkSuccess) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("jump_count", Integer.valueOf(nCurRoundCount));
        map.put("jump_time", Integer.valueOf(nCurRoundTime));
        map.put("remain_count", Integer.valueOf(nLevelCount));
        map.put("remain_time", Integer.valueOf(nLevelTime));
        ICSoundManager.shared().play("endxunlian", map);
    }

    public void playFullMarks(int trainingType, int nCurRoundCount, int nCurRoundTime, int nLevelCount, int nLevelTime) {
        if (!isInitSdkSuccess) {
            return;
        }
        HashMap<String, Object> playParam = new HashMap<>();
        playParam.put("jump_count", Integer.valueOf(nCurRoundCount));
        playParam.put("jump_time", Integer.valueOf(nCurRoundTime));
        playParam.put("remain_count", Integer.valueOf(nLevelCount));
        playParam.put("remain_time", Integer.valueOf(nLevelTime));
        ICSoundManager.shared().play("manfenla", playParam);
    }

    public void playNoFullMarks(int trainingType, int nCurRoundCount, int nCurRoundTime, int nLevelCount, int nLevelTime) {
        if (!isInitSdkSuccess) {
            return;
        }
        HashMap<String, Object> playParam = new HashMap<>();
        playParam.put("jump_count", Integer.valueOf(nCurRoundCount));
        playParam.put("jump_time", Integer.valueOf(nCurRoundTime));
        playParam.put("remain_count", Integer.valueOf(nLevelCount));
        playParam.put("remain_time", Integer.valueOf(nLevelTime));
        ICSoundManager.shared().play("jixunuli", playParam);
    }

    public void playEnd(int trainingType, int nCurRoundCount, int nCurRoundTime, int nLevelCount, int nLevelTime) {
        if (!isInitSdkSuccess) {
            return;
        }
        HashMap<String, Object> playParam = new HashMap<>();
        playParam.put("jump_count", Integer.valueOf(nCurRoundCount));
        playParam.put("jump_time", Integer.valueOf(nCurRoundTime));
        playParam.put("remain_count", Integer.valueOf(nLevelCount));
        playParam.put("remain_time", Integer.valueOf(nLevelTime));
        ICSoundManager.shared().play("end", playParam);
    }

    /**
     * Sends only the count, under jump_count.
     */
    public void playTestNumber(int nCurRoundCount) {
        if (!isInitSdkSuccess) {
            return;
        }
        HashMap<String, Object> playParam = new HashMap<>();
        playParam.put("jump_count", Integer.valueOf(nCurRoundCount));
        ICSoundManager.shared().play("text_play_number", playParam);
    }

    /**
     * isLast is true only when count equals totalCount, so with totalCount 3 the calls for 1, 2
     * and 3 mark only the third as last.
     */
    public void playCountNumber(int totalCount, int count) {
        if (!isInitSdkSuccess) {
            return;
        }
        boolean isLast = false;
        if (count == totalCount) {
            isLast = true;
        }
        ICSoundManager.shared().playCountDownNum(count, isLast);
    }

    public void playSoundReadyStart() {
        if (!isInitSdkSuccess) {
            return;
        }
        HashMap<String, Object> playParam = new HashMap<>();
        ICSoundManager.shared().play(true, "ready_start", null);
    }

    public void playSoundStart() {
        if (!isInitSdkSuccess) {
            return;
        }
        HashMap<String, Object> playParam = new HashMap<>();
        ICSoundManager.shared().play(true, "start", null);
    }

    /**
     * Like the play methods, does nothing when initialisation failed or destroy has run.
     */
    public void stopPlay() {
        if (!isInitSdkSuccess) {
            return;
        }
        ICSoundManager.shared().stopPlay();
    }
}

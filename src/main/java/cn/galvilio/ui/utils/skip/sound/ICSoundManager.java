/*
 * Turns a prompt key and its numeric parameters into an ordered list of sound file names and plays
 * them one at a time. initWithParam must succeed first to load the numbers and templates tables.
 * play expands the key's template, clears pending audio when forced, appends to a shared FIFO
 * queue and starts playNext if idle. Each PlayUtil's end callback comes back into playNext, which
 * releases the old player and takes the next name, until the queue is empty and playing drops to
 * false. After destroy, play does nothing.
 */
package cn.galvilio.ui.utils.skip.sound;

import android.content.Context;

import app.listeners.CallbackDispatcher;
import app.log.XLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

/**
 * The voice prompt engine. sound_regular.json names, per prompt key, the files to say in turn;
 * "{name}" entries are numbers taken from the play parameters and said with the "numbers" files
 * (thousands, hundreds, tens, units for numbers not listed). The files are played one after
 * another through PlayUtil.
 */
public final class ICSoundManager {
    /**
     * Created lazily by shared() and then reused.
     */
    private static ICSoundManager shared;

    private Context context;
    private JSONObject numbers;
    private JSONObject templates;
    private String soundFolder;
    private String language;
    /**
     * File names still to be said, first in first out: play appends at the back and playNext
     * removes from the front.
     */
    private final ArrayList<String> queue = new ArrayList<>();
    private PlayUtil player;
    /**
     * Set when playNext starts a file and cleared when it finds the queue empty or when stopPlay
     * runs; play checks it to decide whether to start the chain or only enqueue.
     */
    public boolean playing;

    public static ICSoundManager shared() {
        if (shared == null) {
            shared = new ICSoundManager();
        }
        return shared;
    }

    /**
     * Reads the rule file; false when it or the prompt folder is missing or unreadable.
     */
    public boolean initWithParam(Context context, String regularFilePath, String soundFolderPath, String tempFolderPath) {
        // Stores the application context, which playNext uses to build each PlayUtil.
        this.context = context.getApplicationContext();
        this.soundFolder = soundFolderPath;
        try {
            // Reads the whole rule file as UTF-8. getJSONObject throws when "numbers" or
            // "templates" is absent, and the catch then returns false.
            JSONObject regular = new JSONObject(new String(Files.readAllBytes(new File(regularFilePath).toPath()), StandardCharsets.UTF_8));
            numbers = regular.getJSONObject("numbers");
            templates = regular.getJSONObject("templates");
        } catch (Exception e) {
            XLogger.logVerbose("VOICE", "ICSoundManager", "initWithParam() fail:" + e.getMessage());
            return false;
        }
        // Even after the rules have loaded, the result is false when the sound folder is not a
        // directory, but the tables stay loaded.
        return new File(soundFolderPath).isDirectory();
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void play(String key, Map<String, Object> params) {
        play(false, key, params);
    }

    /**
     * force drops what is still to be said and starts this prompt at once; otherwise it is said
     * after the current one.
     */
    public void play(boolean force, String key, Map<String, Object> params) {
        // Before initWithParam has loaded the rules, or after destroy, the call is ignored.
        if (templates == null) {
            return;
        }
        // For an unknown key optJSONArray gives null, and the method returns before anything is
        // stopped or queued.
        JSONArray parts = templates.optJSONArray(key);
        if (parts == null) {
            return;
        }
        ArrayList<String> files = new ArrayList<>();
        for (int i = 0; i < parts.length(); i++) {
            String part = parts.optString(i);
            // A braced entry is a placeholder: "{count}" looks up params.get("count"). A missing
            // or non-numeric value adds no files, so that part is skipped without notice.
            if (part.startsWith("{") && part.endsWith("}")) {
                Object value = params == null ? null : params.get(part.substring(1, part.length() - 1));
                if (value instanceof Number) {
                    // intValue truncates, so 3.9 is said as 3.
                    addNumber(((Number) value).intValue(), files);
                }
            } else {
                files.add(part);
            }
        }
        // Stopping comes only after the template was found, so an unknown key never cuts off what
        // is playing.
        if (force) {
            stopPlay();
        }
        queue.addAll(files);
        // While a chain is running, the new files wait behind the queued ones, and the end
        // callback of the current file reaches them.
        if (!playing) {
            playNext();
        }
    }

    public void playCountDownNum(int count, boolean isLast) {
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("count", count);
        // Countdown prompts are always forced, so each number cuts off the previous one instead of
        // queueing behind it.
        play(true, isLast ? "countdown_last" : "countdown", params);
    }

    /**
     * Appends the files that say a number, largest part first. With a table that lists 0 to 20 and
     * the tens but not 1234: 1234 gives addNumber(1) and then the "1000" file, which leaves 234;
     * 234 gives addNumber(2) and the "100" file, which leaves 34; 34 is not listed, so the "30"
     * file and then the "4" file follow.
     */
    private void addNumber(int number, ArrayList<String> files) {
        // A listed number is said with its own file, and any negative number is said with the "0"
        // file.
        if (numbers.has(String.valueOf(number)) || number < 0) {
            files.add(numbers.optString(String.valueOf(Math.max(number, 0))));
            return;
        }
        if (number >= 1000) {
            addNumber(number / 1000, files);
            files.add(numbers.optString("1000"));
            number %= 1000;
            // Whole thousands such as 2000 stop here, so no trailing zero is said.
            if (number == 0) {
                return;
            }
        }
        if (number >= 100) {
            addNumber(number / 100, files);
            files.add(numbers.optString("100"));
            number %= 100;
            if (number == 0) {
                return;
            }
        }
        if (numbers.has(String.valueOf(number))) {
            files.add(numbers.optString(String.valueOf(number)));
            return;
        }
        // Tens and then units: for an unlisted 47 it adds the files for 40 and for 7.
        files.add(numbers.optString(String.valueOf(number / 10 * 10)));
        files.add(numbers.optString(String.valueOf(number % 10)));
    }

    private void playNext() {
        // The finished player is released before the next one is made, so only one PlayUtil is
        // active at a time.
        release();
        if (queue.isEmpty()) {
            playing = false;
            return;
        }
        playing = true;
        // Queue entries are names relative to the sound folder.
        String file = soundFolder + File.separator + queue.remove(0);
        XLogger.logVerbose("VOICE", "ICSoundManager", "play " + language + " " + file);
        player = new PlayUtil(context);
        player.sourceUrl = file;
        player.readyListener = new CallbackDispatcher(this, 0);
        // This callback calls back into playNext, which is what moves the queue forward one file
        // at a time.
        player.endListener = () -> onPlayEnd(this);
        player.play();
    }

    private void release() {
        // Only the ExoPlayer inside the PlayUtil is stopped and released; a player without one is
        // just dropped.
        if (player != null && player.exoPlayer != null) {
            player.exoPlayer.stop();
            player.exoPlayer.release();
        }
        player = null;
    }

    public void stopPlay() {
        // Clearing the queue and resetting playing means the next play call starts a fresh chain
        // at once.
        queue.clear();
        release();
        playing = false;
    }

    public void destroy() {
        stopPlay();
        // With the tables cleared, play returns at once until initWithParam loads them again.
        templates = null;
        numbers = null;
    }

    /** The current file has been said: go on with the next one. */
    public static void onPlayEnd(ICSoundManager manager) {
        manager.playNext();
    }

    public static void onPlayReady(ICSoundManager manager) {
        manager.playing = true;
    }
}

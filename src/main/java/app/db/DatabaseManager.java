/*
 * Keeps one shared registry of SQLite databases keyed by file name. openDatabase opens or creates
 * dbDir/name once and stores the handle in a DatabaseHolder. getDatabase later returns that
 * handle, or null. dbDir, tag and subTag are plain fields that callers set before opening. Open
 * failures are logged under tag/subTag instead of thrown.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.log.XLogger;

import java.util.HashMap;

public final class DatabaseManager {

    public static final Integer LOCK = 1;
    public static DatabaseManager instance = null;
    public HashMap databases = new HashMap();
    public String dbDir = null;
    public String tag;
    public String subTag;

    //查询单例
    public static DatabaseManager getInstance() {
        // The Integer constant LOCK serves as the monitor, so only one thread can create the
        // shared instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DatabaseManager();
            }
        }
        return instance;
    }

    //从hashMap查找是否已打开数据库，没找到返回空
    public final SQLiteDatabase getDatabase(String name) {
        if (databases.containsKey(name)) {
            return ((DatabaseHolder) databases.get(name)).database;
        }
        return null;
    }

    //尝试打开数据库，失败时提示并返回
    //成功则注册数据库到Map
    public final void openDatabase(String name) {
        // A name that is already registered is skipped, so repeated calls reuse the first handle.
        if (!databases.containsKey(name)) {
            // Example: dbDir "/data/db" and name "a.db" give "/data/db/a.db". If dbDir is still
            // null, %s writes "null/a.db".
            String filePath = String.format("%s/%s", dbDir, name);
            SQLiteDatabase db;
            try {
                db = SQLiteDatabase.openOrCreateDatabase(filePath, null);
            } catch (SQLiteException e) {
                db = null;
            }
            // A failed open adds no map entry, so getDatabase keeps returning null and a later
            // call tries again.
            if (db == null) {
                String tag = this.tag;
                String subTag = this.subTag;

                XLogger.logError(tag, subTag, "open db file fail");
                return;
            }
            DatabaseHolder holder = new DatabaseHolder();
            holder.database = db;
            databases.put(name, holder);
        }
    }

    public static final class DatabaseHolder {
        public SQLiteDatabase database = null;
    }
}

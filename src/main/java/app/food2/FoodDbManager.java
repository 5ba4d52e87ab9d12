/*
 * Holds the context, the outcome of the last asset copy and a callback, and owns a handler bound
 * to the main looper that receives the copy task's result messages. copyAssets copies an asset
 * file or a whole asset folder tree to a file path and records the outcome in success and
 * errorMessage instead of throwing. On message 1 the handler opens food.db, stores it, creates the
 * food and food-translation DAOs and sets the database version to 1; on message 0 it logs the
 * error.
 */
package app.food2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.db2.DaoManager;
import app.db2.DbManager;
import app.db2.FoodDbCallback;
import app.db.DatabaseManager;

import cn.galvilio.ICAFApplication;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class FoodDbManager {

    public final Context context;
    /**
     * Written by copyAssets and read by the copy task after the call returns; it is volatile so
     * the write is visible to whichever thread reads it.
     */
    public volatile boolean success;
    public String errorMessage;
    public Callback callback;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            final FoodDbManager manager = FoodDbManager.this;
            FoodDbManager.Callback callback = manager.callback;
            // With no callback, both outcomes are dropped, including the error log below.
            if (callback == null) return;
            if (msg.what == 1) {
                // 成功
                FoodDbCallback initCallback = (FoodDbCallback) callback;
                Log.e("initFoodDb", " onSuccess");
                DatabaseManager.getInstance().openDatabase("food.db");
                SQLiteDatabase database = DatabaseManager.getInstance().getDatabase("food.db");
                initCallback.dbManager.foodDb = database;
                DaoManager daoManager = DaoManager.getInstance(DbManager.class.getName());
                DbManager dbManager = DbManager.INSTANCE;
                daoManager.foodDao = dbManager.createEntityDao(ICAFFood.class);
                daoManager.foodTranslationDao = dbManager.createEntityDao(ICAFFoodTranslation.class);
                dbManager.foodDb.setVersion(1);
            }
            if (msg.what == 0) {
                // 错误
                Log.e("initFoodDb", String.valueOf(msg.obj));
            }
        }
    };

    public static FoodDbManager instance;

    public FoodDbManager(ICAFApplication context) {
        this.context = context;
    }

    public final void copyAssets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
            // AssetManager.list returns an empty array for a plain file, so a non-empty result
            // means oldPath is a folder.
            if (fileNames.length > 0) {// 如果是目录
                File file = new File(newPath);
                file.mkdirs();// 如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    // At the assets root (empty oldPath), child paths are bare names; otherwise
                    // they are joined with the separator, so "db" and "food.zip" give
                    // "db/food.zip".
                    if (!oldPath.equals("")) {// assets文件夹下的目录
                        copyAssets(context, oldPath + File.separator + fileName,
                                newPath + File.separator + fileName);
                    } else {// assets文件夹
                        copyAssets(context, fileName, newPath + File.separator + fileName);
                    }
                }
            } else {// 如果是文件
                File file = new File(newPath);
                try (InputStream is = context.getAssets().open(oldPath);
                        FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
                        // buffer字节
                        fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                    }
                    fos.flush();// 刷新缓冲区
                    is.close();
                    fos.close();
                }
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is reported through errorMessage and success rather than thrown to the
            // caller.
            errorMessage = e.getMessage();
            success = false;
        }
    }

    public interface Callback {}
}

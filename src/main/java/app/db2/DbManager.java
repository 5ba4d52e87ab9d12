/*
 * Holds two SQLite databases: the main one, opened when the shared instance is built, and the food
 * database, opened two seconds later or first copied into place by FoodDbManager on a separate
 * thread. createBaseDao builds a BaseDao on the main database and createEntityDao a FoodDbDao on
 * the food database, each through reflection and init.
 */
package app.db2;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import app.cache.store.AppUtils;
import app.db.DatabaseManager;
import app.food2.FoodDbCopyTask;
import app.food2.FoodDbManager;
import cn.galvilio.ICAFApplication;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;

import java.io.File;

public final class DbManager {
    /**
     * Built when the class is first loaded, which opens the main database and schedules the food
     * database.
     */
    public static final DbManager INSTANCE = new DbManager();
    public final SQLiteDatabase db;
    /**
     * Null for at least two seconds after construction; in the copy branch of the task below
     * FoodDbManager sets it once the copy has finished.
     */
    public SQLiteDatabase foodDb;

    public DbManager() {
        DatabaseManager.getInstance().openDatabase("FitdaysPro");
        this.db = DatabaseManager.getInstance().getDatabase("FitdaysPro");
        // Opens the food database after a delay; when its file is missing, it is copied into place first.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                DbManager dbManager = DbManager.this;
                String path = AppUtils.getFilesDirPath() + "db/food.db";
                if (new File(path).exists()) {
                    Log.e("initFoodDb", " FileExist");
                    DatabaseManager.getInstance().openDatabase("food.db");
                    dbManager.foodDb = DatabaseManager.getInstance().getDatabase("food.db");
                    // The food DAOs are stored on the DaoManager registered under this class's
                    // name, and the food database version is set to 1 only after both are built.
                    DaoManager daoManager = DaoManager.getInstance(DbManager.class.getName());
                    DbManager instance = DbManager.INSTANCE;
                    daoManager.foodDao = instance.createEntityDao(ICAFFood.class);
                    daoManager.foodTranslationDao = instance.createEntityDao(ICAFFoodTranslation.class);
                    instance.foodDb.setVersion(1);
                } else {
                    ICAFApplication iCAFApplication = ICAFApplication.instance;
                    if (FoodDbManager.instance == null) {
                        FoodDbManager.instance = new FoodDbManager(iCAFApplication);
                    }
                    FoodDbManager foodDbManager = FoodDbManager.instance;
                    foodDbManager.callback = new FoodDbCallback(dbManager);
                    String dir = AppUtils.getFilesDirPath() + "db/";
                    // The copy runs off the handler's thread, with FoodDbCallback carrying this
                    // DbManager to FoodDbManager.
                    new Thread(new FoodDbCopyTask(foodDbManager, dir)).start();
                }
            }
        }, 2000L);
    }

    public final <T> BaseDao<T> createBaseDao(Class<T> cls) {
        BaseDao baseDao = null;
        try {
            baseDao = BaseDao.class.newInstance();
            baseDao.init(this.db, cls);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null when reflection fails.
        return baseDao;
    }

    public final <T> FoodDbDao<T> createEntityDao(Class<T> cls) {
        FoodDbDao foodDbDao = null;
        try {
            foodDbDao = FoodDbDao.class.newInstance();
            // Passes foodDb as it stands, so before the food database is open the DAO gets null.
            foodDbDao.init(this.foodDb, cls);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return foodDbDao;
    }
}

/*
 * Creates the app's per-entity DAOs from DbManager.INSTANCE on first use and returns the one
 * matching a fully qualified class name. Control runs through getInstance, which fills the fields
 * and records the name, and then getDao, which compares that name against each entity class in a
 * fixed if-chain. The static instance and its className are shared by every caller, so a
 * getInstance call and the getDao call that follows it form a pair that another getInstance call
 * must not split.
 */
package app.db2;

import android.util.Log;

import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.translation.entity.ICAFTranslate;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;

/**
 * Holds one DAO per entity class. getDao picks one by the class name from the latest getInstance
 * call.
 */
public final class DaoManager {
    /**
     * Must be a fully qualified name as returned by Class.getName(); a simple name such as
     * "ICAFUser" matches nothing in getDao, which then returns null.
     */
    public String className;

    /**
     * Null until the first getInstance call creates it; later calls reuse the same object and only
     * change className.
     */
    public static DaoManager instance;



    /**
     * The first call builds every DAO from DbManager.INSTANCE, then
     * writes database version 4. Every call overwrites className on the single shared instance, so
     * a later caller changes what getDao returns for earlier ones.
     */
    public static DaoManager getInstance(String className) {
        if (instance == null) {
            instance = new DaoManager();
            DaoManager inst = instance;
            DbManager dbInstance = DbManager.INSTANCE;

            inst.deviceDao = dbInstance.createBaseDao(ICAFDevice.class);
            inst.userDao = dbInstance.createBaseDao(ICAFUser.class);
            inst.bindInfoDao = dbInstance.createBaseDao(ICAFBindInfo.class);
            inst.weightDao = dbInstance.createBaseDao(ICAFWeight.class);
            inst.accountSettingDao = dbInstance.createBaseDao(ICAFAccountSetting.class);
            inst.translateDao = dbInstance.createBaseDao(ICAFTranslate.class);
            inst.feedbackDao = dbInstance.createBaseDao(ICAFFeedback.class);
            inst.autoSignDao = dbInstance.createBaseDao(ICAFAutoSign.class);
            inst.messageDao = dbInstance.createBaseDao(ICAFMessage.class);
            inst.skipDao = dbInstance.createBaseDao(ICAFSkip.class);
            inst.heightDao = dbInstance.createBaseDao(ICAFHeight.class);
            inst.recentFoodDao = dbInstance.createBaseDao(ICAFRecentFood.class);
            inst.nutritionRecordDao = dbInstance.createBaseDao(ICAFNutritionRecord.class);

            // Runs once, after all thirteen createBaseDao calls above have returned.
            dbInstance.db.setVersion(4);
        }
        instance.className = className;

        return instance;
    }



    /**
     * Each BaseDao field is null until the first getInstance call assigns it, and getDao returns
     * these fields as they are.
     */
    public BaseDao bindInfoDao = null;


    public BaseDao deviceDao = null;
    public BaseDao userDao = null;
    public BaseDao weightDao = null;
    public BaseDao accountSettingDao = null;
    public BaseDao translateDao = null;
    public BaseDao feedbackDao = null;
    public BaseDao messageDao = null;
    public BaseDao skipDao = null;
    public BaseDao heightDao = null;
    public BaseDao recentFoodDao = null;
    public BaseDao nutritionRecordDao = null;
    public BaseDao autoSignDao = null;
    /**
     * getInstance assigns neither FoodDbDao field, so both start null; getDao still maps the
     * ICAFFood and ICAFFoodTranslation names to them.
     */
    public FoodDbDao foodDao = null;


    public FoodDbDao foodTranslationDao = null;

    /**
     * Tests className against each entity class's getName() in turn and returns the first match.
     * Because equals is called on the class-name constant, a null className falls through every
     * test. With no match it logs an error and returns null, so callers must check the result.
     */
    public final Dao getDao() {
        if (ICAFDevice.class.getName().equals(className)) {
            return deviceDao;
        }
        if (ICAFUser.class.getName().equals(className)) {
            return userDao;
        }
        if (ICAFBindInfo.class.getName().equals(className))
            return bindInfoDao;

        if (ICAFWeight.class.getName().equals(className))
            return weightDao;
        if (ICAFAccountSetting.class.getName().equals(className))
            return accountSettingDao;
        if (ICAFTranslate.class.getName().equals(className))
            return translateDao;
        if (ICAFFeedback.class.getName().equals(className))
            return feedbackDao;
        if (ICAFAutoSign.class.getName().equals(className))
            return autoSignDao;
        if (ICAFMessage.class.getName().equals(className))
            return messageDao;
        if (ICAFSkip.class.getName().equals(className))
            return skipDao;
        if (ICAFHeight.class.getName().equals(className))
            return heightDao;
        if (ICAFNutritionRecord.class.getName().equals(className))
            return nutritionRecordDao;
        if (ICAFFood.class.getName().equals(className))
            return foodDao;
        if (ICAFRecentFood.class.getName().equals(className))
            return recentFoodDao;
        if (ICAFFoodTranslation.class.getName().equals(className))
            return foodTranslationDao;

        Log.e("DBManger", "getDao() PLEASE INPUT CORRECT CLASS");
        return null;
    }

}

/*
 * Represents one nutrition record whose meals and foods live inside the ext JSON string rather
 * than in a field of their own. getMeals parses ext into an ICAFMealExt on every call and replaces
 * the meals field whenever the parse returns non-null, so ext is the source of truth. To change
 * meals, call setMeals and then setExtByMealExt, which writes the list back into ext. A getMeals
 * call in between discards the new list while ext still parses. getFoodMealsType, getFoodSize and
 * getLatestFood all walk getMeals, so each reparses ext.
 */
package cn.galvilio.center.scale_kitchen.entity;

import cn.galvilio.base.ICAFJson;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import app.annotation.Embedded;
import app.annotation.FieldFlag;
import app.annotation.FieldLabel;
import app.annotation.FieldMarker;
import app.annotation.TypeLabel;

@TypeLabel("ICAFNutritionRecord")
public class ICAFNutritionRecord implements Serializable {

    /**
     * Kept out of fastjson output, so meals reach JSON only through ext.
     */
    @JSONField(serialize = false)
    @Embedded
    private List<ICAFMeal> meals;
    @FieldMarker
    @FieldLabel("data_id")
    private String data_id;
    private long measure_time;
    private int sex;
    private String birthday;
    private long uid;
    private String weight;
    private String device_id;
    private int height;
    private String ext;
    private int is_deleted;
    private int syncState;
    private String data_flag;
    private String app_ver;
    private long account_id;
    private boolean isUpdate;

    /**
     * Boxed so it can be null, unlike the primitive long identifiers above.
     */
    @FieldFlag
    @FieldLabel("_id")
    private Long dbId;


    public long getAccount_id() {
        return account_id;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getData_flag() {
        return data_flag;
    }

    public String getData_id() {
        return data_id;
    }

    public Long getDbId() {
        return dbId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getExt() {
        return ext;
    }

    /**
     * 获得当前food对应的餐次
     *
     * @param food 输入food
     * @return 匹配到的餐次code
     */
    @JSONField(serialize = false)
    public int getFoodMealsType(ICAFFood food) {
        // A food matches only when food_id is equal (null-safe through Objects.equals) and time is
        // identical. The first match in meal order wins. 1 is returned when nothing matches,
        // including when meals or every foods list is null.
        List<ICAFMeal> meals = getMeals();
        if (meals != null) {
            for (ICAFMeal meal : meals) {
                List<ICAFFood> foods = meal.getFoods();
                if (foods != null) {
                    for (ICAFFood f : foods) {
                        if (Objects.equals(food.getFood_id(), f.getFood_id()) && food.getTime() == f.getTime()) {
                            return meal.getType();
                        }
                    }
                }
            }
        }
        return 1;
    }

    /**
     * 获得当前record中的food总数
     *
     * @return food总数
     */
    @JSONField(serialize = false)
    public int getFoodSize() {
        // Counts entries across all meals and skips null food lists. Repeated foods are counted
        // each time, and a null or empty meal list gives 0.
        int num = 0;
        List<ICAFMeal> meals = getMeals();
        if (meals != null) {
            for (ICAFMeal meal : meals) {
                List<ICAFFood> foods = meal.getFoods();
                if (foods != null) {
                    num += foods.size();
                }
            }
        }
        return num;
    }

    public int getHeight() {
        return height;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    /**
     * 获得当前record中最新的一条food
     *
     * @return 当前最新的food
     */
    @JSONField(serialize = false)
    public ICAFFood getLatestFood() {
        // Keeps the food with the greatest time. The strict comparison keeps the first one seen on
        // ties, e.g. times 10, 30, 30 return the first 30. Returns null when no meal holds a food.
        ICAFFood food = null;
        List<ICAFMeal> meals = getMeals();
        if (meals != null) {
            for (ICAFMeal meal : meals) {
                List<ICAFFood> foods = meal.getFoods();
                if (foods != null) {
                    for (ICAFFood f : foods) {
                        if (food == null) {//从null开始比较
                            food = f;
                            continue;
                        }
                        if (food.getTime() < f.getTime()) {
                            food = f;
                        }
                    }
                }
            }
        }
        return food;
    }

    public List<ICAFMeal> getMeals() {
        // Reparses ext on every access. A non-null result replaces the cached list, so a list
        // given to setMeals is lost unless setExtByMealExt has stored it in ext first.
        ICAFMealExt icafMealExt = ICAFJson.toJavaObject(ext, ICAFMealExt.class);
        if (icafMealExt != null) {
            this.meals = icafMealExt.getMeals();
        }
        return meals;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public int getSex() {
        return sex;
    }

    public int getSyncState() {
        return syncState;
    }

    public long getUid() {
        return uid;
    }

    public String getWeight() {
        return weight;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setData_flag(String data_flag) {
        this.data_flag = data_flag;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }


    @JSONField(serialize = false)
    public void setExtByMealExt() {
        // Serializes the meals field as it stands rather than calling getMeals, so it writes
        // whatever setMeals or the last getMeals left there.
        ICAFMealExt mealExt = new ICAFMealExt();
        mealExt.setMeals(meals);
        String ext = ICAFJson.beanToJson(mealExt);
        this.ext = ext;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }


    /**
     * Updates only the cached list; ext stays unchanged until setExtByMealExt runs.
     */
    public void setMeals(List<ICAFMeal> meals) {
        this.meals = meals;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}

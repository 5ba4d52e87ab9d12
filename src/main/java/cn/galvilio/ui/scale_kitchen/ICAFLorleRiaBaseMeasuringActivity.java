/*
 * Base screen for kitchen scale pages. It connects to bound kitchen scales through the Bluetooth
 * SDK base class, keeps the latest reading and the MAC that sent it, and hands each reading to
 * updateKitchenData for subclasses. A unit reported by the scale is turned into a numeric code and
 * posted as an account setting request when it differs from the last known unit. deleteFood
 * removes one food from a nutrition record, or deletes the whole record when it holds at most one
 * food. Both kinds of request are posted on the EventBus under a prefixed class-name key.
 */
package cn.galvilio.ui.scale_kitchen;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.data.KitchenScaleData;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothKitchenDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothLorleRiaUnitResponse;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFMeal;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecordDeleteReq;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionFoodDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordDeleteRequest;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import app.event.EventBus;

import app.log.XLogger;

import scale.model.MacAddress;

import java.util.ArrayList;
import java.util.List;

public class ICAFLorleRiaBaseMeasuringActivity extends ICAFBluetoothSDKManagerActivity {
    /**
     * Latest reading, assigned by onKitchenData.
     */
    public KitchenScaleData kitchenData;
    /**
     * MAC of the scale whose data arrived last. It stays empty until the first reading, and until
     * then getCurrentDevice falls back to the first bound scale.
     */
    public String mac;
    /**
     * Read when the activity is created and updated after each post. Every later device unit that
     * differs from it posts the setting again.
     */
    public int unit = ICAFCommonlyCenter.getInstance().getUnitKitchen();

    @Override
    public String getLogTag() {
        return "SCALE_KITCHEN";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Hands every bound kitchen scale's MAC to replaceDevices.
        ArrayList devices = new ArrayList<>();
        devices.addAll(ICAFCommonlyCenter.getInstance().getListMacBindLorleRia());
        replaceDevices(devices);
    }

    /** The page's kitchen scale: the one whose data came last, else the first bound kitchen scale. */
    public ICAFDevice getCurrentDevice() {
        String current = mac;
        List<String> bound = ICAFCommonlyCenter.getInstance().getListMacBindLorleRia();
        if (TextUtils.isEmpty(current) && bound != null && !bound.isEmpty()) {
            current = bound.get(0);
        }
        return TextUtils.isEmpty(current) ? null : ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyMac().get(current);
    }

    /** Connects again once Bluetooth is allowed: to the given scale, or to every bound kitchen scale without one. */
    public void connectDevice(ICAFDevice device) {
        ArrayList<String> devices = new ArrayList<>();
        if (device != null) {
            devices.add(device.getMac());
        } else {
            devices.addAll(ICAFCommonlyCenter.getInstance().getListMacBindLorleRia());
        }
        replaceDevices(devices);
    }

    @Override
    public final void onLorleRiaUnit(ICAFBluetoothLorleRiaUnitResponse unitRsp) {
        if (unitRsp == null) {
            return;
        }
        MacAddress device = unitRsp.getIcDevice();
        ICConstant.ICKitchenScaleUnit kitchenUnit = unitRsp.getIcKitchenUnit();
        if (device == null || kitchenUnit == null) {
            return;
        }
        XLogger.logVerbose(getLogTag(), "ICAFLorleRiaBaseMeasuringActivity", "onKitchenChangeUnit() Receive  MAC:" + device.mac + " kitchenUnit:" + kitchenUnit);

        // Any unit not handled below keeps code 0.
        int weightUnit = 0;
        switch (kitchenUnit) {
            case ICKitchenScaleUnitMg: {
                weightUnit = 7;
                break;
            }
            case ICKitchenScaleUnitMl: {
                weightUnit = 1;
                break;
            }
            case ICKitchenScaleUnitMlMilk: {
                weightUnit = 2;
                break;
            }
            case ICKitchenScaleUnitOz: {
                weightUnit = 3;
                break;
            }
            case ICKitchenScaleUnitLb: {
                weightUnit = 4;
                break;
            }
            case ICKitchenScaleUnitFlOzWater: {
                weightUnit = 5;
                break;
            }
            case ICKitchenScaleUnitFlOzMilk: {
                weightUnit = 6;
                break;
            }
        }
        // Example: with unit at 0 and an Oz report, weightUnit is 3, so a setting with content "3"
        // is posted and unit becomes 3. A second Oz report then posts nothing.
        if (unit != weightUnit) {
            // 保存新的厨房秤单位到账户设置
            synchronized (this) {
                ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("AccountLorleRiaUnit");
                setting.setCls_content(String.valueOf(weightUnit));
                ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(setting);
                // Posted under the request-prefix key used for every network request in this
                // class.
                EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
                unit = weightUnit;
            }
        }
    }
    @Override
    public final void onKitchenData(ICAFBluetoothKitchenDataResponse dataRsp) {
        // dataRsp must not be null; unlike onLorleRiaUnit, this method has no null check on the
        // response.
        MacAddress device = dataRsp.getIcDevice();
        kitchenData = dataRsp.getIcKitchenData();
        if (device == null || TextUtils.isEmpty(device.mac)) {
            return;
        }
        if (kitchenData == null) {
            return;
        }
        XLogger.logVerbose(getLogTag(), "ICAFLorleRiaBaseMeasuringActivity", "onKitchenData() Receive  MAC:" + device.mac + " Data:" + ICAFJson.beanToJson(kitchenData));
        mac = device.mac;
        // Passes the center's current kitchen unit, not the unit field, which only tracks what the
        // scale reported.
        updateKitchenData(ICAFCommonlyCenter.getInstance().getUnitKitchen(), kitchenData);
    }

    /**
     * Empty here; a subclass overrides it to show each reading.
     */
    public void updateKitchenData(int unit, KitchenScaleData kitchenData) {
    }

    @Override
    public final void onConnectStatusChanged(int status) {
        // Rebroadcasts the raw status under the response class name, so any page listening on that
        // key can react.
        EventBus.getInstance().post(new ICAFPageConnectStatueResponse(status), ICAFPageConnectStatueResponse.class.getName());
    }

    public final void deleteFood(int fromType, ICAFFood food, ICAFNutritionRecord data) {
        // With one food or fewer, removing it would empty the record, so the whole record is
        // deleted by its id and flag instead.
        if (data.getFoodSize() <= 1) {
            // delete
            ArrayList<ICAFNutritionRecordDeleteReq> list = new ArrayList<>();
            ICAFNutritionRecordDeleteReq req = new ICAFNutritionRecordDeleteReq();
            req.setData_id(data.getData_id());
            req.setData_flag(data.getData_flag());
            list.add(req);
            ICAFNetworkNutritionRecordDeleteRequest request = new ICAFNetworkNutritionRecordDeleteRequest(list);
            EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkNutritionRecordDeleteRequest.class.getName()));
        } else {
            List<ICAFMeal> newMeals = data.getMeals();
            // Both loops run over copies, so the live meal and food lists can be changed inside
            // them without a ConcurrentModificationException.
            List<ICAFMeal> copyMeals = new ArrayList<>(newMeals);
            for (ICAFMeal meal : copyMeals) {
                List<ICAFFood> newFoods = meal.getFoods();
                if (newFoods == null) {
                    continue;
                }
                List<ICAFFood> copyFoods = new ArrayList<>(newFoods);
                for (ICAFFood item : copyFoods) {
                    // A match needs the same food id, a meal type equal to fromType, and the same
                    // time. Only the first match is removed before returning. Example: a breakfast
                    // holding egg at t1 and egg at t2, with the egg at t2 deleted, keeps the egg
                    // at t1 and keeps the meal.
                    if (item.getFood_id().equals(food.getFood_id())
                            && fromType == meal.getType()
                            && food.getTime() == item.getTime()) {
                        // Removes from the meal's own list, which setFoods stores back. A meal
                        // left with no foods is dropped from the record's meal list.
                        newFoods.remove(item);
                        meal.setFoods(newFoods);
                        if (newFoods.size() <= 0) {
                            newMeals.remove(meal);
                        }
                        // remove the food from the record
                        data.setExtByMealExt();
                        // Unsynced, as an added food makes it, so the kitchen page sends it again if the server is away.
                        data.setSyncState(1);
                        // The whole changed record is sent, not only the removed food.
                        ICAFNetworkNutritionFoodDeleteRequest request = new ICAFNetworkNutritionFoodDeleteRequest(data);
                        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkNutritionFoodDeleteRequest.class.getName()));
                        XLogger.logVerbose("SCALE_KITCHEN", "ICAFLorleRiaBaseMeasuringActivity", "deleteFood() data:" + ICAFJson.beanToJson(data));
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

package app.internal;

import algorithm.BodyFatAlgorithm;
import app.data.WeightData;
import scale.model.UserInfo;
import app.food.FoodWeighing;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

/**
 * The app's shared static helpers that the Kotlin sources call.
 * Each method is worked out from its call sites.
 * It lives here, not in kotlin.jvm.internal where the callers first imported it from, because the test
 * host (Robolectric) loads kotlin.* outside its sandbox.
 */
public final class SharedHelpers {
    private SharedHelpers() {
    }

    /** Launches a suspend block (a class whose supertype is suspend (CoroutineScope) -> Unit) on the IO dispatcher. */
    @SuppressWarnings("unchecked")
    public static kotlinx.coroutines.Job launchOnIo(Object block) {
        return kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(),
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                (kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object>) block);
    }

    /** Fills the body composition of a scale measurement for the user (impedance, height, age, sex). */
    public static void fillComposition(WeightData data, UserInfo user) {
        BodyFatAlgorithm.shared().calculate(data, user);
    }

    /** Standards, score and body type of a measurement whose composition came from the scale (dataCalcType 1). */
    public static void fillIndices(WeightData data, UserInfo user) {
        BodyFatAlgorithm.shared().fillIndices(data, user);
    }

    /**
     * Makes sure a rope is the active one: when the "SkipActiveDevice" binding is unset or no
     * longer bound, the first bound rope (or none) becomes active and is uploaded.
     */
    public static void ensureActiveRope() {
        cn.galvilio.base.common.ICAFCommonlyCenter center = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance();
        java.util.List<cn.galvilio.center.device.entity.ICAFBindInfo> ropes = center.getListBindSkip();
        cn.galvilio.center.device.entity.ICAFBindInfo active = activeRopeBinding();
        for (cn.galvilio.center.device.entity.ICAFBindInfo bind : ropes) {
            if (active != null && bind.getDevice_id() != null && bind.getDevice_id().equals(active.getDevice_id())) {
                return;
            }
        }
        if (active == null && ropes.isEmpty()) {
            return;
        }
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = activeRopeSettingWith(ropes.isEmpty() ? null : ropes.get(0));
        center.addHashMapSetting("SkipActiveDevice", setting);
        app.event.EventBus.getInstance().post(new cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest(setting),
                "ICAFApiConfigRequestPrefix_" + cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest.class.getName());
    }

    /** BMI of a weight in kg and a height in cm, one decimal; 0 without a height. */
    public static double bmi(float weightKg, int heightCm) {
        return BodyFatAlgorithm.bmi(weightKg, heightCm);
    }

    /** The active rope binding, kept as the "SkipActiveDevice" account setting (null when unset). */
    public static cn.galvilio.center.device.entity.ICAFBindInfo activeRopeBinding() {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSetting("SkipActiveDevice");
        return setting == null || android.text.TextUtils.isEmpty(setting.getCls_content()) ? null
                : cn.galvilio.base.ICAFJson.toJavaObject(setting.getCls_content(), cn.galvilio.center.device.entity.ICAFBindInfo.class);
    }

    /** The "SkipActiveDevice" setting to upload with the given binding as the active rope ("" for none). */
    public static cn.galvilio.center.user.entity.ICAFAccountSetting activeRopeSettingWith(cn.galvilio.center.device.entity.ICAFBindInfo bindInfo) {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSettingWithInit("SkipActiveDevice");
        setting.setCls_content(bindInfo == null ? "" : cn.galvilio.base.ICAFJson.beanToJson(bindInfo));
        return setting;
    }

    /** The "VoiceSetting" setting to upload with the given rope voice settings. */
    public static cn.galvilio.center.user.entity.ICAFAccountSetting voiceSettingWith(cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams params) {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSettingWithInit("VoiceSetting");
        setting.setCls_content(cn.galvilio.base.ICAFJson.beanToJson(params));
        return setting;
    }

    /** Whether the device is a height ruler (type 2, sub type 2). */
    public static boolean isHeightRuler(cn.galvilio.center.device.entity.ICAFDevice device) {
        return device != null && device.getDevice_type() == 2 && device.getDevice_sub_type() == 2;
    }

    /** Whether the device is a skipping rope (type 3). */
    public static boolean isSkipRope(cn.galvilio.center.device.entity.ICAFDevice device) {
        return device != null && device.getDevice_type() == 3;
    }

    /** Whether the device is a rope with light effects (type 3, sub type 2). */
    public static boolean isLightRope(cn.galvilio.center.device.entity.ICAFDevice device) {
        return device != null && device.getDevice_type() == 3 && device.getDevice_sub_type() == 2;
    }

    // Grams to a kitchen unit tag (2 ml milk, 3 oz, 4 lb:oz, 5 fl oz, 6 fl oz milk; else g or ml): {value} or {lb, oz}.
    public static double[] toKitchenUnit(double valueG, int unit) {
        double oz = valueG / 28.349523125d;
        double mlMilk = valueG / 1.03d;
        switch (unit) {
            case 2:
                return new double[]{mlMilk};
            case 3:
                return new double[]{oz};
            case 4:
                double lb = Math.floor(oz / 16d);
                return new double[]{lb, oz - lb * 16d};
            case 5:
                return new double[]{valueG / 29.5735295625d};
            case 6:
                return new double[]{mlMilk / 29.5735295625d};
            default:
                return new double[]{valueG};
        }
    }

    // The meal entry for a weighing: its food scaled to the food's weight_g and weight text, with the weighing device's id.
    public static ICAFFood mealFood(FoodWeighing weighing) {
        ICAFFood food = new ICAFFood(weighing.food, weighing.food.getWeight_g(), weighing.food.getWeight());
        if (weighing.device != null) {
            food.setDevice_id(weighing.device.getDevice_id());
        }
        return food;
    }

    /** The active rope: activeRopeBinding()'s device, else the device of the first skipping-rope binding (null when none is bound). */
    public static cn.galvilio.center.device.entity.ICAFDevice activeRope() {
        cn.galvilio.base.common.ICAFCommonlyCenter center = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance();
        cn.galvilio.center.device.entity.ICAFBindInfo bind = activeRopeBinding();
        if (bind == null && !center.getListBindSkip().isEmpty()) {
            bind = center.getListBindSkip().get(0);
        }
        return bind == null ? null : center.getHashMapDeviceKeyID().get(bind.getDevice_id());
    }

    /** The rope voice settings stored as the "VoiceSetting" account setting, defaults when unset. */
    public static cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams voiceSettings() {
        String content = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSettingWithInit("VoiceSetting").getCls_content();
        cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams params = android.text.TextUtils.isEmpty(content) ? null
                : cn.galvilio.base.ICAFJson.toJavaObject(content, cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams.class);
        return params == null ? new cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams() : params;
    }

    /**
     * Whether the device is a body scale of sub type 4. Found scales are 1 (weight), 2 (body fat, also
     * eight-electrode: the connect sync serves only 1 and 2) and 3 (kitchen); eight-electrode weighings
     * are told apart by their electrode count, which the callers check beside this.
     */
    public static boolean isBodyScaleSubType4(cn.galvilio.center.device.entity.ICAFDevice device) {
        return device != null && device.getDevice_type() == 1 && device.getDevice_sub_type() == 4;
    }

    /**
     * Where a weighing comes from: 2 entered by hand (the manual page's device id; its body fat is the last one carried
     * over and it has no composition, so only BMI and body fat are listed for it), else 1 (a device). The pages keep
     * the weight's decimals apart, in WeightState.state.
     */
    public static int weightSource(cn.galvilio.center.weight.entity.ICAFWeight weight) {
        return "00000000000d9038".equalsIgnoreCase(weight.getDevice_id()) ? 2 : 1;
    }

    /** The rope badges the account has earned, from the "SkipBadgeGot" account setting (null when unset). */
    public static cn.galvilio.center.common.entity.badge.ICAFBadgeSettingResult earnedBadges() {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSetting("SkipBadgeGot");
        return setting == null || android.text.TextUtils.isEmpty(setting.getCls_content()) ? null
                : cn.galvilio.base.ICAFJson.toJavaObject(setting.getCls_content(), cn.galvilio.center.common.entity.badge.ICAFBadgeSettingResult.class);
    }

    /**
     * The trend of grouped values (oldest first, one a day 1011, month 1012 or year 1013): one
     * entry a period from the first to the last, an empty one (value 0, dated) where nothing was
     * measured, so a chart's x index keeps the calendar's spacing.
     */
    public static java.util.List<cn.galvilio.base.ICAFBodyIndexInfo> fillTrendGaps(int groupType, java.util.List<cn.galvilio.base.ICAFBodyIndexInfo> list) {
        java.util.ArrayList<cn.galvilio.base.ICAFBodyIndexInfo> result = new java.util.ArrayList<>();
        if (list == null || list.isEmpty() || groupType < 1011 || groupType > 1013) {
            if (list != null) {
                result.addAll(list);
            }
            return result;
        }
        int field = groupType == 1011 ? java.util.Calendar.DAY_OF_MONTH : groupType == 1012 ? java.util.Calendar.MONTH : java.util.Calendar.YEAR;
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(list.get(0).getMeasured_time() * 1000L);
        int index = 0;
        while (index < list.size()) {
            cn.galvilio.base.ICAFBodyIndexInfo info = list.get(index);
            app.util.WeightUtils.fillBodyIndexDateFields(info);
            cn.galvilio.base.ICAFBodyIndexInfo slot = new cn.galvilio.base.ICAFBodyIndexInfo();
            slot.setMeasured_time(calendar.getTimeInMillis() / 1000L);
            app.util.WeightUtils.fillBodyIndexDateFields(slot);
            int order = periodKey(groupType, slot).compareTo(periodKey(groupType, info));
            if (order >= 0) {
                result.add(info);
                index++;
                if (order > 0) {
                    continue;
                }
            } else {
                slot.setStrIndexType(info.getStrIndexType());
                result.add(slot);
            }
            calendar.add(field, 1);
        }
        return result;
    }

    private static String periodKey(int groupType, cn.galvilio.base.ICAFBodyIndexInfo info) {
        return groupType == 1011 ? info.getStrKeyDay() : groupType == 1012 ? info.getStrKeyMonth() : info.getStrKeyYear();
    }

    /** A height in feet and inches as centimetres. */
    public static double feetInchesToCm(int feet, int inches) {
        return (feet * 12 + inches) * 2.54d;
    }

    /** The healthy (standard) weight in kg for the sex (1 male) and height in cm. */
    public static double healthWeight(int sex, int heightCm) {
        return BodyFatAlgorithm.healthWeight(sex, heightCm);
    }

    /** The heart rate index (cardiac index) from height, heart rate and weight. */
    public static double heartRateIndex(int heightCm, int hr, double weightKg) {
        return BodyFatAlgorithm.hrIndex(heightCm, hr, weightKg);
    }
}

package kotlin.jvm.internal;

import algorithm.BodyFatAlgorithm;
import app.data.WeightData;
import scale.model.UserInfo;
import app.food.FoodWeighing;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;

/**
 * The app's shared static helpers that the Kotlin sources call as {@code g.x(...)} (one short-named class).
 * Each method is worked out from its call sites.
 */
public final class g {
    private g() {
    }

    /** Launches a suspend block (a class whose supertype is suspend (CoroutineScope) -> Unit) on the IO dispatcher. */
    @SuppressWarnings("unchecked")
    public static kotlinx.coroutines.Job u(Object block) {
        return kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(),
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                (kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object>) block);
    }

    /** Fills the body composition of a scale measurement for the user (impedance, height, age, sex). */
    public static void j(WeightData data, UserInfo user) {
        BodyFatAlgorithm.shared().calculate(data, user);
    }

    /** Standards, score and body type of a measurement whose composition came from the scale (dataCalcType 1). */
    public static void k(WeightData data, UserInfo user) {
        BodyFatAlgorithm.shared().fillIndices(data, user);
    }

    /**
     * i0: makes sure a rope is the active one: when the "SkipActiveDevice" binding is unset or no
     * longer bound, the first bound rope (or none) becomes active and is uploaded.
     */
    public static void i0() {
        cn.galvilio.base.common.ICAFCommonlyCenter center = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance();
        java.util.List<cn.galvilio.center.device.entity.ICAFBindInfo> ropes = center.getListBindSkip();
        cn.galvilio.center.device.entity.ICAFBindInfo active = E();
        for (cn.galvilio.center.device.entity.ICAFBindInfo bind : ropes) {
            if (active != null && bind.getDevice_id() != null && bind.getDevice_id().equals(active.getDevice_id())) {
                return;
            }
        }
        if (active == null && ropes.isEmpty()) {
            return;
        }
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = G(ropes.isEmpty() ? null : ropes.get(0));
        center.addHashMapSetting("SkipActiveDevice", setting);
        app.event.EventBus.getInstance().post(new cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest(setting),
                "ICAFApiConfigRequestPrefix_" + cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest.class.getName());
    }

    /** BMI of a weight in kg and a height in cm, one decimal; 0 without a height. */
    public static double v(float weightKg, int heightCm) {
        return BodyFatAlgorithm.bmi(weightKg, heightCm);
    }

    /** E: the active rope binding, kept as the "SkipActiveDevice" account setting (null when unset). */
    public static cn.galvilio.center.device.entity.ICAFBindInfo E() {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSetting("SkipActiveDevice");
        return setting == null || android.text.TextUtils.isEmpty(setting.getCls_content()) ? null
                : cn.galvilio.base.ICAFJson.toJavaObject(setting.getCls_content(), cn.galvilio.center.device.entity.ICAFBindInfo.class);
    }

    /** G: the "SkipActiveDevice" setting to upload with the given binding as the active rope ("" for none). */
    public static cn.galvilio.center.user.entity.ICAFAccountSetting G(cn.galvilio.center.device.entity.ICAFBindInfo bindInfo) {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSettingWithInit("SkipActiveDevice");
        setting.setCls_content(bindInfo == null ? "" : cn.galvilio.base.ICAFJson.beanToJson(bindInfo));
        return setting;
    }

    /** K: the "VoiceSetting" setting to upload with the given rope voice settings. */
    public static cn.galvilio.center.user.entity.ICAFAccountSetting K(cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams params) {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSettingWithInit("VoiceSetting");
        setting.setCls_content(cn.galvilio.base.ICAFJson.beanToJson(params));
        return setting;
    }

    /** N: whether the device is a height ruler (type 2, sub type 2). */
    public static boolean N(cn.galvilio.center.device.entity.ICAFDevice device) {
        return device != null && device.getDevice_type() == 2 && device.getDevice_sub_type() == 2;
    }

    /** P: whether the device is a skipping rope (type 3). */
    public static boolean P(cn.galvilio.center.device.entity.ICAFDevice device) {
        return device != null && device.getDevice_type() == 3;
    }

    /** Q: whether the device is a rope with light effects (type 3, sub type 2). */
    public static boolean Q(cn.galvilio.center.device.entity.ICAFDevice device) {
        return device != null && device.getDevice_type() == 3 && device.getDevice_sub_type() == 2;
    }

    // Grams to a kitchen unit tag (2 ml milk, 3 oz, 4 lb:oz, 5 fl oz, 6 fl oz milk; else g or ml): {value} or {lb, oz}.
    public static double[] R(double valueG, int unit) {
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
    public static ICAFFood n(FoodWeighing weighing) {
        ICAFFood food = new ICAFFood(weighing.food, weighing.food.getWeight_g(), weighing.food.getWeight());
        if (weighing.device != null) {
            food.setDevice_id(weighing.device.getDevice_id());
        }
        return food;
    }

    /** F: the active rope, the device of the first skipping-rope binding (null when none is bound). */
    public static cn.galvilio.center.device.entity.ICAFDevice F() {
        cn.galvilio.base.common.ICAFCommonlyCenter center = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance();
        for (cn.galvilio.center.device.entity.ICAFBindInfo bind : center.getListBindSkip()) {
            cn.galvilio.center.device.entity.ICAFDevice device = center.getHashMapDeviceKeyID().get(bind.getDevice_id());
            if (device != null) {
                return device;
            }
        }
        return null;
    }

    /** J: the rope voice settings stored as the "VoiceSetting" account setting, defaults when unset. */
    public static cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams J() {
        String content = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSettingWithInit("VoiceSetting").getCls_content();
        cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams params = android.text.TextUtils.isEmpty(content) ? null
                : cn.galvilio.base.ICAFJson.toJavaObject(content, cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams.class);
        return params == null ? new cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams() : params;
    }
}

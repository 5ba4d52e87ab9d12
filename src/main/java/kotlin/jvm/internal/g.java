package kotlin.jvm.internal;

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

    /** The active rope's binding: the account setting SkipActiveDevice holds its bind info as JSON; null when unset. */
    public static cn.galvilio.center.device.entity.ICAFBindInfo E() {
        cn.galvilio.center.user.entity.ICAFAccountSetting setting = cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getSetting("SkipActiveDevice");
        if (setting == null || android.text.TextUtils.isEmpty(setting.getCls_content())) {
            return null;
        }
        return cn.galvilio.base.ICAFJson.toJavaObject(setting.getCls_content(), cn.galvilio.center.device.entity.ICAFBindInfo.class);
    }

    /** Whether the device is an eight-electrode body scale (body scale, sub type 4). */
    public static boolean O(cn.galvilio.center.device.entity.ICAFDevice device) {
        return device != null && device.getDevice_type() == 1 && device.getDevice_sub_type() == 4;
    }

    /** Decimals a weight is shown with in the account's weight unit (from the scale's kg/lb division). */
    public static int x(cn.galvilio.center.weight.entity.ICAFWeight weight) {
        return app.util.WeightUtils.getWeightUnitPrecision(weight, cn.galvilio.base.common.ICAFCommonlyCenter.getInstance().getUnitWeight());
    }
}

package kotlin.jvm.internal;

import algorithm.BodyFatAlgorithm;
import app.data.WeightData;
import scale.model.UserInfo;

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
    /** Fills the body composition of a scale measurement for the user (impedance, height, age, sex). */
    public static void j(WeightData data, UserInfo user) {
        BodyFatAlgorithm.shared().calculate(data, user);
    }
    /** Starts a background task (WeightCenter's Health Connect write) off the calling thread. */
    public static void u(Runnable task) {
        new Thread(task, "g.u").start();
    }
    /** BMI of a weight in kg and a height in cm, one decimal; 0 without a height. */
    public static double v(float weightKg, int heightCm) {
        return BodyFatAlgorithm.bmi(weightKg, heightCm);
    }
}

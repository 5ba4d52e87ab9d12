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
}

package kotlin.jvm.internal;

/**
 * The app's shared static helpers that the Kotlin sources call as {@code g.x(...)} (one short-named class).
 * Each method is worked out from its call sites.
 */
public final class g {
    private g() {
    }
}

/*
 * Holds one shared DefaultInstance, a PreferColleague with no members of its own.
 */
package app.holder;

public final class InstanceHolder<R> {
    public static final DefaultInstance instance = new DefaultInstance<>();

    public static final class DefaultInstance<R> implements PreferColleague<R> {}
}

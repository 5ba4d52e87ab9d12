/*
 * Holds only a static lock and an instance slot; nothing here fills instance.
 */
package shared;

public final class SharedInstance {

    public static final Integer lock = 1;
    public static SharedInstance instance;
}

package singleton;

/**
 * 保存共享实例的类。
 */
public final class SharedInstance {

    /** 实例对象 */
    public static SharedInstance instance;
}

/*
 * A CountDownLatch subclass that adds no behaviour; its constructor passes the count straight
 * through.
 */
package concurrent;

import java.util.concurrent.CountDownLatch;

public final class TaskCountDownLatch extends CountDownLatch {
    public TaskCountDownLatch(int i) {
        super(i);
    }
}

package app.ble;

/**
 * One pending set-notify per device address: CharacteristicNotifyTask waits on lock until the
 * descriptor write (or a disconnect) calls notifyWaiters.
 */
public final class NotifyLock {
    public final Object lock = new Object();

    public void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}

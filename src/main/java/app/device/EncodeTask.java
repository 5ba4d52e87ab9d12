/*
 * Runnable that runs a CharacteristicNotifyTask, held as a ThreadDispatcher.Callback, by calling
 * its execute2.
 */
package app.device;

import app.ble.CharacteristicNotifyTask;

public final class EncodeTask implements Runnable {
    public final ThreadDispatcher.Callback task;

    public EncodeTask(CharacteristicNotifyTask callback) {
        this.task = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.task.execute2();
    }
}

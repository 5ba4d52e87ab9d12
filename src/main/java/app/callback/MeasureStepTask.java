/*
 * Reports a weighing step and its step data for one address to each WeightListener's
 * onMeasureStep, in list order, when the dispatcher runs it.
 */
package app.callback;

import app.device.ThreadDispatcher;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep;
import scale.model.MacAddress;
import scale.sdk.callback.SdkManager;
import scale.sdk.callback.WeightListener;

import java.util.ArrayList;
import java.util.Iterator;

// Forward a weighing step change to all WeightListener callbacks
public final class MeasureStepTask implements ThreadDispatcher.Callback {

    public final ICMeasureStep measureStep;

    public final RegistryHolder registryHolder;

    public final MacAddress macAddress;

    /**
     * Passed on as a plain Object; what it holds depends on the code that built the task.
     */
    public final Object stepData;

    public MeasureStepTask(RegistryHolder registryHolder, MacAddress macAddress, ICMeasureStep measureStep, Object stepData) {
        this.registryHolder = registryHolder;
        this.macAddress = macAddress;
        this.measureStep = measureStep;
        this.stepData = stepData;
    }

    @Override
    public final void execute2() {
        // registryHolder must be a non-null SdkManager; a null weightListeners list means no
        // callback.
        ArrayList<WeightListener> arrayList = ((SdkManager) this.registryHolder).weightListeners;
        if (arrayList == null) {
            return;
        }
        // The list is iterated live, so it must not change during a callback or the iterator
        // throws ConcurrentModificationException.
        Iterator<WeightListener> it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().onMeasureStep(this.macAddress, this.measureStep, this.stepData);
        }
    }
}

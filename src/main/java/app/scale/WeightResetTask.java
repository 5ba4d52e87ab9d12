/*
 * Timer tick for a ScaleA4Device. It stops and clears the device timer, zeroes every weight field
 * of the current record, stamps the record with the current time and marks it unstable, then sends
 * a copy as a weight-data measure step.
 */
package app.scale;

import app.data.WeightData;
import app.device.RepeatTimer;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep;

public final class WeightResetTask implements RepeatTimer.TickListener {

    public final ScaleA4Device owner;

    public WeightResetTask(ScaleA4Device device) {
        this.owner = device;
    }

    @Override
    public final void onTick() {
        ScaleA4Device d = this.owner;
        if (d.timer != null) {
            d.timer.stop();
            d.timer = null;
        }
        WeightData data = d.currentWeight;
        data.weightG = 0;
        data.weightKg = 0.0;
        data.weightLb = 0.0;
        data.weightSt = 0;
        data.weightStLb = 0.0;
        // The timestamp is epoch seconds, with milliseconds divided by 1000.
        data.time = System.currentTimeMillis() / 1000L;
        data.isStabilized = false;
        // The zeroed record stays on the device as currentWeight, and a clone of it is what gets
        // sent.
        d.sendMeasureStep(ICMeasureStep.ICMeasureStepMeasureWeightData, data.clone());
    }
}

package scale.sdk.callback;

import app.data.SkipData;
import scale.model.MacAddress;

/**
 * Skipping-rope callbacks: live data while jumping, and the result (or a stored record).
 */
public interface MeasureListener {
    void onMeasureData(MacAddress device, SkipData data);

    void onMeasureResult(MacAddress device, SkipData data);
}

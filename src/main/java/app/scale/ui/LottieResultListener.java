/*
 * Receives a loaded Lottie composition, sets it on the measuring activity's heart animation view
 * and starts playback at once.
 */
package app.scale.ui;

import cn.galvilio.ui.device.measure.ICAFScaleFatBodyOrWeightMeasuringActivity;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/**
 * Listener for the asynchronous Lottie composition load result in
 * {@link ICAFScaleFatBodyOrWeightMeasuringActivity}.
 */
public final class LottieResultListener implements LottieListener {
    public final ICAFScaleFatBodyOrWeightMeasuringActivity activity;

    public LottieResultListener(ICAFScaleFatBodyOrWeightMeasuringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The result is cast without a check, so this listener must only be registered for
        // composition loads; any other type throws ClassCastException.
        LottieComposition composition = (LottieComposition) result;
        activity.heartAnimView.setComposition(composition);
        activity.heartAnimView.playAnimation();
    }
}

/*
 * Receives a loaded Lottie result and plays it on the measuring dialog's OK animation view. The
 * result is cast to LottieComposition, so any other result type throws ClassCastException.
 */
package app.dialog;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/**
 * Shows the loaded composition on the measuring dialog's OK animation and plays it.
 */
public final class CompositionListener implements LottieListener {
    public final GirthMeasuringDialog measuringDialog;

    public CompositionListener(GirthMeasuringDialog measuringDialog) {
        this.measuringDialog = measuringDialog;
    }
    @Override
    public final void onResult(Object obj) {

        LottieComposition composition = (LottieComposition) obj;

        LottieAnimationView animationView = measuringDialog.okAnimation;

        // The view is made visible before playing because the dialog starts it invisible and
        // finishMeasuring hides it again after each run.
        animationView.setVisibility(View.VISIBLE);
        animationView.setComposition(composition);
        animationView.playAnimation();
    }
}

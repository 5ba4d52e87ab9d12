/*
 * Plays a loaded Lottie composition on one of two activities chosen by kind: kind 0 sets it on the
 * device-add page's animationView, and any other kind on the measuring page's waveView. The
 * activity must match the kind and the result must be a LottieComposition, or the casts throw.
 */
package app.ui.listener;

import cn.galvilio.base.page.ICMRequestPermissionActivity;
import cn.galvilio.ui.device.ICAFDeviceAddDetailActivity;
import cn.galvilio.ui.device.measure.ICAFScaleFatBodyOrWeightMeasuringActivity;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class LottieResultListener implements LottieListener {
	public final int kind;
	public final ICMRequestPermissionActivity activity;
	
	public LottieResultListener(ICMRequestPermissionActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}
	
	@Override public void onResult(Object o) {
		switch (kind) {
			case 0: {
				ICAFDeviceAddDetailActivity _activity = (ICAFDeviceAddDetailActivity) activity;
				_activity.animationView.setComposition((LottieComposition) o);
				_activity.animationView.playAnimation();
				break;
			}
			default: {
				ICAFScaleFatBodyOrWeightMeasuringActivity _activity = (ICAFScaleFatBodyOrWeightMeasuringActivity) activity;
				_activity.waveView.setComposition((LottieComposition) o);
				_activity.waveView.playAnimation();
				break;
			}
		}
	}
}

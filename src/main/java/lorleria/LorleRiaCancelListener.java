/*
 * Listens for a dialog being cancelled and dismisses the weightInfo held by the given fragment, so
 * cancelling also closes that view.
 */
package lorleria;

import android.content.DialogInterface;

import cn.galvilio.ui.scale_kitchen.fragment.ICAFLorleRiaFragment;

public final class LorleRiaCancelListener implements DialogInterface.OnCancelListener {
    public final ICAFLorleRiaFragment fragment;

    public LorleRiaCancelListener(ICAFLorleRiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.fragment.weightInfo.dismiss();
    }
}

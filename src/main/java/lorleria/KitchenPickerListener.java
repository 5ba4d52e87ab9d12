package lorleria;

import app.dialog.BottomDialog;
import app.dialog.UnitPickerDialog;

import cn.galvilio.ui.scale_kitchen.fragment.ICAFLorleRiaFragment;

/**
 * Save/cancel of the kitchen page's lb:oz picker: the five wheels are the tens and units of the
 * pounds, the tens and units of the ounces and the tenth of an ounce.
 */
public final class KitchenPickerListener implements BottomDialog.Callback {
    public final ICAFLorleRiaFragment fragment;

    public KitchenPickerListener(ICAFLorleRiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        UnitPickerDialog dialog = fragment.getDeviceMac();
        dialog.dismiss();
        int lb = dialog.firstPicker.getCurrentItemPosition() * 10 + dialog.secondPicker.getCurrentItemPosition();
        double oz = dialog.thirdPicker.getCurrentItemPosition() * 10 + dialog.fourthPicker.getCurrentItemPosition()
                + dialog.fifthPicker.getCurrentItemPosition() / 10.0;
        KitchenInputListener.applyGrams(fragment, lb * 453.59237 + oz * KitchenInputListener.gramsPerUnit(3));
    }

    @Override
    public void onRightClick() {
        fragment.getDeviceMac().dismiss();
    }
}

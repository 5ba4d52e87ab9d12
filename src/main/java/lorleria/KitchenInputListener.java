package lorleria;

import app.dialog.EditDialog;
import app.util.WeightUtils;

import cn.galvilio.ui.scale_kitchen.fragment.ICAFLorleRiaFragment;

/**
 * Confirm handler of the kitchen page's manual weight entry: the typed value, in the fragment's
 * unit, becomes the fragment's weight in grams and the page shows it as a locked reading.
 */
public final class KitchenInputListener implements EditDialog.Listener {
    public final ICAFLorleRiaFragment fragment;

    public KitchenInputListener(ICAFLorleRiaFragment fragment) {
        this.fragment = fragment;
    }

    /** Grams per one of the kitchen unit (0 g, 1 ml, 2 ml milk, 3 oz, 5 fl oz, 6 fl oz milk, 7 mg). */
    public static double gramsPerUnit(int unit) {
        switch (unit) {
            case 1: return 1.0;
            case 2: return 1.03;
            case 3: return 28.3495;
            case 5: return 29.5735;
            case 6: return 29.5735 * 1.03;
            case 7: return 0.001;
            default: return 1.0;
        }
    }

    /** Sets the fragment's weight to the given grams and refreshes the page as a locked reading. */
    public static void applyGrams(ICAFLorleRiaFragment fragment, double grams) {
        fragment.weight.valueG = grams;
        fragment.updateMeasureInfo(true, fragment.unit, fragment.weight);
    }

    @Override
    public void onConfirm(String value) {
        double typed;
        try {
            typed = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return;
        }
        applyGrams(fragment, typed * gramsPerUnit(fragment.unit));
    }

    @Override
    public void onCancel() {
    }
}

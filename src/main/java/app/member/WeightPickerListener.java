/*
 * Handles the weight bottom dialog. The left button dismisses it, parses the picked parts,
 * converts them for the current weight unit and stores the result on the member, then shows the
 * picked parts and unit in the row. The right button only dismisses.
 */
package app.member;

import app.dialog.BottomDialog;
import app.parse.AppHelper;
import app.picker.WeightPickerDialog;
import app.util.WeightUtils;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;

public final class WeightPickerListener implements BottomDialog.Callback {

    public final ICAFMemberInfoActivity activity;

    public WeightPickerListener(ICAFMemberInfoActivity act) {
        this.activity = act;
    }

    @Override
    public final void onLeftClick() {
        ICAFMemberInfoActivity a = this.activity;
        a.weightDialog.dismiss();
        WeightPickerDialog wd = a.weightDialog;
        String[] parts = new String[]{wd.selectWeightHigh, wd.selectWeightLow, wd.unit};
        // The high and low parts are concatenated as text, so "65" and ".5" parse to 65.5.
        String full = parts[0] + parts[1];
        // This default is kept whenever the joined text does not parse as a double, because the
        // exception is swallowed.
        double val = 60.0;
        try {
            val = Double.parseDouble(full);
        } catch (Exception ignored) {
        }
        double result = WeightUtils.roundOneDecimal(WeightUtils.convertUnit(val, a.unitWeight));
        // Unit 3 overwrites the general conversion. The high part is read as whole stones and the
        // low part as pounds, each falling back to 0 when it cannot be parsed. For example, 10 and
        // 7 give (140 + 7) / 2.2046226, about 66.68, which is then cast to float and passed to
        // roundOneDecimal.
        if (a.unitWeight == 3) {
            int st = 0;
            try {
                st = Integer.parseInt(parts[0]);
            } catch (Exception ignored) {
            }
            double lb = 0.0;
            try {
                lb = Double.parseDouble(parts[1]);
            } catch (Exception ignored) {
            }
            // stones and pounds to kilograms
            result = WeightUtils.roundOneDecimal((float) ((st * 14 + lb) / 2.2046226));
        }
        a.user.setWeight(String.valueOf(result));
        a.nextButton.setEnabled(a.isFormValid());
        StringBuilder display = new StringBuilder();
        if (a.unitWeight == 3) {
            // The stone part is rewritten with a colon only after the weight has been stored, so
            // this affects just the row text.
            parts[0] = AppHelper.appendTwoAndGet(
                    new StringBuilder(), parts[0], ":");
        }
        // The three parts are appended with no separator, so the unit text follows the number
        // directly.
        for (int i = 0; i < 3; i++) {
            display.append(parts[i]);
        }
        a.weightItem.setInfoTextRight(display.toString());
    }

    @Override
    public final void onRightClick() {
        this.activity.weightDialog.dismiss();
    }
}

/*
 * Turns the weight picker's selection into the edited user's weight. On the left button it
 * dismisses the picker, logs the three picked parts, parses the first two as one number, converts
 * and rounds it, and then stores the weight and shows the picked text. The stone unit (unitWeight
 * 3) takes its own path: it reads the parts as stones and pounds and converts them to kilograms
 * itself. The right button only dismisses.
 */
package app.member;

import android.util.Log;

import app.parse.AppHelper;

import app.picker.WeightPickerDialog;

import app.util.WeightUtils;

import app.dialog.BottomDialog;

import cn.galvilio.ui.account.user.ICAFUserInfoActivity;

public final class WeightPickListener
implements BottomDialog.Callback {

    public final ICAFUserInfoActivity activity;
    
    public WeightPickListener(ICAFUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ICAFUserInfoActivity icafUserInfoActivity = this.activity;
        icafUserInfoActivity.weightPicker.dismiss();
        WeightPickerDialog weight_picker = icafUserInfoActivity.weightPicker;
        // The order is high part, low part, unit; indexes 0 and 1 feed the numbers, and all three
        // are joined for display.
        String[] string_selections = new String[]{weight_picker.selectWeightHigh, weight_picker.selectWeightLow, weight_picker.unit};
        int n = 0;
        while (n < 3) {
            String str = string_selections[n];
            String string_status = "\u4f53\u91cd\u9009\u62e9\u7ed3\u679c  s -> "+str;
            Log.i(icafUserInfoActivity.TAG, string_status);
            ++n;
        }
        // The two parts are concatenated and then parsed as one number; a string that does not
        // parse, including a null part, which concatenates as "null", falls back to 60.0.
        String string_format = string_selections[0] + string_selections[1];
        double chosen_scaleweight = 60.0;
        try {
            chosen_scaleweight = Double.parseDouble(string_format);
        }
        catch (Exception exception) {
            chosen_scaleweight = 60.0;
        }
        // Converts the chosen weight from the selected unit and rounds it.
        double selected_weight = WeightUtils.convertUnit(chosen_scaleweight, icafUserInfoActivity.unitWeight);
        // Rounded to one decimal through a float cast.
        selected_weight = WeightUtils.roundOneDecimal((float)selected_weight);
        // For stones, the value computed above is discarded and replaced.
        if (icafUserInfoActivity.unitWeight == 3) {
            String string_stones = string_selections[0];
            int numStones = 0;
            try {
                numStones = Integer.parseInt(string_stones);
            }
            catch (Exception exception) {
                numStones = 0;
            }
            double remainingWeight = 0.0;
            String string_pounds = string_selections[1];
            try {
                remainingWeight = Double.parseDouble(string_pounds);
            }
            catch (Exception exception) {
                remainingWeight = 0.0;
            }
            // Convert stone+lb to kg and round it.
            double weightInKg = (double)numStones * 14.0;
            weightInKg = weightInKg + remainingWeight;
            weightInKg = weightInKg / 2.2046226;
            selected_weight = WeightUtils.roundOneDecimal((float)weightInKg);
        }
        // The weight is stored as the text of the rounded double, for example "66.7".
        icafUserInfoActivity.user.setWeight(String.valueOf(selected_weight));
        icafUserInfoActivity.nextButton.setEnabled(icafUserInfoActivity.isInputValid());
        StringBuilder builder = new StringBuilder();
        // 3 is for the (stone+lb) unit selection.
        if (icafUserInfoActivity.unitWeight == 3) {
            StringBuilder stone_builder = new StringBuilder();
            // Only the display copy changes here: the stones part is rebuilt through
            // AppHelper.appendTwoAndGet with ":" after the numeric weight has already been stored.
            string_selections[0] = AppHelper.appendTwoAndGet(stone_builder, string_selections[0], ":");
        }
        int n3 = 0;
        while (n3 < 3) {
            builder.append(string_selections[n3]);
            ++n3;
        }
        // Show the formatted weight in the user info screen.
        icafUserInfoActivity.weightLayout.setInfoTextRight(builder.toString());
    }

    @Override
    public void onRightClick() {
        this.activity.weightPicker.dismiss();
    }
}

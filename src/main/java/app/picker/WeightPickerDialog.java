/*
 * Bottom dialog for choosing a body weight in kg, lb, or stones and pounds. createContentView
 * fills the wheels according to the mode: 0 for kg, 3 for stones with a pound remainder, and
 * anything else for lb. selectWeightHigh and selectWeightLow hold the whole and fractional parts,
 * and setWeight, setStWeight and convertUnit keep them in step with the wheels. The pickers exist
 * only after createContentView, so the setters must be called after it.
 */
package app.picker;

import app.listeners.SwitchListener;

import app.listeners.HostDispatcher;

import app.listeners.DispatchingListener;

import app.listeners.CallbackDispatcher;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.dialog.BottomDialog;
import app.util.WeightUtils;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Collections;

public final class WeightPickerDialog extends BottomDialog {
    public static final int MODE_KG = 0;
    public int unitMode;
    public String weightValue = "";
    public String unit = "kg";
    /**
     * Whole part and fractional part; the fractional part keeps its leading dot, as in ".0", to
     * match the decimal wheel entries.
     */
    public String selectWeightHigh = "1";
    public String selectWeightLow = ".0";
    public ArrayList<String> kgValues, lbValues, stValues, stRemainderValues, decimalValues;
    public WheelPicker primaryPicker, secondaryPicker, unitPicker, stLbPicker;
    public String pendingText = "";

    public WeightPickerDialog(ICBaseActivity activity, Integer unitMode) {
        super(activity, unitMode);
    }

    public static String[] splitWeight(float weight) {
        // Rounds to tenths before splitting, so 65.27 becomes 653 and yields "65" and "3"; callers
        // add the dot.
        int tenths = Math.round(weight * 10);
        int whole = tenths / 10;
        int decimal = tenths % 10;
        return new String[]{String.valueOf(whole), String.valueOf(decimal)};
    }

    public void convertUnit(int targetUnit) {
        // Spaces are stripped, so "70" and ".5" give "70.5".
        String currentWeight = selectWeightHigh + selectWeightLow.replace(" ", "");
        float converted;
        // With MODE_KG the value is multiplied by 2.2046226, otherwise divided; 70.5 times
        // 2.2046226 is about 155.43, which rounds to 1554 tenths and selects "155" and ".4".
        if (targetUnit == MODE_KG) {
            converted = (float) (Float.parseFloat(currentWeight) * 2.2046226);
        } else {
            converted = (float) (Float.parseFloat(currentWeight) / 2.2046226);
        }
        Log.i("ICMWeightPickerDialog", "weightValue=" + currentWeight + "    value=" + converted);
        int tenths = Math.round(converted * 10);
        int newWhole = tenths / 10;
        int newDecimal = tenths % 10;
        selectWeightHigh = String.valueOf(newWhole);
        selectWeightLow = "." + newDecimal;
        primaryPicker.setSelectedByContent(selectWeightHigh);
        secondaryPicker.setSelectedByContent(selectWeightLow);
        Log.i("ICMWeightPickerDialog", "selectWeightHigh=" + selectWeightHigh);
    }

    @Override
    public View createContentView(Integer unitMode) {
        View root = View.inflate(getContext(), R.layout.icm_dialog_weight_picker, null);
        primaryPicker = root.findViewById(R.id.wheelpicker_1);
        secondaryPicker = root.findViewById(R.id.wheelpicker_2);
        unitPicker = root.findViewById(R.id.wheelpicker_3);
        stLbPicker = root.findViewById(R.id.wheelpicker_4);

        ArrayList<String> unitValues = new ArrayList<>();
        kgValues = new ArrayList<>();
        lbValues = new ArrayList<>();
        stValues = new ArrayList<>();
        stRemainderValues = new ArrayList<>();
        decimalValues = new ArrayList<>();

        // kg runs 5 to 180, lb 11 to 398, stones 0 to 39, pound remainders 0.0 to 13.9 in tenths,
        // and decimals ".0" to ".9".
        for (int i = 5; i <= 180; i++) kgValues.add(String.valueOf(i));
        for (int i = 11; i <= 398; i++) lbValues.add(String.valueOf(i));
        for (int i = 0; i <= 39; i++) stValues.add(String.valueOf(i));
        for (int i = 0; i <= 139; i++) stRemainderValues.add(String.valueOf(WeightUtils.roundOneDecimal(i / 10.0)));
        for (int i = 0; i < 10; i++) decimalValues.add("." + i);

        this.unitMode = unitMode;
        // The fourth wheel is shown only in stone mode.
        stLbPicker.setVisibility(this.unitMode == 3 ? View.VISIBLE : View.GONE);

        if (this.unitMode == MODE_KG) {
            unit = "kg";
            unitValues.add("kg");
            primaryPicker.setData(kgValues);
            secondaryPicker.setData(decimalValues);
            unitPicker.setData(unitValues);
        } else if (this.unitMode == 3) {
            unit = "st:lb";
            primaryPicker.setData(stValues);
            secondaryPicker.setData(Collections.singletonList("st"));
            unitPicker.setData(stRemainderValues);
            stLbPicker.setData(Collections.singletonList("lb"));
        } else {
            unit = "lb";
            unitValues.add("lb");
            primaryPicker.setData(lbValues);
            secondaryPicker.setData(decimalValues);
            unitPicker.setData(unitValues);
        }

        // An empty weight or "0 " falls back to 65.0, selecting "65" and ".0".
        if (TextUtils.isEmpty(weightValue) || TextUtils.equals(weightValue, "0 ")) {
            String[] split = splitWeight(65.0F);
            primaryPicker.setSelectedByContent(split[0]);
            secondaryPicker.setSelectedByContent("." + split[1]);
            weightValue = String.valueOf(65.0F);
        } else {
            // Splitting just before the dot keeps the dot in the second part: "72.5" gives "72"
            // and ".5"; a value with no dot leaves the wheels as they are.
            String[] split = weightValue.split("(?=\\.)");
            if (split.length > 1) {
                primaryPicker.setSelectedByContent(split[0]);
                secondaryPicker.setSelectedByContent(split[1]);
            }
        }
        String[] weightParts = weightValue.split("(?=\\.)");
        if (weightParts.length > 1) {
            // In stone mode weightValue is read as pounds: "150.0" gives 10 stones (150 / 14 =
            // 10.7, truncated) and a remainder of 150 - 140 = 10, rounded by
            // WeightUtils.roundOneDecimal; a value that fails to parse counts as 0.
            if (this.unitMode == 3) {
                double weightFloat;
                double value;
                double stParsed = 0.0d;
                try {
                    weightFloat = Double.parseDouble(weightValue);
                } catch (Exception e) {
                    weightFloat = 0.0;
                }
                int stWhole = (int) (weightFloat / 14.0d);
                try {
                    value = Double.parseDouble(weightValue);
                } catch (Exception e2) {
                    value = 0.0;
                }
                double remainsfloat = value - (int) (value / 14.0d) * 14;
                stParsed = WeightUtils.roundOneDecimal(remainsfloat);
                selectWeightHigh = String.valueOf(stWhole);
                selectWeightLow = String.valueOf(stParsed);
            } else {
                selectWeightHigh = weightParts[0];
                selectWeightLow = weightParts[1];
            }
        }
        unitPicker.setSelectedByContent(unit);

        primaryPicker.setOnItemSelectedListener(new CallbackDispatcher(this, 21));
        secondaryPicker.setOnItemSelectedListener(new SwitchListener(this, 22));
        unitPicker.setOnItemSelectedListener(new DispatchingListener(this, 16));
        stLbPicker.setOnItemSelectedListener(new HostDispatcher(this, 17));

        return root;
    }

    public void setUnit(String newUnit) {
        // Only records and selects the unit; the value lists are not swapped.
        unit = newUnit;
        unitPicker.setSelectedByContent(newUnit);
    }

    public void setWeight(float weight) {
        weightValue = String.valueOf(weight);
        // The primary list follows the current unit; 72.46 becomes 725 tenths, selecting "72" and
        // ".5".
        String[] parts = splitWeight(weight);
        if (TextUtils.equals("kg", unit)) {
            primaryPicker.setData(kgValues);
        } else if (TextUtils.equals("st:lb", unit)) {
            primaryPicker.setData(stValues);
        } else {
            primaryPicker.setData(lbValues);
        }
        selectWeightHigh = parts[0];
        selectWeightLow = "." + parts[1];
        primaryPicker.setSelectedByContent(selectWeightHigh);
        secondaryPicker.setSelectedByContent(selectWeightLow);
        unitPicker.setSelectedByContent(unit);
    }

    public void setStWeight(float lb) {
        // Splits pounds into stones and a remainder: 150 lb gives 10 st with 10 lb left, shown on
        // the third wheel, while the second and fourth wheels stay on their fixed labels.
        double longFloat = (double) lb;
        int st = (int) (longFloat / 14.0d);
        double remainder_float = longFloat - (st * 14);
        double lb_float = WeightUtils.roundOneDecimal(remainder_float);
        weightValue = String.valueOf(lb);
        selectWeightHigh = st + "";
        selectWeightLow = lb_float + "";
        primaryPicker.setSelectedByContent(selectWeightHigh);
        secondaryPicker.setSelectedByContent("st");
        unitPicker.setSelectedByContent(selectWeightLow);
        stLbPicker.setSelectedByContent("lb");
    }
}

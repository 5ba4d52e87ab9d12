/*
 * Bottom dialog for choosing a height on three wheels: a primary value, a secondary value and a
 * one-entry unit wheel. In ft/in mode the primary wheel shows feet and the secondary wheel shows
 * the inch list at the same index in secondaryValues. In cm mode the primary wheel is hidden and
 * the secondary wheel shows the list given to setInchValues. The static helpers build those lists,
 * createContentView must run first because the setters use its pickers, and selectedValues reads
 * the chosen strings back.
 */
package app.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;


import calnorix.UiCallbackDispatcher;
import app.dialog.BottomDialog;
import app.util2.AppUtil;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public final class HeightPickerDialog extends BottomDialog {
    public int unitMode;
    public String title;
    public WheelPicker primaryPicker;
    public WheelPicker secondaryPicker;
    public WheelPicker unitPicker;

    public String selectedPrimary  , selectedSecondary;
    public List<String> primaryValues;
    public List<List<String>> secondaryValues;

    public String selectedUnit, cmUnit, ftInUnit, selectedInch;
    public List<String> inchValues;

    public HeightPickerDialog(Context context, int unitMode) {
        super(context, unitMode);
        // createContentView later replaces this with its own argument.
        this.unitMode = 1;
        title = "";
    }

    /**
     * Values 15 to 255 inclusive, 241 entries.
     */
    public static ArrayList<String> cmValues() {
        ArrayList<String> cmValues = new ArrayList<>();
        int i = 15;
        while (true) {
            if (i > 255) {
                return cmValues;
            }
            cmValues.add(i + "");
            i += 1;
        }
    }

    /**
     * Nine labels 0' to 8'; their positions line up with the lists from inchValuesByFeet.
     */
    public static ArrayList<String> feetValues() {
        ArrayList<String> feetValues = new ArrayList<>();
        int i = 0;
        while (true) {
            if (i > 8) {
                return feetValues;
            }
            feetValues.add(i + "'");
            i += 1;
        }
    }

    /**
     * One inch list per feet index 0 to 8: 0 feet starts at 6", 8 feet stops at 4", and all others
     * run 0" to 11", so the full range is 0'6" to 8'4".
     */
    public static ArrayList<List<String>> inchValuesByFeet() {
        ArrayList<List<String>> result = new ArrayList<>();
        for (int feet = 0; feet <= 8; feet++) {
            ArrayList<String> inchValues = new ArrayList<>();
            if (feet == 0) {
                for (int i = 6; i <= 11; i++) {
                    inchValues.add(i + "\"");
                }
            } else if (feet == 1) {
                for (int i = 0; i <= 11; i++) {
                    inchValues.add(i + "\"");
                }
            } else if (feet == 8) {
                for (int i = 0; i <= 4; i++) {
                    inchValues.add(i + "\"");
                }
            } else {
                for (int i = 0; i <= 11; i++) {
                    inchValues.add(i + "\"");
                }
            }
            result.add(inchValues);
        }
        return result;
    }

    @Override
    public View createContentView(Integer unitMode) {
        View root = View.inflate(getContext(), R.layout.icm_layout_comm_height_dialog, null);
        this.primaryPicker = root.findViewById(R.id.wheelpicker_1);
        this.secondaryPicker = root.findViewById(R.id.wheelpicker_2);
        this.unitPicker = root.findViewById(R.id.wheelpicker_3);
        this.cmUnit = AppUtil.getTranslatedString(R.string.unit_height_cm);
        this.ftInUnit = AppUtil.getTranslatedString(R.string.unit_height_ft_in);
        this.unitMode = unitMode;
        ArrayList<String> unitValues = new ArrayList<String>();
        // Only unitMode 1 gives the cm label; any other value shows the ft/in label.
        if (this.unitMode == 1) {
            unitValues.add(this.cmUnit);
        } else {
            unitValues.add(this.ftInUnit);
        }
        this.unitPicker.setData(unitValues);
        // A feet value brings its own inch list onto the secondary wheel.
        this.primaryPicker.setOnItemSelectedListener((data, position) -> {
            this.selectedPrimary = (String) data;
            // The selected position indexes secondaryValues, so both lists must be in the same
            // order; the previous secondary choice is then looked up in the new list by content.
            this.secondaryPicker.setData(this.secondaryValues.get(position));
            this.secondaryPicker.setSelectedByContent(this.selectedSecondary);
        });
        this.secondaryPicker.setOnItemSelectedListener(new UiCallbackDispatcher(this, 19));
        this.unitPicker.setOnItemSelectedListener((data, position) -> setUnit((String) data));
        return root;
    }

    public String[] selectedValues() {
        // The primary wheel's visibility picks the shape: three strings (primary, secondary, unit)
        // in ft/in mode, and two (selectedInch, unit) once setUnit has hidden it for cm.
        return this.primaryPicker.getVisibility() != View.GONE ? new String[]{this.selectedPrimary, this.selectedSecondary, this.selectedUnit} : new String[]{this.selectedInch, this.selectedUnit};
    }

    public void setInchValues(ArrayList<String> subValues) {
        this.inchValues = subValues;
        if (TextUtils.isEmpty(this.selectedInch)) {
            // With no earlier choice the first entry becomes the default, so an empty list throws
            // here.
            this.selectedInch = this.inchValues.get(0);
        } else {
            this.secondaryPicker.setSelectedByContent(this.selectedInch);
        }
    }

    public void setHeightValues(ArrayList<String> primaryValues, ArrayList<List<String>> secondaryValues) {
        this.primaryValues = primaryValues;
        this.secondaryValues = secondaryValues;
        this.primaryPicker.setData(primaryValues);
        // The secondary wheel starts with the first list; when nothing is selected yet, the
        // defaults fall to the first primary value and the first entry of the first list.
        this.secondaryPicker.setData(this.secondaryValues.get(0));
        if (TextUtils.isEmpty(this.selectedPrimary)) {
            this.selectedPrimary = this.primaryValues.get(0);
        } else {
            this.primaryPicker.setSelectedByContent(this.selectedPrimary);
        }
        if (TextUtils.isEmpty(this.selectedSecondary)) {
            this.selectedSecondary = this.secondaryValues.get(0).get(0);
        } else {
            this.secondaryPicker.setSelectedByContent(this.selectedSecondary);
        }
    }

    public void setSelectedHeight(final String[] inArr) {
        // inArr needs at least two entries: the primary and secondary strings.
        this.selectedPrimary = inArr[0];
        this.selectedSecondary = inArr[1];
        this.primaryPicker.setSelectedByContent(this.selectedPrimary);
        this.secondaryPicker.setSelectedByContent(this.selectedSecondary);
    }

    public void setUnit(String unit) {
        this.selectedUnit = unit;
        String cmLabel = AppUtil.getTranslatedString(R.string.unit_height_cm);
        // Both the raw "cm" and the translated cm label count as cm.
        if (TextUtils.equals("cm", unit) || TextUtils.equals(cmLabel, unit)) {
            this.primaryPicker.setVisibility(View.GONE);
            this.secondaryPicker.setData(this.inchValues);
            this.secondaryPicker.setSelectedByContent(this.selectedInch);
        } else {
            this.primaryPicker.setVisibility(View.VISIBLE);
            this.primaryPicker.setData(this.primaryValues);
            // selectedPrimary must be in primaryValues; otherwise indexOf gives -1 and get throws.
            this.secondaryPicker.setData(this.secondaryValues.get(this.primaryValues.indexOf(this.selectedPrimary)));
            this.primaryPicker.setSelectedByContent(this.selectedPrimary);
            this.secondaryPicker.setSelectedByContent(this.selectedSecondary);
        }
        this.unitPicker.setSelectedByContent(this.selectedUnit);
    }
}

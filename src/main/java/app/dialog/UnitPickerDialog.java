/*
 * Bottom dialog with five wheel pickers, all inflated from one layout in createContentView. The
 * second wheel's lambda stores the picked position in selectedSecond and calls notifyListener. The
 * other wheels use dispatcher objects built with this dialog and a code. The third and fourth
 * wheels also get change listeners that cap selectedValue at 5 when unit is 1.
 */
package app.dialog;

import app.listeners.SwitchListener;

import app.listeners.DispatchingListener;

import app.listeners.CallbackDispatcher;

import android.content.Context;
import android.view.View;


import app.parse.CssUnits;
import calnorix.UiCallbackDispatcher;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.ICAFLorleRiaFragment;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

public final class UnitPickerDialog extends BottomDialog {
    public interface Listener {
    }

    public WheelPicker firstPicker;
    public WheelPicker secondPicker;
    public WheelPicker thirdPicker;
    public WheelPicker fourthPicker;
    public WheelPicker fifthPicker;
    public Listener listener;

    /**
     * createContentView runs inside BottomDialog's constructor, so these initializers run
     * afterwards and set the ints back to 0. The picker fields have no initializer, so the views
     * assigned there survive.
     */
    public int selectedFirst = 0;
    public int selectedSecond = 0;
    public int unit = 0;
    public int selectedValue = 0;
    public int selectedFourth = 0;
    public int selectedFifth = 0;

    public UnitPickerDialog(Context context) {
        // No objectType is needed, because createContentView ignores it.
        super(context, null);
    }

    @Override
    public final View createContentView(Integer objectType) {
        View view = View.inflate(getContext(), R.layout.icm_layout_picker_unit_lz_oz, null);

        this.firstPicker  = view.findViewById(R.id.wheelpicker_1);
        this.secondPicker = view.findViewById(R.id.wheelpicker_2);
        this.thirdPicker  = view.findViewById(R.id.wheelpicker_3);
        this.fourthPicker = view.findViewById(R.id.wheelpicker_4);
        this.fifthPicker  = view.findViewById(R.id.wheelpicker_5);

        this.firstPicker.setOnItemSelectedListener(new UiCallbackDispatcher(this, 18));

        this.secondPicker.setOnItemSelectedListener((data, position) -> {
            this.selectedSecond = position;
            notifyListener();
        });

        this.thirdPicker.setOnItemSelectedListener(new CallbackDispatcher(this, 19));

        this.fourthPicker.setOnItemSelectedListener(new SwitchListener(this, 20));

        this.fifthPicker.setOnItemSelectedListener(new DispatchingListener(this, 14));

        this.thirdPicker.setOnWheelChangeListener(new ThirdWheelListener(this));

        this.fourthPicker.setOnWheelChangeListener(new FourthWheelListener(this));
        return view;
    }

    /**
     * The cast throws ClassCastException if the listener is not a CssUnits.
     */
    public final void notifyListener() {
        Listener listener = this.listener;
        if (listener != null) {
            CssUnits fmtUnit = (CssUnits) listener;
        }
    }
}

/*
 * Full-width bottom dialog with a title, a list of checkable rows and a Done button, built for the
 * weighing-reminder screen. Row taps go to SelectionItemClickListener, which toggles the adapter
 * and enables or disables Done. Done goes to ConfirmClickListener, which commits the selection and
 * writes it back through listener. The caller must assign selectionAdapter and listener, because
 * the constructor sets neither.
 */
package app.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.select.CheckableDialogAdapter;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.setting.ICAFWeighingReminderActivity;
import cn.galvilio.ui.utils.FontUtils;

public final class WeekdayPickerDialog extends Dialog {
    public interface Listener {
    }

    public final TextView titleView;
    public final ListView listView;
    public Listener listener;

    public final TextView doneView;

    /**
     * Public and never set here. Both click listeners read it through the dialog.
     */
    public CheckableDialogAdapter selectionAdapter;

    public int selectionMode = 1;

    public WeekdayPickerDialog(ICAFWeighingReminderActivity context) {
        super(context, cn.galvilio.fitdayspro.silvergear.R.style.Theme_AppCompat_Dialog_Alert);

        this.selectionMode = 1;

        setContentView(R.layout.icm_dialog_bottom_checkbox);
        // Spans the screen width at the bottom, with the height following the list.
        getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.ic_bottom_dialog_style);
        this.selectionMode = 1;
        TextView titleView = findViewById(R.id.tv_title);
        this.titleView = titleView;
        this.listView = findViewById(R.id.lv_content);
        TextView doneView = findViewById(R.id.tv_done);
        this.doneView = doneView;
        TextView cancelView = findViewById(R.id.tv_cancel);
        FrameLayout checkboxLayout = findViewById(R.id.fl_checkbox);
        // This id comes from the app's own R class. The checkbox is not kept in a field and only
        // reaches ConfirmClickListener.
        CheckBox checkBox = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.checkbox);
        doneView.setVisibility(View.VISIBLE);
        View verticalLineView = findViewById(R.id.view_stand);
        FontUtils.setTypeface(titleView, "fonts/GravityBold.otf");
        FontUtils.setTypeface(doneView, "fonts/GravityBold.otf");
        FontUtils.setTypeface(cancelView, "fonts/GravityBold.otf");
        FontUtils.setTypeface(checkBox, "fonts/GravityNormal.otf");
        // Cancel and its divider are hidden, leaving Done visible, though cancelView still gets a
        // click listener below.
        cancelView.setVisibility(View.GONE);
        verticalLineView.setVisibility(View.GONE);

        doneView.setOnClickListener(new ConfirmClickListener(this, checkBox));

        cancelView.setOnClickListener(new PageClickListener(this, 19));

        listView.setOnItemClickListener(new SelectionItemClickListener(this));
    }
}

/*
 * Centered hint dialog that cannot be cancelled, with a mode that picks which buttons stay
 * visible. Mode 0 hides the OK/Cancel pair and its lines. Mode 1 leaves only the right button.
 * Mode 2 hides the left button and its divider and shows the right button. Any other mode leaves
 * the layout as it is. The content text starts hidden. Each button gets a dispatcher built with
 * this dialog, and the right button's listener also receives the mode.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.listeners.ClickDispatcher2;
import app.listeners.ViewClickHandler;
import app.ui.click.ViewClickDispatcher;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.WeekdayOrDismissClickListener;

public final class HintDialog extends Dialog {
    public interface Callback {
        void onPositive();

        void onNegative();

        void onNeutral();
    }

    /**
     * Supplies an empty onNegative but leaves onPositive and onNeutral abstract. Because
     * onNegative is final, subclasses cannot override it.
     */
    public static abstract class NoOpCallback implements Callback {
        @Override
        public final void onNegative() {
        }
    }

    public Callback callback;
    public final TextView titleView;
    public final TextView contentView;
    public final TextView leftButton;
    public final TextView rightButton;

    public HintDialog(Context context, int mode) {
        super(context, cn.galvilio.fitdayspro.silvergear.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.icm_dialog_comm_hint);
        // -2 is WRAP_CONTENT, so both dimensions follow the content.
        getWindow().setLayout(-2, -2);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.leftButton = (TextView) findViewById(R.id.tb_left);
        this.rightButton = (TextView) findViewById(R.id.tb_right);
        TextView confirmButton = (TextView) findViewById(R.id.tv_ok);
        TextView cancelButton = (TextView) findViewById(R.id.tv_cancel);
        // A caller that sets content text must also make contentView visible, or the text will not
        // show.
        this.contentView.setVisibility(View.GONE);
        switch (mode) {
            case 0:
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                findViewById(R.id.view_line_1).setVisibility(View.GONE);
                findViewById(R.id.view_line_2).setVisibility(View.GONE);
                break;
            case 1:
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                this.leftButton.setVisibility(View.GONE);
                findViewById(R.id.view_stand).setVisibility(View.GONE);
                findViewById(R.id.view_line_1).setVisibility(View.GONE);
                findViewById(R.id.view_line_2).setVisibility(View.GONE);
                break;
            // Unlike the other modes, this one leaves tv_ok, tv_cancel and the line views as the
            // layout defines them.
            case 2:
                this.leftButton.setVisibility(View.GONE);
                findViewById(R.id.view_stand).setVisibility(View.GONE);
                this.rightButton.setVisibility(View.VISIBLE);
                break;
        }
        this.leftButton.setOnClickListener(new ClickDispatcher2(this, 21));
        this.rightButton.setOnClickListener(new WeekdayOrDismissClickListener(this, mode, 1));
        confirmButton.setOnClickListener(new ViewClickDispatcher(this, 17));
        cancelButton.setOnClickListener(new ViewClickHandler(this, 18));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}

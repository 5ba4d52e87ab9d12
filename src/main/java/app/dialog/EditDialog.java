/*
 * Centered, non-cancelable text-entry dialog with a title, one input field, an error hint and two
 * buttons. Construction themes the dialog from a style type and variant, and initViews then wires
 * the views. A content listener re-evaluates the right button on every text change, using the
 * allowEmpty and decimalInput flags and the error hint's visibility. Confirming passes the current
 * text to the Listener and dismisses the dialog. show() refocuses the input and places the cursor
 * after any existing text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMEditTextInputLayout;

import drawable.DrawableUtils;

import java.util.Objects;

public final class EditDialog extends Dialog {
    public interface Listener {
        void onConfirm(String value);
        void onCancel();
    }

    /**
     * Style type and variant pick both the dialog theme and the input background; the defaults 1
     * and 0 match the one-argument constructor.
     */
    public int styleType = 1;
    public int styleVariant = 0;
    /**
     * When true, an empty field can still leave the right button enabled.
     */
    public boolean allowEmpty = false;
    /**
     * When true, text ending in "." keeps the right button disabled: "12." disables it, while
     * "12.5" does not.
     */
    public boolean decimalInput = false;

    public TextView title;
    public ICMEditText input;
    public ICMEditTextInputLayout inputLayout;
    public TextView leftButton;
    public TextView rightButton;
    public TextView errorHint;

    public Listener listener;

    public EditDialog(Context context) {
        super(context, DrawableUtils.getDialogTheme(1, 0));
        setContentView(R.layout.icm_dialog_comm_edit);
        initViews();
    }

    /**
     * The fields are assigned after super() has run their default initializers and before
     * initViews, which reads them for the input background.
     */
    public EditDialog(Context context, int styleType, int styleVariant) {
        super(context, DrawableUtils.getDialogTheme(styleType, styleVariant));
        this.styleType = styleType;
        this.styleVariant = styleVariant;
        setContentView(R.layout.icm_dialog_comm_edit);
        initViews();
    }

    public final void initViews() {
        // Wrap-content window with a transparent background, so the layout's own drawables give
        // the dialog its visible shape.
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        title = findViewById(R.id.tv_title);
        inputLayout = findViewById(R.id.dialog_hint_input);
        leftButton = findViewById(R.id.tb_left);
        rightButton = findViewById(R.id.tb_right);
        errorHint = findViewById(R.id.tv_error_hint);

        FontUtils.setFont(errorHint, "fonts/GravityNormal.otf");
        FontUtils.setFont(title, "fonts/GravityBold.otf");
        FontUtils.setFont(leftButton, "fonts/GravityBold.otf");
        FontUtils.setFont(rightButton, "fonts/GravityBold.otf");

        // Hint colour and 16sp text size are set on the layout's edit text before it is fetched as
        // the input below.
        inputLayout.editText.setHintTextColor(ColorUtils.getColor(R.color.icm_gray_c2c2));
        inputLayout.editText.setTextSize(16.0F);

        input = inputLayout.getEditText();
        input.setBackgroundRes(DrawableUtils.getEditInputBg(styleType, styleVariant));

        // On each content change, the right button is enabled and recoloured only if the text may
        // be empty or is non-empty, does not end in "." in decimal mode, and the error hint is not
        // visible. The hint's visibility is read only here, so changing it later does not update
        // the button until the text changes again.
        inputLayout.setContentListener(content -> {
            // Empty text with allowEmpty false leaves the button disabled and greyed out.
            if (content.length() == 0 && !allowEmpty) {
                setRightEnabled(false);
                setRightTextColor(ColorUtils.getColor(R.color.icm_off_disabled));
            } else if ((allowEmpty || content.length() > 0)
                    && (!decimalInput || !inputLayout.getEditText().getEditableText().toString().endsWith("."))
                    && errorHint.getVisibility() != View.VISIBLE) {
                setRightEnabled(true);
                setRightTextColor(ColorUtils.getColor(R.color.icm_text_color_1C9E90));
            } else {
                setRightEnabled(false);
                setRightTextColor(ColorUtils.getColor(R.color.icm_off_disabled));
            }
        });

        // The left button dismisses without calling the Listener.
        leftButton.setOnClickListener(v -> dismiss());
        rightButton.setOnClickListener(v -> {
            // Clicks are ignored while the button is disabled. The text is read at click time and
            // handed to onConfirm before the dialog closes.
            if (v.isEnabled()) {
                String content = inputLayout.getEditText().getEditableText().toString();
                if (listener != null) listener.onConfirm(content);
                dismiss();
            }
        });

        // Back presses and outside taps do not close the dialog; only the buttons or explicit
        // dismiss calls do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();

        // Asks for the soft keyboard to be shown whenever the dialog's window gets focus.
        Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public final void setTitle(String text) { title.setText(text); title.setVisibility(View.VISIBLE); }
    public final void setLeftText(String text) { leftButton.setText(text); }
    public final void setRightText(String text) { rightButton.setText(text); }
    public final void setRightTextColor(int color) { rightButton.setTextColor(color); }
    public final void setRightEnabled(boolean b) {
        rightButton.setEnabled(b);
    }

    /**
     * Focus is requested again once the window is showing, and the cursor moves to the end of any
     * existing text; a preset "abc" gives selection index 3.
     */
    @Override public final void show() {
        super.show();
        input.requestFocus();
        input.setSelection(input.getText().toString().length());
    }
}

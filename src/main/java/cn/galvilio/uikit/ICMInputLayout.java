/*
 * Turns a layout inflated into this RelativeLayout into a single input field whose side views and
 * listeners depend on an integer style. The constructor reads style, hint and text from
 * attributes, binds the child views, fills the inner edit view and registers a text watcher, then
 * calls applyStyle. applyStyle sets child visibility and attaches focus and click listeners for
 * the chosen style. Most accessors and setters pass straight through to the hint input view, while
 * the border colour and width of the background view come from setNormalBorder, setSelectedBorder
 * or the error branch of setErrorMode.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import app.ui.click.ViewClickDispatcher;

/**
 * Search or text field built from an inflated layout; the style value picks which side views show
 * and which focus and click listeners get attached. Child views are bound by every constructor;
 * without attrs the style, hint and text take their defaults.
 */
public class ICMInputLayout extends RelativeLayout {

    /**
     * Checked before the switch in applyStyle: it hides the cancel view and leaves the search icon
     * as inflated.
     */
    public static final int DEFAULT_STYLE = 0;

    /**
     * applyStyle reads this value, so change it through setStyle so that the views and listeners
     * are rebound.
     */
    public int style;
    public ICMTextButton backgroundView;
    public ICMHintInputView hintInput;
    public ImageView searchIcon;
    public ICMSvgImageView clearView;
    public TextView cancelView;
    /**
     * These hold the attribute values from construction. setHint and setText update only the
     * views, not these fields, so style 5 keeps using the constructor hint.
     */
    public String hint;
    public String text;
    public boolean active;

    public ICMInputLayout(Context context) {
        this(context, null);
    }

    public ICMInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        {
            // With attachToRoot true the returned view is this layout, so the lookups below search
            // its inflated children.
            View view = LayoutInflater.from(context).inflate(R.layout.icm_input_layout, this, true);
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IcmInputLayout);
            int style = typedArray.getInteger(2, 0);
            String hint = typedArray.getString(1);
            String text = typedArray.getString(0);
            typedArray.recycle();

            this.style = style;

            this.hint = hint;
            this.text = text;
            backgroundView = view.findViewById(R.id.tv_bg);
            hintInput = view.findViewById(R.id.et_search);
            cancelView = view.findViewById(R.id.tv_right_cancel);
            clearView = view.findViewById(R.id.iv_clear);
            searchIcon = view.findViewById(R.id.iv_search_icon);
            // Applies the content font to the inner edit view rather than to the wrapper.
            FontUtils.applyTextStyle(R.style.ic_input_content_font, hintInput.editView);

            if (!TextUtils.isEmpty(hint)) {
                hintInput.setHint(hint);
            }

            // The clear view starts visible only when there is initial text; INVISIBLE rather than
            // GONE keeps its space in the layout.
            if (!TextUtils.isEmpty(text)) {
                hintInput.setText(text);
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.INVISIBLE);
            }

            // Registered for every style and before applyStyle, so style 6 ends up with this
            // watcher as well as its own.
            hintInput.editView.addTextChangedListener(new InputLayoutTextWatcher(this));
            hintInput.setFocusable(true);
            hintInput.setFocusableInTouchMode(true);
            hintInput.setEnabled(true);
            // Measures with zero, meaning unspecified, specs before applyStyle changes any child
            // visibility.
            hintInput.measure(0, 0);
            applyStyle();
        }

    }

    public ICMTextButton getBackgroundView() {
        return backgroundView;
    }

    /**
     * Returns the inner EditText, which is the view that style 5 gives the hint to.
     */
    public EditText getEditView() {
        return hintInput.getEditText();
    }

    public int getInputType() {
        return hintInput.getInputType();
    }

    public int getSelectionStart() {
        return hintInput.getSelectionStart();
    }

    public Editable getText() {
        return hintInput.getText();
    }

    public TransformationMethod getTransformationMethod() {
        return hintInput.getTransformationMethod();
    }

    /**
     * An error shows the red core colour at the selected border width. Clearing the error picks
     * the border from focus: a focused field returns to the selected border and an unfocused one
     * to the normal border.
     */
    public void setErrorMode(boolean isError) {
        if (isError) {
            backgroundView.setBorderColor(ColorUtils.getColor(R.color.red_core));
            backgroundView.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.ic_input_cell_border_width_selected));
            return;
        }
        if (this.hintInput.hasFocus()) {
            setSelectedBorder();
        } else {
            setNormalBorder();
        }
    }

    /**
     * Null or empty strings are ignored, so this cannot clear an existing hint.
     */
    public void setHint(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.hintInput.setHint(str);
    }

    public void setInputType(int i) {
        this.hintInput.setInputType(i);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        hintInput.setOnKeyListener(onKeyListener);
    }

    public void setSelection(int i) {
        this.hintInput.setSelection(i);
    }

    /**
     * applyStyle only sets the visibility of the views each style names. A search icon hidden by
     * styles 4 to 7 therefore stays hidden after switching back to 0 or 2. A cancel click listener
     * set by style 2 or 3 is also kept by styles that set none.
     */
    public void setStyle(int i) {
        this.style = i;
        applyStyle();
    }

    public void setText(CharSequence charSequence) {
        this.hintInput.setText(charSequence);
    }

    public void setTransformationMethod(TransformationMethod transformationMethod) {
        this.hintInput.setTransformationMethod(transformationMethod);
    }

    public interface OnActionListener {
    }

    /**
     * Style 1 and any value outside 0 and 2 to 7 reach the default branch and return without
     * touching views or listeners. They leave the inflated layout and any earlier binding in
     * place.
     */
    public final void applyStyle() {
        int i = this.style;
        if (i == DEFAULT_STYLE) {
            cancelView.setVisibility(View.GONE);
            hintInput.setOnFocusChangeListener(new InputLayoutFocusListener(this));
            clearView.setOnClickListener(new ClearOrNoopClickListener(this, 0));
            return;
        }
        switch (i) {
            case 2:
                cancelView.setVisibility(View.VISIBLE);
                // Styles 2 and 5 share this listener class and differ only by the integer flag;
                // the same pairing holds for styles 3 and 4 and for styles 6 and 7.
                hintInput.setOnFocusChangeListener(new InputLayoutVisibilityFocusListener(this, 1));
                clearView.setOnClickListener(new ClearTextClickListener(this, 1));
                cancelView.setOnClickListener(new ClearOrNoopClickListener(this, 1));
                return;
            case 3:
                cancelView.setVisibility(View.GONE);
                hintInput.setOnFocusChangeListener(new InputLayoutIconFocusListener(this, 1));
                clearView.setOnClickListener(new ViewClickDispatcher(this, 13));
                cancelView.setOnClickListener(new InputLayoutClickListener(this, 0));
                return;
            case 4:
                searchIcon.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                hintInput.setOnFocusChangeListener(new InputLayoutIconFocusListener(this, 0));
                clearView.setOnClickListener(new InputLayoutClickListener(this, 1));
                return;
            case 5:
                cancelView.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                // Moves the hint off the wrapper onto the inner EditText, using the stored
                // attribute hint; a null hint leaves the EditText with none.
                hintInput.setHint("");
                hintInput.getEditText().setHint(hint);
                hintInput.setOnFocusChangeListener(new InputLayoutVisibilityFocusListener(this, 0));
                clearView.setOnClickListener(new ClearTextClickListener(this, 0));
                return;
            case 6:
                searchIcon.setVisibility(View.GONE);
                // The clear view is reused as a down-arrow icon and made visible whether or not
                // there is text.
                clearView.setSVG("svg/icm_down_arrow_icon.svg");
                clearView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                hintInput.setOnFocusChangeListener(new InputLayoutToggleFocusListener(this, 1));
                // This style does not react to text changes
                hintInput.editView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    }
                });
                // Arrow clicks go to the flag-1 variant of the listener class that style 7 uses
                // with flag 0.
                clearView.setOnClickListener(new PasswordToggleClickListener(this, 1));
                return;
            case 7:
                cancelView.setVisibility(View.GONE);
                // Input starts masked. The clear view switches to the hide icon and stays visible,
                // and the search icon is hidden.
                hintInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                clearView.setSVG("svg/icm_pwd_hide_icon.svg");
                clearView.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.GONE);
                hintInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                hintInput.setOnFocusChangeListener(new InputLayoutToggleFocusListener(this, 0));
                clearView.setOnClickListener(new PasswordToggleClickListener(this, 0));
                
                return;
            default:
                return;
        }
    }

    /**
     * Both border helpers read the colour and pixel width from resources on every call;
     * setErrorMode chooses between them by focus.
     */
    public final void setNormalBorder() {
        backgroundView.setBorderColor(ColorUtils.getColor(R.color.ic_input_cell_border_color_normal));
        backgroundView.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.ic_input_cell_border_width_normal));
    }

    public final void setSelectedBorder() {
        backgroundView.setBorderColor(ColorUtils.getColor(R.color.ic_input_cell_border_color_selected));
        backgroundView.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.ic_input_cell_border_width_selected));
    }
}

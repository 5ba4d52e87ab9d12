/*
 * Verification-code entry row built from codeLength cells. Each cell is a stack of an
 * ICMTextButton background, a numeric EditText holding one digit and a transparent View on top
 * that takes clicks and long presses. Cell sizes and colours come from the IcmCodeInputView
 * attributes read at construction, but the cells themselves are created only once, at the first
 * onLayout. setCode fills the cells, or stores the code for that first layout if they do not exist
 * yet, and getCode joins the cell texts back together. The per-cell focus, text, key, click and
 * long-click listeners are given the cell index, its EditText and this view as needed.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;

import app.ui.click.ViewClickDispatcher;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ICMCodeInputView extends RelativeLayout {
    public final Context context;
    /**
     * Number of cells, and the only code length setCode accepts; defaults to 4 when the attribute
     * is missing from the given set.
     */
    public int codeLength ; // 验证码长度


    /**
     * Index of the cell that starts with the selected border width and colour.
     */
    public static final int INITIAL_INDEX = 0;
    public float textSize; // 字体大小
    public float cellSpacing; // 输入框间隔
    public int cellBackgroundColor; // 输入框背景色
    public int borderWidthNormal; // 边框宽度
    public int borderWidthSelected; // 边框宽度
    public int borderColorNormal; //边框颜色
    public int borderColorSelected; //边框颜色
    public int cornerRadius; // 圆角半径

    /**
     * Taken from the measured size at layout; replaced by 52dp-per-cell fallbacks when measurement
     * gives 0.
     */
    public float totalWidth; // 总宽度
    public int height; // 高度
    public int cellWidth; // 输入框宽度

    /**
     * Cleared after the first layout builds the cells, so later layouts neither add duplicate
     * cells nor resize the existing ones.
     */
    public boolean needsLayout = true;
    /**
     * Last code accepted by setCode; used to prefill the cells when they are built after that
     * call.
     */
    public String code ;

    /**
     * Both lists are in cell order (index i holds cell i) and are filled in the same loop; they
     * stay empty until the first layout.
     */
    public final ArrayList<EditText> editTexts = new ArrayList<>();
    public final ArrayList<ICMTextButton> cellButtons = new ArrayList<>();


    public ICMCodeInputView(Context context) {
        super(context);
        this.context = context;
    }

    public ICMCodeInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(attrs);
    }

    public ICMCodeInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttributes(attrs);
    }

    /**
     * Reads sizes and colours by styleable index, falling back to resource defaults. The
     * single-argument constructor never calls this, and a null attrs reads nothing.
     */
    public final void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.IcmCodeInputView);
            textSize = ta.getDimension(8,getResources().getDimensionPixelSize(R.dimen.ic_common_ts_28sp));
            codeLength = ta.getInteger(6,4);
            cellSpacing = ta.getDimension(7, DensityUtils.dpToPx(24.0F));
            cellBackgroundColor = ta.getColor(5, ColorUtils.getColor(R.color.ic_input_pin_cell_background_color_normal));
            borderWidthNormal = (int)ta.getDimension(3, getResources().getDimensionPixelSize(R.dimen.ic_input_pin_cell_border_width_normal));
            borderWidthSelected = (int) ta.getDimension(4, getResources().getDimensionPixelSize(R.dimen.ic_input_pin_cell_border_width_selected));
            cornerRadius = (int) ta.getDimension(2, getResources().getDimensionPixelSize(R.dimen.ic_input_pin_cell_corner_radius));
            borderColorNormal = ta.getColor(1, ColorUtils.getColor(R.color.ic_input_pin_cell_border_color_normal));
            borderColorSelected = ta.getColor(0,ColorUtils.getColor(R.color.ic_input_pin_cell_border_color_selected));

            ta.recycle();
        }
    }



    /**
     * Accepts only a non-empty, all-digit string whose length equals codeLength; anything else is
     * silently ignored. For example, with codeLength 4, "1234" puts 1, 2, 3, 4 into the cells and
     * focuses the first, while "12a4" and "123" change nothing.
     */
    public void setCode(String textCode) {
        boolean canSetCode = true;
        if (!TextUtils.isEmpty(textCode)) {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(textCode);
            if (!isNum.matches()) {
                canSetCode = false;
            }
        } else {
            canSetCode = false;
        }

        if (canSetCode && textCode.length() == codeLength) {
            code = textCode;
            // Before the first layout there are no cells; code is kept, and onLayout prefills from
            // it.
            if (!editTexts.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < codeLength; i++) {
                    // The builder is cleared on each pass so every cell receives exactly one
                    // digit.
                    sb.delete(0,sb.length());
                    char c = code.charAt(i);
                    sb.append(c);
                    EditText button = editTexts.get(i);
                    button.setText(sb);
                }
                editTexts.get(0).requestFocus();
            }
        }
    }

    //获取验证码
    public String getCode() {
        // Joins each cell's current text in order. Empty cells add nothing, so the result can be
        // shorter than codeLength. Returns an empty string before the cells exist.
        if (!editTexts.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0 ; i < codeLength; i++) {
                stringBuilder.append(editTexts.get(i).getText().toString());
            }
            return stringBuilder.toString();
        }
        return "";
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        totalWidth = this.getMeasuredWidth();
        height = this.getMeasuredHeight();

        if (needsLayout) {
            // The fallback width gives each slot 52dp plus spacing. For example, 4 cells at
            // density 3 with the default 24dp spacing: (156 + 72) * 4 = 912px.
            if (totalWidth == 0) {
                totalWidth = (DensityUtils.dpToPx(52.0F) + cellSpacing) * codeLength;
            }
            if (height == 0) {
                height = DensityUtils.dpToPx(52.0F);
            }

            // Each slot is an equal share of the width minus one spacing, capped at the height so
            // a cell is never wider than it is tall. For example, 1000px wide with 4 cells and
            // 60px spacing gives 250 - 60 = 190, which becomes 156 if the height is 156.
            cellWidth = (int) ((totalWidth / codeLength) - cellSpacing);
            if (cellWidth > height) {
                cellWidth = height;
            }
            needsLayout = false;
            for (int cellIndex = 0; cellIndex < codeLength; cellIndex++) {
                // The left edge of cell i is i * (cellWidth + spacing), so the spacing follows
                // each cell. For example, cell 2 with width 156 and spacing 60 starts at 432.
                float x = cellWidth * cellIndex + (cellSpacing * cellIndex);
                int left = (int)x;

                // 生成输入框背景
                ICMTextButton button = new ICMTextButton(context);
                button.setButtonShape(2);
                button.setBgColor(cellBackgroundColor);
                // Only the first cell starts with the selected border; the others get the normal
                // width and colour.
                if (cellIndex == INITIAL_INDEX) {
                    button.setBorderWidth(borderWidthSelected);
                    button.setBorderColor(borderColorSelected);
                } else {
                    button.setBorderWidth(borderWidthNormal);
                    button.setBorderColor(borderColorNormal);
                }
                button.setRadians(cornerRadius);
                this.addView(button);
                cellButtons.add(button);
                // addView without explicit params gives this RelativeLayout its own LayoutParams
                // type, which is why the cast holds; width, height and left margin then place the
                // cell.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) button.getLayoutParams();
                layoutParams.width = cellWidth;
                layoutParams.height = height;
                layoutParams.leftMargin = left;
                button.setLayoutParams(layoutParams);


                // 添加输入框
                EditText text =new EditText(context);
                text.setBackground(null);
                text.setInputType(InputType.TYPE_CLASS_NUMBER);
                text.setPadding(0,0,0,0);
                text.setGravity(Gravity.CENTER);
                // textSize is in pixels, and setTextSize takes sp, so it is divided by the system
                // scaledDensity and rounded. For example, 84px at 3.0 gives 28.
                text.setTextSize((int) (this.textSize / Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5F));
                text.setTextColor(ColorUtils.getColor(R.color.ic_input_pin_content_color_normal));
                // Prefills from a code stored by an earlier setCode. That code's length equals
                // codeLength, so charAt(cellIndex) stays in range.
                if (!TextUtils.isEmpty(code)) {
                    char c = code.charAt(cellIndex);
                    text.setText(c+"");
                }

                // setTextCursorDrawable exists only from API 29, so older devices keep the default
                // cursor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Drawable drawable = context.getDrawable(R.drawable.icm_edit_cursor);
                    text.setTextCursorDrawable(drawable);
                }
                FontUtils.applyFont(text, "fonts/GravityBold.otf");
                editTexts.add(text);
                this.addView(text);
                RelativeLayout.LayoutParams textLayoutParams = (LayoutParams) text.getLayoutParams();
                textLayoutParams.width = cellWidth;
                textLayoutParams.height = height;
                textLayoutParams.leftMargin = left;
                text.setLayoutParams(textLayoutParams);

                // 透明占位view
                View view = new View(context);
                // The order of addition fixes the stacking: background first, the EditText over
                // it, and this transparent View last and on top, so touches land on the View
                // rather than the EditText.
                this.addView(view);
                RelativeLayout.LayoutParams viewLayoutParams = (LayoutParams) view.getLayoutParams();
                viewLayoutParams.width = cellWidth;
                viewLayoutParams.height = height;
                viewLayoutParams.leftMargin = left;
                view.setLayoutParams(viewLayoutParams);


                // The top View's click listener is built around this cell's EditText, and its
                // long-click listener is built around the whole input view.
                view.setOnClickListener(new ViewClickDispatcher(text, 12));
                view.setOnLongClickListener(new CodePasteListener(this));
                // One watcher instance goes to both the focus listener and the text listener, so
                // both work on the same per-cell object.
                CodeDigitWatcher textWatcher = new CodeDigitWatcher(cellIndex,text,this);
                text.setOnFocusChangeListener(new FocusHighlightListener(this,text,textWatcher,cellIndex));
                text.addTextChangedListener(textWatcher);
                text.setOnKeyListener(new CodeCellBackspaceListener(cellIndex,text,this));
            }
            this.setGravity(Gravity.CENTER);

        }
    }

    public void setOnInputCodeListener(OnInputCodeListener onInputCodeListener) {

    }

    public interface OnInputCodeListener {
    }
}

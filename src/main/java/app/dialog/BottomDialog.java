/*
 * Abstract base for full-width dialogs pinned to the bottom of the screen, all sharing one layout.
 * That layout has a bold title with a subtitle, a content frame and a Cancel/Save button pair. The
 * constructor sets up the window, fonts and dividers, then calls the subclass's createContentView
 * with objectType and adds the result to the content frame. Only after that does it wire both
 * buttons to click dispatchers. Because createContentView runs inside this constructor, subclass
 * field initializers have not run yet when it executes, and any initializer that runs later
 * overwrites what it set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.ColorUtils;
import app.listeners.ViewClickHandler;
import app.ui.click.ViewClickDispatcher;
import app.util2.AppUtil;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.uikit.ICMCommonTextView;

/**
 * @description: 弹框
 */
public abstract class BottomDialog extends Dialog {
    public interface Callback {

        void onLeftClick();

        void onRightClick();
    }

    public Callback callback;
    public final FrameLayout contentLayout;
    public final TextView leftButton;
    public final TextView rightButton;

    public final TextView descriptionView;
    public final TextView subTitleView;
    public final ICMCommonTextView titleView;

    public final View topLineView;

    /**
     * objectType goes straight to createContentView and may be null, as UnitPickerDialog passes
     * null.
     */
    public BottomDialog(Context context, Integer objectType) {
        super(context, cn.galvilio.fitdayspro.silvergear.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView((int) R.layout.icm_dialog_comm_base_layout);
        FrameLayout parentLayout = (FrameLayout) findViewById(R.id.fl_parent);
        View horizontalLineView = findViewById(R.id.view_line);
        View verticalLineView = findViewById(R.id.view_stand);
        this.topLineView = findViewById(R.id.v_line_top);
        this.leftButton = (TextView) findViewById(R.id.tb_left);
        this.rightButton = (TextView) findViewById(R.id.tb_right);
        this.descriptionView = (TextView) findViewById(R.id.tv_describe);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so with bottom gravity the dialog spans the
        // full width of the screen's lower edge.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.ic_bottom_dialog_style);
        // The layout has two title areas. This shows the bottom title block and hides the plain
        // tv_title, so titleView and subTitleView point at the visible one.
        findViewById(R.id.ll_bottom_title).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        this.subTitleView = (TextView) findViewById(R.id.tv_sub_bottom_title);
        this.titleView = (ICMCommonTextView) findViewById(R.id.tv_bottom_title);
        this.leftButton.setBackgroundColor(ColorUtils.getColor(R.color.grey_100));
        this.rightButton.setBackgroundColor(ColorUtils.getColor(R.color.grey_100));
        // Each divider is forced to 1 dp in code, as a height for the horizontal line and a width
        // for the vertical one. The casts need a LinearLayout parent, otherwise they throw
        // ClassCastException.
        LinearLayout.LayoutParams horizontalLineLayoutParams = (LinearLayout.LayoutParams) horizontalLineView.getLayoutParams();
        horizontalLineLayoutParams.height = DensityUtils.dp2px(1.0f);
        horizontalLineView.setLayoutParams(horizontalLineLayoutParams);
        horizontalLineView.setBackgroundColor(ColorUtils.getColor(R.color.icm_gray_f6f8));
        LinearLayout.LayoutParams verticalLineLayoutParams = (LinearLayout.LayoutParams) verticalLineView.getLayoutParams();
        verticalLineLayoutParams.width = DensityUtils.dp2px(1.0f);
        verticalLineView.setLayoutParams(verticalLineLayoutParams);
        verticalLineView.setBackgroundColor(ColorUtils.getColor(R.color.icm_gray_f6f8));
        FontUtils.setTypeface(this.titleView, "fonts/GravityBold.otf");
        FontUtils.setTypeface(this.leftButton, "fonts/GravityBold.otf");
        FontUtils.setTypeface(this.rightButton, "fonts/GravityBold.otf");
        FontUtils.setTypeface(this.subTitleView, "fonts/GravityNormal.otf");
        // These are only default labels. Callers and subclasses can replace them afterwards
        // through the public button fields.
        this.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
        this.rightButton.setText(AppUtil.getTranslatedString(R.string.common_save));
        this.contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        this.contentLayout.addView(createContentView(objectType));
        this.leftButton.setOnClickListener(new ViewClickDispatcher(this, 15));
        this.rightButton.setOnClickListener(new ViewClickHandler(this, 16));
    }

    /**
     * Takes a resolved color int, not a color resource id, because it is passed straight to
     * setTextColor.
     */
    public final void setRightTextColor(int color) {
        this.rightButton.setTextColor(color);
    }

    /**
     * Called once from the constructor. The returned view must be non-null, because it is handed
     * to addView, and it must not rely on subclass fields that have initializers.
     */
    public abstract View createContentView(Integer objectType);
}

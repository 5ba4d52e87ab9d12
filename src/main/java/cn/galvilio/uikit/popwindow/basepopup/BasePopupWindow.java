package cn.galvilio.uikit.popwindow.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.fitdayspro.silvergear.R;

/**
 * Menu popup shown next to an anchor view: a rounded card ({@code pop_container}) with an arrow
 * ({@code pop_arrow}) and a list ({@code icm_rv_pop} inside {@code fl_content}) that the subclass
 * fills. Subclasses may give enter and exit animations; {@link #config} says where it opens.
 */
public abstract class BasePopupWindow {

    /** How the popup is placed relative to its anchor. */
    public enum GravityMode {
        RELATIVE_TO_ANCHOR
    }

    public final PopupConfig config = new PopupConfig();
    protected final Context context;
    private final PopupWindow window;
    private View contentView;

    public BasePopupWindow(Context context) {
        this.context = context;
        window = new PopupWindow(context);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOnDismissListener(this::onDestroy);
    }

    /** Builds the popup's card with its arrow and list and hands it to {@link #onViewCreated}. */
    public void setupContentView() {
        LinearLayoutCompat container = new LinearLayoutCompat(context);
        container.setId(R.id.pop_container);
        container.setOrientation(LinearLayoutCompat.VERTICAL);
        ImageView arrow = new ImageView(context);
        arrow.setId(R.id.pop_arrow);
        container.addView(arrow, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(context);
        content.setId(R.id.fl_content);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(dp(8f));
        content.setBackground(card);
        content.setElevation(dp(4f));
        RecyclerView list = new RecyclerView(context);
        list.setId(R.id.icm_rv_pop);
        list.setLayoutManager(new LinearLayoutManager(context));
        content.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(content, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int margin = dp(8f);
        container.setPadding(margin, 0, margin, margin);
        contentView = container;
        window.setContentView(container);
        onViewCreated(container);
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void onViewCreated(View contentView) {
    }

    /** Called when the popup has been dismissed. */
    public void onDestroy() {
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /** @return the animation the popup opens with, or null for none */
    public Animation createEnterAnimation() {
        return null;
    }

    /** @return the animation the popup closes with, or null for none */
    public Animation createExitAnimation() {
        return null;
    }

    public void setGravityMode(GravityMode mode) {
        config.gravityMode = mode;
        config.alignGravityMode = mode;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    /** Shows the popup below the anchor, on the side {@link PopupConfig#gravity} gives. */
    public void showPopupWindow(View anchor) {
        if (contentView == null || anchor == null || anchor.getWindowToken() == null || window.isShowing()) {
            return;
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int horizontal = config.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int x = horizontal == Gravity.LEFT ? 0 : anchor.getWidth() - contentView.getMeasuredWidth();
        window.showAsDropDown(anchor, x, config.offset);
        Animation enter = createEnterAnimation();
        if (enter != null) {
            contentView.startAnimation(enter);
        }
    }

    /** Closes the popup, after its exit animation when {@code animate} is true. */
    public void dismiss(boolean animate) {
        if (!window.isShowing()) {
            return;
        }
        Animation exit = animate ? createExitAnimation() : null;
        if (exit == null) {
            window.dismiss();
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                window.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(exit);
    }
}

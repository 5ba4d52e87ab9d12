/*
 * Renders one girth measurement tile, which holds name, value and unit texts, a status icon and a
 * rounded background, and restyles all of them from the public status and mode fields. Each
 * constructor sets status 0 and mode 1006, inflates the item layout and then calls updateViews. A
 * caller that changes status or mode afterwards must call updateViews again before the change
 * shows. updateViews picks the text colour and the icon inside blocks locked on the
 * GirthDataHelper class, and picks the background outside any lock.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import app.girth.GirthDataHelper;

import drawable.DrawableUtils;

public class ICMGirthItemLayout extends FrameLayout {
    public ICMCommonTextView partNameView;
    public ICMCommonTextView partValueView;
    public ICMCommonTextView partUnitView;
    public AppCompatImageView statusImage;
    public RelativeLayout rootLayout;

    /**
     * updateViews branches only on status 0, 1 and 2; any other value gives grey text, the
     * no-connect icon and a null background.
     */
    public int status;
    /**
     * 1006 is the only mode value updateViews tells apart; every other value gets the same
     * alternative styles.
     */
    public int mode;
    public boolean manual;

    public ICMGirthItemLayout(Context context) {
        super(context);
        this.status = 0;
        this.mode = 1006;
        this.manual = false;
        initView(context);
    }

    public ICMGirthItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.status = 0;
        this.mode = 1006;
        this.manual = false;
        initView(context);
    }

    public ICMGirthItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.status = 0;
        this.mode = 1006;
        this.manual = false;
        initView(context);
    }

    /**
     * Inflating into this frame makes the item views its children, so the lookups must come after
     * the inflate; updateViews then dereferences every field set here.
     */
    public final void initView(Context context) {
        View.inflate(context, R.layout.icm_view_girth_measuring_item_layout, this);
        this.rootLayout = findViewById(R.id.rl_root);
        this.partNameView = findViewById(R.id.tv_girth_item_part_name);
        this.partValueView = findViewById(R.id.tv_girth_item_part_value);
        this.partUnitView = findViewById(R.id.tv_girth_item_part_unit);
        this.statusImage = findViewById(R.id.iv_girth_item_status);
        updateViews();
    }

    public final void updateViews() {
        // Text is white only while measuring in mode 1006, grey otherwise
        int color = ColorUtils.getColor(R.color.grey_700);
        // All three colours resolve to the same grey resource, so the only colour that actually
        // differs is -1 (0xFFFFFFFF) for status 2 in mode 1006.
        int idleColor = ColorUtils.getColor(R.color.grey_700);
        int otherColor = ColorUtils.getColor(R.color.grey_700);
        synchronized (GirthDataHelper.class) {
            if (status == 0) {
                color = mode == 1006 ? idleColor : otherColor;
            } else if (status != 1) {
                color = status == 2 && mode == 1006 ? -1 : otherColor;
            }
        }
        this.partNameView.setTextColor(color);
        this.partValueView.setTextColor(color);
        this.partUnitView.setTextColor(color);

        // The no-connect icon stays for status 0 or 2 outside mode 1006 and for any unknown
        // status.
        int img = R.drawable.ic_icm_girth_item_status_no_connect;
        synchronized (GirthDataHelper.class) {
            if (status == 0) {
                if (mode == 1006) {
                    img = R.drawable.ic_icm_girth_item_status_no_measuring;
                }
            } else if (status == 1) {
                img = R.drawable.ic_icm_girth_item_status_done;
            } else if (status == 2) {
                if (mode == 1006) {
                    img = R.drawable.ic_icm_girth_item_status_measuing;
                }
            }
        }
        this.statusImage.setImageResource(img);

        // For example, status 0 in mode 1006 gives a transparent fill with a 1dp grey_200 stroke
        // and 8dp corners. Status 0 in any other mode gives a filled f6f8 rectangle. Status 1 uses
        // the helper's background whatever the mode, and an unknown status leaves null, which
        // clears the background.
        Drawable drawable = null;
        if (status == 0) {
            if (mode == 1006) {
                drawable = DrawableUtils.createStrokeRoundRectDrawable(0, ViewUtils.dpToPx(1.0f), ColorUtils.getColor(R.color.grey_200), ViewUtils.dpToPx(8.0f));
            } else {
                drawable = DrawableUtils.createRoundRectDrawable(ColorUtils.getColor(R.color.icm_gray_f6f8), ViewUtils.dpToPx(8.0f));
            }
        } else if (status == 1) {
            drawable = GirthDataHelper.createBackgroundDrawable();
        } else if (status == 2) {
            if (mode == 1006) {
                drawable = DrawableUtils.createRoundRectDrawable(ColorUtils.getColor(R.color.colorPrimaryGirth), ViewUtils.dpToPx(8.0f));
            } else {
                drawable = DrawableUtils.createRoundRectDrawable(ColorUtils.getColor(R.color.icm_gray_f6f8), ViewUtils.dpToPx(8.0f));
            }
        }
        this.rootLayout.setBackground(drawable);
    }

    public void setData(Object data) {
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }
}

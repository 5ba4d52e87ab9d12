/*
 * Renders a storage card panel inflated from one layout: a title, a "remain/total" text with a
 * unit letter, a progress bar and a format button. Settings come from XML attributes in the
 * constructor or from the public setters. The memory, description, unit and not-found setters then
 * call refreshVisibility. It either shows the not-found message with the button and bar hidden, or
 * rebuilds the space text and applies the two show flags. The memory setters also recompute
 * progress as the free share of the total and pass it to setProgress.
 */
package cn.galvilio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;

public class ICMDeviceSdCardView extends LinearLayout implements View.OnClickListener{

    /**
     * Turned into the unit letter by formatButton: 0 gives K, 1 gives M, 3 gives T, and 2 or any
     * other value gives G. Call formatButton after changing it directly so the unit stays in step.
     */
    public int unitType = 2;
    public String unit = "G";
    public boolean showSdNotFound = false;
    public boolean showFormatButton = true;
    public boolean showProgress = true;
    /**
     * Remaining memory as a truncated percentage of total, set to 0 whenever totalMemory is 0.
     */
    public int progress;
    public float totalMemory;
    public float remainMemory;
    public String sdNotFoundDesc;
    public final TextView spaceText, formatBtn;
    public final TextView title;
    public final ProgressBar progressBar;

    public ICMDeviceSdCardView(Context context) {
        this(context, null);
    }

    public ICMDeviceSdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICMDeviceSdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so the findViewById calls below must come
        // after this line.
        LayoutInflater.from(context).inflate(R.layout.icm_widget_device_sdcard, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ColorUtils.getColor(R.color.icm_sdcard_background_color_normal));

        ViewGroup vgInfo = findViewById(R.id.vg_info);
        title = findViewById(R.id.tv_title);
        spaceText = findViewById(R.id.tv_space);
        formatBtn = findViewById(R.id.btn_format);
        progressBar = findViewById(R.id.progress_bar);
        FontUtils.applyTextStyle(R.style.ic_list_button_font, formatBtn);
        formatBtn.setOnClickListener(this);
        // Without attributes the layout's own title and button text stay, and every flag keeps its
        // field default.
        if (attrs != null) {
            // The numeric indices are positions in the IcmDeviceSdCardView styleable array, so
            // they must follow the order of its attributes.
            TypedArray a = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.IcmDeviceSdCardView);
            String title = a.getString(7);
            setTitle(title == null ? ColorUtils.getString(R.string.icm_micro_sd_name) : title);
            showSdNotFound = a.getBoolean(2, false);
            showFormatButton = a.getBoolean(9, true);
            showProgress = a.getBoolean(6, true);
            sdNotFoundDesc = a.getString(3);
            String format = a.getString(0);
            setFormatText(format == null ? ColorUtils.getString(R.string.icm_format) : format);
            remainMemory = a.getFloat(5, 0);
            totalMemory = a.getFloat(8, 0);
            unitType = a.getInteger(1, 2);
            progress = a.getInteger(4, 0);
            Log.i("WpkDeviceSdCardView", "progress: " + progress);
            a.recycle();
        }

        // Gives the not-found text a default both for code-built views and for XML that omits the
        // description.
        if (sdNotFoundDesc == null) {
            sdNotFoundDesc = ColorUtils.getString(R.string.icm_sd_not_found);
        }
        // Unit first, then text and visibility, then the bar, so the space text built by
        // refreshVisibility already carries the unit chosen by unitType.
        formatButton();
        refreshVisibility();
        setProgress(progress);
    }

    public final void refreshVisibility() {
        if (showSdNotFound) {
            spaceText.setText(sdNotFoundDesc);
            formatBtn.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        } else {
            refreshSpaceText();
            formatBtn.setVisibility(showFormatButton ? VISIBLE : GONE);
            progressBar.setVisibility(showProgress ? VISIBLE : GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void refreshSpaceText() {
        // Float concatenation prints at least one decimal: remainMemory 12.5 and totalMemory 64
        // with unit G give "12.5G/64.0G".
        String space = remainMemory + unit + "/" + totalMemory + unit;
        spaceText.setText(space);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // The bar is not touched inline; the runnable is posted to the progress bar's message
        // queue and runs later on the UI thread.
        SdCardProgressUpdater sdCardProgressUpdater = new SdCardProgressUpdater(this, progress);
        progressBar.post(sdCardProgressUpdater);
    }

    public void setTotalMemory(float totalMemory) {
        this.totalMemory = totalMemory;
        refreshVisibility();
        // A zero total gives 0 instead of dividing by zero; otherwise the share is truncated, e.g.
        // remain 12.5 of 64 gives 19.53 and then 19.
        if (totalMemory == 0) {
            this.progress = 0;
        } else {
            this.progress = (int) ((remainMemory / totalMemory) * 100);
        }
        setProgress(this.progress);
    }

    public void setRemainMemory(float remainMemory) {
        this.remainMemory = remainMemory;
        refreshVisibility();
        if (totalMemory == 0) {
            this.progress = 0;
        } else {
            this.progress = (int) ((remainMemory / totalMemory) * 100);
        }
        setProgress(this.progress);
    }

    public void setSdNotFoundDesc(String sdNotFoundDesc) {
        this.sdNotFoundDesc = sdNotFoundDesc;
        refreshVisibility();
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setFormatText(String formatText) {
        formatBtn.setText(formatText);
    }

    public void setShowFormatButton(boolean showFormatButton) {
        this.showFormatButton = showFormatButton;
        // Sets the visibility directly without checking showSdNotFound; the next refreshVisibility
        // applies both flags again.
        formatBtn.setVisibility(showFormatButton ? VISIBLE : GONE);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        progressBar.setVisibility(showProgress ? VISIBLE : GONE);
    }

    public void setShowSdNotFound(boolean showSdNotFound) {
        this.showSdNotFound = showSdNotFound;
        refreshVisibility();
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
        formatButton();
        refreshVisibility();
    }

    public final void formatButton() {
        switch (unitType) {
            case 0:
                unit = "K";
                break;
            case 1:
                unit = "M";
                break;
            case 3:
                unit = "T";
                break;
            default:
                unit = "G";
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public interface OnSdCardFormatListener {
    }

    public void setOnSdCardFormatListener(OnSdCardFormatListener onSdCardFormatListener) {
    }

    public void setButtonEnable(boolean enable) {
        formatBtn.setEnabled(enable);
    }
}

/*
 * Popup menu with delete, compare and export actions for the weight history list. Each tap maps to
 * a mode. When that mode differs from the one in the shared holder, the shared checked list is
 * cleared and DataChangedEvent and CompareModeChangedEvent are posted so registered rows redraw. A
 * PopupWindowEvent carrying this widget is posted on every tap. setMode and setCheckedItems must
 * be called before any tap, because onItemClick uses both without null checks.
 */
package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.List;

import event.CompareModeChangedEvent;
import event.DataChangedEvent;
import event.PopupWindowEvent;

public class ICAFWeightHistoryRecordPopupWindowWidget extends ICWidget {
    public ImageView polygon;
    public LinearLayout deleteLayout;
    public LinearLayout exportLayout;
    public LinearLayout compareLayout;
    public ICMCommonTextView deleteText;
    public ICMCommonTextView exportText;
    public ICMCommonTextView compareText;
    public MutableObject<ICAFCommonHistoryRecordMode> mode;
    public List<ICAFWeightHistoryRecordItem> checkedItems;

    public ICAFWeightHistoryRecordPopupWindowWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initViews() {
        inflate(getContext(), R.layout.icm_widget_weight_history_record_popup_window, this);
        polygon = findViewById(R.id.iv_polygon);
        deleteLayout = findViewById(R.id.ll_delete);
        compareLayout = findViewById(R.id.ll_compare);
        exportLayout = findViewById(R.id.ll_export);
        deleteText = findViewById(R.id.tv_delete);
        compareText = findViewById(R.id.tv_compare);
        exportText = findViewById(R.id.tv_export);

        deleteLayout.setOnClickListener(this::onItemClick);
        compareLayout.setOnClickListener(this::onItemClick);
        exportLayout.setOnClickListener(this::onItemClick);

        // These texts are set once, when the views are built, using the translation in effect at
        // that time.
        deleteText.setText(AppUtil.getTranslatedString(R.string.common_delete));
        compareText.setText(AppUtil.getTranslatedString(R.string.common_compare));
        exportText.setText(AppUtil.getTranslatedString(R.string.common_export));
    }

    public final void onItemClick(View v) {
        ICAFCommonHistoryRecordMode mode = null;
        if (v.getId() == R.id.ll_delete) {
            mode = ICAFCommonHistoryRecordMode.DELETE;
        } else if (v.getId() == R.id.ll_compare) {
            mode = ICAFCommonHistoryRecordMode.COMPARE;
        } else if (v.getId() == R.id.ll_export) {
            mode = ICAFCommonHistoryRecordMode.EXPORT;
        }
        // Tapping the mode that is already active keeps the current selection; only a change of
        // mode clears it.
        if (this.mode.getValue() != mode) {
            // The list is cleared before the mode changes, and with EventBus's default posting
            // mode each subscriber runs inside post, so rows redraw twice: first with an empty
            // list under the old mode, then under the new mode.
            checkedItems.clear();
            EventBus.getDefault().post(new DataChangedEvent());
            this.mode.setValue(mode);
            EventBus.getDefault().post(new CompareModeChangedEvent());
        }
        // This is posted whether or not the mode changed.
        PopupWindowEvent event = new PopupWindowEvent();
        event.view = this;
        EventBus.getDefault().post(event);
    }

    /**
     * Returns leftMargin plus half the width of the pointer image, so a margin of 20 and a width
     * of 16 give 28. The image must use LinearLayout.LayoutParams with a fixed width, since
     * MATCH_PARENT and WRAP_CONTENT are negative constants that halve to 0 and -1.
     */
    public int getOffsetX() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) polygon.getLayoutParams();
        return layoutParams.leftMargin + layoutParams.width / 2;
    }

    public void setCheckedItems(List<ICAFWeightHistoryRecordItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }

}

/*
 * A popup menu widget with delete, compare and export entries that switches the history-record
 * mode it is given. initViews inflates the layout, sends clicks on all three entries to
 * handleClick and sets their labels from translated strings. setMode and setCheckedItems must be
 * called before any entry is clicked, because handleClick reads and writes both. Every click ends
 * by posting a PopupWindowEvent carrying this widget, whether or not the mode changed. getOffsetX
 * gives the horizontal position of the pointer image inside the popup.
 */
package cn.galvilio.ui.ruler_height.claim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICWidget;
import cn.galvilio.uikit.ICMCommonTextView;

import event.CompareModeChangedEvent;
import event.DataChangedEvent;
import event.PopupWindowEvent;

import java.util.List;

import app.util2.AppUtil;

public class ICAHeightClaimPopupWindow extends ICWidget {

    public ImageView polygon;
    public LinearLayout deleteLayout;
    public LinearLayout compareLayout;
    public LinearLayout exportLayout;
    public ICMCommonTextView deleteText;
    public ICMCommonTextView compareText;
    public ICMCommonTextView exportText;

    public MutableObject<ICAFCommonHistoryRecordMode> mode;
    public List<ICAFHeightClaimItem> checkedItems;
    public ICAHeightClaimPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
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
        exportText= findViewById(R.id.tv_export);
        deleteLayout.setOnClickListener(v -> handleClick(v));
        compareLayout.setOnClickListener(v -> handleClick(v));
        exportLayout.setOnClickListener(v -> handleClick(v));
        deleteText.setText(AppUtil.getTranslatedString(R.string.common_delete));
        compareText.setText(AppUtil.getTranslatedString(R.string.common_compare));
        exportText.setText(AppUtil.getTranslatedString(R.string.common_export));
    }

    public final void handleClick(View view) {
        // Stays null for a view id other than the three entries, and that null is then compared
        // and stored like any other mode.
        ICAFCommonHistoryRecordMode modeNew = null;
        int id = view.getId();
        if (id == R.id.ll_compare) {
            modeNew = ICAFCommonHistoryRecordMode.COMPARE;
        } else if (id == R.id.ll_delete) {
            modeNew = ICAFCommonHistoryRecordMode.DELETE;
        } else if (id == R.id.ll_export) {
            modeNew = ICAFCommonHistoryRecordMode.EXPORT;
        }
        // Choosing the mode already active keeps the current selection; only a real change clears
        // it. The selection is cleared and DataChangedEvent posted before the new mode is stored,
        // and CompareModeChangedEvent is posted after, so its listeners already read the new mode.
        if(mode.getValue() != modeNew){
            checkedItems.clear();
            EventBus.getDefault().post(new DataChangedEvent());
            mode.setValue(modeNew);
            EventBus.getDefault().post(new CompareModeChangedEvent());
        }
        // Posted on every click, including repeats of the current mode, with this widget as its
        // view.
        PopupWindowEvent popupWindowEvent = new PopupWindowEvent();
        popupWindowEvent.view = this;
        EventBus.getDefault().post(popupWindowEvent);
    }

    public int getOffsetX() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) polygon.getLayoutParams();;
        // Centre of the pointer image measured from its parent's left edge: leftMargin 24 and
        // width 16 give 32. The cast assumes the image's parent is a LinearLayout.
        return layoutParams.leftMargin + layoutParams.width / 2;
    }

    public void setCheckedItems(List<ICAFHeightClaimItem> checkedItems) {
        this.checkedItems = checkedItems;
    }


    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }


}

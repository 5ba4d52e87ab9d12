/*
 * Builds a bottom-anchored dialog entirely in code. One rounded white block holds a title row,
 * hidden until it is given text, followed by the item rows, and a separate rounded cancel row sits
 * 8 dp below it. setItems rebuilds the rows and stores each row's position in its tag, which
 * onItemViewClick reads back. setTitle, setHeaderText and setTitleText all end in setTitleText,
 * and setOptions only calls setItems.
 */
package app.sheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.galvilio.ui.utils.DensityUtils;
import drawable.DrawableUtils;

/**
 * Bottom sheet with an optional title, one row per item and a cancel row. Tapping an item tells
 * itemClickListener its index (0 for the first item) and closes the sheet; cancel only closes it.
 */
public class ActionSheetDialog extends Dialog {

    public interface ExportActionListener {
        void onItemClick(int index);
    }

    /**
     * May be left null, in which case a tap only dismisses the sheet.
     */
    public ExportActionListener itemClickListener;
    /**
     * Holds a copy of the last list passed to setItems, and the rows are built from this copy
     * rather than the caller's list.
     */
    public final List<String> items = new ArrayList<>();
    /**
     * Child 0 is always titleView and item rows start at child 1, which setItems relies on when
     * clearing rows.
     */
    public final LinearLayout itemsLayout;
    public final TextView titleView;
    public final TextView cancelView;

    public ActionSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int margin = DensityUtils.dpToPx(12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, 0, margin, margin);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackground(DrawableUtils.createRoundDrawable(Color.WHITE, DensityUtils.dpToPx(12)));
        titleView = createRow(context, Color.GRAY, 13);
        titleView.setVisibility(View.GONE);
        itemsLayout.addView(titleView);
        root.addView(itemsLayout);

        cancelView = createRow(context, Color.BLACK, 17);
        cancelView.setBackground(DrawableUtils.createRoundDrawable(Color.WHITE, DensityUtils.dpToPx(12)));
        // Cancel dismisses without calling itemClickListener.
        cancelView.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = DensityUtils.dpToPx(8);
        root.addView(cancelView, cancelParams);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded blocks and root padding show
            // instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * setTextSize(float) takes sp, so 17 gives 17 sp text, and every row is at least 52 dp tall.
     */
    public final TextView createRow(Context context, int textColor, float textSizeSp) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(textColor);
        row.setTextSize(textSizeSp);
        row.setMinHeight(DensityUtils.dpToPx(52));
        return row;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // Null or empty text hides the row, so passing either removes the title again.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setHeaderText(String title) {
        setTitleText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sends the standard Dialog title call to the in-content row, since the window title
        // feature was removed in the constructor. Null stays null and hides the row.
        setTitleText(title == null ? null : title.toString());
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    /** Replaces the rows; items are shown in list order. */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Removes every item row but keeps titleView at index 0. On the first call the child count
        // is 1, so nothing is removed.
        itemsLayout.removeViews(1, itemsLayout.getChildCount() - 1);
        for (int i = 0; i < items.size(); i++) {
            TextView row = createRow(getContext(), Color.BLACK, 17);
            row.setText(items.get(i));
            // The tag is the autoboxed index, e.g. 0 for the first row, and onItemViewClick casts
            // it back.
            row.setTag(i);
            row.setOnClickListener(this::onItemViewClick);
            itemsLayout.addView(row);
        }
    }

    public void setOptions(List<String> list) {
        setItems(list);
    }

    public final void onItemViewClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick((Integer) view.getTag());
        }
        dismiss();
    }
}

/*
 * Picks divider styling per adapter position for the inherited divider decoration. Positions 0 to
 * items.size() - 2 get a ColorScheme whose fourth style has flag true with dividerColor and 0.5f,
 * the other three flag false; items is held by reference, so edits to the caller's list move which
 * position counts as last.
 */
package cn.galvilio.ui.utils;

import android.content.Context;

import app.theme.ColorScheme;
import app.theme.TintStyle;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ICMRcyDecoration extends ICMDividerItemDecoration {
    public final List items;
    public final int dividerColor = ColorUtils.getColor(R.color.icm_gray_eaeff2);
    public ICMRcyDecoration(Context context, ArrayList items){
        super(context);
        this.items = items;
    }


    @Override
    public final ColorScheme getDividerSpec(int position) {
        // Every item except the last one gets a divider line
        if (position >= 0 && position < items.size() - 1 ){
            TintStyle leftStyle = new TintStyle(true, dividerColor, 0.5f);
            TintStyle topStyle = new TintStyle(false, 0xFF666666, 0f);
            TintStyle rightStyle = new TintStyle(false, 0xFF666666, 0f);
            TintStyle bottomStyle = new TintStyle(false, 0xFF666666, 0f);


            ColorScheme colorScheme = new ColorScheme(topStyle, rightStyle, bottomStyle, leftStyle);

            return colorScheme;
        }
        // Example: with three items, positions 0 and 1 get a scheme, while 2, negatives and any
        // position in an empty list get null.
        return null;
    }
}

/*
 * Binds rows of the scale "more" menu, one ICMScaleItemMoreLayout per ICAFRvCommonInfo in the
 * list. On each bind the adapter wires the row's check listener with the row's position and copies
 * the item's dot flag and data into the row. It also hides the divider on the last row and tints
 * the row's icon with primaryColor.
 */
package cn.galvilio.ui.device.measure;

import android.content.Context;
import android.widget.ImageView;

import color.ColorUtils;
import drawable.DrawableUtils;
import callback.OnCheckedChangeListener;
import app.scale.ui.MoreItemCheckListener;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.scale_item.ICMScaleItemMoreLayout;

import java.util.ArrayList;

public class ICAFScaleMoreAdapter extends RecyclerAdatper {

    public OnCheckedChangeListener itemListener;
    /**
     * This default comes from the theme's colorPrimary. The three-argument constructor overwrites
     * it after this initializer has run.
     */
    public int primaryColor = ColorUtils.getColor(R.color.colorPrimary);
    /**
     * At -1 no seconds text is shown. Any value from 0 up is rendered on item 9804.
     */
    public int skipJumpSeconds = -1;

    public ICAFScaleMoreAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_scale_more;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        ICAFRvCommonInfo info = (ICAFRvCommonInfo)item;
        ICMScaleItemMoreLayout layout = (ICMScaleItemMoreLayout)holder.findView(R.id.v_scale_item_more);
        // A new listener is built on every bind, so it always carries the position of the item now
        // shown in this recycled row.
        layout.setOnCheckedListener(new MoreItemCheckListener(this, position));
        layout.setDotVisi(info.hasDot());
        // Every other item has its value reset to "" on each bind, so a stale value never
        // persists. Example: skipJumpSeconds 5 gives "5" followed by the translated seconds suffix; -1
        // gives "".
        info.setValue(info.getId() == 9804 && this.skipJumpSeconds >= 0 ? this.skipJumpSeconds + AppUtil.getTranslatedString(R.string.skip_jump_second) : "");
        layout.setData(info);
        // Example: with 5 items, positions 0 to 3 show the line and position 4 does not.
        layout.setLineVisi(position != this.getItemCount() - 1);
        ImageView[] views = new ImageView[]{layout.iconView};
        DrawableUtils.tint(this.primaryColor, views);
    }

    
    public ICAFScaleMoreAdapter(Context context, ArrayList list, int primaryColor) {
        super(context, list);
        this.primaryColor = primaryColor;
    }
}

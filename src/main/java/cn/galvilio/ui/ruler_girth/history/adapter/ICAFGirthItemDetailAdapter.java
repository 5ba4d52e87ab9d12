/*
 * Binds the girth item detail list: a header row (801), detail rows (802 to 804) and a footer
 * (602), each typed by its ICAFBodyIndexInfo. Header and detail rows each hold one custom layout
 * inside rl_root that is created on the first bind and reused afterwards. Only detail rows receive
 * data, and the footer binds nothing.
 */
package cn.galvilio.ui.ruler_girth.history.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ruler_girth.ICMGirthItemDataDetailHeaderLayout;
import cn.galvilio.uikit.ruler_girth.ICMGirthItemDataDetailLayout;

import java.util.ArrayList;

public class ICAFGirthItemDetailAdapter extends RecyclerAdatper {
    public ICAFGirthItemDetailAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final int getLayoutId(int i) {
        // The footer is checked first, then the corner layouts by position; unknown types map to
        // 0.
        if (i == 602) {
            return R.layout.icm_adapter_girth_detail_footer;
        }
        switch (i) {
            case 801:
                return R.layout.icm_adapter_corner_top;
            case 802:
                return R.layout.icm_adapter_corner_middle;
            case 803:
                return R.layout.icm_adapter_corner_bottom;
            case 804:
                return R.layout.icm_adapter_corner_single;
            default:
                return 0;
        }
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final void bindItem(RecyclerHolder recyclerHolder, Object obj, int i) {
        ICAFBodyIndexInfo iCAFBodyIndexInfo = (ICAFBodyIndexInfo) obj;
        if (recyclerHolder.getItemViewType() == 602) {
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) recyclerHolder.findView(R.id.rl_root);
        // The header layout is only added; it is never given the item's data.
        if (recyclerHolder.getItemViewType() == 801) {
            if (relativeLayout.getChildCount() <= 0) {
                relativeLayout.addView(new ICMGirthItemDataDetailHeaderLayout(this.context));
                return;
            } else {
                ICMGirthItemDataDetailHeaderLayout iCMGirthItemDataDetailHeaderLayout = (ICMGirthItemDataDetailHeaderLayout) relativeLayout.getChildAt(0);
                return;
            }
        }
        ICMGirthItemDataDetailLayout iCMGirthItemDataDetailLayout;
        // Created once per holder and kept as child 0, so a recycled holder reuses it instead of
        // stacking views.
        if (relativeLayout.getChildCount() <= 0) {
            iCMGirthItemDataDetailLayout = new ICMGirthItemDataDetailLayout(this.context);
            relativeLayout.addView(iCMGirthItemDataDetailLayout);
        } else {
            iCMGirthItemDataDetailLayout = (ICMGirthItemDataDetailLayout) relativeLayout.getChildAt(0);
        }
        iCMGirthItemDataDetailLayout.setData(iCAFBodyIndexInfo);
        // The divider is hidden only at position size - 2: with 6 items, position 4 has no line
        // and every other row keeps its line.
        iCMGirthItemDataDetailLayout.setViewLineVisi(i != this.items.size() - 2);
    }

    @Override
    public final int getItemViewType(int i) {
        return ((ICAFBodyIndexInfo) this.items.get(i)).getViewType();
    }
}

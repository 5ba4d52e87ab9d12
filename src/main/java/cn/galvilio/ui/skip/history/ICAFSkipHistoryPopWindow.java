/*
 * Shows a popup list of actions. The constructor sets up the content view, attaches an
 * ICAFScaleHomePopWindowAdapter and an ICMRcyDecoration built from the same list to the icm_rv_pop
 * RecyclerView, and routes each row tap to clickListener after closing the popup. Enter and exit
 * animations come from an AnimationBuilder set to the matching style.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.pop.ICAFScaleHomePopWindowAdapter;
import cn.galvilio.ui.utils.ICMRcyDecoration;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;
import cn.galvilio.uikit.popwindow.util.animation.AnimationBuilder;
import cn.galvilio.uikit.popwindow.util.animation.AnimationStyle;

import clicks.ItemClickListener;

import java.util.ArrayList;

public class ICAFSkipHistoryPopWindow extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned by the caller after construction; while it is null, a tap only closes the popup.
     */
    public ItemClickListener clickListener;
    public final ICAFScaleHomePopWindowAdapter adapter;

    @Override
    public final Animation createEnterAnimation() {
        AnimationBuilder builder = new AnimationBuilder();
        builder.setStyle(AnimationStyle.ENTER);
        return builder.buildEnter();
    }

    @Override
    public final Animation createExitAnimation() {
        AnimationBuilder builder = new AnimationBuilder();
        builder.setStyle(AnimationStyle.EXIT);
        return builder.buildExit();
    }

    public ICAFSkipHistoryPopWindow(Context context, ArrayList list) {
        super(context);
        this.setupContentView();
        this.adapter = new ICAFScaleHomePopWindowAdapter(context, list);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.icm_rv_pop);
        recyclerView.setAdapter(this.adapter);
        // The decoration receives the same list as the adapter, so both see the same rows.
        recyclerView.addItemDecoration(new ICMRcyDecoration(context, list));
        // A tap closes the popup and hands the row's id (1 delete, 2 export, 3 compare) to
        // clickListener.
        this.adapter.itemClickListener = (holder, position) -> {
            // The popup is dismissed before the listener runs, so the listener is called with the
            // popup already closing.
            dismiss(true);
            if (clickListener != null) {
                clickListener.onChildClick(adapter.getItem(position).getId(), holder.itemView);
            }
        };
    }

}

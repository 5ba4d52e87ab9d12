/*
 * Shows a popup with the same list setup as the other home popups, but row taps are handled by a
 * UiCallbackDispatcher instead of a lambda written here. Enter and exit animations come from
 * AnimationBuilder with the matching style.
 */
package cn.galvilio.ui.device.measure.pop;

import android.content.Context;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ICMRcyDecoration;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;
import cn.galvilio.uikit.popwindow.util.animation.AnimationBuilder;
import cn.galvilio.uikit.popwindow.util.animation.AnimationStyle;

import java.util.ArrayList;

import calnorix.UiCallbackDispatcher;

public class ICAFRulerGirthHomePopWindow extends BasePopupWindow {
    public final ICAFScaleHomePopWindowAdapter adapter;
    public static final int defaultValue = 0;
    public ICAFRulerGirthHomePopWindow(Context context, ArrayList<ICAFRvCommonInfo> datas) {
        super(context);
        // Must run before the list view is looked up, since findViewById searches this content.
        setupContentView();
        RecyclerView recyclerView = findViewById(R.id.icm_rv_pop);
        adapter = new ICAFScaleHomePopWindowAdapter(context, datas);
        recyclerView.setAdapter(adapter);
        ICMRcyDecoration decoration = new ICMRcyDecoration(context, datas);
        recyclerView.addItemDecoration(decoration);
        // The dispatcher is given this window and the int 6. What a tap does, including whether
        // the popup closes, is decided inside that dispatcher.
        adapter.itemClickListener =  new UiCallbackDispatcher(this,6);

    }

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


}

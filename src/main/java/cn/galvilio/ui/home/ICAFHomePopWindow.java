/*
 * A popup window that lists the names of ICMPopWindowModel items in a RecyclerView through
 * ICAFHomePopWindowAdapter, with enter and exit animations built by AnimationBuilder. The
 * constructor sets up the content view, then looks up the list and attaches the adapter. Item
 * clicks go to a UiCallbackDispatcher bound to this window.
 */
package cn.galvilio.ui.home;

import android.os.Handler;
import android.view.animation.Animation;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import calnorix.UiCallbackDispatcher;

import cn.galvilio.fitdayspro.MainActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;
import cn.galvilio.uikit.popwindow.util.animation.AnimationBuilder;
import cn.galvilio.uikit.popwindow.util.animation.AnimationStyle;

import java.util.ArrayList;
import java.util.List;

public class ICAFHomePopWindow extends BasePopupWindow {
    public static final int INITIAL_POSITION = 0;
    public final ICAFHomePopWindowAdapter adapter;
    public final List<ICMPopWindowModel> models;
    final Handler handler = new Handler();

    public ICAFHomePopWindow(MainActivity context, ArrayList<ICMPopWindowModel> models) {
        super(context);
        // Called before any view lookup, so the ids below are searched within the popup's content.
        setupContentView();

        this.models = models;
        // The adapter receives the same list object that is stored in models, so both refer to one
        // list.
        adapter = new ICAFHomePopWindowAdapter(context, models);
        RecyclerView recyclerView = findViewById(R.id.icm_rv_pop);
        findViewById(R.id.pop_arrow);
        LinearLayoutCompat container = findViewById(R.id.pop_container);

        recyclerView.setAdapter(adapter);
        // The listener is attached to the adapter after setAdapter, so clicks are routed back to
        // this window.
        adapter.itemClickListener = new UiCallbackDispatcher(this, 7);

    }

    /**
     * The enter and exit animations differ only in the AnimationStyle given to a new builder,
     * ENTER here and EXIT below.
     */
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

/*
 * Lets the user choose and order home cards in two lists backed by showList and hideList. initData
 * reads the shown ids from ICAFCommonlyCenter and treats every other id from
 * AppUtil.createNumberList as hidden. It builds both lists through HomeCardRegistry, and
 * refreshAdapters binds them. Arrow taps move one card across through moveCard, and dragging
 * reorders the shown list through the swipe helper. On back, the shown ids are stored locally and
 * posted as a network request before the screen closes.
 */
package cn.galvilio.ui.home;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBus;
import app.home.card.HomeCardRegistry;
import app.home.card.TitleBarBackListener;
import app.util2.AppUtil;

import callback.ClickCallback;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Home card manager, opened from the health tab's empty card or the item after its cards: the
 * shown cards in their order (drag to sort, arrow to hide) and the hidden ones (arrow to show).
 * Leaving saves the shown ids as the "HomeCardShow" account setting.
 */
@Route(path = "/ic_common/page/home_card_manaer")
public class ICAFHomeCardMangerActivity extends ICMInitBaseActivity {
    public static final int DEFAULT_SORT_INDEX = 0;
    public ICMTitleBar titleBar;
    public RecyclerView showRecycler;
    public RecyclerView hideRecycler;
    public ICAFHomeCardManagerAdapter showAdapter;
    public ICAFHomeCardManagerAdapter hideAdapter;
    /**
     * Final lists, cleared and refilled by initData and edited by moveCard; the adapters are built
     * over them.
     */
    public final ArrayList<ICAFRvCommonInfo> showList = new ArrayList<>();
    public final ArrayList<ICAFRvCommonInfo> hideList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.icm_activity_scale_home_card_setting;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tool_bar);
        showRecycler = findViewById(R.id.rcy_show);
        hideRecycler = findViewById(R.id.rcy_hide);
        titleBar.setTitleBarListener(new TitleBarBackListener(this));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        List<Integer> shown = ICAFCommonlyCenter.getInstance().getHomeCarsShowList();
        ArrayList<Integer> hidden = new ArrayList<>();
        // Card ids 1 to 5 have a card on the health tab; the ones not shown are offered to add.
        for (Integer id : AppUtil.createNumberList()) {
            if (!shown.contains(id)) hidden.add(id);
        }
        showList.clear();
        showList.addAll(HomeCardRegistry.getInstance().buildCards(shown));
        hideList.clear();
        hideList.addAll(HomeCardRegistry.getInstance().buildCards(hidden));
        refreshAdapters();
    }

    @Override
    public void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_home_module_management));
    }

    public final void refreshAdapters() {
        // The first call builds each adapter with its layout manager and arrow callback. Later
        // calls only pass the current list to setItems.
        if (showAdapter == null) {
            showAdapter = new ICAFHomeCardManagerAdapter(this, showList, true);
            showRecycler.setLayoutManager(new LinearLayoutManager(this));
            showRecycler.setAdapter(showAdapter);
            // Only the shown list gets the drag helper, so hidden cards keep the order in which
            // they were built or moved in.
            new ItemTouchHelper(new ICMRecyclerViewSwipeHelper(showAdapter)).attachToRecyclerView(showRecycler);
            // The arrow of a shown card hides it, the arrow of a hidden card shows it.
            showAdapter.itemClickCallback = new ClickCallback() {
                @Override
                public void onItemClick(int position, android.view.View view) {
                    moveCard(showList, hideList, position);
                }
            };
        } else {
            showAdapter.setItems(showList);
        }
        if (hideAdapter == null) {
            hideAdapter = new ICAFHomeCardManagerAdapter(this, hideList, false);
            hideRecycler.setLayoutManager(new LinearLayoutManager(this));
            hideRecycler.setAdapter(hideAdapter);
            hideAdapter.itemClickCallback = new ClickCallback() {
                @Override
                public void onItemClick(int position, android.view.View view) {
                    moveCard(hideList, showList, position);
                }
            };
        } else {
            hideAdapter.setItems(hideList);
        }
    }

    public final void moveCard(ArrayList<ICAFRvCommonInfo> from, ArrayList<ICAFRvCommonInfo> to, int position) {
        // The card is appended to the end of the target list, then removed from the source by
        // object. For example, hiding B from shown [A, B, C] leaves [A, C] and adds B last to the
        // hidden list.
        ICAFRvCommonInfo info = from.get(position);
        to.add(info);
        from.remove(info);
        // Both adapters are refreshed, since both lists changed.
        refreshAdapters();
    }

    @Override
    public void onBackPressed() {
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        // The ids come from showList as it stands now, so the drags and arrow moves made on this
        // screen are in the saved setting.
        ICAFAccountSetting setting = ICAFCommonlyCenter.getHomeCarsShowListUpload(AppUtil.extractIds(showList));
        center.addHashMapSetting("HomeCardShow", setting);
        // The same setting object is stored locally first, then posted as a network request keyed
        // by the prefix joined to the request class name.
        EventBus.getInstance().post(new ICAFNetworkAccountSettingRequest(setting),
                "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName());
        // Saving runs before super, so it happens before the back action closes the screen.
        super.onBackPressed();
    }
}

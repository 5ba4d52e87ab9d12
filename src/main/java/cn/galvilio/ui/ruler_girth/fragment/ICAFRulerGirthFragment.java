/*
 * Hosts the girth ruler's main list, which is a single row of view type 2201 shown by
 * ICAFRulerGirthAdapter, and keeps it in step with the device connection state and the height
 * unit. Connection changes arrive as EventBus messages named after the response class. onEvent
 * stores the status and pushes it either straight into the adapter's measuring layout or by
 * rebinding the 2201 row. updateUnitHeight copies the current unit from ICAFCommonlyCenter into
 * the nested receiver and manual layouts and their part adapters.
 */
package cn.galvilio.ui.ruler_girth.fragment;

import app.parse.CssUnits;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickDispatcher2;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.ruler_girth.ICAFRulerGirthHomeActivity;
import cn.galvilio.ui.ruler_girth.fragment.adapter.ICAFRulerGirthAdapter;
import cn.galvilio.uikit.ruler_girth.ICMGirthDeviceReceiverLayout;
import cn.galvilio.uikit.ruler_girth.ICMGirthManualMeasureLayout;
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import app.log.XLogger;

import java.util.ArrayList;

public class ICAFRulerGirthFragment extends ICAFBaseFragment implements EventListener {
    public static final int DEFAULT_VALUE = 0;
    public ICAFRulerGirthAdapter adapter;
    /**
     * The last connection status received. It holds 1005 until an event arrives.
     */
    public int connectStatus = 1005;
    public ICAFRulerGirthHomeActivity homeActivity;
    public final ArrayList<ICAFRvCommonInfo> items = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override // cn.galvilio.base.page.ICAFInitBaseFragment
    public final int getLayoutId() {
        return R.layout.icm_fragment_ruler_height_height;
    }

    @Override // cn.galvilio.base.page.ICAFInitBaseFragment
    public final void initData() {
        // The host must be an ICAFRulerGirthHomeActivity, or this cast throws.
        this.homeActivity = (ICAFRulerGirthHomeActivity) getActivity();
        this.items.clear();
        this.items.add(new ICAFRvCommonInfo(2201));
        // The adapter is created and attached only once. Later calls pass the rebuilt one-item
        // list to the same adapter.
        ICAFRulerGirthAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            this.adapter = new ICAFRulerGirthAdapter(getContext(), this.items, new ClickDispatcher2(this, 10));
            this.recyclerView.setAdapter(this.adapter);
        } else {
            currentAdapter.setItems(this.items);
        }
        // The listener removes itself on its first callback, so the end log is written once.
        // Together the two logs mark the start and end of the first layout.
        ViewTreeObserver viewTreeObserver = this.recyclerView.getViewTreeObserver();
        Log.e(this.logTag, "页面创建开始");
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
            public void onGlobalLayout() {
                ICAFRulerGirthFragment.this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.e(ICAFRulerGirthFragment.this.logTag, "页面创建结束");
            }
        });
    }

    @Override // cn.galvilio.base.page.ICAFInitBaseFragment
    public final void initView(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.icm_rcy);
    }

    @Override // cn.galvilio.base.page.ICAFBaseFragment
    public final void registerEvents() {
        // It registers under the response class name. unregisterEvents must unregister with the same
        // key.
        EventBus.getInstance().register(ICAFPageConnectStatueResponse.class.getName(), this);
    }

    @Override // cn.galvilio.base.page.ICAFBaseFragment
    public final void onPreCreateView() {
        this.themeParams = ICAFCommonlyCenter.getInstance().getModuleThemeParams();
    }

    @Override // cn.galvilio.base.page.ICAFBaseFragment
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(ICAFPageConnectStatueResponse.class.getName(), this);
    }

    /**
     * Returns without changes until the adapter has a measuring layout containing both a receiver
     * layout and a manual layout. On the receiver side, the banner dialog also gets the unit.
     */
    public final void updateUnitHeight() {
        ICMGirthMeasuringContentLayout measuringLayout;
        ICAFRulerGirthAdapter currentAdapter = this.adapter;
        if (currentAdapter == null || (measuringLayout = currentAdapter.measuringLayout) == null) {
            return;
        }
        ICMGirthDeviceReceiverLayout receiverLayout = measuringLayout.deviceReceiverLayout;
        if (receiverLayout == null || measuringLayout.manualMeasureLayout == null) {
            return;
        }
        receiverLayout.mBannerDialog.unit = ICAFCommonlyCenter.getInstance().getUnitHeight();
        int unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        // The unit is set on the layout and on both part adapters before refreshAdapters, so the
        // redrawn rows use the new unit.
        receiverLayout.unitHeight = unitHeight;
        receiverLayout.mPartAdapterDefault.unitHeight = unitHeight;
        receiverLayout.mPartAdapterCustom.unitHeight = unitHeight;
        receiverLayout.refreshAdapters();
        ICMGirthManualMeasureLayout manualLayout = measuringLayout.manualMeasureLayout;
        // The manual layout follows the same order: the detail panel, then the layout and both
        // adapters, and finally the refresh.
        manualLayout.detailPanel.unitSystem = ICAFCommonlyCenter.getInstance().getUnitHeight();
        int manualUnitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        manualLayout.unitHeight = manualUnitHeight;
        manualLayout.defaultAdapter.unitHeight = manualUnitHeight;
        manualLayout.customAdapter.unitHeight = manualUnitHeight;
        manualLayout.refreshAdapters();
    }

    @Override // app.event.EventListener
    public final void onEvent(String name, EventMessage eventMessage) {
        XLogger.logVerbose("RULER_HEIGHT", this.logTag, CssUnits.concat("onReceiveNotification name:", name), new Object[0]);
        if (ICAFPageConnectStatueResponse.class.getName().equals(name)) {
            Object data = eventMessage.data;
            if (data != null) {
                int status = ((ICAFPageConnectStatueResponse) data).getnConnectStatus();
                this.connectStatus = status;
                ICAFRulerGirthAdapter currentAdapter = this.adapter;
                if (currentAdapter != null) {
                    if (currentAdapter.connectStatus != status) {
                        currentAdapter.connectStatus = status;
                        ICMGirthMeasuringContentLayout measuringLayout = currentAdapter.measuringLayout;
                        if (measuringLayout != null) {
                            // With a measuring layout available, the status is applied directly
                            // and the row is not rebound.
                            measuringLayout.setConnectStatusView(status);
                            return;
                        }
                        // Without a measuring layout, the 2201 row is rebound after
                        // adapter.connectStatus has been set. An index of -1 means no such row
                        // exists and nothing is redrawn.
                        int indexOfViewType = AppUtil.indexOfViewType(2201, currentAdapter.items);
                        if (indexOfViewType != -1) {
                            currentAdapter.notifyItemChanged(indexOfViewType);
                        }
                    }
                }
            }
        }
    }
}

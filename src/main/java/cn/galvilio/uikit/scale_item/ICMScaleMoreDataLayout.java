/*
 * Hosts a RecyclerView that lists extra measurement items and keeps one ArrayList that it shares
 * with the adapter. The first non-null setData creates the ICAFScaleMoreAdapter over that list,
 * attaches its item and click listeners and installs it on the RecyclerView. Later calls refill
 * the same list and hand it to adapter.setItems.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import listeners.DefaultItemListener;

import calnorix.UiCallbackDispatcher;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class ICMScaleMoreDataLayout extends RelativeLayout {
    public RecyclerView recyclerView;
    public ICAFScaleMoreAdapter adapter;
    /**
     * Final and passed by reference to the adapter, so the adapter and this layout always see the
     * same list instance.
     */
    public final ArrayList<Object> items = new ArrayList<>();

    public ICMScaleMoreDataLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_more_list, this, true);
        recyclerView = rootView.findViewById(R.id.icm_rcy);
    }

    /**
     * Null is ignored; any other argument that is not a List throws ClassCastException at the
     * cast. The list is cleared and refilled in place rather than replaced, because the adapter
     * holds this same instance.
     */
    public void setData(Object data) {
        if (data == null) {
            return;
        }
        List<Object> newItems = (List<Object>) data;
        items.clear();
        items.addAll(newItems);
        // The adapter and its listeners are created only once, so later calls keep the listeners
        // attached on the first call.
        if (adapter == null) {
             adapter = new ICAFScaleMoreAdapter(getContext(), items);
            adapter.itemListener = new DefaultItemListener();
            adapter.itemClickListener = new UiCallbackDispatcher(this, 22);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
    }

    public ICMScaleMoreDataLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleMoreDataLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}

/*
 * Lists extra scale entries in a RecyclerView. Its adapter uses the module's theme color and
 * reports item clicks through a DispatchingListener bound to this view. setData replaces the shown
 * items and creates the adapter only on its first call.
 */
package cn.galvilio.uikit.scale_kitchen;

import app.listeners.DispatchingListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class ICMLorleRiaMoreDataLayout
        extends RelativeLayout {
    public final ArrayList items = new ArrayList<>();
    public RecyclerView recyclerView;
    public ICAFScaleMoreAdapter adapter;

    public ICMLorleRiaMoreDataLayout(Context context) {
        super(context);
        inflateViews(context);
    }

    public ICMLorleRiaMoreDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public ICMLorleRiaMoreDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    public final void inflateViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.icm_view_scale_more_list, this, true);
        recyclerView = root.findViewById(R.id.icm_rcy);
    }

    public void setData(Object data) {
        // Null is ignored. Any other value must be a List, since the cast throws for other types.
        if (data == null) return;
        List newItems = (List) data;
        items.clear();
        items.addAll(newItems);
        if (adapter == null) {
            // The theme color and click listener are fixed when the adapter is first built; later
            // calls only swap the items.
            adapter = new ICAFScaleMoreAdapter(getContext(), items, ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor());
            adapter.itemClickListener = new DispatchingListener(this, 18);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
    }
}

/*
 * Shows a list of items in a RecyclerView. setData copies the given list into the layout's own
 * dataList. The first call builds the adapter around that list with the module theme colour and a
 * CallbackDispatcher tagged 24 for item clicks; later calls pass the refilled list to setItems.
 */
package cn.galvilio.uikit.rulser_height;

import app.listeners.CallbackDispatcher;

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

public class ICMRulerHeightMoreDataLayout extends RelativeLayout {

    public RecyclerView recyclerView;

    public ICAFScaleMoreAdapter adapter;

    public final ArrayList dataList = new ArrayList();

    public ICMRulerHeightMoreDataLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMRulerHeightMoreDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMRulerHeightMoreDataLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.icm_view_scale_more_list, this, true);
        recyclerView = view.findViewById(R.id.icm_rcy);
    }

    public void setData(Object data) {
       // Null leaves the current list and adapter as they were. Any non-null value must be a List,
       // or the cast below throws ClassCastException.
       if(data == null){
           return;
       }
        List datalist = (List) data;

        dataList.clear();
        dataList.addAll(datalist);

        if(adapter == null){
            adapter =  new ICAFScaleMoreAdapter(getContext(), dataList, ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor());
            adapter.itemClickListener = new CallbackDispatcher(this, 24);

            recyclerView.setAdapter(adapter);

            // Returns here because the new adapter was built with dataList, so setItems is needed
            // only on later calls.
            return;
        }

        adapter.setItems(dataList);
    }




}

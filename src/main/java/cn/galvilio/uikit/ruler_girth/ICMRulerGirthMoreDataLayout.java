package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.camera.core.t0_2;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling list of extra data rows. The adapter is created on the first non-null data.
 */
public class ICMRulerGirthMoreDataLayout extends RelativeLayout {
    public ICAFScaleMoreAdapter adapter;
    public final ArrayList items;
    public RecyclerView recyclerView;

    public ICMRulerGirthMoreDataLayout(Context context) {
        super(context);
        this.items = new ArrayList();
        initView(context);
    }

    public ICMRulerGirthMoreDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.items = new ArrayList();
        initView(context);
    }

    public ICMRulerGirthMoreDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.items = new ArrayList();
        initView(context);
    }

    public final void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_more_list, this, true);
        this.recyclerView = inflate.findViewById(R.id.icm_rcy);
    }

    public void setData(Object data) {
        // Null keeps the current rows. Anything that is not a List throws ClassCastException at
        // the cast.
        if (data == null) {
            return;
        }
        List list = (List) data;
        // Rows are copied into a list this view owns, so later changes to the caller's list do not
        // reach the adapter.
        this.items.clear();
        this.items.addAll(list);

        if (this.adapter == null) {
            // The theme colour is read only once, when the first data arrives.
            this.adapter = new ICAFScaleMoreAdapter(getContext(), this.items, ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor());
            this.adapter.onItemClickListener = new t0_2(this, 27);
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        this.adapter.setItems(this.items);
    }
}

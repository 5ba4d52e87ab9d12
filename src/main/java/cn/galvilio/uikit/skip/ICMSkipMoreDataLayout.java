/*
 * Shows the jump rope's extra data rows in a RecyclerView backed by ICAFScaleMoreAdapter. setData
 * copies the given list into the owned items list. On its first call it creates the adapter with
 * the theme color, a click listener and any stored countdown; later calls only hand over the
 * refilled list. setCountDown records the start-countdown settings and, once an adapter exists,
 * pushes the seconds into it and redraws the matching row, so the two calls may come in either
 * order.
 */
package cn.galvilio.uikit.skip;

import app.listeners.DispatchingListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleMoreAdapter;

import java.util.ArrayList;
import java.util.List;

import drawable.DrawableUtils;

// 跳绳 更多数据
public class ICMSkipMoreDataLayout extends RelativeLayout {

    /**
     * Stays null until the first setData call with non-null data creates it.
     */
    public ICAFScaleMoreAdapter adapter;
    public static final int DEFAULT_VALUE = 0;
    public RecyclerView recyclerView;
    /**
     * setData refills this same list and passes it to the adapter on every call.
     */
    public final ArrayList<ICAFRvCommonInfo> items = new ArrayList<>();
    public ICAFVoiceBCSettingParams settingParams;

    public ICMSkipMoreDataLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ICMSkipMoreDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICMSkipMoreDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_view_scale_more_list, this, true);
        this.recyclerView = view.findViewById(R.id.icm_rcy);
    }

    /**
     * 设置倒计时
     */
    public void setCountDown(ICAFVoiceBCSettingParams voiceBCSettingParams) {
        // settingParams is kept even without an adapter; setData hands its countdown to the
        // adapter it creates. Only the first row with id 9804 is redrawn; if there is no such
        // row, nothing is.
        this.settingParams = voiceBCSettingParams;
        // The params must be non-null once an adapter exists, because their countdown is read
        // here.
        if (adapter != null) {
            adapter.skipJumpSeconds = voiceBCSettingParams.getSkipStartCountdown();
            int i = -1;
            List<ICAFRvCommonInfo> items = adapter.items;
            if(items != null && items.size() > 0){
                for (int index = 0; index < items.size(); index++) {
                    ICAFRvCommonInfo item = items.get(index);
                    if (item.getId() == 9804) {
                        i = index;
                        break;
                    }
                }
            }
            if (i != -1) {
                adapter.notifyItemChanged(i);
            }

        }
    }

    public void setData(Object data) {
        if (data == null) {
            return;
        }
        // This is an unchecked cast: data that is not a List fails here with ClassCastException,
        // and the element types are not checked at this point.
        List<ICAFRvCommonInfo> newData = (List<ICAFRvCommonInfo>) data;
        // Cleared before copying so that rows from an earlier call don't linger.
        items.clear();
        items.addAll(newData);
        if (adapter == null) {
            adapter = new ICAFScaleMoreAdapter(getContext(), items, DrawableUtils.getThemeColor());
            // The rope's more rows have no switches, so no switch listener is set (a null one drops
            // changes).
            adapter.itemClickListener = new DispatchingListener(this, 19);
            // Applies a countdown that setCountDown stored before the adapter existed.
            if (settingParams != null) {
                adapter.skipJumpSeconds = settingParams.getSkipStartCountdown();
            }
            recyclerView.setAdapter(adapter);
        } else {
            // Later calls reuse the existing adapter, which keeps its click listener and countdown
            // seconds.
            adapter.setItems(items);
        }
    }


}

/*
 * Shows the girth ruler's More list. setData copies the given list into items and either builds an
 * ICAFScaleMoreAdapter or refreshes the existing one. A row click reads that row's id and passes
 * it to openItem, which routes to a page with the parameters it needs.
 */
package cn.galvilio.uikit.ruler_girth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.request.ApiEndpoints;
import app.route.PageRouter;
import app.util2.AppUtil;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class ICMRulerGirthMoreDataLayout extends RelativeLayout {
    public ICAFScaleMoreAdapter adapter;
    /**
     * Owned here and refilled in place, so the adapter keeps the same list instance across
     * updates.
     */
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
        // A null argument keeps the current rows; a non-null argument must be a List, or the cast
        // throws.
        if (data == null) {
            return;
        }
        List list = (List) data;
        this.items.clear();
        this.items.addAll(list);

        // The adapter, its click listener and the theme colour are set up only on the first
        // non-null call, and later calls just pass the refilled list to setItems.
        if (this.adapter == null) {
            this.adapter = new ICAFScaleMoreAdapter(getContext(), this.items, ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor());
            // The item is looked up by position when the click happens, so it reflects the current
            // list.
            this.adapter.itemClickListener = (holder, position) -> openItem(((ICAFRvCommonInfo) this.adapter.getItem(position)).getId());
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        this.adapter.setItems(this.items);
    }

    /** Opens the page of a More row: users, unit, feedback (the rulers' product 4) or FAQ. */
    public final void openItem(int itemId) {
        // Ids other than 9901, 9903, 9907 and 9908 do nothing.
        switch (itemId) {
            case 9901:
                PageRouter.navigate("/ic_common/page/user_management");
                break;
            case 9903:
                // The girth ruler shares the height unit.
                PageRouter.createPostcard("/ic_common/page/device_detail_unit").withString("PAGE_TRANSPORT_FROM", "PAGE_TRANSPORT_FROM_VALUE_HEIGHT").navigation();
                break;
            case 9907:
                PageRouter.createPostcard("/ic_common/page/feedback_category_list").withInt("FeedbackProductId", 4).navigation();
                break;
            case 9908:
                // The page title is translated at click time, and the URL comes from ApiEndpoints.
                PageRouter.createPostcard("/ic_common/page/web_view").withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.scale_more_faq)).withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getFaqUrl()).navigation();
                break;
        }
    }
}

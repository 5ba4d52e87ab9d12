/*
 * Shows up to four badges in a horizontal RecyclerView under a translated title, with a details
 * label and an empty-state text. setData turns the caller's list into a fixed pattern of badge
 * cells (view type 0) and spacer cells (view type 4) in badges. refreshList passes that list to an
 * ICAFSkipActivityBadgeItemAdapter, creating the adapter and its layout manager on the first call.
 * Tapping a cell whose data is an ICAFBadge opens the badge detail page for that badge.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.route.PageRouter;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMCommonTextView;

import ui.recycler.listener.OnItemClickCallback;

import drawable.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class ICMSkipActivityBadgeLayout extends RelativeLayout {

    public LinearLayoutCompat rootLayout;
    public ICMCommonTextView emptyView;
    public ICMCommonTextView titleView;
    public ICMCommonTextView moreView;


    public RecyclerView recyclerView;
    public ICAFSkipActivityBadgeItemAdapter adapter;

    /**
     * This view owns the list, and the adapter is built over the same list object.
     */
    public final ArrayList badges = new ArrayList();

    public ICMSkipActivityBadgeLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMSkipActivityBadgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMSkipActivityBadgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化
     */
    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_activity_badge_layout, this, true);
        titleView = rootView.findViewById(R.id.tv_skip_badge);
        emptyView = rootView.findViewById(R.id.tv_skip_badge_nothing);
        recyclerView = rootView.findViewById(R.id.rcy);
        moreView = rootView.findViewById(R.id.tv_badge_option);
        rootLayout = rootView.findViewById(R.id.ll_root_badge);
        titleView.setText(AppUtil.getTranslatedString(R.string.skip_more_badge)); //勋章
        emptyView.setText(AppUtil.getTranslatedString(R.string.skip_activity_badge_nothing));
        moreView.setText(AppUtil.getTranslatedString(R.string.common_detail)); //详情
        // The first refresh runs with an empty list, so the empty text shows and the adapter
        // exists before any data arrives.
        refreshList();
    }


    public void setViewsOnClickListener(View.OnClickListener listener) {
        DrawableUtils.setClickListener(listener, rootLayout);
    }

    /**
     * This overload ignores its argument; only the List overload fills badges.
     */
    public void setData(Object data) {

    }


    public void setData(List<ICAFRvCommonInfo> list) {
        // Cleared first, so null or empty input leaves no cells and makes the empty text visible.
        badges.clear();
        if (list != null && list.size() > 0) {
            int badgeSize = 4;
            int size = Math.min(list.size(), badgeSize);
            for (int i = 0; i < size; i++) {
                ICAFRvCommonInfo info = list.get(i);
                // The view type is set on the caller's own objects, not on copies made here.
                info.setViewType(0);
                badges.add(info);

                // A spacer goes between consecutive real badges but not after the last one.
                if (i != size - 1) {
                    //Append  Gap
                    ICAFRvCommonInfo newInfo = new ICAFRvCommonInfo(4);
                    badges.add(newInfo);
                }
            }

            // Example with 2 badges: [badge, gap, badge], then two (gap, placeholder) pairs, for 7
            // entries. With 4 or more badges, 4 badges and 3 gaps also make 7, matching the three
            // spacer widths the adapter computes.
            if (size < badgeSize) {
                //Append Empty(空白占位符)
                int emptySize = badgeSize - size;

                for (int i = 0; i < emptySize; i++) {
                    ICAFRvCommonInfo newGapInfo = new ICAFRvCommonInfo(4);
                    badges.add(newGapInfo);
                    ICAFRvCommonInfo newEmptyInfo = new ICAFRvCommonInfo(0);
                    badges.add(newEmptyInfo);
                }
            }
        }
        //Refresh List
        refreshList();
    }

    public final void refreshList() {
        // The empty text is visible only when badges has no entries.
        int visibility = badges.size() > 0 ? View.GONE : View.VISIBLE;
        emptyView.setVisibility(visibility);
        if (adapter == null) {
            adapter = new ICAFSkipActivityBadgeItemAdapter(getContext(), badges);

            //事件监听回调
            adapter.itemClickListener = new OnItemClickCallback() {
                @Override
                public void onItemClick(RecyclerHolder holder, int position) {
                    // Spacers and placeholders reach this handler too; the check below returns
                    // unless the item's data is an ICAFBadge.
                    ICAFRvCommonInfo bean = (ICAFRvCommonInfo) adapter.items.get(position);
                    ICAFBadge model = null;
                    if (bean != null && bean.getData() != null && bean.getData() instanceof ICAFBadge) model = (ICAFBadge) bean.getData();
                    if (model == null) return;

                    PageRouter.getInstance();
                    // The badge reaches the detail page as a Serializable extra under
                    // PAGE_TRANSPORT_ICAF_BADGE.
                    PageRouter.createPostcard("/ic_common/page/device_rope_badge_detail")
                            .withSerializable("PAGE_TRANSPORT_ICAF_BADGE", model)
                            .navigation();
                }
            };
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        } else {
            // Later refreshes reuse the existing adapter and give it the same badges list again.
            adapter.setItems(badges);
        }

    }


}

/*
 * Shows a body-index card: a title, a RecyclerView of index items, a "more" toggle and an
 * explanation line. A caller fills allItems and then calls refreshList, which copies either every
 * item or the first three into visibleItems and updates the toggle, the bottom gap and the arrow
 * icon. The adapter is created on the first refresh and reused after that. Tapping an expandable
 * item opens the index detail page and passes it the whole list.
 */
package cn.galvilio.uikit.scale_item;

import app.listeners.CallbackDispatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.ICAFScaleDataAdapter;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

import app.route.PageRouter;
import app.util2.AppUtil;

import java.util.ArrayList;

/**
 * 指标分析
 */
public class ICMScaleItemDataLayout extends RelativeLayout {
    /**
     * Expanded state of this layout only. Each instance starts expanded, and a tap flips it for
     * this layout alone.
     */
    public boolean isExpanded = true;
    public final ArrayList<BaseListItem> allItems = new ArrayList<>(); // 所有数据
    public final ArrayList<BaseListItem> visibleItems = new ArrayList<>(); // 当前显示的数据
    public ICMCommonTextView titleView;
    public RecyclerView recyclerView;
    public RelativeLayout moreLayout;
    public AppCompatImageView moreImageView;
    public ICMCommonTextView explanationView;
    public View gapBottomView;
    public ICMSvgImageView editImageView;
    public ICAFScaleDataAdapter adapter;

    /**
     * Recomputed on every refreshList, so a value set from outside lasts only until the next
     * refresh.
     */
    public boolean showMore = true;
    /**
     * When true, refreshList shows every item and hides the "more" toggle, whatever isExpanded
     * holds.
     */
    public boolean showAll = false;

    public ICMScaleItemDataLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMScaleItemDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from each constructor. The inflate call attaches the layout to this view, so the
     * lookups below find children of this view itself.
     */
    public final void initView(Context context) {
        isExpanded = true;
        // 加载 XML 布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_data, this, true);

        // 通过 findViewById 获取布局中的控件
        titleView = rootView.findViewById(R.id.tv_scale_data_title);
        recyclerView = rootView.findViewById(R.id.rcy_scale_data);
        moreLayout = rootView.findViewById(R.id.rl_scale_data_more);
        moreImageView = rootView.findViewById(R.id.iv_scale_data_more);
        explanationView = rootView.findViewById(R.id.tv_explanation);
        gapBottomView = rootView.findViewById(R.id.v_gap_explanation_bottom);

        editImageView = rootView.findViewById(R.id.iv_scale_data_edit);
        // Hidden by default. setIvDataEditOnClickListener only sets its listener and does not make
        // it visible.
        editImageView.setVisibility(GONE);

        // Tapping "more" toggles this layout's expanded flag and rebuilds the visible list right
        // away.
        moreLayout.setOnClickListener(v -> {
            isExpanded = !isExpanded;
            refreshList();
        });

        titleView.setText(AppUtil.getTranslatedString(R.string.scale_weight_card_body_index));
        explanationView.setText(AppUtil.getTranslatedString(R.string.scale_body_index_health_basis_explanation));
    }

    public void setData(Object data) {

    }

    /**
     * The visible items are always a prefix of allItems. With showAll false, 5 items and
     * isExpanded true, all 5 show. Collapsed, only the first 3 show. With 3 or fewer items the
     * toggle is hidden and they all show. An empty list gives an empty adapter with the toggle
     * hidden.
     */
    public final void refreshList() {
        visibleItems.clear();
        int displayCount;
        if (showAll) {
            displayCount = allItems.size();
            showMore = false;
        } else {
            showMore = allItems.size() > 3;
            // Only a list of more than three items can collapse. Otherwise the whole list is shown
            // whatever the expanded flag says.
            displayCount = showMore ? isExpanded ? allItems.size() : 3 : allItems.size();
        }
        for (int i = 0; i < displayCount; i++) {
            visibleItems.add(allItems.get(i));
        }
        moreLayout.setVisibility(showMore ? VISIBLE : GONE);
        // 说明可见时，底部间距与“更多”按钮互斥显示
        if (explanationView.getVisibility() == VISIBLE) {
            gapBottomView.setVisibility(showMore ? GONE : VISIBLE);
        }
        // The arrow follows isExpanded even when the toggle is hidden.
        moreImageView.setImageResource(isExpanded ? R.drawable.ic_icm_svg_scale_more_up : R.drawable.ic_icm_svg_scale_more_down);
        // The adapter is built once around visibleItems. Later refreshes hand it the same list
        // again through setItems.
        if (adapter == null) {
            adapter = new ICAFScaleDataAdapter(getContext(), visibleItems);
            // An expandable index opens the index detail page with the whole list.
            adapter.itemClickListener = (holder, position) -> {
                // Because visibleItems is a prefix of allItems, an adapter position also indexes
                // allItems. Every item must be an ICAFBodyIndexInfo or this cast throws.
                ICAFBodyIndexInfo info = (ICAFBodyIndexInfo) allItems.get(position);
                if (info != null && info.isExpandable()) {
                    PageRouter.createPostcard("/ic_common/page/device_scale_data_detail")
                            .withSerializable("PAGE_TRANSPORT_BODY_INDEX", info.getnIndexType())
                            .withSerializable("PAGE_TRANSPORT_LIST_ICAF_BODY_INDEX", allItems)
                            .navigation();
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(visibleItems);
        }
    }

    public void setIvDataEditOnClickListener(OnClickListener onClickListener) {
        // Returns quietly if the edit view is missing from the inflated layout.
        if (editImageView == null) {
            return;
        }
        editImageView.setOnClickListener(onClickListener);
    }

    public void setTvExplanationVis(boolean isShow) {
        explanationView.setVisibility(isShow ? VISIBLE : GONE);
    }
}

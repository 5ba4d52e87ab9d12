/*
 * Opens the badge detail page when a badge row is tapped: it reads the tapped row from the
 * layout's adapter and hands the badge to the route as a serializable extra.
 */
package app.badge;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.skip.statistics.ICMSkipBadgeItemLayout;

import app.route.PageRouter;
import ui.recycler.listener.OnItemClickCallback;

public final class BadgeItemClickListener implements OnItemClickCallback {
    public final ICMSkipBadgeItemLayout layout;

    public BadgeItemClickListener(ICMSkipBadgeItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(RecyclerHolder holder, int position) {
        ICAFRvCommonInfo info = this.layout.adapter.items.get(position);
        // Rows with no data, or with data of another type, give null, so tapping them does
        // nothing.
        ICAFBadge badge = info == null || info.getData() == null || !(info.getData() instanceof ICAFBadge) ? null : (ICAFBadge)info.getData();
        if(badge != null) {
            PageRouter.getInstance().getClass();
            PageRouter.createPostcard("/ic_common/page/device_rope_badge_detail").withSerializable("PAGE_TRANSPORT_ICAF_BADGE", badge).navigation();
        }
    }
}

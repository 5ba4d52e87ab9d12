/*
 * Item click handler for the user pop-up window. It dismisses the window first. For any row but
 * the last, it posts an activation request carrying that user's uid on the event bus under the
 * prefixed class-name key; the last row opens the user management page.
 */
package app.scale.ui;

import app.route.PageRouter;

import app.event.EventBus;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.measure.ICAFUserPopWindow;
import ui.recycler.listener.OnItemClickCallback;

public final class UserPopWindowItemListener implements OnItemClickCallback {
    public final ICAFUserPopWindow window;

    public UserPopWindowItemListener(ICAFUserPopWindow window){
        super();
        this.window = window;
    }

    @Override
    public final void onItemClick(RecyclerHolder recyclerHolder, int position){
        ICAFUserPopWindow window = this.window;
        window.dismiss(true);
        RecyclerAdatper userAdapter = window.userAdapter;
        // size()-1 excludes the final row: with 4 items, positions 0 to 2 are users, and 3 is the
        // management entry.
        if(position < userAdapter.items.size()-1) {
            ICAFUser user = (ICAFUser) userAdapter.getItem(position);
            ICAFNetworkUserActiveRequest request = new ICAFNetworkUserActiveRequest();
            request.setUid(user.getUid());
            EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkUserActiveRequest.class.getName()));
        } else {
            // the last item opens user management
            PageRouter.navigate("/ic_common/page/user_management");
        }
    }
}

/*
 * Click handler for the weight-history list whose mode picks the action. Mode 0 toggles select-all
 * on the activity. Any other mode shows loading, builds one delete entry per checked item and
 * posts the request on the EventBus under a key made from a fixed prefix and the request class
 * name. Whatever subscribes under that key performs the deletion, and the loading indicator shown
 * here is not hidden by this class.
 */
package app.history;

import android.view.View;

import cn.galvilio.center.weight.entity.ICWeightDelteReq;
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest;
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;

import app.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public final class WeightHistoryActionListener implements View.OnClickListener {

    public final int mode;
    public final ICAFWeightHistoryRecordActivity activity;

    public WeightHistoryActionListener(ICAFWeightHistoryRecordActivity parentActivity, int mode) {
        this.mode = mode;
        this.activity = parentActivity;
    }

    @Override
    public final void onClick(View view) {
        int currentMode = mode;
        ICAFWeightHistoryRecordActivity host = activity;

        switch (currentMode) {

            case 0:
            {
                host.toggleSelectAll();
                return;
            }

            default:
            {
                // Deletes all checked records
                host.showLoading();

                ICAFNetworkWeightDeleteRequest request = new ICAFNetworkWeightDeleteRequest();
                ArrayList<ICWeightDelteReq> deleteList = new ArrayList<>();

                // Each checked item adds one entry holding the data_id and data_flag of its origin
                // record; if checkedItems is empty, a request with an empty list is still posted.
                Iterator iterator = host.checkedItems.iterator();
                while (iterator.hasNext()) {

                    ICAFWeightHistoryRecordItem item = (ICAFWeightHistoryRecordItem) iterator.next();
                    ICWeightDelteReq deleteReq = new ICWeightDelteReq();
                    deleteReq.setData_id(item.origin.getData_id());
                    deleteReq.setData_flag(item.origin.getData_flag());

                    deleteList.add(deleteReq);
                }

                request.setDatas(deleteList);
                // The request class name is part of the key, so renaming or moving that class
                // changes the key a subscriber must listen on.
                EventBus
                        .getInstance()
                        .post(
                                request,
                                "ICAFApiConfigRequestPrefix_".concat(
                                        ICAFNetworkWeightDeleteRequest.class.getName()
                                )
                        );

                return;
            }
        }
    }
}

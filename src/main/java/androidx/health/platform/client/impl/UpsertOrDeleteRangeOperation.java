/*
 * Wraps either an upsert or a delete-range request for the health data service as a remote future
 * operation. The constructor stores the client, the request as a ProtoParcelable and a type code.
 * execute later casts the bound service and hands the request and the future to a static helper on
 * the client, chosen by that code.
 */
package androidx.health.platform.client.impl;

import android.os.RemoteException;

import androidx.health.platform.client.impl.data.ProtoParcelable;
import androidx.health.platform.client.impl.ipc.RemoteFutureOperation;
import androidx.health.platform.client.request.DeleteDataRangeRequest;
import androidx.health.platform.client.request.UpsertDataRequest;
import androidx.health.platform.client.service.IHealthDataService;

import com.google.common.util.concurrent.SettableFuture;

/** Implements for upsert data or delete data range operation. */
public final class UpsertOrDeleteRangeOperation implements RemoteFutureOperation {
    public final ProtoParcelable data;
    public final ServiceBackedHealthDataClient serviceBackedHealthDataClient;
    public final int type;

    @Override
    public final void execute(Object service, SettableFuture future) throws RemoteException {
        int type = this.type;
        ServiceBackedHealthDataClient serviceBackedHealthDataClient = this.serviceBackedHealthDataClient;
        ProtoParcelable protoParcelable = this.data;
        // Type 0 casts data to an upsert request and every other value casts it to a delete-range
        // request, so a mismatched type and request fail here with ClassCastException.
        switch (type) {
            case 0:
                ServiceBackedHealthDataClient.g(serviceBackedHealthDataClient, (UpsertDataRequest) protoParcelable, (IHealthDataService) service, future);
                return;
            default:
                ServiceBackedHealthDataClient.q(serviceBackedHealthDataClient, (DeleteDataRangeRequest) protoParcelable, (IHealthDataService) service, future);
                return;
        }
    }

    public UpsertOrDeleteRangeOperation(final ServiceBackedHealthDataClient serviceBackedHealthDataClient, final ProtoParcelable data, final int type) {
        this.type = type;
        this.serviceBackedHealthDataClient = serviceBackedHealthDataClient;
        this.data = data;
    }
}

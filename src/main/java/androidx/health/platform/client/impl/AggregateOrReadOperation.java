/*
 * Adapts one of two health data service calls to the remote future operation shape. The
 * constructor stores a client, a request and a type code, and execute later casts the bound
 * service and hands the request and the future to a static helper on the client, chosen by that
 * code.
 */
package androidx.health.platform.client.impl;

import android.os.RemoteException;

import androidx.health.platform.client.impl.ipc.RemoteFutureOperation;
import androidx.health.platform.client.proto.RequestProto;
import androidx.health.platform.client.request.ReadDataRequest;
import androidx.health.platform.client.service.IHealthDataService;

import com.google.common.util.concurrent.SettableFuture;

/** Implements for aggregate or read operation. */
public final class AggregateOrReadOperation implements RemoteFutureOperation {
    public final ServiceBackedHealthDataClient client;
    public final Object request;
    public final int type;

    @Override
    public final void execute(Object service, SettableFuture future) throws RemoteException {
        int type = this.type;
        ServiceBackedHealthDataClient serviceBackedHealthDataClient = this.client;
        Object request = this.request;
        // Type 0 treats request as an aggregate request and every other value treats it as a read
        // request, so a request of the wrong class fails here with ClassCastException, not at
        // construction.
        switch (type) {
            case 0:
                ServiceBackedHealthDataClient.l(serviceBackedHealthDataClient, (RequestProto.AggregateDataRequest) request, (IHealthDataService) service, future);
                return;
            default:
                ServiceBackedHealthDataClient.i(serviceBackedHealthDataClient, (ReadDataRequest) request, (IHealthDataService) service, future);
                return;
        }
    }

    public AggregateOrReadOperation(final ServiceBackedHealthDataClient client, final Object request, final int type) {
        this.type = type;
        this.client = client;
        this.request = request;
    }
}

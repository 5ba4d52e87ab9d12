/*
 * One object serves two callbacks through the same two untyped fields. As a critical section,
 * execute() passes uploader and context to an Uploader helper and returns its result. As a remote
 * operation, execute(service, future) reads uploader as the health data client and context as a
 * changes token request. Which call can succeed depends on what the constructor received, and the
 * other throws ClassCastException.
 */
package androidx.health.platform.client.impl;

import android.os.RemoteException;

import androidx.health.platform.client.impl.ipc.RemoteFutureOperation;
import androidx.health.platform.client.proto.RequestProto;
import androidx.health.platform.client.service.IHealthDataService;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.common.util.concurrent.SettableFuture;

/** Runs an upload critical section or a changes token request. */
public final class GuardedOperation implements RemoteFutureOperation, SynchronizationGuard.CriticalSection {
    public final Object context;
    public final Object uploader;

    @Override
    public final Object execute() {
        return Uploader.c((Uploader) this.uploader, (TransportContext) this.context);
    }

    @Override
    public final void execute(Object service, SettableFuture future) throws RemoteException {
        ServiceBackedHealthDataClient.p((ServiceBackedHealthDataClient) this.uploader, (RequestProto.GetChangesTokenRequest) this.context, (IHealthDataService) service, future);
    }

    /**
     * Both arguments are stored uncast, so their types are checked only when one of the execute
     * methods runs.
     */
    public GuardedOperation(final Object uploader, final Object context) {
        this.uploader = uploader;
        this.context = context;
    }
}

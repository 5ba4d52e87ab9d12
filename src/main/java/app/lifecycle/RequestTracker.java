/*
 * Tracks image-loading requests with a weak set of all requests and a plain list of requests held
 * back while paused. removeRequest drops a request from both and clears it if it was in either.
 * restartRequests clears each unfinished, uncleared request and then either begins it again or,
 * when paused is true, queues it in pendingRequests.
 */
package app.lifecycle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

public final class RequestTracker {

    public final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    public final ArrayList pendingRequests = new ArrayList();

    /**
     * A null request counts as removed and returns true without clearing anything.
     */
    public final boolean removeRequest(@Nullable Request request) {
        boolean removed;
        if (request == null) {
            return true;
        } else {
            removed = this.requests.remove(request);

            // pendingRequests.remove is the first operand, so it always runs and a request held in
            // both collections leaves both.
            if (!this.pendingRequests.remove(request) && !removed) {
                removed = false;
            } else {
                removed = true;
            }

            if (removed) {
                request.clear();
            }

            return removed;
        }
    }

    public final void restartRequests() {
        // Iterates a snapshot, so clearing or beginning a request may change the set without
        // breaking the loop.
        Iterator iterator = Util.getSnapshot(this.requests).iterator();

        while (iterator.hasNext()) {
            Request request = (Request) iterator.next();
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (!this.paused) {
                    request.begin();
                } else {
                    this.pendingRequests.add(request);
                }
            }
        }

    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.toString());
        stringBuilder.append("{numRequests=");
        stringBuilder.append(requests.size());
        stringBuilder.append(", isPaused=");
        stringBuilder.append(paused);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Read by restartRequests to choose between beginning a request and queueing it; nothing here
     * sets it.
     */
    public boolean paused;
}

/*
 * Adapts an observer to a CompletableFuture: a success value completes the future, an error
 * completes it exceptionally, and calling it as a two-argument function cancels the observer and
 * returns UnitHolder.INSTANCE.
 */
package app.future

import app.observer.BaseObserver
import app.common.UnitHolder
import app.scheduler.Scheduler
import java.util.concurrent.CompletableFuture
import java.util.function.BiFunction

class FutureObserver<T>(scheduler: Scheduler, val future: CompletableFuture<T>) : BaseObserver<T>(scheduler, true), BiFunction<Any?, Any?, Any?> {
    override fun onError(error: Throwable) {
        future.completeExceptionally(error)
    }

    override fun onSuccess(value: T) {
        future.complete(value)
    }

    override fun apply(unit: Any?, throwable: Any?): Any {
        cancel(null)
        return UnitHolder.INSTANCE
    }
}

/*
 * Cancels the wrapped Guava future without interrupting it, whatever throwable is passed.
 */
package app.future2

import com.google.common.util.concurrent.ListenableFuture

class FutureCancelHandler(val future: ListenableFuture<Any>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        future.cancel(false)
    }
}

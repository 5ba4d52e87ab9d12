/*
 * Resumes a continuation from a Guava future when run: a cancelled future calls f with null.
 * Otherwise the value, awaited without interruption, resumes it successfully, and an
 * ExecutionException resumes it with its cause as failure.
 */
package app.future2

import c8.e_2
import c8.f_2
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.Uninterruptibles
import java.util.concurrent.ExecutionException

class FutureContinuationTask<T>(val future: ListenableFuture<T>, continuation: f_2<T>) : Runnable {
    val continuation: e_2<T> = continuation

    override fun run() {
        if (future.isCancelled) {
            continuation.f(null)
        } else {
            try {
                continuation.resumeWith(Result.success(Uninterruptibles.getUninterruptibly(future)))
            } catch (e: ExecutionException) {
                continuation.resumeWith(Result.failure(e.cause!!))
            }
        }
    }
}

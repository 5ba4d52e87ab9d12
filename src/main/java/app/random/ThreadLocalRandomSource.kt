/*
 * Delegates every random call to the calling thread's ThreadLocalRandom, so no Random instance is
 * stored or shared between threads.
 */
package app.random

import app.randombase.AbstractPlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * An [AbstractPlatformRandom] implementation that retrieves a thread local random.
 */
internal class ThreadLocalRandomSource : AbstractPlatformRandom() {

    /**
     * current() is fetched on each call rather than cached, since the returned instance belongs to
     * whichever thread makes the call.
     */
    override fun platformRandom(): Random = ThreadLocalRandom.current()

    override fun nextDouble(until: Double) = ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int) = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long) = ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long) = ThreadLocalRandom.current().nextLong(from, until)
}

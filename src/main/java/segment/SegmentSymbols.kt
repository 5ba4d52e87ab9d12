// The CLOSED marker of kotlinx.coroutines' segment lists (private in the library).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package segment

import kotlinx.coroutines.internal.Symbol

object SegmentSymbols {
    @JvmField
    val CLOSED: Any = Symbol("CLOSED")
}

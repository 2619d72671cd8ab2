package kz.dalbebex.complex.results.map.presentation.view

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards the count to updateFilterBadgeCounter; the receiver must be a ComplexMapFragment, or
 * the cast in invoke fails.
 */
internal class UpdateFilterBadgeCounterRef(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        ComplexMapFragment::class.java,
        "updateFilterBadgeCounter",
        "updateFilterBadgeCounter(I)V",
        0
    ),
    Function1<Int, Any?> {
    override fun invoke(p1: Int) {
        (receiver as ComplexMapFragment).updateFilterBadgeCounter(p1)
    }
}

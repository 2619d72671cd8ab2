/*
 * Forwards a list of ComplexClusterViewData to setClusters on the receiver fragment; like the
 * other list callbacks here, its descriptor records only java/util/List since generic arguments
 * are erased.
 */
package kz.dalbebex.complex.results.map.presentation.view

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import kz.dalbebex.complex.domain.model.ComplexClusterViewData

internal class SetClustersRef(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        ComplexMapFragment::class.java,
        "setClusters",
        "setClusters(Ljava/util/List;)V",
        0
    ),
    Function1<List<ComplexClusterViewData>, Any?> {
    override fun invoke(p1: List<ComplexClusterViewData>) {
        (receiver as ComplexMapFragment).setClusters(p1)
    }
}

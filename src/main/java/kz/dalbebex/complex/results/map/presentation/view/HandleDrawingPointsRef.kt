/*
 * Passes a list of PointViewData to handleDrawingPoints on the receiver fragment; the descriptor
 * names only java/util/List because the element type is erased on the JVM.
 */
package kz.dalbebex.complex.results.map.presentation.view

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import kz.dalbebex.map.domain.model.PointViewData

internal class HandleDrawingPointsRef(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        ComplexMapFragment::class.java,
        "handleDrawingPoints",
        "handleDrawingPoints(Ljava/util/List;)V",
        0
    ),
    Function1<List<PointViewData>, Any?> {
    override fun invoke(p1: List<PointViewData>) {
        (receiver as ComplexMapFragment).handleDrawingPoints(p1)
    }
}

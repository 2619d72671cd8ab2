/*
 * Passes one ComplexMap to showComplexPreview on its ComplexMapFragment receiver, with arity,
 * owner class, name and JVM descriptor recorded through the FunctionReferenceImpl super call.
 */
package kz.dalbebex.complex.results.map.presentation.view

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import kz.dalbebex.complex.domain.model.ComplexMap

internal class ShowComplexPreviewRef(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        ComplexMapFragment::class.java,
        "showComplexPreview",
        "showComplexPreview(Lkz/dalbebex/complex/domain/model/ComplexMap;)V",
        0
    ),
    Function1<ComplexMap, Any?> {
    override fun invoke(p1: ComplexMap) {
        (receiver as ComplexMapFragment).showComplexPreview(p1)
    }
}

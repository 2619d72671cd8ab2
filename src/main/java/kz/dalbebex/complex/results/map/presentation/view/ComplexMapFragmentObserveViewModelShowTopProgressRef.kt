/*
 * Boolean callback that forwards to showTopProgress on its ComplexMapFragment receiver; the super
 * call records arity, owner, name and JVM signature.
 */
package kz.dalbebex.complex.results.map.presentation.view

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowTopProgressRef(receiver: Any) :
    FunctionReferenceImpl(1, receiver, ComplexMapFragment::class.java, "showTopProgress", "showTopProgress(Z)V", 0),
    Function1<Boolean, Any?> {
    override fun invoke(p1: Boolean) {
        (receiver as ComplexMapFragment).showTopProgress(p1)
    }
}

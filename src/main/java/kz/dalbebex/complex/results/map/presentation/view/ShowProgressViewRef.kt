/*
 * Boolean callback forwarding to showProgressView on the receiver fragment; it differs from
 * ShowTopProgressRef only in the recorded method name and the method called.
 */
package kz.dalbebex.complex.results.map.presentation.view

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowProgressViewRef(receiver: Any) :
    FunctionReferenceImpl(1, receiver, ComplexMapFragment::class.java, "showProgressView", "showProgressView(Z)V", 0),
    Function1<Boolean, Any?> {
    override fun invoke(p1: Boolean) {
        (receiver as ComplexMapFragment).showProgressView(p1)
    }
}

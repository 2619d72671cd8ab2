/*
 * Forwards a Boolean to toggleUserLocationLayer on the ComplexMapFragment receiver; Z in the
 * descriptor is the JVM code for boolean.
 */
package kz.dalbebex.complex.results.map.presentation.view

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ToggleUserLocationLayerRef(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        ComplexMapFragment::class.java,
        "toggleUserLocationLayer",
        "toggleUserLocationLayer(Z)V",
        0
    ),
    Function1<Boolean, Any?> {
    override fun invoke(p1: Boolean) {
        (receiver as ComplexMapFragment).toggleUserLocationLayer(p1)
    }
}

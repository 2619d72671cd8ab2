/*
 * Hands each GeoPoint to handleMapRegion on the ComplexMapFragment receiver; the receiver is cast
 * on every invoke, so the bound object must be that fragment type.
 */
package kz.dalbebex.complex.results.map.presentation.view

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import kz.dalbebex.map.domain.model.GeoPoint

internal class HandleMapRegionRef(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        ComplexMapFragment::class.java,
        "handleMapRegion",
        "handleMapRegion(Lkz/dalbebex/map/domain/model/GeoPoint;)V",
        0
    ),
    Function1<GeoPoint, Any?> {
    override fun invoke(p1: GeoPoint) {
        (receiver as ComplexMapFragment).handleMapRegion(p1)
    }
}

/*
 * Turns the fragment's onMapPointObjectLoaded into a GeoPoint callback. Every invocation passes
 * its point through without change or filtering.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import kz.dalbebex.map.domain.model.GeoPoint

private class OnMapPointObjectLoadedFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<GeoPoint, kotlin.Unit> {
    public override fun invoke(p0: GeoPoint) {
        receiver.onMapPointObjectLoaded(p0)
    }
}

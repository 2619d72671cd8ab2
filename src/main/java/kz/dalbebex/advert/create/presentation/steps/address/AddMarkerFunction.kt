/*
 * Wraps a CreateAdvertAddressFragment as a GeoPoint callback, passing each point it receives to
 * the fragment's addMarker method.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import kz.dalbebex.map.domain.model.GeoPoint

private class AddMarkerFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<GeoPoint, kotlin.Unit> {
    public override fun invoke(p0: GeoPoint) {
        receiver.addMarker(p0)
    }
}

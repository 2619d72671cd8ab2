/*
 * Sends each nullable GeoPoint that invoke receives to setSelectedGeoPoint on the fragment,
 * unchanged and including null values.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import kz.dalbebex.map.domain.model.GeoPoint

private class SetSelectedGeoPointFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<GeoPoint?, kotlin.Unit> {
    public override fun invoke(p0: GeoPoint?) {
        receiver.setSelectedGeoPoint(p0)
    }
}

/*
 * Passes each non-null RegionParameter that invoke receives straight to the fragment's
 * setSelectedRegion method.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class SetSelectedRegionFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<RegionParameter, kotlin.Unit> {
    public override fun invoke(p0: RegionParameter) {
        receiver.setSelectedRegion(p0)
    }
}

/*
 * Hands each Event wrapping a RegionParameter to setRequestedRegion on the fragment. It passes the
 * wrapper itself, not the content inside it.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import kz.dalbebex.utils.Event

private class SetRequestedRegionFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<Event<RegionParameter>, kotlin.Unit> {
    public override fun invoke(p0: Event<RegionParameter>) {
        receiver.setRequestedRegion(p0)
    }
}

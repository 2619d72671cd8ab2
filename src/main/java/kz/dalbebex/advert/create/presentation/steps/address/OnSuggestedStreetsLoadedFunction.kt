/*
 * Delivers each List of Street values that invoke receives to the fragment's
 * onSuggestedStreetsLoaded. The list is passed as it is, even when it is empty.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import kz.dalbebex.advert.create.domain.model.Street

private class OnSuggestedStreetsLoadedFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<kotlin.collections.List<Street>, kotlin.Unit> {
    public override fun invoke(p0: kotlin.collections.List<Street>) {
        receiver.onSuggestedStreetsLoaded(p0)
    }
}

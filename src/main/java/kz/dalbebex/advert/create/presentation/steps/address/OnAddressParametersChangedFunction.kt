/*
 * Adapts a CreateAdvertAddressFragment into a one-argument function over a map from String keys to
 * CreateAdvertParameter<String> values. Each map it receives goes unchanged to the fragment's
 * onAddressParametersChanged, and the function returns Unit.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import kz.dalbebex.advert.create.presentation.CreateAdvertParameter

private class OnAddressParametersChangedFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<kotlin.collections.Map<kotlin.String, CreateAdvertParameter<kotlin.String>>, kotlin.Unit> {
    public override fun invoke(p0: kotlin.collections.Map<kotlin.String, CreateAdvertParameter<kotlin.String>>) {
        receiver.onAddressParametersChanged(p0)
    }
}

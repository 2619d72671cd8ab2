/*
 * Adapts the fragment into a function that takes a map of String keys to Boolean flags. Each map
 * goes unchanged to onDynamicParametersChanged.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class OnDynamicParametersChangedFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<kotlin.collections.Map<kotlin.String, kotlin.Boolean>, kotlin.Unit> {
    public override fun invoke(p0: kotlin.collections.Map<kotlin.String, kotlin.Boolean>) {
        receiver.onDynamicParametersChanged(p0)
    }
}

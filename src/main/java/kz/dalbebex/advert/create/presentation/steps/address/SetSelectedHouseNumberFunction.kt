/*
 * Forwards each nullable String given to invoke to the fragment's setSelectedHouseNumber, null
 * included.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class SetSelectedHouseNumberFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<kotlin.String?, kotlin.Unit> {
    public override fun invoke(p0: kotlin.String?) {
        receiver.setSelectedHouseNumber(p0)
    }
}

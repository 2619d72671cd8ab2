/*
 * Forwards each nullable String given to invoke to the fragment's setSelectedStreet and passes
 * null through unchanged.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class SetSelectedStreetFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<kotlin.String?, kotlin.Unit> {
    public override fun invoke(p0: kotlin.String?) {
        receiver.setSelectedStreet(p0)
    }
}

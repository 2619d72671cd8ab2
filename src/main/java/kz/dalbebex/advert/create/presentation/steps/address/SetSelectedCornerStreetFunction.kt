/*
 * Passes each nullable String given to invoke to the fragment's setSelectedCornerStreet, and
 * forwards null as it is.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class SetSelectedCornerStreetFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<kotlin.String?, kotlin.Unit> {
    public override fun invoke(p0: kotlin.String?) {
        receiver.setSelectedCornerStreet(p0)
    }
}

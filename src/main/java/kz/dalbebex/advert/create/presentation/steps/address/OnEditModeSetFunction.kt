/*
 * Forwards each Boolean that invoke receives to the fragment's onEditModeSet method and returns
 * Unit.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class OnEditModeSetFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<kotlin.Boolean, kotlin.Unit> {
    public override fun invoke(p0: kotlin.Boolean) {
        receiver.onEditModeSet(p0)
    }
}

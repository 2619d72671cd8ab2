/*
 * Forwards each Boolean given to invoke to the fragment's onRegionEditableSet, so callers need
 * only a function value.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class OnRegionEditableSetFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<kotlin.Boolean, kotlin.Unit> {
    public override fun invoke(p0: kotlin.Boolean) {
        receiver.onRegionEditableSet(p0)
    }
}

/*
 * Forwards each Boolean passed to invoke to the fragment's toggleProgressBar method unchanged.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class ToggleProgressBarFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<kotlin.Boolean, kotlin.Unit> {
    public override fun invoke(p0: kotlin.Boolean) {
        receiver.toggleProgressBar(p0)
    }
}

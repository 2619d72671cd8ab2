/*
 * Hands each String given to invoke to the fragment's showMessage method and adds nothing to it.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class ShowMessageFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<kotlin.String, kotlin.Unit> {
    public override fun invoke(p0: kotlin.String) {
        receiver.showMessage(p0)
    }
}

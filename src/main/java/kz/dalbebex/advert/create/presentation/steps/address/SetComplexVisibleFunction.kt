/*
 * Forwards each Boolean visibility flag given to invoke to the fragment's setComplexVisible method
 * unchanged.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class SetComplexVisibleFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<kotlin.Boolean, kotlin.Unit> {
    public override fun invoke(p0: kotlin.Boolean) {
        receiver.setComplexVisible(p0)
    }
}

/*
 * Forwards each Complex that invoke receives, null included, to the fragment's setSelectedComplex
 * unchanged.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class SetSelectedComplexFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<Complex?, kotlin.Unit> {
    public override fun invoke(p0: Complex?) {
        receiver.setSelectedComplex(p0)
    }
}

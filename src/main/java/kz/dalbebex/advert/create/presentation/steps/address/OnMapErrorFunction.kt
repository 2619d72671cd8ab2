/*
 * Routes any Exception passed to invoke straight to the fragment's onMapError, with no handling of
 * its own.
 */
package kz.dalbebex.advert.create.presentation.steps.address

private class OnMapErrorFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<java.lang.Exception, kotlin.Unit> {
    public override fun invoke(p0: java.lang.Exception) {
        receiver.onMapError(p0)
    }
}

/*
 * Passes each ComplexLocation that invoke receives to the fragment's setComplexLocation. A null
 * value is forwarded rather than skipped.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import kz.dalbebex.advert.create.domain.model.ComplexLocation

private class SetComplexLocationFunction(
    private val receiver: CreateAdvertAddressFragment,
) : kotlin.jvm.functions.Function1<ComplexLocation?, kotlin.Unit> {
    public override fun invoke(p0: ComplexLocation?) {
        receiver.setComplexLocation(p0)
    }
}

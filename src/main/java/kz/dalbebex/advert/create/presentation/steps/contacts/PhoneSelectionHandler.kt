/*
 * Forwards each phone-selection flag to the contacts fragment's handlePhoneSelection unchanged.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

internal class PhoneSelectionHandler(
    private val fragment: CreateAdvertContactsFragment
) : Function1<Boolean, Unit> {
    override fun invoke(selected: Boolean) {
        fragment.handlePhoneSelection(selected)
    }
}

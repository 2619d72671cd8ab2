/*
 * Forwards every edit-mode flag it receives to the contacts fragment's setEditMode, with no
 * filtering.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

internal class EditModeHandler(
    private val fragment: CreateAdvertContactsFragment
) : Function1<Boolean, Unit> {
    override fun invoke(isEditMode: Boolean) {
        fragment.setEditMode(isEditMode)
    }
}

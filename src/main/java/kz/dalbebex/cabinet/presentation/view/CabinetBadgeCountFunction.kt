/*
 * Function value that hands each badge count unchanged to the fragment's handleCabinetBadgeCount.
 */
package kz.dalbebex.cabinet.presentation.view

internal class CabinetBadgeCountFunction(
    private val fragment: CabinetAuthorizedFragment
) : (Int) -> Unit {

    override fun invoke(count: Int) {
        fragment.handleCabinetBadgeCount(count)
    }
}

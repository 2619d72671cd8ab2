/*
 * Function value that passes the empty-list flag, null included, to the fragment's
 * handleEmptyAdvertList.
 */
package kz.dalbebex.cabinet.presentation.view

internal class EmptyAdvertListFunction(
    private val fragment: CabinetAuthorizedFragment
) : (Boolean?) -> Unit {

    override fun invoke(empty: Boolean?) {
        fragment.handleEmptyAdvertList(empty)
    }
}

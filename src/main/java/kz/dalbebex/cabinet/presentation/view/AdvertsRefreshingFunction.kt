/*
 * Function value that passes the refreshing flag, null included, unchanged to onAdvertsRefreshing
 * on the fragment.
 */
package kz.dalbebex.cabinet.presentation.view

internal class AdvertsRefreshingFunction(
    private val fragment: CabinetAuthorizedFragment
) : (Boolean?) -> Unit {

    override fun invoke(refreshing: Boolean?) {
        fragment.onAdvertsRefreshing(refreshing)
    }
}

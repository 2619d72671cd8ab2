/*
 * Function value that forwards the non-null refresh flag to the fragment's onUserInfoRefresh.
 */
package kz.dalbebex.cabinet.presentation.view

internal class UserInfoRefreshFunction(
    private val fragment: CabinetAuthorizedFragment
) : (Boolean) -> Unit {

    override fun invoke(refresh: Boolean) {
        fragment.onUserInfoRefresh(refresh)
    }
}

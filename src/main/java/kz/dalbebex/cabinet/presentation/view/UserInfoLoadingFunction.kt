/*
 * Function value that forwards the non-null loading flag to the fragment's onUserInfoLoading.
 */
package kz.dalbebex.cabinet.presentation.view

internal class UserInfoLoadingFunction(
    private val fragment: CabinetAuthorizedFragment
) : (Boolean) -> Unit {

    override fun invoke(loading: Boolean) {
        fragment.onUserInfoLoading(loading)
    }
}

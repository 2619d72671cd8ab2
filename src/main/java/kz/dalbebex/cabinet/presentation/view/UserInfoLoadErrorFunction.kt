/*
 * Function value that hands each user-info load error unchanged to the fragment's
 * onUserInfoLoadError.
 */
package kz.dalbebex.cabinet.presentation.view

internal class UserInfoLoadErrorFunction(
    private val fragment: CabinetAuthorizedFragment
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        fragment.onUserInfoLoadError(error)
    }
}

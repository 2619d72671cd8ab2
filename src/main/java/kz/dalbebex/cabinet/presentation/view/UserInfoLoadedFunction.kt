/*
 * Function value that passes each loaded UserViewInfo reference unchanged to the fragment's
 * onUserInfoLoaded, with no checks.
 */
package kz.dalbebex.cabinet.presentation.view

import kz.dalbebex.cabinet.presentation.model.UserViewInfo

internal class UserInfoLoadedFunction(
    private val fragment: CabinetAuthorizedFragment
) : (UserViewInfo) -> Unit {

    override fun invoke(userInfo: UserViewInfo) {
        fragment.onUserInfoLoaded(userInfo)
    }
}

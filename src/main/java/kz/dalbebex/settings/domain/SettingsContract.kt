/*
 * Declares a View that can show authorized or unauthorized screens or a user-type error, and a
 * Presenter that is attached to and detached from it.
 */
package kz.dalbebex.settings.domain

interface SettingsContract {

    interface View {
        fun showAuthorizedScreen()
        fun showUnauthorizedScreen(shouldSendExtras: Boolean = false)
        fun onUserTypeError(exception: Exception)
    }


    interface Presenter {
        fun attachView(contractView: View)
        fun detachView()
        fun onStart()
        fun onAuthorizationSuccess()
        fun checkAuthState()
    }
}

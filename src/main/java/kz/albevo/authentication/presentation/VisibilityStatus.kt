/*
 * Show-or-hide state that is not Parcelable, with one singleton object for each state.
 */
package kz.albevo.authentication.presentation

sealed class VisibilityStatus {
    object Show : VisibilityStatus()
    object Hide : VisibilityStatus()
}

/*
 * Navigation result: Backward carries nothing, and Forward carries an optional screen name that
 * defaults to null.
 */
package kz.dalbebex.post.presentation.model

sealed class Navigation {
    object Backward : Navigation()
    data class Forward(val screen: String? = null) : Navigation()
}

/*
 * Closed set of navigation icon types: close or left arrow.
 */
package kz.albevo.kolesadesign.toolbar.buttons

sealed class NavigationButtonType {

    object Close: NavigationButtonType()

    object ArrowLeft: NavigationButtonType()
}

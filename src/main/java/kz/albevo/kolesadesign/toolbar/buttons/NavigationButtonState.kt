/*
 * The navigation button is either shown with an icon type and its own View.OnClickListener, or
 * hidden.
 */
package kz.albevo.kolesadesign.toolbar.buttons

import android.view.View

sealed class NavigationButtonState {

    data class VisibleButton(
        val buttonType: NavigationButtonType,
        val clickListener: View.OnClickListener
    ): NavigationButtonState()

    object HideButton: NavigationButtonState()
}

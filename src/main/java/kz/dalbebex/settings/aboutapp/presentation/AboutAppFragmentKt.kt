/*
 * Wraps Compose content in a ComposeView whose composition is disposed when the view tree's
 * lifecycle is destroyed. Because it calls requireContext, it must run while the fragment is
 * attached.
 */
package kz.dalbebex.settings.aboutapp.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

private const val ABOUT_APP_SOURCE = "aboutApp"

internal fun Fragment.setContent(content: @Composable () -> Unit): ComposeView {
    val composeView = ComposeView(requireContext())

    composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    composeView.setContent(content)

    return composeView
}

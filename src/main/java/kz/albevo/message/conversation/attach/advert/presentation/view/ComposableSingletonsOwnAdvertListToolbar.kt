/*
 * Keeps one shared composable that draws the search icon for a toolbar, with a localized
 * description and a fixed brand tint.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue
import kz.albevo.message.R

object `ComposableSingletons$OwnAdvertListToolbarKt` {
    /**
     * The string resource becomes the icon's accessibility label, and the explicit tint overrides
     * the surrounding content colour.
     */
    internal var `lambda-1`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_message_search),
            contentDescription = stringResource(R.string.fragment_own_advert_list_search_menu_search),
            tint = Color.torvilioPrimaryBlue,
        )
    }
}

/*
 * Toolbar colour pair whose defaults are a white background and primary blue for actions drawn
 * over it.
 */
package kz.albevo.message.conversation.attach.advert.presentation.model

import androidx.compose.ui.graphics.Color
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue

data class OwnAdvertListToolbarColors(
    val background: Color = Color.White,
    val actionOnBackgroundColor: Color = Color.torvilioPrimaryBlue,
)

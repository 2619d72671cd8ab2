/*
 * Draws a screen's top bar with a title, an optional navigation icon and caller-supplied trailing
 * actions on top of Material's TopAppBar. Only the title and navigation slots are built here;
 * modifier, actions, colors and elevation go straight through to TopAppBar. The title uses the
 * caller's style, or 16sp semibold when titleStyle is null.
 */
package kz.albevo.compose.kolesadesign.appbar

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kz.albevo.compose.kolesadesign.R
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue
import kz.albevo.compose.kolesadesign.extensions.colors.torvilioTextPrimary

/**
 * The caller must supply title. Every other parameter has a default, so a bare call shows a white
 * bar with the back icon and a click handler that does nothing.
 */
@Composable
fun ScreenTopAppbar(
    modifier: Modifier = Modifier,
    title: String,
    titleStyle: TextStyle? = null,
    onNavBackClick: () -> Unit = {},
    isNavigationIconVisible: Boolean = true,
    @DrawableRes navigationIconRes: Int = R.drawable.ic_compose_torvilio_design_button_back,
    actions: @Composable() (RowScope.() -> Unit) = {},
    backgroundColor: Color = Color.White,
    contentColor: Color = Color.torvilioTextPrimary,
    elevation: Dp = 2.dp
) {
    // The title fills the row and is shifted 24dp to the left, pulling it toward the navigation
    // slot. The same shift applies when the icon is hidden.
    TopAppBar(
        title = {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .offset((-24).dp, 0.dp),
                style = titleStyle
                    ?: TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            )
        },
        modifier = modifier,
        navigationIcon =
            if (isNavigationIconVisible) {
                {
                    // onNavBackClick is attached both as the button's onClick and through a
                    // clickable modifier. That modifier comes after the circular clip, so its
                    // touch indication is drawn inside a circle.
                    IconButton(
                        onClick = onNavBackClick,
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable(onClick = onNavBackClick)
                    ) {
                        // The icon is always tinted TorvilioPrimaryBlue, ignoring contentColor, and
                        // has no content description for accessibility services.
                        Icon(
                            painter = painterResource(id = navigationIconRes),
                            contentDescription = null,
                            tint = Color.torvilioPrimaryBlue
                        )
                    }
                }
            } else {
                // Passing null rather than an empty lambda lets TopAppBar drop the navigation slot
                // altogether.
                null
            },
        actions = actions,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = elevation
    )
}

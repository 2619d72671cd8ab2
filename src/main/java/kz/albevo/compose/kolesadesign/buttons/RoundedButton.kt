/*
 * Builds a clickable Compose button that shows a centered title and, when given, a smaller
 * subtitle stacked beneath it. RoundedButton hands its styling arguments straight to the Material
 * Button, then lays out the text through the Title and Subtitle helpers inside a column. A preview
 * renders one example with both lines.
 */
package kz.albevo.compose.kolesadesign.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kz.albevo.compose.kolesadesign.extensions.colors.torvilioPrimaryBlue

/**
 * Defaults give white text on torvilioPrimaryBlue with 8dp corners and zero extra padding;
 * elevation stays null unless passed, so the button has no shadow by default.
 */
@Composable
fun RoundedButton(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    enabled: Boolean = true,
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    shape: Shape = RoundedCornerShape(8.dp),
    colors: ButtonColors = ButtonDefaults.buttonColors(
        Color.torvilioPrimaryBlue,
        Color.White,
    ),
    titleStyle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.sp
    ),
    subtitleStyle: TextStyle = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.sp
    ),
    contentPadding: PaddingValues = PaddingValues.Absolute(),
    onClick: () -> Unit = {}
) {
    // Button still applies its own default content padding, so contentPadding here adds to it
    // rather than replacing it.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = elevation,
        shape = shape,
        border = border,
        colors = colors,
        content = {
            Column(
                modifier = Modifier.fillMaxWidth().padding(contentPadding),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The column fills the button's width, which lets both lines center across the
                // whole button.
                Title(title, titleStyle)
                // The subtitle is skipped only for null; an empty string still adds a Text row.
                subtitle?.let { Subtitle(it, subtitleStyle) }
            }
        }
    )
}

@Composable
private fun Title(title: String, style: TextStyle) {
    Text(
        text = title,
        style = style,
    )
}

@Composable
private fun Subtitle(subtitle: String, style: TextStyle) {
    Text(
        text = subtitle,
        style = style,
    )
}

@Preview
@Composable
fun PreviewRoundedButton() {
    // Uses every default, so this preview shows the stock colors, shape and text sizes.
    RoundedButton(
        title = "Показать 8 объявлений",
        subtitle = "Some Text"
    )
}

/*
 * Draws a small rounded badge whose height and layout depend on the LabelContent variant it
 * receives. Label supplies the shared clipped, colored background and side padding, then picks one
 * of three private composables by variant. Each of these routes its text through LabelText, so
 * every label is one line, ellipsized and styled by its content. The icon variant puts a tinted
 * image before the text. The preview functions show each variant in each color inside
 * TorvilioMaterialTheme.
 */
package kz.albevo.compose.kolesadesign.label

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kz.albevo.compose.kolesadesign.theme.TorvilioMaterialTheme
import kz.albevo.kolesadesign.R

@Composable
fun Label(
    modifier: Modifier = Modifier,
    labelContent: LabelContent
) {
    // The same value is used as the corner radius and as the horizontal padding, so the text stays
    // 4dp clear of the rounded corners.
    val cornerRadius = 4.dp

    // Modifier order matters here: clip comes before background so the fill takes the rounded
    // shape, and padding comes after background so the padded margin is filled too instead of left
    // transparent.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(labelContent.labelColor.backgroundColor)
            .padding(horizontal = cornerRadius),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the variant sets the height: 16dp for Small and 20dp for Big and Icon, while Label
        // keeps the width wrapped to the content.
        when (labelContent) {
            is LabelContent.Small -> SmallLabel(labelContent)
            is LabelContent.Big -> BigLabel(labelContent)
            is LabelContent.Icon -> IconLabel(labelContent)
        }
    }
}

@Composable
private fun SmallLabel(
    small: LabelContent.Small
) {
    // The 1dp bottom padding is applied inside the 16dp height, so the text gets 15dp and sits
    // slightly higher than in a plain 16dp box.
    LabelText(
        modifier = Modifier
            .height(16.dp)
            .padding(bottom = 1.dp),
        small
    )
}

@Composable
private fun BigLabel(
    big: LabelContent.Big
) {
    LabelText(
        modifier = Modifier
            .height(20.dp),
        big
    )
}

@Composable
private fun IconLabel(
    icon: LabelContent.Icon
) {
    // The height matches BigLabel's 20dp, and wrapContentWidth lets the row be only as wide as the
    // icon plus the text.
    Row(
        modifier = Modifier
            .height(20.dp)
            .wrapContentWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description is null, so accessibility services treat the icon as decorative.
        // FillHeight scales the drawable to the 20dp row height and keeps its aspect ratio, and
        // the tint replaces the drawable's own colors with the variant's tintColor.
        Image(
            painterResource(id = icon.iconRes),
            null,
            contentScale = ContentScale.FillHeight,
            colorFilter = ColorFilter.tint(icon.labelColor.tintColor)
        )
        // fillMaxHeight stretches the text to the full 20dp of the row, next to the icon.
        LabelText(
            modifier = Modifier.fillMaxHeight(),
            icon
        )
    }
}

@Composable
private fun LabelText(
    modifier: Modifier = Modifier,
    content: LabelContent
) {
    // The fixed 16dp and 20dp heights leave room for only one line, so maxLines = 1 with Ellipsis
    // cuts long text short instead of letting it wrap and clip. Center alignment only has an
    // effect when the text is narrower than its box.
    Text(
        text = content.text,
        modifier = modifier,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = content.textStyle
    )
}

@Preview
@Composable
private fun PreviewLabels() {

    // Each inner list holds the three variants in one LabelColor, and each list becomes one row of
    // the preview.
    val labels = listOf(
        listOf(
            LabelContent.Small("Label", LabelColor.Yellow),
            LabelContent.Big("Label", LabelColor.Yellow),
            LabelContent.Icon("Label", R.drawable.ic_alert_outlined, LabelColor.Yellow),
        ),
        listOf(
            LabelContent.Small("Label", LabelColor.YellowLight),
            LabelContent.Big("Label", LabelColor.YellowLight),
            LabelContent.Icon(
                "Label",
                R.drawable.ic_alert_outlined,
                LabelColor.YellowLight
            ),
        ),
        listOf(
            LabelContent.Small("Label", LabelColor.Black),
            LabelContent.Big("Label", LabelColor.Black),
            LabelContent.Icon("Label", R.drawable.ic_alert_outlined, LabelColor.Black),
        ),
        listOf(
            LabelContent.Small("Label", LabelColor.Green),
            LabelContent.Big("Label", LabelColor.Green),
            LabelContent.Icon("Label", R.drawable.ic_alert_outlined, LabelColor.Green),
        ),
        listOf(
            LabelContent.Small("Label", LabelColor.Red),
            LabelContent.Big("Label", LabelColor.Red),
            LabelContent.Icon("Label", R.drawable.ic_alert_outlined, LabelColor.Red),
        )
    )
    TorvilioMaterialTheme {
        // The padding comes before the background, so the white fill starts 16dp in from the
        // leading edge rather than covering it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                labels.forEach { it ->
                    Row(verticalAlignment = Alignment.Bottom) {
                        // The row caption is the runtime class name of the first entry's color.
                        // first() would throw on an empty inner list, but every list here has
                        // three entries.
                        val labelName = it.first().labelColor::class.java.simpleName
                        Text(
                            text = labelName, modifier = Modifier
                                .width(60.dp),
                            style = TextStyle(fontSize = 10.sp)
                        )
                        // Bottom alignment lines up the 16dp Small labels with the 20dp ones along
                        // their lower edge.
                        LazyRow(verticalAlignment = Alignment.Bottom) {
                            items(it) { labelContent ->
                                Label(labelContent = labelContent)
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                }
            }

        }
    }
}

/**
 * The single-case previews below each render one Label on its own inside the theme.
 */
@Preview
@Composable
private fun PreviewLabelSmallYellow() = TorvilioMaterialTheme {
    Label(
        modifier = Modifier,
        labelContent = LabelContent.Small("Label", LabelColor.Yellow)
    )
}

@Preview
@Composable
private fun PreviewLabelSmallGreen() = TorvilioMaterialTheme {
    Label(
        modifier = Modifier,
        labelContent = LabelContent.Small("Label", LabelColor.Green)
    )
}

@Preview
@Composable
private fun PreviewLabelBigRed() = TorvilioMaterialTheme {
    Label(
        modifier = Modifier,
        labelContent = LabelContent.Big("Label", LabelColor.Red)
    )
}

@Preview
@Composable
private fun PreviewLabelIconYellowLight() = TorvilioMaterialTheme {
    Label(
        modifier = Modifier,
        labelContent = LabelContent.Icon(
            "Label",
            R.drawable.ic_alert_outlined,
            LabelColor.YellowLight
        )
    )
}

@Preview
@Composable
private fun PreviewLabelIconBlack() = TorvilioMaterialTheme {
    Label(
        modifier = Modifier,
        labelContent = LabelContent.Icon(
            "Label",
            R.drawable.ic_alert_outlined,
            LabelColor.Black
        )
    )
}

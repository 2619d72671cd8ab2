/*
 * Holds ready-made composable lambdas that each draw one Label with the fixed text "Label",
 * pairing a LabelContent kind with a LabelColor preset.
 */
package kz.albevo.compose.kolesadesign.label

import androidx.compose.runtime.Composable
import kz.albevo.kolesadesign.R

// Sample labels of each content kind and color
internal val smallYellowLabel: @Composable () -> Unit = {
    Label(labelContent = LabelContent.Small("Label", LabelColor.Yellow))
}

internal val smallGreenLabel: @Composable () -> Unit = {
    Label(labelContent = LabelContent.Small("Label", LabelColor.Green))
}

internal val bigRedLabel: @Composable () -> Unit = {
    Label(labelContent = LabelContent.Big("Label", LabelColor.Red))
}

/**
 * Icon content takes the drawable id between the text and the color; both icon samples use the
 * same outlined alert drawable.
 */
internal val iconYellowLightLabel: @Composable () -> Unit = {
    Label(labelContent = LabelContent.Icon("Label", R.drawable.ic_alert_outlined, LabelColor.YellowLight))
}

internal val iconBlackLabel: @Composable () -> Unit = {
    Label(labelContent = LabelContent.Icon("Label", R.drawable.ic_alert_outlined, LabelColor.Black))
}

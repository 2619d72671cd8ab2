/*
 * Describes a one-line snack bar with an action button and a timer; unlike the other variants, it
 * has no icon.
 */
package kz.albevo.custom_snack_bar.model

data class SingleLineWithTimerActionSnackBarData(
    val duration: SnackBarDuration,
    val title: String,
    val theme: SnackBarColorTheme,
    val actionButtonText: String,
    val onActionButtonClick: () -> Unit,
    val timerDurationMills: Long,
    val onTimerEnd: () -> Unit,
) : SnackBarData()

package kz.albevo.custom_snack_bar.state

/**
 * [CountDownTimerBuilder] is used to assign values to [CountDownTimerState]'s fields, based on DSL
 */
@StateMarker
class CountDownTimerBuilder {

    /**
     * Holds -1 until the DSL sets a duration, and build() passes -1 through unchanged.
     */
    var timerDurationMills: Long = -1L

    var onTimerEnd: (() -> Unit)? = null

    fun build(): CountDownTimerState =
        CountDownTimerState(
            timerDurationMills = timerDurationMills,
            onTimerEnd = onTimerEnd
        )
}

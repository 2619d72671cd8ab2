/*
 * Each mode stores milliseconds, except Indefinite.
 */
package kz.albevo.custom_snack_bar.model

import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.TimeUnit

/**
 * Generalized duration modes for Snackbar.
 */
enum class SnackBarDuration(val duration: Int) {
    Short(TimeUnit.SECONDS.toMillis(3).toInt()),
    Medium(TimeUnit.SECONDS.toMillis(5).toInt()),
    Long(TimeUnit.SECONDS.toMillis(8).toInt()),
    /**
     * This is not a millisecond count; it is the Material Snackbar constant for staying until
     * dismissed.
     */
    Indefinite(Snackbar.LENGTH_INDEFINITE),
}

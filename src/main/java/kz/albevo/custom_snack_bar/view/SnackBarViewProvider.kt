/*
 * Gives read-only access to the widgets a snack bar is made of, so callers can style or fill them
 * without knowing which layout supplies them.
 */
package kz.albevo.custom_snack_bar.view

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import kz.albevo.kolesadesign.progress.CountDownProgressView

interface SnackBarViewProvider {
    val cardView: CardView

    val icon: ImageView

    val title: TextView

    val description: TextView

    val actionButton: Button

    val countDownProgressView: CountDownProgressView
}

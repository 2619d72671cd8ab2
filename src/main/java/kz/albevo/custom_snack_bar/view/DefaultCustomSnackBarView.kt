/*
 * Inflates one fixed layout into this view and binds the snack bar widgets inside it to the
 * abstract properties declared by the base view. Code that holds only the base type can then style
 * or fill real widgets. All bindings are made once, at construction, and never change afterwards.
 */
package kz.albevo.custom_snack_bar.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import kz.albevo.custom_snack_bar.R
import kz.albevo.kolesadesign.progress.CountDownProgressView
import kz.albevo.sdk.util.extension.view.inflateToRoot

internal class DefaultCustomSnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomSnackBarView(context, attrs, defStyleAttr) {
    override val cardView: CardView

    override val icon: ImageView

    override val title: TextView

    override val description: TextView

    override val actionButton: Button

    override val countDownProgressView: CountDownProgressView

    init {
        // Inflation must come first, because the findViewById lookups below search only this
        // view's own children and would find nothing before the layout is added.
        inflateToRoot(R.layout.layout_new_custom_snack_bar_view)

        // Each id must exist in the inflated layout with a widget of the declared type, otherwise
        // construction fails at the assignment.
        cardView = findViewById(R.id.layout_custom_snack_bar_root_card_view)
        icon = findViewById(R.id.layout_custom_snack_bar_image_view)
        title = findViewById(R.id.layout_custom_snack_bar_title_text_view)
        description = findViewById(R.id.layout_custom_snack_bar_description_text_view)
        actionButton = findViewById(R.id.layout_custom_snack_bar_action_button)
        countDownProgressView = findViewById(R.id.layout_custom_snack_bar_counting_progress_bar)
    }
}

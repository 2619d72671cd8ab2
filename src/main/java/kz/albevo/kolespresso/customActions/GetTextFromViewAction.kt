/*
 * Reads the text of a TextView inside one item of a displayed RecyclerView by running a custom
 * ViewAction on it. The action takes the view holder at the adapter position and casts its item
 * view to ConstraintLayout. It then finds the TextView by tag, and strips spaces with removeSpaces
 * only for the price tag. The result passes back through a local variable that perform fills in.
 */
package kz.albevo.kolespresso.customActions

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.espresso.UiController
import androidx.test.espresso.ViewAction
import androidx.test.espresso.ViewInteraction
import androidx.test.espresso.matcher.ViewMatchers.isDisplayed
import kz.albevo.payments.utils.removeSpaces
import org.hamcrest.Matcher

private const val ADVERT_PRICE_TAG = "text1"
class GetTextFromViewAction {
    companion object {
        @JvmStatic
        fun getTextFromViewInAdvertCard(
            view: ViewInteraction,
            position: Int,
            advertViewTag: String
        ): String {
            // Starts empty and is assigned inside perform, which finishes before view.perform
            // returns.
            var text = ""
            view.perform(object : ViewAction {
                override fun getConstraints(): Matcher<View> {
                    return isDisplayed()
                }

                override fun getDescription(): String {
                    return "getting text from recyclerViewItemViewChild"
                }

                override fun perform(uiController: UiController, view: View) {
                    view as RecyclerView
                    val recyclerViewItemView =
                        view.findViewHolderForAdapterPosition(position)?.itemView as ConstraintLayout
                    text = when (advertViewTag) {
                        ADVERT_PRICE_TAG ->
                            recyclerViewItemView.findViewWithTag<TextView>(advertViewTag).text.toString().removeSpaces()
                        else -> recyclerViewItemView.findViewWithTag<TextView>(advertViewTag).text.toString()
                    }
                }
            })
            return text
        }
    }
}

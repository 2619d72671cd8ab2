package kz.albevo.kolespresso.named.viewaction

import android.view.View
import androidx.test.espresso.UiController
import androidx.test.espresso.ViewAction
import org.hamcrest.Matcher

/**
 * A [ViewAction] that encapsulates another view action and adds a name that can be used for
 * better test output and commentary.
 */
class NamedViewAction(
    private val name: String,
    private val itemName: String,
    private val action: ViewAction
) : ViewAction {

    /**
     * Shows the action name and the target view name, e.g. "click 'Login'"; Espresso uses toString
     * in its failure messages.
     */
    override fun toString(): String {
        return "$name '$itemName'"
    }

    /**
     * Constraints, description and perform are all forwarded, so wrapping changes only the printed
     * name.
     */
    override fun getConstraints(): Matcher<View> {
        return this.action.constraints
    }

    override fun getDescription(): String {
        return this.action.description
    }

    override fun perform(uiController: UiController, view: View) {
        this.action.perform(uiController, view)
    }
}

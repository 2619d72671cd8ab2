/*
 * Wraps an Espresso DataInteraction so that each call is recorded as an Allure step with a
 * readable title. Callers start from onData or one of the helpers, then chain inAdapterView,
 * atPosition and perform or click. Each call goes to the same stored DataInteraction and returns
 * this wrapper, so the order of the chain is the order Espresso sees.
 */
package kz.albevo.kolespresso.named.interactions.data

import android.view.View
import androidx.test.espresso.DataInteraction
import androidx.test.espresso.Espresso
import androidx.test.espresso.action.ViewActions
import io.qameta.allure.kotlin.Allure
import kz.albevo.kolespresso.named.interactions.view.NamedViewInteraction
import kz.albevo.kolespresso.named.matchers.NamedViewMatcher
import kz.albevo.kolespresso.named.matchers.NamedViewMatcher.Companion.isCompletelyDisplayed
import kz.albevo.kolespresso.named.viewaction.NamedViewAction
import org.hamcrest.CoreMatchers.allOf
import org.hamcrest.CoreMatchers.`is`
import org.hamcrest.Matcher

class NamedDataInteraction private constructor(
    private val name: String,
    private val interaction: DataInteraction
) {

    /**
     * The action runs inside the Allure block, so the step is titled with the action's own label
     * and a failure is reported on that step.
     */
    fun perform(action: NamedViewAction): NamedDataInteraction {
        Allure.step(action.toString()) {
            interaction.perform(action)
        }
        return this
    }

    /**
     * The step title uses this interaction's name, which is the data matcher's text, not the
     * adapter matcher passed here.
     */
    fun inAdapterView(viewMatcher: Matcher<View>): NamedDataInteraction {
        Allure.step("в адаптере $name") {
            interaction.inAdapterView(viewMatcher)
        }
        return this
    }

    fun atPosition(position: Int): NamedDataInteraction {
        // The position is a zero-based index among matching items, so 2 selects the third.
        Allure.step("в позиции $position") {
            interaction.atPosition(position)
        }
        return this
    }

    fun click(): NamedDataInteraction {
        // This interaction's name is passed as the view name, so the reported step names the
        // matched data.
        val namedViewAction = NamedViewAction("Клик на", name, ViewActions.click())
        perform(namedViewAction)
        return this
    }

    companion object {

        fun onData(matcher: Matcher<View>): NamedDataInteraction {
            // The matcher's description becomes the name used in later step titles.
            val name = matcher.toString()
            val interaction: DataInteraction = Espresso.onData(matcher)

            return NamedDataInteraction(name, interaction)
        }

        fun findPosition(listView: Int, position: Int): NamedDataInteraction {
            // An empty allOf matches any data item. Nothing is performed here, so the caller must
            // chain perform or click.
            return onData(allOf())
                .inAdapterView(
                    allOf(
                        NamedViewMatcher.withId(listView), isCompletelyDisplayed()
                    )
                )
                .atPosition(position)
        }

        /**
         * Matches String data items, takes the one at position among them and clicks it at once.
         */
        fun selectParameter(position: Int): NamedDataInteraction {
            return onData(`is`(NamedViewMatcher.instanceOf(String::class.java)))
                .atPosition(position)
                .click()
        }

        /**
         * First clicks the given view, then clicks the String item at position. Unlike the
         * one-argument overload, it returns nothing.
         */
        fun selectParameter(view: NamedViewMatcher, position: Int) {
            NamedViewInteraction.onView(view).click()
            NamedDataInteraction.onData(allOf(`is`(NamedViewMatcher.instanceOf(String::class.java))))
                    .atPosition(position)
                    .click()
        }
    }
}

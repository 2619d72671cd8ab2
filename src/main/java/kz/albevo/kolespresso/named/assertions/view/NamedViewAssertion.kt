/*
 * Wraps Espresso view assertions with a readable label, so that toString shows what a check means.
 * Instances come only from the companion factories, each pairing a Russian label with a built-in
 * or custom ViewAssertion. The wrapper adds no logic of its own: check forwards to the wrapped
 * assertion and toString returns the label.
 */
package kz.albevo.kolespresso.named.assertions.view

import android.view.View
import androidx.test.espresso.NoMatchingViewException
import androidx.test.espresso.ViewAssertion
import androidx.test.espresso.assertion.PositionAssertions
import androidx.test.espresso.assertion.ViewAssertions
import kz.albevo.kolespresso.named.matchers.NamedCoreMatcher
import kz.albevo.kolespresso.named.matchers.NamedViewMatcher

class NamedViewAssertion private constructor(
    private val name: String,
    private val assertion: ViewAssertion
) : ViewAssertion {

    companion object {
        /**
         * The label embeds the matcher's own toString, so a NamedViewMatcher's name carries into
         * this assertion's name.
         */
        fun isCompletelyAbove(viewMatcher: NamedViewMatcher): NamedViewAssertion {
            return NamedViewAssertion(
                name = "находится над ${viewMatcher}",
                assertion = PositionAssertions.isCompletelyAbove(viewMatcher)
            )
        }

        fun doesNotExist(): NamedViewAssertion {
            return NamedViewAssertion(
                name = "не существует",
                assertion = ViewAssertions.doesNotExist()
            )
        }

        /**
         * The two matches overloads differ only in the matcher type they accept; both use the
         * matcher's toString as the label.
         */
        fun matches(matcher: NamedCoreMatcher): NamedViewAssertion {
            return NamedViewAssertion(
                name = "$matcher",
                assertion = ViewAssertions.matches(matcher)
            )
        }

        fun matches(
            matcher: NamedViewMatcher
        ): NamedViewAssertion {
            return NamedViewAssertion(
                name = "$matcher",
                assertion = ViewAssertions.matches(matcher)
            )
        }

        /**
         * Compares the view's tag, not its drawable, with drawableId; tag is an Object, so the
         * boxed Int is compared with equals, e.g. tag 42 passes for drawableId 42.
         */
        fun equalToDrawable(drawableTagName: String, drawableId: Int): NamedViewAssertion {
            return NamedViewAssertion(
                name = "соответствует тэгу $drawableTagName",
                assertion = ViewAssertion { view, noViewFoundException ->
                    if (view.tag != drawableId) {
                        throw noViewFoundException
                    }
                }
            )
        }
    }

    override fun toString(): String {
        return name
    }

    /**
     * Forwards both arguments unchanged, so pass or fail is decided entirely by the wrapped
     * assertion.
     */
    override fun check(view: View?, noViewFoundException: NoMatchingViewException?) {
        assertion.check(view, noViewFoundException)
    }
}

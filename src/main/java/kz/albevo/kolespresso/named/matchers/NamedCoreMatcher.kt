/*
 * Wraps a view Matcher with a readable name. All matching is delegated to the wrapped matcher, and
 * only toString is replaced.
 */
package kz.albevo.kolespresso.named.matchers

import android.view.View

import org.hamcrest.CoreMatchers
import org.hamcrest.Matcher

class NamedCoreMatcher(
    private val name: String,
    private val matcher: Matcher<View>
) : Matcher<View> by matcher {
    override fun toString(): String {
        return name
    }

    companion object {

        fun allOf(vararg viewMatcher: NamedViewMatcher): NamedCoreMatcher {
            return NamedCoreMatcher(
                name = "имеет несколько вью: $viewMatcher",
                matcher = CoreMatchers.allOf(viewMatcher.asIterable())
            )
        }

        fun not(viewMatcher: NamedViewMatcher): NamedCoreMatcher {
            return NamedCoreMatcher(
                name = "не $viewMatcher",
                matcher = CoreMatchers.not(viewMatcher)
            )
        }
    }
}

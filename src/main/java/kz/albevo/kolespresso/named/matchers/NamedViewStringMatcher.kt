/*
 * Wraps a Hamcrest string matcher with a fixed readable name. toString returns that name, while
 * matching and all description calls go straight to the wrapped matcher. The companion factories
 * build the name from the expected text and pair it with CoreMatchers.equalTo or containsString.
 */
package kz.albevo.kolespresso.named.matchers

import org.hamcrest.CoreMatchers
import org.hamcrest.Description
import org.hamcrest.Matcher

class NamedViewStringMatcher(
    private val name: String,
    private val matcher: Matcher<String>
) : Matcher<String> {

    /**
     * The name shows only through toString, and describeTo still reports the wrapped matcher's own
     * description.
     */
    override fun toString(): String = name

    @Deprecated("Deprecated in Java")
    override fun _dont_implement_Matcher___instead_extend_BaseMatcher_() {
        matcher._dont_implement_Matcher___instead_extend_BaseMatcher_()
    }

    override fun describeMismatch(item: Any?, mismatchDescription: Description?) {
        matcher.describeMismatch(item, mismatchDescription)
    }

    override fun describeTo(description: Description?) {
        matcher.describeTo(description)
    }

    override fun matches(item: Any?): Boolean {
        return matcher.matches(item)
    }

    companion object {
        fun equalTo(text: String): NamedViewStringMatcher {
            val name = "текст совпадает с $text"
            val matcher = CoreMatchers.equalTo(text)

            return NamedViewStringMatcher(name, matcher)
        }

        fun withStringContains(text: String): NamedViewStringMatcher {
            val name = "содержит текст \"$text\""
            val matcher = CoreMatchers.containsString(text)

            return NamedViewStringMatcher(name, matcher)
        }
    }
}

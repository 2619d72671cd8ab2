/*
 * Pairs an Espresso-Web assertion with a name, so that toString shows what is checked. webMatches
 * evaluates the given string atom in the WebView and tests its result with the matcher; the name
 * is taken from the atom alone, not from the matcher.
 */
package kz.albevo.kolespresso.named.assertions.webview

import androidx.test.espresso.web.assertion.WebAssertion
import androidx.test.espresso.web.assertion.WebViewAssertions
import kz.albevo.kolespresso.named.atom.NamedStringAtom
import kz.albevo.kolespresso.named.matchers.NamedViewStringMatcher

class NamedWebViewAssertion private constructor(
    val name: String,
    val assertion: WebAssertion<String>
) {
    companion object {
        fun webMatches(
            atomMatcher: NamedStringAtom,
            matcher: NamedViewStringMatcher
        ): NamedWebViewAssertion {
            return NamedWebViewAssertion(
                name = atomMatcher.toString(),
                assertion = WebViewAssertions.webMatches(atomMatcher, matcher)
            )
        }
    }

    override fun toString(): String {
        return name
    }
}

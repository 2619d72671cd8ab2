/*
 * Drives a single element inside a WebView through Espresso Web and records each action or check
 * as a named Allure step. A companion factory locates the element and wraps the resulting
 * interaction together with a display name. The instance holds that interaction in a mutable
 * field. Each chained check or action runs inside its step and replaces the field with the
 * interaction it returns, so get reads whatever the last stored step produced.
 */
package kz.albevo.kolespresso.named.interactions.webview

import androidx.test.espresso.web.sugar.Web
import androidx.test.espresso.web.webdriver.DriverAtoms
import androidx.test.espresso.web.webdriver.Locator

import io.qameta.allure.kotlin.Allure

import java.util.concurrent.TimeUnit

import kz.albevo.kolespresso.named.assertions.webview.NamedWebViewAssertion
import kz.albevo.kolespresso.named.atom.NamedBooleanAtom
import kz.albevo.kolespresso.named.atom.NamedElementReferenceAtom
import kz.albevo.kolespresso.named.atom.NamedEvaluationAtom
import kz.albevo.kolespresso.named.atom.NamedStringAtom

/**
 * The name only feeds report text and toString; webInteraction is the one piece of state that
 * every method reads or reassigns.
 */
class NamedWebViewInteraction private constructor(
    private val name: String,
    private var webInteraction: Web.WebInteraction<*>
) {
    override fun toString(): String {
        return name
    }

    /**
     * Returns this so that further checks and actions can be chained on the same element; the
     * interaction that holds the result is kept for get.
     */
    fun check(assertion: NamedWebViewAssertion): NamedWebViewInteraction {
        Allure.step("Проверяем, что '$name' $assertion") { webInteraction = webInteraction.check(assertion.assertion) }
        return this
    }

    /**
     * The step title is built from a fixed action phrase plus this element's name; click and type
     * go through the evaluation overload, and scrollTo goes through the boolean one.
     */
    fun click(): NamedWebViewInteraction {
        return perform(
            NamedEvaluationAtom(
                name = "Клик на",
                viewName = name,
                atomEvaluation = DriverAtoms.webClick()
            )
        )
    }

    /**
     * Reads the value held by the stored interaction first, then uses it as the title of an Allure
     * step whose block just hands the same string back, so the report shows the value once it is
     * known.
     */
    fun get(): String {
        val result = webInteraction.get().toString()
        return Allure.step("с результатом $result") {
            result
        }
    }

    /**
     * This is not wrapped in a step and not stored: the text comes back on a separate interaction,
     * and this object keeps its previous one.
     */
    fun getText(): Web.WebInteraction<String> {
        return webInteraction.perform(DriverAtoms.getText())
    }

    /**
     * Each of these overloads takes a step title from the atom's toString, and the step's block
     * swaps in the interaction that the atom returns.
     */
    fun perform(atomElement: NamedBooleanAtom): NamedWebViewInteraction {
        Allure.step(atomElement.toString()) { webInteraction = webInteraction.perform(atomElement) }
        return this
    }

    fun perform(atomElement: NamedElementReferenceAtom): NamedWebViewInteraction {
        Allure.step(atomElement.toString()) { webInteraction = webInteraction.perform(atomElement) }
        return this
    }

    fun perform(atomElement: NamedEvaluationAtom): NamedWebViewInteraction {
        Allure.step(atomElement.toString()) { webInteraction = webInteraction.perform(atomElement) }
        return this
    }

    /**
     * Unlike the other overloads, this one returns the new string-typed interaction without
     * storing it, so a later get on this object still returns the earlier result.
     */
    fun perform(atomElement: NamedStringAtom): Web.WebInteraction<String> {
        return Allure.step(atomElement.toString()) { webInteraction.perform(atomElement) }
    }

    fun scrollTo(): NamedWebViewInteraction {
        return perform(
            NamedBooleanAtom(
                name = "Cкроллит до",
                viewName = name,
                atomEvaluation = DriverAtoms.webScrollIntoView()
            )
        )
    }

    fun type(text: String): NamedWebViewInteraction {
        return perform(
            NamedEvaluationAtom(
                name = "Ввод текста $text в",
                viewName = name,
                atomEvaluation = DriverAtoms.webKeys(text)
            )
        )
    }

    companion object {

        /**
         * Gives the element lookup a 30000 ms timeout, which the ID, XPath and class factories
         * share.
         */
        fun withWebViewByIdWithWait(name: String, webViewId: String): NamedWebViewInteraction {
            val element = NamedElementReferenceAtom.findElement(Locator.ID, webViewId)
            val interaction =
                Web.onWebView().withElement(element).withTimeout(30000L, TimeUnit.MILLISECONDS)
            return NamedWebViewInteraction(name, interaction)
        }

        fun withWebViewByXpathWithWait(name: String, xpathValue: String): NamedWebViewInteraction {
            val element = NamedElementReferenceAtom.findElement(Locator.XPATH, xpathValue)
            val interaction =
                Web.onWebView().withElement(element).withTimeout(30000L, TimeUnit.MILLISECONDS)
            return NamedWebViewInteraction(name, interaction)
        }

        /**
         * This is the only factory without withTimeout, so the lookup runs with whatever timeout
         * Web.onWebView sets by default.
         */
        fun withWebViewByName(name: String, webViewName: String): NamedWebViewInteraction {
            val element = NamedElementReferenceAtom.findElement(Locator.NAME, webViewName)
            val interaction = Web.onWebView().withElement(element)
            return NamedWebViewInteraction(name, interaction)
        }

        fun withWebViewByClassWithWait(name: String, className: String): NamedWebViewInteraction {
            val element = NamedElementReferenceAtom.findElement(Locator.CLASS_NAME, className)
            val interaction =
                Web.onWebView().withElement(element).withTimeout(30000L, TimeUnit.MILLISECONDS)
            return NamedWebViewInteraction(name, interaction)
        }
    }
}

/*
 * Wraps an Espresso Web atom that yields an ElementReference, so its toString gives a readable
 * name while arguments, script and transform are forwarded unchanged to the wrapped atom. The
 * companion builds one from a DriverAtoms.findElement lookup.
 */
package kz.albevo.kolespresso.named.atom

import androidx.test.espresso.web.model.Atom
import androidx.test.espresso.web.model.ElementReference
import androidx.test.espresso.web.model.Evaluation
import androidx.test.espresso.web.webdriver.DriverAtoms
import androidx.test.espresso.web.webdriver.Locator

/**
 * Named Atom for ElementReference result
 */
class NamedElementReferenceAtom(
    private val name: String,
    private val atomReference: Atom<ElementReference>
) : Atom<ElementReference> {

    override fun getArguments(elementContext: ElementReference?): MutableList<Any> {
        return atomReference.getArguments(elementContext)
    }

    override fun toString(): String {
        return name
    }

    override fun getScript(): String {
        return atomReference.script
    }

    override fun transform(evaluation: Evaluation?): ElementReference {
        return atomReference.transform(evaluation)
    }

    companion object {
        fun findElement(locator: Locator, xpathValue: String): NamedElementReferenceAtom {
            // The label embeds both the locator and the search value, so with Locator.ID and
            // "login" both values appear in quotes in the name.
            val name = "по \"$locator\" с значением \"$xpathValue\""
            val atomReference = DriverAtoms.findElement(locator, xpathValue)

            return NamedElementReferenceAtom(name, atomReference)
        }
    }

}

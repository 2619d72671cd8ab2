/*
 * Wraps an Espresso Web Atom<String> so that it keeps the wrapped atom's script, arguments and
 * result conversion but reports a fixed name through toString.
 */
package kz.albevo.kolespresso.named.atom

import androidx.test.espresso.web.model.Atom
import androidx.test.espresso.web.model.ElementReference
import androidx.test.espresso.web.model.Evaluation
import androidx.test.espresso.web.webdriver.DriverAtoms

class NamedStringAtom(
    private val name: String,
    private val atomString: Atom<String>
) : Atom<String> {

    override fun toString(): String {
        return name
    }

    override fun getArguments(elementContext: ElementReference?): MutableList<Any> {
        return atomString.getArguments(elementContext)
    }

    override fun getScript(): String {
        return atomString.script
    }

    override fun transform(evaluation: Evaluation?): String {
        return atomString.transform(evaluation)
    }

    companion object {
        /**
         * Builds a text-reading atom from DriverAtoms.getText, which reads an element's visible
         * text. Each call returns a new wrapper.
         */
        fun getText(): NamedStringAtom {
            val name = "возвращает текст"
            val atomString = DriverAtoms.getText()

            return NamedStringAtom(
                name,
                atomString
            )
        }
    }
}

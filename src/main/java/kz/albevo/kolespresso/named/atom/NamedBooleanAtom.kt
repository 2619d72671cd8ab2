/*
 * Delegates every Atom call to the wrapped Boolean atom, so the script it runs and its result are
 * unchanged, and replaces only its text form.
 */
package kz.albevo.kolespresso.named.atom

import androidx.test.espresso.web.model.Atom
import androidx.test.espresso.web.model.ElementReference
import androidx.test.espresso.web.model.Evaluation

class NamedBooleanAtom(
    private val name: String,
    private val viewName: String,
    private val atomEvaluation: Atom<Boolean>
) : Atom<Boolean> {

    /**
     * With name check and viewName Save, this returns: check 'Save'.
     */
    override fun toString(): String {
        return "$name '$viewName'"
    }

    override fun getArguments(elementContext: ElementReference?): MutableList<Any> {
        return atomEvaluation.getArguments(elementContext)
    }

    override fun getScript(): String {
        return atomEvaluation.script
    }

    override fun transform(evaluation: Evaluation?): Boolean {
        return atomEvaluation.transform(evaluation)
    }

}

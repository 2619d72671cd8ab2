/*
 * Gives an Espresso Web Atom<Evaluation> a readable label by delegation: arguments, script and
 * transform come straight from the wrapped atom, so it runs exactly as that atom would.
 */
package kz.albevo.kolespresso.named.atom

import androidx.test.espresso.web.model.Atom
import androidx.test.espresso.web.model.ElementReference
import androidx.test.espresso.web.model.Evaluation

class NamedEvaluationAtom(
    private val name: String,
    private val viewName: String,
    private val atomEvaluation: Atom<Evaluation>
) : Atom<Evaluation> {

    /**
     * Renders as name followed by viewName in single quotes.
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

    override fun transform(evaluation: Evaluation?): Evaluation {
        return atomEvaluation.transform(evaluation)
    }

}

/*
 * Source of the five question-state icons. EmptyNpsIconProvider returns the bundled emoji set.
 */
package kz.albevo.nps.presentation

interface NpsIconProvider {

    fun getQuestionReplaceableStateIcons(): QuestionStateIcons
}

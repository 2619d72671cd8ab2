/*
 * Supplies the library's five bundled emoji drawables as question-state icons, in the order of the
 * five rating slots 1 to 5.
 */
package kz.albevo.nps.presentation

import kz.albevo.nps.R

class EmptyNpsIconProvider : NpsIconProvider {
    override fun getQuestionReplaceableStateIcons(): QuestionStateIcons {
        return QuestionStateIcons(
            R.drawable.ic_emoji_1, R.drawable.ic_emoji_2, R.drawable.ic_emoji_3,
            R.drawable.ic_emoji_4, R.drawable.ic_emoji_5
        )
    }
}

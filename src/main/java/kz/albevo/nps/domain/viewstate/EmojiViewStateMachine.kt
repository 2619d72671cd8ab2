/*
 * Drives the emoji-question flow: Empty leads to either the classic or the redesigned emoji
 * question depending on isRedesigned, and the answer leads to a thanks screen with or without a
 * review prompt. Every thanks state moves on to State.None, going back from any handled state also
 * yields None, and unhandled states return without navigating.
 */
package kz.albevo.nps.domain.viewstate

import kz.albevo.nps.domain.model.NpsData
import kz.albevo.nps.domain.usecase.AppReviewUseCase

class EmojiViewStateMachine(
    private val stateNavigator: StateNavigator,
    private val appReviewUseCase: AppReviewUseCase,
    private val isRedesigned: Boolean = false
) : ViewStateMachine {

    override fun goNextState(currentState: State) {
        val nextState = when (currentState) {
            State.Empty -> getNextForEmpty()
            State.QuestionEmoji -> getNextForQuestion()
            State.QuestionEmojiRedesigned -> getNextForQuestionRedesigned()
            State.Thanks, State.ThanksRedesigned -> getNextForThanks()
            State.ThanksReview, State.ThanksReviewRedesigned -> getNextForThanksReview()
            else -> return
        }
        stateNavigator.goToState(nextState)
    }

    override fun goPreviousState(currentState: State) {
        val prevState = when (currentState) {
            State.Empty -> getPreviousForEmpty()
            State.QuestionEmoji -> getPreviousForQuestion()
            State.QuestionEmojiRedesigned -> getPreviousForQuestionRedesigned()
            State.Thanks, State.ThanksRedesigned -> getPreviousForThanks()
            State.ThanksReview, State.ThanksReviewRedesigned -> getPreviousForThanksReview()
            else -> return
        }
        stateNavigator.goToState(prevState)
    }

    private fun getNextForEmpty(): State {
        return if (isRedesigned) {
            State.QuestionEmojiRedesigned
        } else {
            State.QuestionEmoji
        }
    }

    private fun getNextForQuestion() =
        if (appReviewUseCase.shouldShowInAppReview()) State.ThanksReview else State.Thanks

    private fun getNextForQuestionRedesigned() =
        if (appReviewUseCase.shouldShowReviewAppOnMarket()) State.ThanksReviewRedesigned else State.ThanksRedesigned

    private fun getNextForThanks() = State.None

    private fun getNextForThanksReview() = State.None

    private fun getPreviousForEmpty() = State.None

    private fun getPreviousForQuestion() = State.None

    private fun getPreviousForQuestionRedesigned() = State.None

    private fun getPreviousForThanks() = State.None

    private fun getPreviousForThanksReview() = State.None

    override fun setNpsData(npsData: NpsData) {
        // Do nothing
    }
}

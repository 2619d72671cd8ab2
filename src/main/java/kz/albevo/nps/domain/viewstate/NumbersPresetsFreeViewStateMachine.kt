/*
 * Drives the free-presets numbers flow: Empty leads to QuestionNumberFreePresets, whose answer
 * leads to ThanksReviewRedesigned or ThanksRedesigned, and either thanks state then leads to
 * State.None. Going back from any handled state yields None, and unhandled states return without
 * calling StateNavigator. The NPS data passed in is not kept.
 */
package kz.albevo.nps.domain.viewstate

import kz.albevo.nps.domain.model.NpsData
import kz.albevo.nps.domain.usecase.AppReviewUseCase

class NumbersPresetsFreeViewStateMachine(
    private val stateNavigator: StateNavigator,
    private val appReviewUseCase: AppReviewUseCase
) : ViewStateMachine {

    override fun goNextState(currentState: State) {
        val nextState = when (currentState) {
            State.Empty -> getNextForEmpty()
            State.QuestionNumberFreePresets -> getNextForQuestion()
            State.ThanksRedesigned -> getNextForThanks()
            State.ThanksReviewRedesigned -> getNextForThanksReview()
            else -> return
        }
        stateNavigator.goToState(nextState)
    }

    override fun goPreviousState(currentState: State) {
        val prevState = when (currentState) {
            State.Empty -> getPreviousForEmpty()
            State.QuestionNumberFreePresets -> getPreviousForQuestion()
            State.ThanksRedesigned -> getPreviousForThanks()
            State.ThanksReviewRedesigned -> getPreviousForThanksReview()
            else -> return
        }
        stateNavigator.goToState(prevState)
    }

    private fun getNextForEmpty(): State {
        return State.QuestionNumberFreePresets
    }

    private fun getNextForQuestion() =
        if (appReviewUseCase.shouldShowReviewAppOnMarket()) State.ThanksReviewRedesigned else State.ThanksRedesigned

    private fun getPreviousForEmpty() = State.None

    private fun getPreviousForQuestion() = State.None

    private fun getPreviousForThanks() = State.None

    private fun getPreviousForThanksReview() = State.None

    private fun getNextForThanks() = State.None

    private fun getNextForThanksReview() = State.None

    override fun setNpsData(npsData: NpsData) {
        // Do nothing
    }
}

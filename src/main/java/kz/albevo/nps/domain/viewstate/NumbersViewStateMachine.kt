/*
 * Drives the numbers-question flow: Empty leads to Question, then to CommentRedesigned when a
 * comment placeholder exists, then to a redesigned thanks screen. Going back from the comment
 * returns to Question, while going back from Empty or Question yields State.None.
 */
package kz.albevo.nps.domain.viewstate

import kz.albevo.nps.domain.model.NpsData
import kz.albevo.nps.domain.repository.NpsStateDataRepository
import kz.albevo.nps.domain.usecase.AppReviewUseCase
import kz.albevo.sdk.util.model.get

class NumbersViewStateMachine(
    private val stateNavigator: StateNavigator,
    private val appReviewUseCase: AppReviewUseCase,
    private val npsStateDataRepository: NpsStateDataRepository
) : ViewStateMachine {

    private var npsData: NpsData? = null

    override fun goNextState(currentState: State) {
        // Thanks states are not handled here, so calling this from them returns early without
        // navigating.
        val nextState = when (currentState) {
            State.Empty -> getNextForEmpty()
            State.Question -> getNextForQuestion()
            State.CommentRedesigned -> getNextForComment()

            else -> return
        }
        stateNavigator.goToState(nextState)
    }

    override fun goPreviousState(currentState: State) {
        val prevState = when (currentState) {
            State.Empty -> getPreviousForEmpty()
            State.Question -> getPreviousForQuestion()
            State.CommentRedesigned -> getPreviousForComment()

            else -> return
        }
        stateNavigator.goToState(prevState)
    }

    override fun setNpsData(npsData: NpsData) {
        this.npsData = npsData
    }

    private fun getNextForEmpty() =
            State.Question

    private fun getNextForQuestion(): State {
        return if (npsStateDataRepository.hasCommentPlaceholder().get()) {
            State.CommentRedesigned
        } else {
            getNextForComment()
        }
    }

    /**
     * The review variant needs the feature enabled and a rate at or above the minimum, with a
     * missing rate counting as 0.
     */
    private fun getNextForComment() = if (appReviewUseCase.shouldShowReviewAppOnMarket()) State.ThanksReviewRedesigned else State.ThanksRedesigned

    private fun getPreviousForEmpty() =
            State.None

    private fun getPreviousForQuestion() =
        State.None

    private fun getPreviousForComment() =
        State.Question
}

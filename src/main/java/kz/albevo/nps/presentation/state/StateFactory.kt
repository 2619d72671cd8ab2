/*
 * Builds the screen-state object for each State value of the NPS view and hands every state the
 * same view, listeners, locale helper and the current state machine. setViewStateNavigationHandler
 * must run first. It stores the machine and view data and passes the data's npsData on to the
 * machine. Until then, the branches of makeNpsState that need view data return null. The two
 * question states are built once and reused, while every other state is constructed again on each
 * request.
 */
package kz.albevo.nps.presentation.state

import android.view.View
import kz.albevo.nps.domain.repository.NpsStateDataRepository
import kz.albevo.nps.domain.viewstate.EmptyViewStateMachine
import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.NpsContract
import kz.albevo.nps.presentation.NpsIconProvider
import kz.albevo.nps.presentation.QuestionStateIcons
import kz.albevo.nps.presentation.localization.SimpleLocaleHelper
import kz.albevo.nps.presentation.model.NpsViewData
import kz.albevo.nps.presentation.state.allstates.CommentRedesignedState
import kz.albevo.nps.presentation.state.allstates.CommentState
import kz.albevo.nps.presentation.state.allstates.EmptyState
import kz.albevo.nps.presentation.state.allstates.QuestionEmojiState
import kz.albevo.nps.presentation.state.allstates.QuestionNumberFreePresetsState
import kz.albevo.nps.presentation.state.allstates.ThanksRedesignedState
import kz.albevo.nps.presentation.state.allstates.ThanksReviewRedesignedState
import kz.albevo.nps.presentation.state.allstates.ThanksReviewState
import kz.albevo.nps.presentation.state.allstates.ThanksState
import kz.albevo.nps.presentation.state.allstates.base.NpsState
import kz.albevo.nps.presentation.state.allstates.question_replaceable_state.QuestionReplaceableState
import kz.albevo.nps.presentation.state.allstates.question_state.QuestionState
import kz.albevo.sdk.util.model.getOrNull

/**
 * shouldAnimateLayoutChanges only reaches QuestionEmojiState, and iconProvider is only consulted
 * when the replaceable question state is first built.
 */
internal class StateFactory(
    private val npsView: View,
    private val shouldAnimateLayoutChanges: Boolean,
    private val npsActionListener: NpsContract.NpsActionListener,
    private val closeNpsCallback: NpsContract.CloseNpsCallback,
    private val simpleLocaleHelper: SimpleLocaleHelper,
    private val npsStateDataRepository: NpsStateDataRepository,
    private val iconProvider: NpsIconProvider,
) {

    /**
     * Starts as EmptyViewStateMachine, so a state requested before setup still gets a machine
     * instead of null.
     */
    private var viewStateMachine: ViewStateMachine = EmptyViewStateMachine
    /**
     * Stays null until setViewStateNavigationHandler runs; every branch that needs it returns null
     * while it is unset.
     */
    private var npsViewData: NpsViewData? = null

    /**
     * The lazy delegate keeps whatever its first call returns, null included, and captures the
     * machine and view data current at that moment. Requesting State.Question before setup
     * therefore yields null on every later call as well.
     */
    private val questionStateLazy: QuestionState? by lazy { getQuestionState() }
    private val questionReplaceableStateLazy: QuestionReplaceableState? by lazy { getQuestionReplaceableState() }

    /**
     * Calling this again only affects states built afterwards; question states that were already
     * created keep the earlier machine and data.
     */
    fun setViewStateNavigationHandler(viewStateMachine: ViewStateMachine, npsViewData: NpsViewData) {
        this.viewStateMachine = viewStateMachine
        this.npsViewData = npsViewData
        viewStateMachine.setNpsData(npsViewData.npsData)
    }

    /**
     * Returns null for State.None and for any state that needs view data when none has been set.
     */
    fun makeNpsState(state: State): NpsState? {
        return when (state) {
            State.None -> { null }
            State.Empty -> EmptyState(viewStateMachine)
            State.Question -> questionStateLazy
            State.QuestionReplaceable -> questionReplaceableStateLazy
            State.Comment -> {
                // The elvis return exits makeNpsState itself with null, not just this branch.
                val npsData = this.npsViewData ?: return null
                CommentState(viewStateMachine,
                             npsData,
                             npsView,
                             npsActionListener,
                             simpleLocaleHelper)
            }
            State.CommentRedesigned -> {
                // This branch does not read npsViewData, so it works before setup. A null
                // placeholder from the repository is replaced by an empty string, because the
                // constructor takes a non-null String.
                val commentPlaceholder = npsStateDataRepository.getCommentPlaceholder().getOrNull()
                CommentRedesignedState(
                    viewStateMachine,
                    npsView,
                    commentPlaceholder ?: "",
                    npsActionListener,
                )
            }
            State.Thanks ->{
                val npsData = this.npsViewData ?: return null
                ThanksState(viewStateMachine,
                            closeNpsCallback,
                            npsData,
                            npsView,
                            simpleLocaleHelper)
            }
            State.ThanksRedesigned -> {
                val npsData = this.npsViewData ?: return null
                ThanksRedesignedState(viewStateMachine,
                    closeNpsCallback,
                    npsData,
                    npsView,
                    simpleLocaleHelper,
                    npsActionListener)
            }
            // Both emoji variants share one class, and the requested state is passed through so
            // the instance knows which variant it is.
            State.QuestionEmoji, State.QuestionEmojiRedesigned -> {
                val npsData = this.npsViewData ?: return null
                QuestionEmojiState(
                    viewStateMachine,
                    npsView,
                    npsData,
                    npsActionListener,
                    simpleLocaleHelper,
                    shouldAnimateLayoutChanges,
                    state,
                )
            }
            State.ThanksReview -> {
                val npsData = this.npsViewData ?: return null
                ThanksReviewState(viewStateMachine,
                                  closeNpsCallback,
                                  npsData,
                                  npsView,
                                  simpleLocaleHelper,
                                  npsActionListener)
            }
            State.ThanksReviewRedesigned -> {
                val npsData = this.npsViewData ?: return null
                ThanksReviewRedesignedState(viewStateMachine,
                                  closeNpsCallback,
                                  npsData,
                                  npsView,
                                  simpleLocaleHelper,
                                  npsActionListener)
            }
            State.QuestionNumberFreePresets -> {
                val npsData = this.npsViewData ?: return null
                QuestionNumberFreePresetsState(
                    viewStateMachine,
                    npsView,
                    npsData,
                    npsActionListener,
                    simpleLocaleHelper
                )
            }
        }
    }

    /**
     * Backs questionStateLazy; it runs once, on first access.
     */
    private fun getQuestionState(): QuestionState? {
        val npsData = npsViewData ?: return null
        return QuestionState(viewStateMachine, npsView, npsData, npsActionListener)
    }

    /**
     * Backs questionReplaceableStateLazy; the icons are fetched once, as part of this single
     * construction.
     */
    private fun getQuestionReplaceableState(): QuestionReplaceableState? {
        val npsData = npsViewData ?: return null
        return QuestionReplaceableState(
            stateMachine = viewStateMachine,
            stateIcons = getQuestionReplaceableStateIcons(),
            npsView = npsView,
            npsViewData = npsData,
            npsActionListener = npsActionListener,
            closeNpsCallback = closeNpsCallback,
        )
    }

    private fun getQuestionReplaceableStateIcons(): QuestionStateIcons {
        return iconProvider.getQuestionReplaceableStateIcons()
    }
}

/*
 * Base for NPS screen states: each instance is bound to one State, and goPrevious/goNext ask the
 * ViewStateMachine to move away from that state.
 */
package kz.albevo.nps.presentation.state.allstates.base

import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine

abstract class NpsState(
    private val viewStateMachine: ViewStateMachine,
    private val currentState: State
) {
    abstract fun onShow()

    protected fun goPrevious() = viewStateMachine.goPreviousState(currentState)

    protected fun goNext() = viewStateMachine.goNextState(currentState)
}

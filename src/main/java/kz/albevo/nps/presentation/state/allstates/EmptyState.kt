/*
 * Passes straight through: showing this state moves the machine to the next state.
 */
package kz.albevo.nps.presentation.state.allstates

import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.state.allstates.base.NpsState

internal class EmptyState(viewStateMachine: ViewStateMachine) : NpsState(viewStateMachine, State.Empty) {

    override fun onShow() {
        goNext()
    }
}
